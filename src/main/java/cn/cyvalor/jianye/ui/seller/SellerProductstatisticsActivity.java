/*
 * Shows one product's statistics screen from the ProductstatisticsBean passed in the launching
 * Intent. initUi reads the extras, binds the views and fills the header with the picture, name and
 * date period. It then takes one of two paths. Stock in/out mode fills five labelled rows straight
 * from that bean. Otherwise the same rows are relabelled for sales or purchase and the figures are
 * fetched through JXCApi. The request's DataCallBack parses the response into a new bean, writes
 * the totals into the rows and, in sales mode only, draws a line chart, reading the Tag field set
 * once in initUi.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.LineGraphicView;
import cn.cyvalor.jianye.model.ProductstatisticsBean;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * @description：商家产品统计表界面
 */
public class SellerProductstatisticsActivity extends BaseActivity {

	private ImageView image_view;
	/**
	 * Labels and values come in pairs: need_number_tv, need_money_tv, average_tv,
	 * goodsrejected_left and goodsrejectedmoney_left_tv are relabelled per mode. need_number,
	 * need_money, need_average_tv, goodsrejected_tv and goodsrejectedmoney_tv hold the matching
	 * values.
	 */
	private TextView image_number_tv, name_tv, time_tv, storehouse_tv, need_number, need_money, need_average_tv,
			goodsrejected_tv, goodsrejectedmoney_tv, need_number_tv, need_money_tv, average_tv, goodsrejected_left,
			goodsrejectedmoney_left_tv;

	/**
	 * 折线图
	 */
	LineGraphicView line_graphic;
	private View chatline_view;
	/**
	 * Period text built by setDataContent, shown after the "时间周期：" prefix.
	 */
	private String DataContent;
	/**
	 * True selects sales statistics and false selects purchase statistics; setCallBackData reads
	 * it again later to decide whether the chart is drawn.
	 */
	private boolean Tag;
	private ProductstatisticsBean productstatisticsBean;
	/**
	 * Chart Y values, replaced with a fresh list on every setLineData call.
	 */
	ArrayList<Double> yList;

	/**
	 * 商家入库统计数据显示 店家库存统计数据显示
	 */
	private boolean isIninventory;

	/**
	 * 入库统计用到的数据
	 */
	private TextView inventory_left_tv, inventory_tv;

