/*
 * Lists customers from the server with a keyword search and hands the chosen customer back to the
 * calling screen. LoadkehuList sends a request unless one is running. LoadKehuListCallBack sets
 * and clears isLoadDataing around that request, caches the exhibition, price-type, currency and
 * sample-type lists as JSON in SharedPreferences, and replaces the list contents in reversed
 * server order. The adapter turns each customer's exhibition, price-type and currency ids into
 * names using the in-memory lookup lists. A row tap and the add button both finish with RESULT_OK,
 * and the edit button opens AddKehuActivity for a result.
 */
package cn.cyvalor.jianye.ui.jiedai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JiedaiKehuApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.display.RoundedBitmapDisplayer;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.ui.jiedai.model.ID_keyvalue_NAME;
import cn.cyvalor.jianye.ui.jiedai.model.KehuDetailBean;
import cn.cyvalor.jianye.ui.jiedai.model.KehuListBean;
import cn.cyvalor.jianye.ui.jiedai.model.KehuPhotosBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 客户列表
 */
public class KehuListActivity extends BaseActivity {
	private String								TAG									= "JiedaiActivity";
	/**
	 * These request codes are matched in onActivityResult to decide whether to reload.
	 */
	private static final int			ADD_KEHU_RESULT			= 2131;
	private static final int			EDIT_KEHU_RESULT		= 2132;
	private static final int			EDIT_NET_CONNECT_URL		= 2133;
	private Button								btn_add_kehu;
	private AbHttpUtils						httpUtil;
	private String								mid;
	private ImageView							img_zoom;
	private MyEditText						et_search_text;
	private ListView							listview_kehu;
	private ArrayList<KehuDetailBean>	list;
	private KehuListAdapter				adapter;
	String										keyWord							= "";
	/**
	 * This is sent with every request. Nothing in this class changes it, so each load asks for
	 * page 1.
	 */
	private int										page								= 1;
	/**
	 * This flag is true from the callback's onStart to its onFinish. LoadkehuList and textSearch
	 * check it so requests do not overlap.
	 */
	boolean										isLoadDataing				= false;

