/*
 * Shows the user's balance and a grid of services loaded from the server, and opens the detail,
 * record and rule screens from it. onCreate builds the views, wires the listeners and then
 * requests the service list. The response callback stores the list, the balance text and the rule
 * in fields that the click handlers read later. When the detail screen reports a successful
 * opening, the matching item's status becomes "1", its cost is subtracted from the balance shown
 * on screen, and the adapter is given the same list again.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ServiceApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.model.GoldRuleBean;
import cn.cyvalor.jianye.model.ServiceDataBean;
import cn.cyvalor.jianye.model.ServiceListsBean;
import cn.cyvalor.jianye.ui.pub.adapter.XiaobuKIngAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class XiaoBuKingActivity extends BaseActivity {
	private NoScrollGridView xiaobujin_gridview;
	private TextView xiaobuking_money;
	private TextView xiaobujin_record;
	private TextView xiaobujin_rule;
	// 小步商品服务
	private ArrayList<ServiceListsBean> serviceLists;
	// 小步金使用规则
	private GoldRuleBean goldRule;
	private XiaobuKIngAdapter kIngAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_xiaobuking);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		setTitle("应用服务", "", "", true, false, false);
		xiaobuking_money = (TextView) findViewById(R.id.xiaobuking_money);
		xiaobujin_record = (TextView) findViewById(R.id.xiaobujin_record);
		xiaobujin_rule = (TextView) findViewById(R.id.xiaobujin_rule);
		xiaobujin_gridview = (NoScrollGridView) findViewById(R.id.xiaobujin_gridview);
		// The balance color depends on the user type: "1" gets the buyer color and any other value
		// gets the seller color.
		if (user.getUserType().equals("1")) {
			xiaobuking_money.setTextColor(getResources().getColor(R.color.buyer_login_bg));
		} else {
			xiaobuking_money.setTextColor(getResources().getColor(R.color.seller_background));
		}
	}

	private void initListener() {
		xiaobujin_record.setOnClickListener(this);
		xiaobujin_rule.setOnClickListener(this);
		xiaobujin_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, CommodityDetailsActivity.class);
				// The tapped bean and its index go to the detail screen, and the index comes back
				// in onSucceed to find the same entry. The grid only has items after a non-empty
				// response has set serviceLists.
				intent.putExtra("serviceListsBean", (Serializable) serviceLists.get(position));
				intent.putExtra("postion", position);
				startActivity(intent);
			}
		});

		/**
		 * 开通成功后回调 动态修改 修改判断后 更新Adapter
		 */
		CommodityDetailsActivity.onOpenXiaobuServerListener(new CommodityDetailsActivity.OpenXiaobuServerListener() {
			@Override
			public void onSucceed(int position) {
				serviceLists.get(position).setStatus("1");
				String costMoney = serviceLists.get(position).getCostMoney();
				// The balance is recomputed from the text on screen, not from the server. For
				// example, a shown "100.50" with cost "30" gives 70.5, which is passed to
				// Util.retainDigit and shown if that returns non-null. A remainder of zero or
				// below leaves the text as it was. An empty balance text skips only the
				// subtraction; the status and adapter are still updated.
				if (StringUtils.isNoEmpty(xiaobuking_money.getText().toString())) {
					String balance = xiaobuking_money.getText().toString();
					double remaining = Double.parseDouble(balance) - Double.parseDouble(costMoney);
					if (remaining > 0) {
						BigDecimal decimal = Util.retainDigit(remaining + "");
						if (decimal != null) {
							xiaobuking_money.setText(decimal.toString() + "");
						}
					}
				}

				// kIngAdapter stays null until a response with a non-empty list has arrived.
				if (kIngAdapter != null) {
					kIngAdapter.setServiceLists(serviceLists);
				}
			}
		});
	}

	private void initData() {
		if (user != null) {
			// Without a user, no request is made and the grid stays empty.
			ServiceApi.serviceLists(user.getMid(), new serviceListsCallBack());
		}
	}

	private class serviceListsCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// A result of 0 marks success, and each part of the payload is applied only when
			// present, so a missing gold value or rule keeps the earlier value.
			ServiceDataBean serviceDataBean = JsonUtils.getDatas(content, ServiceDataBean.class);
			if (serviceDataBean != null && serviceDataBean.getResult() == 0) {
				// An empty or missing list leaves the earlier list and adapter untouched.
				if (serviceDataBean.getDatas().getServiceLists() != null
						&& serviceDataBean.getDatas().getServiceLists().size() > 0) {
					serviceLists = serviceDataBean.getDatas().getServiceLists();
					initAdapter(serviceLists);
				}
				if (StringUtils.isNoEmpty(serviceDataBean.getDatas().getGold())) {
					xiaobuking_money.setText(serviceDataBean.getDatas().getGold());
				}
				if (serviceDataBean.getDatas().getGoldRule() != null) {
					goldRule = serviceDataBean.getDatas().getGoldRule();
				}
			} else {
				// A non-zero result shows the server's message, and content that cannot be parsed
				// shows the generic load-failure text.
				if (serviceDataBean != null) {
					showToast(serviceDataBean.getMessage() + "");
				} else {
					showToast("数据加载失败，请稍后重试");
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("网络异常，请稍后重试");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Closes the progress dialog that onStart opened.
			removeProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The base handler runs first, then the two text links choose a target screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.xiaobujin_record:
			intent = new Intent(XiaoBuKingActivity.this, ExchangeRecordActivity.class);
			break;
		case R.id.xiaobujin_rule:
			intent = new Intent(XiaoBuKingActivity.this, RuleActivity.class);
			// goldRule is still null if the rule screen is opened before a response has set it.
			intent.putExtra("goldRule", goldRule);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 创建或刷新服务列表的Adapter
	 */
	private void initAdapter(ArrayList<ServiceListsBean> serviceLists) {
		// The adapter is created and attached once; later loads only hand it the new list.
		if (kIngAdapter == null) {
			kIngAdapter = new XiaobuKIngAdapter(context, serviceLists, inflater);
			xiaobujin_gridview.setAdapter(kIngAdapter);
		} else {
			kIngAdapter.setServiceLists(serviceLists);
		}
	}

}
