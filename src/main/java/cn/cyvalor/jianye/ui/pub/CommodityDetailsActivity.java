/*
 * Reads a ServiceListsBean and a list position from the intent, fills the views, and sets the
 * button from the bean's status. A click sends openService with the user's mid and the service id.
 * The callback shows a progress dialog from onStart to onFinish and parses a PostResultBean. On
 * result "0" it marks the bean opened, refreshes the button and passes the position to the static
 * listener. That listener is shared by every instance and is replaced by each registration.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ServiceApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.ServiceListsBean;
import cn.cyvalor.jianye.xbu.R;

/**
 * 小步服务详情：显示服务的图片、名称、所需小布金、价值和说明，未开通时可用小布金开通。
 * 开通成功后通过 OpenXiaobuServerListener 把列表位置回传给应用服务界面。
 */
public class CommodityDetailsActivity extends BaseActivity {
	private ServiceListsBean serviceListsBean;
	/** 在应用服务列表中的位置，开通成功后原样回传 */
	private int position;
	private Button commodity_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_commoditydetai);
		setTitle("服务详情", "", "", true, false, false);
		serviceListsBean = (ServiceListsBean) getIntent().getSerializableExtra("serviceListsBean");
		// Read under the key "postion"; the default -1 later stops the listener call.
		position = getIntent().getIntExtra("postion", -1);
		initView();
	}

	private void initView() {
		ImageView xiaobuking_imageview = (ImageView) findViewById(R.id.xiaobuking_imageview);
		TextView commodity_title = (TextView) findViewById(R.id.commodity_title);
		TextView cost_tv = (TextView) findViewById(R.id.cost_tv);
		TextView commodity_value = (TextView) findViewById(R.id.commodity_value);
		TextView commodity_desc = (TextView) findViewById(R.id.commodity_desc);
		commodity_button = (Button) findViewById(R.id.commodity_button);
		commodity_button.setOnClickListener(this);
		// Without a bean the button is disabled and the views keep their layout content.
		if (serviceListsBean == null) {
			commodity_button.setEnabled(false);
			return;
		}
		if (StringUtils.isNoEmpty(serviceListsBean.getPic())) {
			ImageLoaderInitial(serviceListsBean.getPic(), xiaobuking_imageview);
		}
		commodity_title.setText(StringUtils.isNoEmpty(serviceListsBean.getTitle())
				? serviceListsBean.getTitle() : "");
		cost_tv.setText(StringUtils.isNoEmpty(serviceListsBean.getCostMoney())
				? serviceListsBean.getCostMoney() : "");
		commodity_value.setText(StringUtils.isNoEmpty(serviceListsBean.getValueMoney())
				? "价值:￥" + serviceListsBean.getValueMoney() : "");
		commodity_desc.setText(StringUtils.isNoEmpty(serviceListsBean.getDesc())
				? serviceListsBean.getDesc() : "");
		showStatus();
	}

	/** status 为 "1" 表示已开通 */
	private void showStatus() {
		// Any other value, including null, leaves the button enabled for opening.
		if ("1".equals(serviceListsBean.getStatus())) {
			commodity_button.setText("已开通");
			commodity_button.setEnabled(false);
		} else {
			commodity_button.setText("立即开通");
			commodity_button.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Needs both a bean and a non-null inherited user; otherwise the click does nothing here.
		if (v.getId() == R.id.commodity_button && serviceListsBean != null && user != null) {
			ServiceApi.openService(user.getMid(), serviceListsBean.getId(), new OpenServiceCallBack());
		}
	}

	class OpenServiceCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			PostResultBean data = JsonUtils.getData(content, PostResultBean.class);
			// Content that cannot be parsed gets a generic retry toast.
			if (data == null) {
				showToast("数据加载失败，请稍后重试");
				return;
			}
			if ("0".equals(data.getResult())) {
				showToast("开通成功");
				// Status is changed locally, so the button shows opened without reloading the
				// service.
				serviceListsBean.setStatus("1");
				showStatus();
				// Skipped when no listener is registered or the position extra was missing.
				if (openXiaobuServerListener != null && position >= 0) {
					openXiaobuServerListener.onSucceed(position);
				}
			} else {
				// Appending an empty string hands showToast a String even when the message is
				// null.
				showToast(data.getMessage() + "");
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Every transport failure gets the same toast; the content is ignored.
			showToast("网络异常，请稍后重试");
		}
	}

	/**
	 * Static, so it outlives any one activity and holds the last listener registered.
	 */
	private static OpenXiaobuServerListener openXiaobuServerListener;

	/** 应用服务界面注册，开通成功后回调 */
	public static void onOpenXiaobuServerListener(OpenXiaobuServerListener listener) {
		openXiaobuServerListener = listener;
	}

	public interface OpenXiaobuServerListener {
		void onSucceed(int position);
	}
}
