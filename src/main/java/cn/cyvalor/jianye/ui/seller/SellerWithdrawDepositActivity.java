/*
 * Lists the seller's withdrawal records page by page and sends each record on to withdrawal,
 * bank-card setup or identity verification. A pull refresh, or the autoRefresh at start, calls
 * onRefresh, which resets page to 1, while onLoadMore advances page. Both go through initData, and
 * cashListsCallBack merges the reply into list_data and hands it to ListAdapter. The last parsed
 * reply is kept in data, and each row's button reads it at click time to decide where to go.
 * Callbacks registered statically on ApplyForWithdrawActivity and AddBankCardActivity call
 * onRefresh, so the list reloads after either flow succeeds.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.AccountApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.WithdrawDepositBean;
import cn.cyvalor.jianye.model.WithdrawDepositListBean;
import cn.cyvalor.jianye.ui.buyer.BuyerAttestationActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/** 
 * 卖家提现
 *
 */
public class SellerWithdrawDepositActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView seller_lv;
	/**
	 * Last successfully parsed list reply; besides the records it carries the account's
	 * certification flags and bank details that the row buttons read when tapped.
	 */
	private WithdrawDepositListBean data;
	private ListAdapter listAdapter;
	private ArrayList<WithdrawDepositBean> list_data;
	/**
	 * Page number sent with each request; onRefresh resets it to 1 and onLoadMore advances it.
	 */
	private int page = 0;
	private TextView empty_tv;
	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_sellerwithdrawdeposit);
		initView();
	}

	//初始化UI
	private void initView() {
		setTitle("提现", "","", true, false, false);
		seller_lv = (XListView) findViewById(R.id.seller_lv);
		empty_tv = (TextView) findViewById(R.id.empty_tv);
		empty_tv.setVisibility(View.GONE);
		initListener();
		// Starts with an empty list so the adapter exists before the first reply; later calls only
		// swap in the new list.
		setAdapter(new ArrayList<WithdrawDepositBean>());
		// initListener has already run, so seller_lv has this activity as its listener when
		// autoRefresh is called.
		seller_lv.autoRefresh();
	}


	private void initListener() {
		seller_lv.setXListViewListener(this);
		seller_lv.setPullRefreshEnable(true);
		// Load-more starts off and is switched on only once a reply brings at least 10 records.
		seller_lv.setPullLoadEnable(false);
		//提交提现成功监听回调
		ApplyForWithdrawActivity.setOnApplyForWhithdrawListener(new ApplyForWithdrawActivity.ApplyForWhithdrawListener() {

			@Override
			public void onSuccess() {
				onRefresh();
			}
		});
		//添加银行卡成功跳转提现页面监听回调
		AddBankCardActivity.OnChangToListSuccesListener(new AddBankCardActivity.ChangToListSuccesListener() {
			
			@Override
			public void ChangSucces() {
				onRefresh();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}
	
	//提现列表接口
	private void initData() {
		// Always asks for 20 records per page; the page number is sent as a string.
		AccountApi.cashLists(user.getMid(), "" + page, "20",  new cashListsCallBack());
	}
	//设置适配器
	private void setAdapter(ArrayList<WithdrawDepositBean> list) {
		// Creates the adapter once and attaches it to the list; later calls reuse it and notify it
		// of the new list.
		if(listAdapter == null) {
			listAdapter = new ListAdapter(list);
			seller_lv.setAdapter(listAdapter);
		}else {
			listAdapter.setList(list);
		}
	}
	//提现dialog提示框展示
	private void showDialog(final String buyId) {
		// Builds a confirm dialog saying personal verification is needed: Cancel closes it, and
		// the other button opens BuyerAttestationActivity for buyId.
		mView = inflater.inflate(R.layout.dialog_addbankcard_layout, null);
		AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		Button bottom_button = (Button) mView.findViewById(R.id.bottom_button);
		TextView dialog_title = (TextView) mView.findViewById(R.id.dialog_title);
		TextView dialog_content = (TextView) mView.findViewById(R.id.dialog_content);
		TextView left_btn = (TextView) mView.findViewById(R.id.left_btn);
		TextView right_btn = (TextView) mView.findViewById(R.id.right_btn);
		LinearLayout btn_panel_layout = (LinearLayout)mView.findViewById(R.id.btn_panel_layout);
		dialog_title.setText("提现说明");
		dialog_content.setText("为保证账户安全，必须通过个人认证才可进行提现操作");
		// The layout's single bottom button is hidden and the two-button panel is shown instead.
		bottom_button.setVisibility(View.GONE);
		btn_panel_layout.setVisibility(View.VISIBLE);
		left_btn.setText("取消");
		right_btn.setText("去认证");

		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(context);
			}
		});

		right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BuyerAttestationActivity.class);
				// buyId travels under the key userMid, and the dialog is removed after the
				// activity is started.
				intent.putExtra("userMid", buyId);
				startActivity(intent);
				AbDialogUtil.removeDialog(context);

			}
		});
	}

	//提现列表接口回调
	class cashListsCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// An empty string standing in for the cashLists array is rewritten to null before
			// parsing, so the field reads as absent rather than as a string where a list is
			// expected.
			if(content != null && content.contains("\"cashLists\":\"\"")) {
				content = content.replaceAll("\"cashLists\":\"\"", "\"cashLists\":null");
			}
			if (content != null) {
				data = JsonUtils.getDatas(content, WithdrawDepositListBean.class);
				if (data != null) {
					// retCode "0" is success; "1014" is passed over without a message; any other
					// code shows the server message, or a generic one when that is empty.
					if (data.getRetCode().equals("0")) {
						if(data.getDatas() != null && data.getDatas().getCashLists() != null && data.getDatas().getCashLists().size() > 0) {
							// On a pull refresh the records are cleared in place, or the list is
							// created the first time. The adapter holds this same list object, so
							// it then shows only page 1. On load-more the new page is appended
							// instead.
							if(isPullRefleshing) {
								if(list_data != null && list_data.size() > 0) {
									list_data.removeAll(list_data);
								}else {
									list_data = new ArrayList<WithdrawDepositBean>();
								}
							}
							list_data.addAll(data.getDatas().getCashLists());
							// A page of 10 or more records turns load-more on; nothing in this
							// class turns it back off.
							if(data.getDatas().getCashLists().size() >= 10) {
								seller_lv.setPullLoadEnable(true);
							}
							setAdapter(list_data);
						}else {
							// An empty page, even on refresh, leaves the current list as it was
							// and only shows a toast.
							showToast("没有更多数据可以加载");
						}
					} else if (data.getRetCode().equals("1014")){
						//未处理，不用提示
					}else {
						if(StringUtils.isNoEmpty(data.getMessage())) {
							showToast(data.getMessage());
						}else {
							showToast("请求异常，请稍候重试");
						}
					}
				} else {
					showToast("请求异常，请稍候重试");
				}

			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// Undoes onLoadMore's increment so the same page is requested next time; for example,
			// a failed load of page 3 leaves page at 2, while a refresh failure keeps page at 1.
			if (isPullLoading && page > 1) {
				page--;
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Resets the list's pull state when the request ends: both time stamps are refreshed,
			// the two gesture flags cleared and the pull header collapsed.
			seller_lv.setRefleahTime(0);
			seller_lv.setRefleahTime(1);
			isPullLoading = false;
			isPullRefleshing = false;
			seller_lv.resetHeaderHeight();
		}
	}
	
	//刷新回调
	@Override
	public void onRefresh() {
		// Marks the coming reply as a refresh, so cashListsCallBack replaces the records instead
		// of appending.
		isPullRefleshing = true;
		seller_lv.setRefleahTime(0);
		page=1;
		initData();
	}
	//加载回调
	@Override
	public void onLoadMore() {
		// Lets onFailure know it must roll page back if this request fails.
		isPullLoading = true;
		seller_lv.setRefleahTime(1);
		// Moves to the next page before the request. A failed load steps it back in onFailure.
		page++;
		initData();
	}
	//适配器
	class ListAdapter extends BaseAdapter {

		private ArrayList<WithdrawDepositBean> list;

		public void setList(ArrayList<WithdrawDepositBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		public ListAdapter(ArrayList<WithdrawDepositBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size() == 0 ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row, so the status button starts from the layout's
			// defaults, which is what status "2" relies on.
			View view = View.inflate(context, R.layout.item_seller_account,
					null);
			TextView seller_order = (TextView) view.findViewById(R.id.seller_order);
			TextView seller_item_money = (TextView) view.findViewById(R.id.seller_item_money);
			LinearLayout item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
			TextView buyer_money = (TextView) view.findViewById(R.id.buyer_money);
			if(position == 0) {
				//第一项显示额外的文字
				TextView textv = (TextView) view.findViewById(R.id.textv);
				textv.setVisibility(View.VISIBLE);
			}
			final WithdrawDepositBean withdrawDepositBean = list.get(position);
			if(withdrawDepositBean != null) {
				if(StringUtils.isNoEmpty(withdrawDepositBean.getOrder_sn())) {
					seller_order.setText(withdrawDepositBean.getOrder_sn());
				}
				if(StringUtils.isNoEmpty(withdrawDepositBean.getMoney())) {
					seller_item_money.setText(withdrawDepositBean.getMoney());
				}
				// Status drives the action button: "3" gives a disabled grey 提现中, "4" gives 提现成功
				// with no background, "2" keeps the layout's look, and an empty or any other
				// status hides it.
				if(StringUtils.isNoEmpty(withdrawDepositBean.getStatus())) {
					buyer_money.setVisibility(View.VISIBLE);
					if(withdrawDepositBean.getStatus().equals("2")) {
						//未申请提现状态，保持默认显示
					}else if(withdrawDepositBean.getStatus().equals("3")) {
						//正在申请提现中
						buyer_money.setText("提现中");
						buyer_money.setTextColor(getResources().getColor(R.color.gray));
						buyer_money.setBackground(getResources().getDrawable(R.drawable.shapr_grad));
						buyer_money.setEnabled(false);
					}else if(withdrawDepositBean.getStatus().equals("4")) {
						//申请提现成功，打款到银行卡
						buyer_money.setBackground(null);
						buyer_money.setText("提现成功");
					}else {
						buyer_money.setVisibility(View.GONE);
					}
				}else {
					buyer_money.setVisibility(View.GONE);
				}
				
				// Works from the account fields of the latest list reply in data and does nothing
				// if data is null. Both certification flags must be non-empty. If either is "1",
				// the row's bean is filled with company, name, flags, buyer id and bank type and
				// sent on. Otherwise the verification dialog is shown when a buyer id exists.
				buyer_money.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(data != null) {
							if(StringUtils.isNoEmpty(data.getCertified()) && StringUtils.isNoEmpty(data.getShopCertified())) {
								if(data.getCertified().equals("1") || data.getShopCertified().equals("1")) {
									//已认证，跳转到添加银行卡或申请提现
									if(StringUtils.isNoEmpty(data.getCompany())) {
										withdrawDepositBean.setCompany(data.getCompany());
									}
									if(StringUtils.isNoEmpty(data.getPersonName())) {
										withdrawDepositBean.setPersonName(data.getPersonName()); 
									}
									if(StringUtils.isNoEmpty(data.getCertified())) {
										withdrawDepositBean.setCertified(data.getCertified());
									}
									if(StringUtils.isNoEmpty(data.getShopCertified())) {
										withdrawDepositBean.setShopCertified(data.getShopCertified());
									}
									if(StringUtils.isNoEmpty(data.getBuyerId())) {
										withdrawDepositBean.setBuyerId(data.getBuyerId());
									}
									if(StringUtils.isNoEmpty(data.getBankType())) {
										withdrawDepositBean.setBankType(data.getBankType());
									}
									
									Intent intent = null;
									// firstCash "1" sends the bean to AddBankCardActivity; any
									// other value sends it to ApplyForWithdrawActivity with the
									// bank name, number and address copied in as well.
									if(StringUtils.isNoEmpty(data.getFirstCash()) && data.getFirstCash().equals("1")) {
										//第一次进行提现，先添加银行卡
										intent = new Intent(context, AddBankCardActivity.class);
									}else {
										intent = new Intent(context, ApplyForWithdrawActivity.class);
										if(StringUtils.isNoEmpty(data.getBankName())) {
											withdrawDepositBean.setBankName(data.getBankName());
										}
										
										if(StringUtils.isNoEmpty(data.getBankNumber())) {
											withdrawDepositBean.setBankNumber(data.getBankNumber());
										}
										
										if(StringUtils.isNoEmpty(data.getBankAddress())) {
											withdrawDepositBean.setBankAddress(data.getBankAddress());
										}
									}
									
									// The bean is the list's own record object, so the fields
									// copied above stay on it after the activity starts.
									intent.putExtra("withdrawDepositBean",withdrawDepositBean);
									startActivity(intent);
								}else {
									if(StringUtils.isNoEmpty(data.getBuyerId())) {
										showDialog(data.getBuyerId());
									}
								}
							}
						}
					}
				});

				item_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SellerWithdrawDetailsActivity.class);
						// Rows without a rebate_id do nothing on tap, since the details screen
						// sends that id to the server to look up the record.
						if(StringUtils.isNoEmpty(withdrawDepositBean.getRebate_id())) {
							intent.putExtra("rebate_id",withdrawDepositBean.getRebate_id());
							startActivity(intent);
						}
					}
				});
			}
			return view;
		}
	}

}
