/*
 * Shows the buyer's receipt addresses fetched from the server and, when opened with isAffirmOrder,
 * lets the user pick one and hand it back to the caller as an activity result. onCreate reads the
 * incoming address and mode, builds the list, then requests the data. AddressListCallBack fills
 * the shared addresList and sets countPosition (stored default row) and currentPosition (selected
 * row), which AddressListAdapter reads when drawing rows. Picking a row, the title back image, and
 * the back key in order mode all return the address under "defautReceiptAddress" with result code
 * ADDRESSCORD.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.model.AddressList;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.ReceiptAddressListBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class BuyerReceiptAddressListActivity extends BaseActivity {
	private Button newAddressBt;
	// 选择前一个的地址
	private AddressList affirmorder_address;
	private boolean isAffirmOrder;

	private ListView addressListView;
	private ArrayList<AddressList> addresList;
	private AddressListAdapter listAdapter;
	private int countPosition = 0;// 默认地址
	private int currentPosition = 0;// 选择的地址--供确认订单选择的

	/**
	 * Result code used by every path that returns an address to the caller.
	 */
	private static final int ADDRESSCORD = 10101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_address_list);
		setTopTiltle("选择收货地址");
		this.affirmorder_address = (AddressList) getIntent().getSerializableExtra("defautReceiptAddress");
		this.isAffirmOrder = getIntent().getBooleanExtra("isAffirmOrder", false);
		initView();
		initDatas();
		// Registers a callback with the detail screen; when it reports true, the list is requested
		// again so added or edited addresses appear.
		BuyerReceiAddressDetailActivity.finishAddNewAddrssListner(new BuyerReceiAddressDetailActivity.FinishAdddNewAddress() {

			@Override
			public void initData(boolean isfinish) {
				if (isfinish) {
					initDatas();
				}
			}
		});
	}

	private void initView() {
		addressListView = (ListView) findViewById(R.id.address_listView);
		TextView emptyView = (TextView) findViewById(R.id.address_emptyView);
		addressListView.setEmptyView(emptyView);
		// The same list instance is given to the adapter, so clearing and refilling it here and in
		// the callback changes what the adapter shows once notifyDataSetChanged is called.
		addresList = new ArrayList<>();
		listAdapter = new AddressListAdapter(addresList);
		addressListView.setAdapter(listAdapter);
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BuyerReceiptAddressListActivity.this,
						BuyerReceiAddressDetailActivity.class);
				// The whole address object is sent under the "addressId" key, not just its id.
				intent.putExtra("addressId", addresList.get(position));
				BuyerReceiptAddressListActivity.this.startActivity(intent);
			}
		});
		newAddressBt = (Button) findViewById(R.id.new_address_bt);
		newAddressBt.setOnClickListener(this);
	}

	private void initDatas() {
		RegUserApi.getConsigneeList(user.getMid(), new AddressListCallBack());
	}

	class AddressListCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("" + content);
			if (content != null) {
				ReceiptAddressListBean data = JsonUtils.getData(content, ReceiptAddressListBean.class);
				if (data.getDatas() != null) {
					// A non-empty list replaces the current rows; an empty or null list or missing
					// datas falls to the branches below, which leave the list empty.
					if (data.getDatas().getList() != null && data.getDatas().getList().size() > 0) {
						addresList.clear();
						addresList.addAll(data.getDatas().getList());
						if (app.getDefautReceiptAddress(getApplicationContext()) != null) {
							// Finds the row whose id equals the locally stored default address; if
							// several match, the last one wins, and it also becomes the selected
							// row.
							for (int i = 0; i < data.getDatas().getList().size(); i++) {
								if (data.getDatas().getList().get(i).getAddress_id()
										.equals(app.getDefautReceiptAddress(getApplicationContext())
												.getAddress_id())) {
									countPosition = i;
									currentPosition = i;
								}
							}
						} else {
							// 没有默认地址时，把第一个地址设为默认
							RegUserApi.setDefaultConsignee(user.getMid(), addresList.get(0).getAddress_id(),
									new SetDefaultAddressCallBack(0));
						}

						// The caller's address overrides the selection but not the default marker:
						// with 3 rows, stored default at index 2 and caller address at index 1,
						// countPosition is 2 and currentPosition is 1, so row 1 is checked and row
						// 2 shows the default label.
						if (BuyerReceiptAddressListActivity.this.affirmorder_address != null) {
							for (int i = 0; i < data.getDatas().getList().size(); i++) {
								if (data.getDatas().getList().get(i).getAddress_id()
										.equals(affirmorder_address.getAddress_id())) {
									currentPosition = i;
								}
							}
						}
						listAdapter.notifyDataSetChanged();
					} else {
						addresList.clear();
						if (data.getDatas().getList() != null) {
							addresList.addAll(data.getDatas().getList());
						}
						listAdapter.notifyDataSetChanged();
					}
				} else {
					addresList.clear();
					listAdapter.notifyDataSetChanged();
				}

			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			showToast("收货地址加载失败，请稍后重试");
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// No break here: control falls into default, which starts the intent built here; other ids
		// leave intent null and do nothing.
		case R.id.new_address_bt:
			intent = new Intent(BuyerReceiptAddressListActivity.this, BuyerReceiAddressDetailActivity.class);
		default:
			if (intent != null) {
				startActivity(intent);
			}
			break;
		// Always returns the current address, whether or not the screen was opened for order
		// confirmation.
		case R.id.toptitle_back_img:
			Intent intent2 = new Intent();
			intent2.putExtra("defautReceiptAddress", affirmorder_address);
			setResult(ADDRESSCORD, intent2);
			finish();
			break;
		}

	}

	/**
	 * 处理返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		// Only the key-up of back is handled and consumed by returning true; the key-down and
		// every other key go to the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (isAffirmOrder) {
				Intent intent = new Intent();
				intent.putExtra("defautReceiptAddress", affirmorder_address);
				setResult(ADDRESSCORD, intent);
				finish();
			} else {
				finish();
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	class AddressListAdapter extends BaseAdapter {
		private ArrayList<AddressList> addresList;

		public AddressListAdapter(ArrayList<AddressList> addresList) {
			super();
			this.addresList = addresList;
		}

		@Override
		public int getCount() {
			return addresList.size();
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
			// Recycled rows are reused, so every visibility and image below is set on each call to
			// avoid carrying state from another row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_buyer_address, null);
			}
			ImageView select_image = (ImageView) convertView.findViewById(R.id.select_image);
			TextView defaut_address_tv = (TextView) convertView.findViewById(R.id.defaut_address_tv);
			TextView name_n_phone = (TextView) convertView.findViewById(R.id.name_n_phone);
			TextView addreess_detail_tv = (TextView) convertView.findViewById(R.id.addreess_detail_tv);
			if (isAffirmOrder) {
				select_image.setVisibility(View.VISIBLE);
				defaut_address_tv.setVisibility(View.GONE);
				select_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Records the tapped row, returns its address to the caller and closes the
						// screen at once.
						currentPosition = position;
						affirmorder_address = addresList.get(currentPosition);
						Intent intent = new Intent();
						intent.putExtra("defautReceiptAddress", affirmorder_address);
						setResult(ADDRESSCORD, intent);
						finish();
					}
				});
			} else {
				select_image.setVisibility(View.GONE);
			}
			// The checked icon marks currentPosition; in order mode this starts as the caller's
			// address, or the stored default if it matched.
			if (currentPosition == position) {
				select_image.setImageResource(R.drawable.icon_address_check);
			} else {
				select_image.setImageResource(R.drawable.icon_address_uncheck);
			}

			if (countPosition == position) {
				defaut_address_tv.setVisibility(View.VISIBLE);
			} else {
				defaut_address_tv.setVisibility(View.GONE);
			}
			AddressList address = addresList.get(position);
			name_n_phone.setText(address.getConsignee() + "  " + address.getMobile());
			addreess_detail_tv.setText(address.getProvince() + address.getCity() + address.getDistrict()
					+ address.getAddress());
			return convertView;
		}
	}

	/**
	 * Sent when no default is stored locally; position is the index in addresList of the address
	 * asked to become default.
	 */
	class SetDefaultAddressCallBack extends AsyncHttpResponseHandler {
		private int position;

		public SetDefaultAddressCallBack(int position) {
			this.position = position;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println(content);
			PostResultBean data = JsonUtils.getData(content, PostResultBean.class);
			// A result of "0" means the server accepted the change, and only then is the address
			// at position saved as the local default.
			if (data.getResult().equals("0")) {
				app.saveDefautReceiptAddress(addresList.get(position));
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}

}
