/*
 * Shows the OrderDetail list passed in the "payment" extra as a plain list. initData reads the
 * list and builds the adapter before initview attaches it, so their order in onCreate matters. The
 * adapter fills each row's description, time and money from the item at that position and reuses a
 * recycled row view when one is given.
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

public class SellerAccountPayment extends BaseActivity {
	private ListView seller_payment_lv;
	private AccountPayment setadapter;
	private ArrayList<BuyerMyAccountBean.OrderDetail> myod;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_seller_payment);
		setTopTiltle("待付");
		initData();
		initview();
	}

	public void initData() {
		// getExtras is used directly, so the activity must be started with extras that carry the
		// list.
		myod = (ArrayList<BuyerMyAccountBean.OrderDetail>) getIntent().getExtras().getSerializable(
				"payment");
		setadapter = new AccountPayment(myod);
	}

	public void initview() {
		seller_payment_lv = (ListView) findViewById(R.id.seller_payment_lv);
		seller_payment_lv.setAdapter(setadapter);
	}

	class AccountPayment extends BaseAdapter {
		private ArrayList<BuyerMyAccountBean.OrderDetail> adaOd;

		public AccountPayment(ArrayList<BuyerMyAccountBean.OrderDetail> adaOd) {
			super();
			this.adaOd = adaOd;
		}

		@Override
		public int getCount() {
			// The row count is the size of the list given to the constructor; the adapter keeps
			// that list reference.
			return adaOd.size();
		}

		@Override
		public Object getItem(int position) {
			return adaOd.get(position);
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
			BuyerMyAccountBean.OrderDetail mmod = adaOd.get(position);
			buyer_order.setText(mmod.getDesc());
			buyer_item_time.setText(mmod.getTime());
			buyer_money.setText(mmod.getMoney());
			return convertView;
		}
	}
}
