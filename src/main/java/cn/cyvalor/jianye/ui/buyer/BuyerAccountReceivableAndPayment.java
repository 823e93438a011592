/*
 * Shows a paged list of pending transaction entries, 8 per page, for one of four kinds chosen by
 * the integer "type" extra: 1 and 2 query the buyer endpoint, 3 and 4 the seller endpoint.
 * onRefresh resets page to 1 and onLoadMore advances it, then both call initData, whose
 * CallReceivable handler merges the response into addloglist, the same list the AccountReceivable
 * adapter draws. The isPullRefleshing and isPullLoading flags tell the handler whether to replace
 * rows and whether to roll page back, and onFinish clears them. Tapping a row opens buyer or
 * seller order details depending on type.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.BuyerReceivableBean;
import cn.cyvalor.jianye.ui.seller.SellerOrderDetailsActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class BuyerAccountReceivableAndPayment extends BaseActivity implements
		XListView.IXListViewListener {
	private XListView buyer_account_receivabale;
	private AccountReceivable myadapter;
	private ArrayList<BuyerReceivableBean.Loglist> addloglist;
	private int page = 1;
	private boolean isFrist = true;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyer_account_receivable);
		// The extra is cast to Integer and unboxed, so the launching intent must carry an integer
		// "type". Types 1 and 3 share one title; every other value gets the other.
		type = (Integer) getIntent().getExtras().get("type");
		if (type == 1 || type == 3)
			setTopTiltle("待收");
		else
			setTopTiltle("待付");
		initview();
		buyer_account_receivabale.autoRefresh();
	}

	/**
	 * Requests the current page with a page size of 8. The endpoint and the "1"/"2" argument
	 * depend on type, and a type outside 1 to 4 sends nothing. For example, type 4 on page 2 calls
	 * sellerTransactionDetail(mid, "2", "2", "8").
	 */
	public void initData() {
		if (type == 1) {
			RegUserApi.buyerTransactionDetail(user.getMid(), "1", page + "", 8
					+ "", new CallReceivable());
		} else if (type == 2) {
			RegUserApi.buyerTransactionDetail(user.getMid(), "2", page + "", 8
					+ "", new CallReceivable());
		} else if (type == 3) {
			RegUserApi.sellerTransactionDetail(user.getMid(), "1", page + "", 8
					+ "", new CallReceivable());
		} else if (type == 4) {
			RegUserApi.sellerTransactionDetail(user.getMid(), "2", page + "", 8
					+ "", new CallReceivable());
		}

	}

	private void initListener() {
		buyer_account_receivabale.setXListViewListener(this);
		buyer_account_receivabale.setPullRefreshEnable(true);
		// Load-more stays off until a response returns a full page.
		buyer_account_receivabale.setPullLoadEnable(false);
	}

	public void initview() {
		buyer_account_receivabale = (XListView) findViewById(R.id.buyer_account_receivabale);
		// The adapter keeps this same list instance, so rows the handler adds or clears appear
		// once notifyDataSetChanged is called.
		addloglist = new ArrayList<BuyerReceivableBean.Loglist>();
		myadapter = new AccountReceivable(addloglist);
		buyer_account_receivabale.setAdapter(myadapter);
		initListener();
	}

	@Override
	public void onRefresh() {
		// Tells the handler to drop the old rows before adding page 1.
		isPullRefleshing = true;
		buyer_account_receivabale.setRefleahTime(0);
		page = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		isPullLoading = true;
		buyer_account_receivabale.setRefleahTime(1);
		// The page number goes up before the request. It is taken back if the reply has no log
		// list, carries an error result or fails, so the next load-more asks for the same page
		// again.
		page++;
		initData();
	}

	/**
	 * Each request gets its own handler, but all of them read and change the activity's list, page
	 * and flags.
	 */
	class CallReceivable extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);

			if (content != null) {
				BuyerReceivableBean data = JsonUtils.getData(content,
						BuyerReceivableBean.class);
				if (data != null) {
					if (data.getResult().equals("0")) {
						if (data.getDatas() != null
								&& data.getDatas().getLogList() != null) {
							// Rows are replaced only once a usable log list arrives, so a refresh
							// that returns no list leaves the previous rows in place.
							if (isPullRefleshing) {
								addloglist.clear();
							}
							// a full page (8 items) means more may follow
							if (data.getDatas().getLogList().size() > 7) {
								// A page of 8 turns load-more on, and a page of 5 turns it off.
								buyer_account_receivabale.setPullLoadEnable(true);
							} else {
								buyer_account_receivabale.setPullLoadEnable(false);
							}
							addloglist.addAll(data.getDatas().getLogList());
							myadapter.notifyDataSetChanged();
						} else {
							showToast("没有更多数据");
							if (isPullLoading) {
								page--;
							}
						}
					} else {
						// The server message appears on load-more, and on refresh only during the
						// first load, so later failed pulls stay silent.
						if (!isPullRefleshing || isFrist) {
							showToast("" + data.getMessage());
						}
						// Any result other than "0" empties the list, except on load-more, which
						// rolls the page back instead.
						if (isPullLoading) {
							page--;
						} else {
							addloglist.clear();
							myadapter.notifyDataSetChanged();
						}
					}
				} else {
					showToast("数据错误");
				}
			}
			// This runs after every success path, including a null body.
			buyer_account_receivabale.TakeHeader();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			buyer_account_receivabale.setRefleahTime(0);
			buyer_account_receivabale.setRefleahTime(1);
			isPullLoading = false;
			isPullRefleshing = false;
			if (isFrist) {
				// Once the first request has finished, refresh errors are no longer shown.
				isFrist = false;
			}
			buyer_account_receivabale.resetHeaderHeight();
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// A failed load-more rolls page back so the same page is requested again.
			if (isPullLoading) {
				page--;
			}
		}
	}

	/**
	 * Renders the shared addloglist and uses the activity's type to choose the sign and colour of
	 * each amount.
	 */
	class AccountReceivable extends BaseAdapter {
		private ArrayList<BuyerReceivableBean.Loglist> addAdapter;

		public AccountReceivable(ArrayList<BuyerReceivableBean.Loglist> addloglist) {
			this.addAdapter = addloglist;
		}

		@Override
		public int getCount() {
			return addAdapter.size();
		}

		@Override
		public Object getItem(int position) {
			return addAdapter.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_buyer_account,
						null);

			}
			TextView buyer_order = (TextView) convertView
					.findViewById(R.id.buyer_order);
			TextView buyer_status = (TextView) convertView
					.findViewById(R.id.buyer_status);
			TextView buyer_item_time = (TextView) convertView
					.findViewById(R.id.buyer_item_time);
			TextView buyer_money = (TextView) convertView
					.findViewById(R.id.buyer_money);

			// The listener is installed on the whole list. Types 1 and 2 open buyer order details
			// and the others open seller details, each passing the order id of entry position - 1
			// under "Order_id".
			buyer_account_receivabale
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// position 0 is the list header
							if (type == 1 || type == 2) {
								if (position >= 1) {
									Intent intent = new Intent(
											BuyerAccountReceivableAndPayment.this,
											BuyerOrderDetailsActivity.class);
									intent.putExtra("Order_id",
											addAdapter.get(position - 1).getOrder_id());
									startActivity(intent);
								}
							} else {
								if (position >= 1) {
									Intent intent = new Intent(
											BuyerAccountReceivableAndPayment.this,
											SellerOrderDetailsActivity.class);
									intent.putExtra("Order_id",
											addAdapter.get(position - 1).getOrder_id());
									startActivity(intent);
								}
							}
						}
					});

			BuyerReceivableBean.Loglist mm = new BuyerReceivableBean.Loglist();
			mm = addAdapter.get(position);
			buyer_order.setText(mm.getOrder_sn());
			buyer_status.setText(mm.getStatus());
			buyer_item_time.setText(mm.getTime());
			// Type 1 shows a green "+" amount, type 3 shows "+" in the layout colour, and the
			// others show "-". For example, money "12.50" with type 2 displays "-12.50".
			if (type == 1) {
				buyer_money.setTextColor(Color.parseColor("#9dc815"));
				buyer_money.setText("+" + mm.getMoney());
			} else if (type == 3) {
				buyer_money.setText("+" + mm.getMoney());
			} else {
				buyer_money.setText("-" + mm.getMoney());
			}

			return convertView;
		}

	}

}
