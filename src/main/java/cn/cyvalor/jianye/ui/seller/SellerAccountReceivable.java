/*
 * Shows the OrderDetail list passed in the "receivable" extra as a plain list. initData reads the
 * list, and initview then builds the adapter and attaches it, so the list must already be set when
 * initview runs. Each row shows the description, time and money of the entry at its position, and
 * a recycled row view is reused when one is given.
 */
package cn.cyvalor.jianye.ui.seller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.model.BuyerMyAccountBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerAccountReceivable extends BaseActivity {
	private ArrayList<BuyerMyAccountBean.OrderDetail> receivable;
	private ListView seller_recetvable_lv;
	private AccountReceivable myadapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_seller_receivable);
		setTopTiltle("待收");
		initData();
		initview();
	}

	public void initData() {
		// getExtras is used directly, so the activity must be started with extras that carry the
		// list.
		receivable = (ArrayList<BuyerMyAccountBean.OrderDetail>) getIntent().getExtras()
				.getSerializable("receivable");
	}

	public void initview() {
		seller_recetvable_lv = (ListView) findViewById(R.id.seller_recetvable_lv);
		myadapter = new AccountReceivable(receivable);
		seller_recetvable_lv.setAdapter(myadapter);
	}

	class AccountReceivable extends BaseAdapter {
		private ArrayList<BuyerMyAccountBean.OrderDetail> addreveivable;

		public AccountReceivable(
				ArrayList<BuyerMyAccountBean.OrderDetail> addreveible) {
			super();
			this.addreveivable = addreveible;
		}

		@Override
		public int getCount() {
			// The row count is the size of the list given to the constructor; the adapter keeps
			// that list reference.
			return addreveivable.size();
		}

		@Override
		public Object getItem(int position) {
			return addreveivable.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is supplied; the three TextViews are
			// looked up again on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_buyer_account,
						null);
			}
			TextView buyer_order = (TextView) convertView
					.findViewById(R.id.buyer_order);
			TextView buyer_item_time = (TextView) convertView
					.findViewById(R.id.buyer_item_time);
			TextView buyer_money = (TextView) convertView
					.findViewById(R.id.buyer_money);
			BuyerMyAccountBean.OrderDetail mm = new BuyerMyAccountBean.OrderDetail();
			// The row text comes from the list entry at this position.
			mm = addreveivable.get(position);
			buyer_order.setText(mm.getDesc());
			buyer_item_time.setText(mm.getTime());
			buyer_money.setText(mm.getMoney());
			return convertView;
		}
	}
}