	/**
	 * Bound only in setIninventory, so these stay null in sales and purchase modes.
	 */
	private TextView WareName_tv, CabinNo_tv, Width_tv, Weight_tv, Component_tv;
	private LinearLayout warehouse_layout, inventory_layout;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_productstatistics);
		initUi();
	}

	private void initUi() {
		// Both flags default to false, so an Intent without them opens purchase statistics; the
		// bean may still be null.
		if (getIntent() != null) {
			Tag = getIntent().getBooleanExtra("Tag", false);
			isIninventory = getIntent().getBooleanExtra("isIninventory", false);
			productstatisticsBean = (ProductstatisticsBean) getIntent().getSerializableExtra("productstatisticsBean");
		}
		image_view = (ImageView) findViewById(R.id.image_view);
		image_number_tv = (TextView) findViewById(R.id.image_number_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		storehouse_tv = (TextView) findViewById(R.id.storehouse_tv);
		need_number = (TextView) findViewById(R.id.need_number);
		need_money = (TextView) findViewById(R.id.need_money);
		need_average_tv = (TextView) findViewById(R.id.need_average_tv);
		goodsrejected_tv = (TextView) findViewById(R.id.goodsrejected_tv);
		goodsrejectedmoney_tv = (TextView) findViewById(R.id.goodsrejectedmoney_tv);
		need_number_tv = (TextView) findViewById(R.id.need_number_tv);
		need_money_tv = (TextView) findViewById(R.id.need_money_tv);
		average_tv = (TextView) findViewById(R.id.average_tv);
		goodsrejected_left = (TextView) findViewById(R.id.goodsrejected_left);
		goodsrejectedmoney_left_tv = (TextView) findViewById(R.id.goodsrejectedmoney_left_tv);

		// The header runs first, so in stock mode setIninventory can overwrite name_tv with the
		// material name.
		setHeadViewData();

		if (isIninventory) {
			setIninventory();
		} else {
			setViewContent(Tag);
		}

	}

	/**
	 * @Description: 设置头部的数据
	 */
	private void setHeadViewData() {
		if (productstatisticsBean != null) {
			// The picture and its count appear only when the first entry is non-empty. The count
			// is the whole list size: three pictures show "3" even if a later entry is empty.
			if (productstatisticsBean.getPicList() != null && productstatisticsBean.getPicList().size() > 0) {
				if (StringUtils.isNoEmpty(productstatisticsBean.getPicList().get(0))) {
					ImageLoaderInitial(productstatisticsBean.getPicList().get(0), image_view);
					image_number_tv.setText("" + productstatisticsBean.getPicList().size());
					image_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The viewer receives the full picture list and always opens at the
							// first picture.
							Intent mIntent = new Intent(context, ShowImageActivity.class);
							mIntent.putStringArrayListExtra("images",
									productstatisticsBean.getPicList());
							mIntent.putExtra("index", 0);
							context.startActivity(mIntent);
						}
					});
				}
			}

			if (StringUtils.isNoEmpty(productstatisticsBean.getTitleName())) {
				name_tv.setText(productstatisticsBean.getTitleName());
			}

			// 设置时间周期
			if (StringUtils.isNoEmpty(productstatisticsBean.getEndDate())) {
				// Runs only when EndDate is non-empty; setDataContent calls equals on FromDate, so
				// FromDate must be non-null here.
				setDataContent();
			}
		}

	}

	/**
	 * @Description: 设置时间周期
	 */
	private void setDataContent() {
		// With from X and end X the period reads "X". With an empty from and end Y it reads
		// "截止到Y". With from X and end Y it reads "X~Y".
		if (productstatisticsBean.getFromDate().equals(productstatisticsBean.getEndDate())) {
			DataContent = productstatisticsBean.getFromDate();
		} else {
			if (productstatisticsBean.getFromDate().equals("")) {
				DataContent = "截止到" + productstatisticsBean.getEndDate();
			} else {
				DataContent = productstatisticsBean.getFromDate() + "~" + productstatisticsBean.getEndDate();
			}

		}
		time_tv.setText("时间周期：" + DataContent);
	}

	/**
	 * @Description: 根据Tag显示销售统计或采购统计
	 */
	private void setViewContent(boolean Tag) {
		if (Tag) {
			setSalesView();
		} else {
			setNeedView();
		}

	}

	/**
	 * @Description: 设置销售统计的内容
	 */
	private void setSalesView() {
		setTitle("产品销售统计", "", "", true, false, false);
		need_number_tv.setText("销售量");
		need_money_tv.setText("销售额");
		average_tv.setText("销售均价");
		goodsrejected_left.setText("退货量");
		goodsrejectedmoney_left_tv.setText("退货额");
		// Labels are set before the request so the rows already read correctly while the progress
		// dialog shows.
		getMasketData();
	}

	/**
	 * @Description: 设置采购统计的内容
	 */
	private void setNeedView() {
		setTitle("产品采购统计", "", "", true, false, false);
		need_number_tv.setText("采购量");
		need_money_tv.setText("采购额");
		average_tv.setText("采购均价");
		goodsrejected_left.setText("采购退货量");
		goodsrejectedmoney_left_tv.setText("采购退货额");
		getNeedData();
	}

	/**
	 * @Description: 商家入库统计数据显示 店家库存统计数据显示
	 */
	private void setIninventory() {
		// Stock mode makes no network request; every value comes from the bean passed in the
		// Intent.
		setTitle("产品出入库统计", "", "", true, false, false);
		inventory_layout = (LinearLayout) findViewById(R.id.inventory_layout);
		inventory_layout.setVisibility(View.VISIBLE);

		inventory_left_tv = (TextView) findViewById(R.id.inventory_left_tv);
		inventory_tv = (TextView) findViewById(R.id.inventory_tv);

		warehouse_layout = (LinearLayout) findViewById(R.id.warehouse_layout);
		WareName_tv = (TextView) findViewById(R.id.WareName_tv);
		CabinNo_tv = (TextView) findViewById(R.id.CabinNo_tv);
		Width_tv = (TextView) findViewById(R.id.Width_tv);
		Weight_tv = (TextView) findViewById(R.id.Weight_tv);
		Component_tv = (TextView) findViewById(R.id.Component_tv);

		// No period is shown in stock mode, and the warehouse block becomes visible instead.
		time_tv.setVisibility(View.GONE);
		warehouse_layout.setVisibility(View.VISIBLE);

		need_number_tv.setText("当前库存");
		need_money_tv.setText("期初库存量");
		average_tv.setText("出库量");
		goodsrejected_left.setText("入库量");
		goodsrejectedmoney_left_tv.setText("待出库量");
		inventory_left_tv.setText("待入库量");
		// Each empty quantity or warehouse detail shows "0", except the warehouse name, which is
		// cleared to an empty string.
		if (productstatisticsBean != null) {
			if (StringUtils.isNoEmpty(productstatisticsBean.getMatName())) {
				name_tv.setText(productstatisticsBean.getMatName());
			}

			if (StringUtils.isNoEmpty(productstatisticsBean.getEQty())) {
				need_number.setText(productstatisticsBean.getEQty());
			} else {
				need_number.setText("0");
			}

			if (StringUtils.isNoEmpty(productstatisticsBean.getBQty())) {
				need_money.setText(productstatisticsBean.getBQty());
			} else {
				need_money.setText("0");
			}

			if (StringUtils.isNoEmpty(productstatisticsBean.getOQty())) {
				need_average_tv.setText(productstatisticsBean.getOQty());
			} else {
				need_average_tv.setText("0");
			}

			if (StringUtils.isNoEmpty(productstatisticsBean.getIQty())) {
				goodsrejected_tv.setText(productstatisticsBean.getIQty());
			} else {
				goodsrejected_tv.setText("0");
			}

			if (StringUtils.isNoEmpty(productstatisticsBean.getONAQty())) {
				goodsrejectedmoney_tv.setText(productstatisticsBean.getONAQty());
			} else {
				goodsrejectedmoney_tv.setText("0");
			}

			if (StringUtils.isNoEmpty(productstatisticsBean.getINAQty())) {
				inventory_tv.setText(productstatisticsBean.getINAQty());
			} else {
				inventory_tv.setText("0");
			}

			if (StringUtils.isNoEmpty(productstatisticsBean.getWareName())) {
				WareName_tv.setText(productstatisticsBean.getWareName());
			} else {
				WareName_tv.setText("");
			}
			if (StringUtils.isNoEmpty(productstatisticsBean.getCabinNo())) {
				CabinNo_tv.setText(productstatisticsBean.getCabinNo());
			} else {
				CabinNo_tv.setText("0");
			}

			if (StringUtils.isNoEmpty(productstatisticsBean.getWidth())) {
				Width_tv.setText(productstatisticsBean.getWidth());
			} else {
				Width_tv.setText("0");
			}

			if (StringUtils.isNoEmpty(productstatisticsBean.getWeight())) {
				Weight_tv.setText(productstatisticsBean.getWeight());
			} else {
				Weight_tv.setText("0");
			}
			if (StringUtils.isNoEmpty(productstatisticsBean.getComponent())) {
				Component_tv.setText(productstatisticsBean.getComponent());
			} else {
				Component_tv.setText("0");
			}
		}
	}

	/**
	 * @Description: 请求采购信息
	 */
	private void getNeedData() {
		// Dereferences productstatisticsBean without a null check, so the purchase and sales paths
		// need the bean in the Intent; the user ids come from the base activity.
		JXCApi.purDetail(user.getMid(), user.getCompId(), productstatisticsBean.getMatNo(),
				productstatisticsBean.getFromDate(), productstatisticsBean.getEndDate(), new DataCallBack());
	}

	/**
	 * @Description: 请求销售信息
	 */
	private void getMasketData() {
		JXCApi.purSalDetailTwoday(user.getMid(), user.getCompId(), productstatisticsBean.getMatNo(),
				productstatisticsBean.getFromDate(), productstatisticsBean.getEndDate(), new DataCallBack());

	}

	/**
	 * 统计数据请求的回调
	 */
	class DataCallBack extends AsyncHttpResponseHandler {

		/**
		 * The dialog shown here is removed in onFinish, which runs for both success and failure.
		 */
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (StringUtils.isNoEmpty(content)) {
				// This local bean shadows the field, so the header bean from the Intent stays
				// unchanged.
				ProductstatisticsBean productstatisticsBean = JsonUtils.getDatas(content, ProductstatisticsBean.class);
				if (productstatisticsBean != null) {
					// A retCode of "0" means valid data. Any other code shows the server message
					// or a generic retry prompt. A null parse result shows nothing.
					if (productstatisticsBean.getRetCode().equals("0")) { // 返回正确数据
						setCallBackData(productstatisticsBean);
					} else// 数据异常
					{
						if (StringUtils.isNoEmpty(productstatisticsBean.getMessage())) {
							showToast(productstatisticsBean.getMessage());
						} else {
							showToast("数据异常，请稍后重试");
						}
					}
				}
			} else {
				showToast("数据异常，请稍后重试");
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// A failed request shows a retry prompt. The progress dialog is still removed in onFinish.
			super.onFailure(error);
			showToast("数据异常，请稍后重试");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

	}

	/**
	 * @Description: 处理回调的数据
	 */
	private void setCallBackData(ProductstatisticsBean productstatisticsBean) {

		// Quantities are shown as received. Money values get a "￥" prefix, and an empty money
		// value shows "￥0.00".
		if (StringUtils.isNoEmpty(productstatisticsBean.getTotalQty())) {
			need_number.setText(productstatisticsBean.getTotalQty());
		} else {
			need_number.setText("0");
		}
		if (StringUtils.isNoEmpty(productstatisticsBean.getTotalMoney())) {
			need_money.setText("￥" + productstatisticsBean.getTotalMoney());

		} else {
			need_money.setText("￥0.00");
		}
		if (StringUtils.isNoEmpty(productstatisticsBean.getAveragePrice())) {
			need_average_tv.setText("￥" + productstatisticsBean.getAveragePrice());
		} else {
			need_average_tv.setText("￥0.00");
		}
		if (StringUtils.isNoEmpty(productstatisticsBean.getTotalBackQty())) {
			goodsrejected_tv.setText(productstatisticsBean.getTotalBackQty());
		} else {
			goodsrejected_tv.setText("0");
		}
		if (StringUtils.isNoEmpty(productstatisticsBean.getTotalBackMoney())) {
			goodsrejectedmoney_tv.setText("￥" + productstatisticsBean.getTotalBackMoney());
		} else {
			goodsrejectedmoney_tv.setText("￥0.00");
		}

		// 设置折线图
		if (Tag) {
			setLineData(productstatisticsBean);
		}
	}

	/**
	 * @Description: 设置折线图中的数据
	 */
	private void setLineData(ProductstatisticsBean productstatisticsBean) {
		yList = new ArrayList<Double>();
		ArrayList<String> xRawDatas = new ArrayList<String>();
		ArrayList<String> stringlist = new ArrayList<String>();
		// When the money list is absent or empty, the three lists stay empty. The chart can still
		// be shown below if the maximum is positive.
		if (productstatisticsBean != null && productstatisticsBean.getDatas() != null
				&& productstatisticsBean.getDatas().getMoneyList() != null
				&& productstatisticsBean.getDatas().getMoneyList().size() > 0) {
			ArrayList<ProductstatisticsBean.ChatBeanInfo> MoneyList = productstatisticsBean.getDatas().getMoneyList();
			for (int i = 0; i < MoneyList.size(); i++) {
				// Appending "" turns getTotalMoney into a String before parsing, so it works
				// whether the getter returns a number or text. The same value is kept as text in
				// stringlist for point labels.
				yList.add(Double.parseDouble(MoneyList.get(i).getTotalMoney() + ""));
				xRawDatas.add(MoneyList.get(i).getDay() + "");
				stringlist.add(MoneyList.get(i).getTotalMoney() + "");
			}
		}

		// The chart view is looked up and made visible only when the maximum total is a positive
		// number. Otherwise it keeps the visibility the layout gives it.
		if (StringUtils.isNoEmpty(productstatisticsBean.getMaxTotalMoney())
				&& Double.parseDouble(productstatisticsBean.getMaxTotalMoney()) > 0) {
			chatline_view = findViewById(R.id.chatline_view);
			line_graphic = (LineGraphicView) chatline_view.findViewById(R.id.line_graphic);
			double maxTotalMoney = Double.parseDouble(productstatisticsBean.getMaxTotalMoney());
			// The axis top is 130% of the maximum, truncated to int: a maximum of 200.5 gives
			// 260.65, which becomes 260.
			int allNumber = (int) (maxTotalMoney + maxTotalMoney * 0.3);// 最大坐标的数
			line_graphic.setData(yList, xRawDatas, stringlist, allNumber, 5);
			chatline_view.setVisibility(View.VISIBLE);
		}
	}

}
