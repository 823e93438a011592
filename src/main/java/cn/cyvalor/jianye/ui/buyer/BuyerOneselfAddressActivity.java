/*
 * Shows the pickup points the server returns for the company id passed in, and sends the one the
 * user taps back to the calling screen. onCreate reads the previous choice and the company id from
 * the intent, then builds a list that the adapter shares with this activity. It then sends one
 * request, whose callback appends the rows and refreshes the adapter. A tap on a row stores that
 * row's index in the chosen object and returns it with result code 10102.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.AddressList;
import cn.cyvalor.jianye.model.ReceiptAddressListBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class BuyerOneselfAddressActivity extends BaseActivity implements XListView.IXListViewListener {
	

	/**
	 * Result code handed to setResult when a row is tapped; the caller tells this screen's result
	 * apart by it.
	 */
	private final static int ONESELF_ADDRESSCORD = 10102;
	
	private XListView xListview;
	private ArrayList<AddressList> addresList;
	private AddressListAdapter addressListAdapter;
	/**
	 * Index of the row drawn with the checked icon; -1 matches no row, so nothing is checked when
	 * no earlier choice came in.
	 */
	private int currentPosition = -1;
	private AddressList oneselfAddress;
	private String compId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_oneselfaddress);
		setTitle("选择自提点", "", "", true, false, false);
		oneselfAddress=(AddressList) getIntent().getSerializableExtra("oneselfAddress");
		compId =getIntent().getStringExtra("compId");
		if(oneselfAddress!=null){
			// The position was saved by the row click handler on an earlier visit, so reopening
			// the screen checks the same row index again.
			currentPosition=oneselfAddress.getPosition();
		}
		initview();
		initAdapter();
		// autoRefresh only shows the refresh header; the data itself comes from initData, because
		// onRefresh does nothing.
		xListview.autoRefresh();
		initData();
	}
	
	private void initData() {
		// The reply is handled by AddressListCallBack, which fills addresList and turns pulling
		// off when it finishes.
		RegUserApi.getPickupList(user.getMid(), compId,new AddressListCallBack());
	}
	
	private void initview() {
		xListview = (XListView) findViewById(R.id.xListview);
		// This same list object is passed to the adapter, so rows the callback adds show up once
		// notifyDataSetChanged runs.
		addresList = new ArrayList<>();
		initListViewListener();
	}
	
	private void initListViewListener() {
		xListview.setXListViewListener(this);
		xListview.setPullRefreshEnable(true);
		xListview.setPullLoadEnable(false);
	}
	
	/**
	 * The first call creates and attaches the adapter; later calls only notify it of changed data.
	 */
	private void initAdapter() {
		if (addressListAdapter == null) {
			addressListAdapter = new AddressListAdapter(addresList);
			xListview.setAdapter(addressListAdapter);
		} else {
			addressListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	
	class AddressListCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// After any finished request, the header is reset and both pull gestures are disabled,
			// so the list cannot be pulled again on this screen.
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullLoading = false;
			isPullRefleshing = false;
			xListview.resetHeaderHeight();
			xListview.setPullRefreshEnable(false);
			xListview.setPullLoadEnable(false);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (content != null) {
				ReceiptAddressListBean data = JsonUtils.getData(content, ReceiptAddressListBean.class);
				if (data.getDatas() != null) {
					if (data.getDatas().getList() != null
							&& data.getDatas().getList().size() > 0) {
						addresList.addAll(data.getDatas().getList());
						initAdapter();
					}else{
						if (data.getDatas().getList() != null) {
							addresList.addAll(data.getDatas().getList());
						}
						initAdapter();
					}
				}else{
					addresList.clear();
					initAdapter();
				}
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}
	
	
	class AddressListAdapter extends BaseAdapter {
		private ArrayList<AddressList> addresList;
		public AddressListAdapter(ArrayList<AddressList> addresList) {
			this.addresList = addresList;
		}

		@Override
		public int getCount() {
			// Both branches give the list size, so the count is just the number of rows.
			return addresList.size() == 0 ? 0 : addresList.size();
		}

		@Override
		public Object getItem(int position) {
			return addresList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_buyer_oneself, null);
			}
			LinearLayout oneself_layout = (LinearLayout) convertView
					.findViewById(R.id.oneself_layout);
			ImageView select_image = (ImageView) convertView.findViewById(R.id.select_image);
			TextView seller_name = (TextView) convertView.findViewById(R.id.seller_name);
			TextView phone_number = (TextView) convertView.findViewById(R.id.phone_number);
			TextView pick_goods_time = (TextView) convertView.findViewById(R.id.pick_goods_time);
			TextView addreess_detail_tv = (TextView) convertView.findViewById(R.id.addreess_detail_tv);

			AddressList addressList = addresList.get(position);
			if (addressList != null) {
				seller_name.setText(addressList.getShop_name());
				phone_number.setText(addressList.getContact_way());
				// The four address parts are joined with no separator between them.
				addreess_detail_tv.setText(addressList.getProvince()+addressList.getCity()+addressList.getDistrict() + addressList.getAddress());
				System.out.println(addressList.getProvince()+addressList.getCity()+addressList.getDistrict() + addressList.getAddress());
				pick_goods_time.setText("提货时间："+addressList.getBusiness_hours());
			}
			if(currentPosition==position){
				select_image.setImageResource(R.drawable.icon_address_check);
			}else{
				select_image.setImageResource(R.drawable.icon_address_uncheck);
			}
			oneself_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is the final parameter captured for this row, so the returned
					// object carries the index that onCreate reads back next time.
					oneselfAddress= addresList.get(position);
					oneselfAddress.setPosition(position);
					Intent intent=new Intent();
					intent.putExtra("oneselfAddress", oneselfAddress);
					setResult(ONESELF_ADDRESSCORD,intent);
					finish();
				}
			});
			return convertView;
		}
	}
}