	private TextView							empty_view;
	private DisplayImageOptions		options2;
	/**
	 * These lists start empty in initData and are replaced only when the server sends a non-empty
	 * list. The adapter reads them on every bind.
	 */
	List<ID_keyvalue_NAME>	allExhibition				= null;
	List<ID_keyvalue_NAME>	allPriceType				= null;
	List<ID_keyvalue_NAME>	allPrice						= null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_kehu_list);
		// initData must precede initView, because initView ends by calling LoadkehuList, which
		// needs httpUtil and mid, and the adapter needs list to be non-null.
		initHeader();
		initData();
		initView();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void initHeader() {
		setTitle("客户列表", "网络设置", "", false, false, true);
	}

	private void initData() {
		httpUtil = app.getHttpUtil();
		mid = user.getMid() + "";
		// The default image is used while loading, for an empty URI and on failure. Images get
		// 12-pixel rounded corners and RGB_565 decoding, and are cached in memory and on disk.
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.jiedai_default_img)
				.showImageForEmptyUri(R.drawable.jiedai_default_img)
				.showImageOnFail(R.drawable.jiedai_default_img)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(12))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		list = new ArrayList<KehuDetailBean>();
		this.allExhibition = new ArrayList<ID_keyvalue_NAME>();
		this.allPriceType = new ArrayList<ID_keyvalue_NAME>();
		this.allPrice = new ArrayList<ID_keyvalue_NAME>();
	}

	private void initView() {
		img_zoom = (ImageView) findViewById(R.id.img_zoom);
		img_zoom.setOnClickListener(this);
		et_search_text = (MyEditText) findViewById(R.id.et_search_text);
		btn_add_kehu = (Button) findViewById(R.id.btn_add_kehu);
		btn_add_kehu.setOnClickListener(this);
		listview_kehu = (ListView) findViewById(R.id.listview_kehu);
		empty_view = (TextView) findViewById(R.id.empty_view);
		empty_view.setOnClickListener(this);
		// The empty view shows whenever list is empty. Tapping it reloads through onClick.
		listview_kehu.setEmptyView(empty_view);
		adapter = new KehuListAdapter();
		listview_kehu.setAdapter(adapter);
		et_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true while a load is running consumes the editor action. Otherwise
				// false is returned and default handling continues.
				boolean t = textSearch();
				return t;
			}
		});
		// The clear-icon listener reruns the search with whatever the field holds at that moment.
		et_search_text.setOnXxListener(new MyEditText.OnImageXXListener() {

			@Override
			public void xxClick() {
				textSearch();
			}
		});
		LoadkehuList();
	}

	private void LoadkehuList() {
		// A call made while a load is running is dropped, not queued, so a keyword typed meanwhile
		// is fetched only on a later call.
		if (!isLoadDataing) {
			JiedaiKehuApi.getCustomerList(httpUtil, mid, keyWord, page + "",
					new LoadKehuListCallBack(), this);
		}
	}

	/**
	 * 按输入的关键字搜索客户
	 * @return 正在加载时返回true
	 */
	private boolean textSearch() {
		keyWord = et_search_text.getText() + "";
		// The keyword becomes "" when StringUtils.isEmpty accepts it, so the request then carries
		// no filter.
		if (StringUtils.isEmpty(keyWord)) {
			keyWord = "";
		}
		// keyWord is already updated here, so even a blocked search affects the next successful
		// load.
		if (isLoadDataing) {
			return true;
		} else {
			LoadkehuList();
		}
		return false;
	}

	@Override
	public void ringhtClick() {
		Intent intent = new Intent(KehuListActivity.this,
				EditNetUriActivity.class);
		startActivityForResult(intent, EDIT_NET_CONNECT_URL);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.img_zoom:
			textSearch();
			break;
		case R.id.btn_add_kehu:
			// The add button finishes with RESULT_OK and no Intent data. A row tap instead returns
			// the bean with add=false, so the caller can tell the two apart by the data.
			KehuListActivity.this.setResult(RESULT_OK);
			KehuListActivity.this.finish();
			break;
		case R.id.empty_view:
			LoadkehuList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, requestCode, intent);
		// A result other than RESULT_OK is only logged, and no reload happens.
		if (resultCode != RESULT_OK) {
			LogUtil.debugD(TAG, "resultCode != RESULT_OK");
		} else {
			switch (requestCode) {
			case EDIT_KEHU_RESULT:// 修改客户详情
				LoadkehuList();
				break;
			case EDIT_NET_CONNECT_URL:// 修改网络配置
				LogUtil.debugD(TAG, "EDIT_NET_CONNECT_URL>>>>>>>= EDIT_NET_CONNECT_URL");
				break;
			case ADD_KEHU_RESULT:// 增加客户返回后 刷新客户列表
				LoadkehuList();
				break;
			default:
				break;
			}
		}
	}

	class LoadKehuListCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
			isLoadDataing = true;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
			// onFinish clears the flag and the dialog after both success and failure, which lets
			// the next LoadkehuList call through.
			isLoadDataing = false;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("AgreeCallBackonSuccess>>>>>>>" + content);
			KehuListBean data = JsonUtils.getData(content, KehuListBean.class);
			if (data != null && data.getDatas() != null) {
				KehuListBean.Data datas = data.getDatas();

				// Each lookup list is replaced and cached only when the server sends a non-empty
				// one. For example, an empty allPrice leaves both the previous in-memory list and
				// the "allprice_str" cache untouched.
				if (datas.getAllExhibition() != null
						&& datas.getAllExhibition().size() > 0) {
					allExhibition = datas.getAllExhibition();
					String str_ex = JsonUtils
							.parse2String(allExhibition);
					SharedPreferencesUtil.saveStr(KehuListActivity.this,
							"allexhibition_str", str_ex);
				}
				if (datas.getAllPriceType() != null
						&& datas.getAllPriceType().size() > 0) {
					allPriceType = datas.getAllPriceType();
					String str_pt = JsonUtils
							.parse2String(allPriceType);
					SharedPreferencesUtil.saveStr(KehuListActivity.this,
							"allpricetype_str", str_pt);
				}
				if (datas.getAllPrice() != null
						&& datas.getAllPrice().size() > 0) {
					allPrice = datas.getAllPrice();
					String str_p = JsonUtils
							.parse2String(allPrice);
					SharedPreferencesUtil.saveStr(KehuListActivity.this,
							"allprice_str", str_p);
				}
				if (datas.getAllSampleType() != null
						&& datas.getAllSampleType().size() > 0) {
					// Sample types are only cached, not kept in a field.
					// KeHuGoodsPrintWatchActivity reads them back under "allsampletype_str".
					List<ID_keyvalue_NAME> allSampleType = datas.getAllSampleType();
					String str_st = JsonUtils
							.parse2String(allSampleType);
					SharedPreferencesUtil.saveStr(KehuListActivity.this,
							"allsampletype_str", str_st);
				}
				List<KehuDetailBean> customerList = datas.getCustomerList();
				// Contents are replaced, not appended. Collections.reverse reorders the returned
				// list in place, so a server order of A, B, C is shown as C, B, A.
				if (customerList != null && customerList.size() > 0) {
					list.clear();
					Collections.reverse(customerList);
					list.addAll(customerList);
				} else {
					// A null or empty customer list clears the screen, which brings up empty_view.
					list.clear();
				}
				adapter.notifyDataSetChanged();

			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// On failure the list and lookup data are left unchanged.
			super.onFailure(error, content);
		}
	}

	// 客户列表适配器
	class KehuListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// list is replaced in place by the callback before notifyDataSetChanged, so the count
			// reflects the latest load.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id because the beans carry no id used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are rebound completely, and the click listeners are set again on each
			// bind so they capture the current bean.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_kehu, null);
			}
			final KehuDetailBean bean = list.get(position);
			LinearLayout item_kehu_ll_top = AbViewHolder.get(convertView,
					R.id.item_kehu_ll_top);
			// Tapping the row returns the bean with add=false to the caller as RESULT_OK and
			// closes this list.
			item_kehu_ll_top.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putBoolean("add", false);
					b.putSerializable("bean", bean);
					intent.putExtras(b);
					KehuListActivity.this.setResult(RESULT_OK, intent);
					KehuListActivity.this.finish();
				}
			});
			ImageView item_kehu_img = AbViewHolder.get(convertView,
					R.id.item_kehu_img);
			TextView item_kehu_name = AbViewHolder.get(convertView,
					R.id.item_kehu_name);
			TextView item_kehu_baojia = AbViewHolder.get(convertView,
					R.id.item_kehu_baojia);
			TextView item_kehu_zhanhui = AbViewHolder.get(convertView,
					R.id.item_kehu_zhanhui);
			TextView item_kehu_price = AbViewHolder.get(convertView,
					R.id.item_kehu_price);
			TextView item_kehu_order_id = AbViewHolder.get(convertView,
					R.id.item_kehu_order_id);

			List<KehuPhotosBean> photoUrls = bean.getPhotoUrls();

			// Only the last photo is shown. With no photos the default image is shown.
			if (photoUrls != null && photoUrls.size() > 0) {
				// 显示最后一张照片
				getImageLoader().displayImage(
						photoUrls.get(photoUrls.size() - 1).getLitPic() + "",
						item_kehu_img, options2);
			} else {
				getImageLoader().displayImage(null, item_kehu_img, options2);
			}
			// 名称
			item_kehu_name.setText("" + bean.getName());
			// 展会
			String exhibitionType = bean.getExhibitionType();
			// Names are found by matching the bean's id against the cached lists. The last match
			// wins, and the text is left empty when no id matches.
			item_kehu_zhanhui.setText("");
			if (KehuListActivity.this.allExhibition != null) {
				for (int i = 0; i < KehuListActivity.this.allExhibition.size(); i++) {
					ID_keyvalue_NAME keyvalue = KehuListActivity.this.allExhibition
							.get(i);
					if (keyvalue.getId().equals(exhibitionType)) {
						item_kehu_zhanhui.setText(keyvalue.getName());
					}
				}
			}

			// 报价方式
			String pricetype = bean.getPriceType();
			// This is the same last-match lookup as for exhibitions, applied to allPriceType.
			item_kehu_baojia.setText("");
			if (KehuListActivity.this.allPriceType != null) {
				for (int i = 0; i < KehuListActivity.this.allPriceType.size(); i++) {
					ID_keyvalue_NAME keyvalue = KehuListActivity.this.allPriceType
							.get(i);
					if (keyvalue.getId().equals(pricetype)) {
						item_kehu_baojia.setText(keyvalue.getName());
					}
				}
			}
			// 币种类型
			String price = bean.getPrice();
			// This is the same lookup again, matching the bean's currency id against allPrice.
			item_kehu_price.setText("");
			if (KehuListActivity.this.allPrice != null) {
				for (int i = 0; i < KehuListActivity.this.allPrice.size(); i++) {
					ID_keyvalue_NAME keyvalue = KehuListActivity.this.allPrice.get(i);
					if (keyvalue.getId().equals(price)) {
						item_kehu_price.setText(keyvalue.getName());
					}
				}
			}
			// Concatenating with "" shows a null order id as the text "null".
			item_kehu_order_id.setText(bean.getOrderId() + "");
			Button item_kehu_edit = AbViewHolder.get(convertView,
					R.id.item_kehu_edit);
			// The edit button opens AddKehuActivity with add=false and this bean. A RESULT_OK
			// reply to EDIT_KEHU_RESULT reloads the list.
			item_kehu_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(KehuListActivity.this,
							AddKehuActivity.class);
					Bundle b = new Bundle();
					b.putBoolean("add", false);
					b.putSerializable("bean", bean);
					intent.putExtras(b);
					startActivityForResult(intent, EDIT_KEHU_RESULT);
				}
			});
			return convertView;
		}

	}
}
