/*
 * A buyer-side filter screen for goods searches. The buyer picks a city and district from three
 * linked wheels, a category from radio buttons, up to three subcategories from a toggle grid,
 * composition chips (a percentage plus a material), weight and width from single wheels, and a
 * price range. The selections live in fields; for composition and subcategory, the summary text
 * views also act as state. On submit, a search result passed in through the intent is filtered
 * locally and handed back with setResult. Without one, SearchApi.cloths is called, and
 * ShaxuanCallBack opens BuyerTextSearchResultActivity when the reply has goods.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseForCityFiltrateActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.wheel.OnWheelChangedListener;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayWheelAdapter;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.xbu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements OnWheelChangedListener so that the province, city and district wheels report moves to
 * onChanged, which keeps the three wheels and the current names consistent.
 */
public class BuyerFiltrateActivity extends BaseForCityFiltrateActivity implements
		OnWheelChangedListener {
	/**
	 * Tag for the debug logs written by the network callback.
	 */
	private String TAG = "BuyerFiltrateActivity";

	// 顶部标题
	private LinearLayout ll_filtrate_city, ll_filtrate_fenlei,
			ll_filtrate_leimu, ll_filtrate_chengfen, ll_filtrate_kezhong,
			ll_filtrate_fukuan;
	/**
	 * Summary labels on the rows. They show "不限" in grey until a value is chosen. The composition
	 * label is also read back at submit as the filter value.
	 */
	private TextView tv_filtrate_city, tv_filtrate_fenlei, tv_filtrate_leimu,
			tv_filtrate_chengfen, tv_filtrate_kezhong, tv_filtrate_fukuan;
	// 底部标题
	private EditText tv_filtrate_jiage_start, tv_filtrate_jiage_end;
	private Button btn_filtrate_clean, btn_filtrate_submit;
	// 分类控件
	private LinearLayout ll_filtrate_fenlei_content;
	/**
	 * Radio buttons for the category. Their tags are read at submit, and a tag of "0" counts as no
	 * limit.
	 */
	private RadioButton FLtogBt1, FLtogBt2, FLtogBt3;
	/**
	 * The order is 不限, 面料, 辅料. The clear button relies on index 0 being the 不限 button.
	 */
	private List<RadioButton> fenleiTogbtList;
	/**
	 * Category panel. It is inflated once and added to or removed from its container, so its
	 * checked state survives collapsing.
	 */
	private View fenleiV;
	// 品类控件
	private LinearLayout ll_filtrate_leimu_content;
	/**
	 * Subcategory panel. initLeimuLL rebuilds its rows whenever the category changes.
	 */
	private LinearLayout leimuV;
	/**
	 * The subcategory toggles in map iteration order. Index 0 is treated as the 不限 toggle by the
	 * click handlers and by the reset. The list is replaced on each rebuild.
	 */
	private List<ToggleButton> leimuTogbtList;
	// 成分滑动控件
	private LinearLayout ll_filtrate_chengfen_content;
	private LinearLayout chengfenV;

	/**
	 * Sent as the search area. It stays empty until a city is confirmed in the wheel dialog.
	 */
	private String area = "";
	private String keyWord = "";
	/**
	 * The user's member id as a string, passed to the remote search.
	 */
	private String mid;
	/**
	 * Set at submit from the tag of the checked category radio. A tag of "0" becomes empty.
	 */
	private String fenlei = "";// 分类 面料、辅料、不限
	/**
	 * Comma-joined tags of the checked subcategory toggles, for example "3,7". It is empty when
	 * only 不限 is checked.
	 */
	private String leimu = "";// 品类 多个
	/**
	 * Taken from the composition label at submit, for example "30%A+70%B". It is empty when the
	 * label reads 不限.
	 */
	private String chengfen = "";// 成分 多个
	/**
	 * The weight wheel label, such as "150g/m2", or 不限. Only the remote search strips the unit.
	 */
	private String kezhong = "不限";// 克重 一个
	private String fukuan = "不限";// 幅宽 一个
	/**
	 * Kept equal to the low price field by its text watcher. It is empty when the field is empty.
	 */
	private String priceLow = "";
	private String priceHigh = "";
	/**
	 * Toggle flags for the three expandable panels. Each click flips the flag and either adds the
	 * panel or empties the container.
	 */
	private boolean fenleiHasC = false;
	private boolean leimuHasC = false;
	private boolean chengfenHasC = false;
	/**
	 * How many non-不限 subcategory toggles are checked, kept between 0 and 3 by the toggle
	 * handlers.
	 */
	private int leimu_count = 0;

	private HorizontalScrollView horizontalScrollView_view;
	private LinearLayout horizontalScrollView_content;
	private LinearLayout.LayoutParams params_chengfen;
	private AbHttpUtils httpUtil;// 网络控件

	/**
	 * Maps from integer tag to display name, for the subcategories of each category and for the
	 * composition materials.
	 */
	private Map<Integer, String> mapLeimu_mianliao, mapLeimu_fuliao,
			mapMianliao_chengfen;
	/**
	 * Choices for the composition wheel. 不限 is first, followed by every other map value.
	 */
	private String[] list_chengfen = null;
	/**
	 * A one-slot array that holds just the material of a chip being edited, so the wheel can offer
	 * only that material.
	 */
	private String[] list_chengfen_select = null;
	/**
	 * Labels "1%" to "100%". Index i stands for i+1 percent.
	 */
	private String[] list_percent = null;
	/**
	 * The composition chips in display order. Their texts, each of the form "N%name", joined with
	 * "+", make up the composition label.
	 */
	private List<Button> list_chengfen_btn = null;
	private CustomDialog dialog_city, dialog_chengfen, dialog_kezhong,
			dialog_fukuan;
	/**
	 * The material of the chip being edited. An empty value means the wheel dialog is adding a new
	 * chip.
	 */
	private String str_index = "";
	/**
	 * The chip text before editing. It is used to find and replace that chip inside the
	 * composition label.
	 */
	private String old_str = "";
	/**
	 * The percent wheel index to show when the dialog opens, which is the percentage minus one.
	 */
	private int percent_index = 0;
	/**
	 * The chip under edit. It is set by a chip click and cleared when the dialog closes.
	 */
	private Button btn_index = null;
	/**
	 * Index i is labelled "ig/m2" for weight and "icm" for width. Index 0 on either wheel is
	 * treated as 不限.
	 */
	private String[] list_kezhong = null;
	private String[] list_fukuan = null;
	/**
	 * Dialog content views. The composition, weight and width views are built once and reused; the
	 * city view is rebuilt on each opening.
	 */
	private View mCityWheelView, mChengfenWheelView, mKezhongWheelView,
			mFukuanWheelView;
	private WheelView provinceView, cityView, districtView, chengfenWheel,
			percentWheel, kezhongWheel, fukuanWheel;

	/**
	 * The result list passed in by the caller. When it is present, submit filters it locally
	 * instead of calling the server.
	 */
	private BuyerSearchBean data = null;// 当前的列表数据

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout is set before any findViewById call in initView.
		setXBContentView(R.layout.activity_filtrate);
		initHeader();
		initData();
		initView();
		// Keeps the soft keyboard hidden when the screen opens, even though it has two price
		// fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void initView() {
		ll_filtrate_city = (LinearLayout) findViewById(R.id.ll_filtrate_city);
		tv_filtrate_city = (TextView) findViewById(R.id.tv_filtrate_city);
		ll_filtrate_fenlei = (LinearLayout) findViewById(R.id.ll_filtrate_fenlei);
		ll_filtrate_fenlei_content = (LinearLayout) findViewById(R.id.ll_filtrate_fenlei_content);
		tv_filtrate_fenlei = (TextView) findViewById(R.id.tv_filtrate_fenlei);
		ll_filtrate_leimu = (LinearLayout) findViewById(R.id.ll_filtrate_leimu);
		ll_filtrate_leimu_content = (LinearLayout) findViewById(R.id.ll_filtrate_leimu_content);
		tv_filtrate_leimu = (TextView) findViewById(R.id.tv_filtrate_leimu);
		ll_filtrate_chengfen = (LinearLayout) findViewById(R.id.ll_filtrate_chengfen);
		ll_filtrate_chengfen_content = (LinearLayout) findViewById(R.id.ll_filtrate_chengfen_content);
		tv_filtrate_chengfen = (TextView) findViewById(R.id.tv_filtrate_chengfen);
		ll_filtrate_kezhong = (LinearLayout) findViewById(R.id.ll_filtrate_kezhong);
		tv_filtrate_kezhong = (TextView) findViewById(R.id.tv_filtrate_kezhong);
		ll_filtrate_fukuan = (LinearLayout) findViewById(R.id.ll_filtrate_fukuan);
		tv_filtrate_fukuan = (TextView) findViewById(R.id.tv_filtrate_fukuan);
		tv_filtrate_jiage_start = (EditText) findViewById(R.id.tv_filtrate_jiage_start);
		tv_filtrate_jiage_end = (EditText) findViewById(R.id.tv_filtrate_jiage_end);
		// Keeps priceLow in step with the field. Text longer than one character that starts with
		// 0, such as "05", clears the field and shows a toast. Clearing triggers the watcher again
		// with empty text, which resets priceLow to "". A lone "0" is accepted.
		tv_filtrate_jiage_start.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = "" + s;
				if (!StringUtils.isEmpty(content)) {
					if (content.length() > 1 && content.startsWith("0")) {
						tv_filtrate_jiage_start.setText("");
						showToast("不能以0开头");
					} else {
						priceLow = content;
					}
				} else {
					priceLow = "";
				}
			}
		});
		// Same rule as the low price field, applied to the high price.
		tv_filtrate_jiage_end.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = "" + s;
				if (!StringUtils.isEmpty(content)) {
					if (content.length() > 1 && content.startsWith("0")) {
						tv_filtrate_jiage_end.setText("");
						showToast("不能以0开头");
					} else {
						priceHigh = content;
					}
				} else {
					priceHigh = "";
				}
			}
		});
		btn_filtrate_clean = (Button) findViewById(R.id.btn_filtrate_clean);
		btn_filtrate_submit = (Button) findViewById(R.id.btn_filtrate_submit);
		// Every row and both buttons are routed to onClick, which switches on the view id.
		ll_filtrate_city.setOnClickListener(this);
		ll_filtrate_fenlei.setOnClickListener(this);
		ll_filtrate_leimu.setOnClickListener(this);
		ll_filtrate_chengfen.setOnClickListener(this);
		ll_filtrate_kezhong.setOnClickListener(this);
		ll_filtrate_fukuan.setOnClickListener(this);
		btn_filtrate_clean.setOnClickListener(this);
		btn_filtrate_submit.setOnClickListener(this);

		// 分类下的子布局
		fenleiV = inflater.inflate(R.layout.item_bpr_fenleichild, null);
		leimuV = (LinearLayout) inflater.inflate(
				R.layout.item_bpr_leimu_mianliao_child, null);
		chengfenV = (LinearLayout) inflater.inflate(
				R.layout.item_bpr_chengfenchild, null);
		// This must come after tv_filtrate_leimu is found, because initLeimuLL writes the 不限 label
		// into it.
		initChildButton();
	}

	/**
	 * 一开始创建所有按钮
	 */
	private void initChildButton() {
		FLtogBt1 = (RadioButton) fenleiV.findViewById(R.id.fenleichild_buxian);
		FLtogBt2 = (RadioButton) fenleiV.findViewById(R.id.fenleichild_mianliao);
		FLtogBt3 = (RadioButton) fenleiV.findViewById(R.id.fenleichild_fuliao);
		fenleiTogbtList = new ArrayList<RadioButton>();
		fenleiTogbtList.add(FLtogBt1);
		fenleiTogbtList.add(FLtogBt2);
		fenleiTogbtList.add(FLtogBt3);

		// 初始化面料品类
		mapLeimu_mianliao = StaticHashKey.getmLeimuMap();
		mapLeimu_fuliao = StaticHashKey.getmFuliaoMap();
		initLeimuLL(mapLeimu_mianliao);

		horizontalScrollView_content = (LinearLayout) chengfenV
				.findViewById(R.id.horizontalScrollView_content);
		horizontalScrollView_view = (HorizontalScrollView) chengfenV
				.findViewById(R.id.horizontalScrollView_view);
		// Every composition chip shares these layout params: 75 by 38 dp, a 5 dp right margin and
		// vertical centring.
		params_chengfen = new LinearLayout.LayoutParams(AbViewUtil.dip2px(this,
				75f), AbViewUtil.dip2px(this, 38f));
		params_chengfen.setMargins(0, 0, AbViewUtil.dip2px(this, 5f), 0);
		params_chengfen.gravity = Gravity.CENTER_VERTICAL;
	}

	/**
	 * 初始化标题栏
	 */
	private void initHeader() {
		setTitle("筛选", "", "", true, false, false);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		httpUtil = app.getHttpUtil();
		// Called before any city wheel is built, because initCityWheel and the update methods read
		// mProvinceDatas and the city, district and zip maps.
		initProvinceDatas();

		mid = user.getMid() + "";

		//成分
		mapMianliao_chengfen = StaticHashKey.getmChengfenMap();
		// The array is sized to the map, with 不限 forced into slot 0 and each other value appended
		// in map order. A map of {0:不限, 1:A, 2:B} gives [不限, A, B].
		list_chengfen = new String[mapMianliao_chengfen.size()];
		list_chengfen_select = new String[1];
		list_chengfen_btn = new ArrayList<Button>();
		int countC = 0;
		list_chengfen[countC++] = "不限";
		for (Map.Entry<Integer, String> item : mapMianliao_chengfen.entrySet()) {
			Integer key = item.getKey();
			String value = item.getValue();
			if (!value.equals("不限")) {
				list_chengfen[countC++] = value;
			}
		}
		// 百分比
		list_percent = new String[100];
		// Fills "1%" through "100%", so percentWheel index 39 means 40%.
		for (int i = 0; i < 100; i++) {
			list_percent[i] = (i + 1) + "%";
		}
		// 克重
		list_kezhong = new String[401];
		// 401 labels from "0g/m2" to "400g/m2". Index 0 stands for no limit when confirmed.
		for (int i = 0; i <= 400; i++) {
			list_kezhong[i] = i + "g/m2";
		}
		// 幅宽
		list_fukuan = new String[301];
		// 301 labels from "0cm" to "300cm", with index 0 again meaning no limit.
		for (int i = 0; i <= 300; i++) {
			list_fukuan[i] = i + "cm";
		}

		Intent intent = getIntent();
		keyWord = intent.getStringExtra("keyWord");
		// Normalises the keyword to "" when StringUtils.isEmpty2 accepts it, so the remote search
		// always gets a string.
		if (StringUtils.isEmpty2(keyWord)) {
			keyWord = "";
		}
		// Whether this extra is present decides, at submit, between filtering locally and
		// searching remotely.
		Serializable object = intent.getSerializableExtra("data");
		if (object != null) {
			data = (BuyerSearchBean) object;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_filtrate_city:
			// A new wheel view is inflated on each opening, so the dialog always starts from its
			// default position rather than the last choice.
			initCityWheel();
			AbDialogUtil.showDialog(mCityWheelView, Gravity.BOTTOM);
			break;
		case R.id.ll_filtrate_fenlei:
			// The first click shows the category panel and the next hides it. The category and
			// subcategory rows work the same way.
			if (!fenleiHasC) {
				ll_filtrate_fenlei_content.addView(fenleiV);
				fenleiHasC = true;
			} else {
				ll_filtrate_fenlei_content.removeAllViews();
				fenleiHasC = false;
			}
			break;
		case R.id.ll_filtrate_leimu:
			if (!leimuHasC) {
				ll_filtrate_leimu_content.addView(leimuV);
				leimuHasC = true;
			} else {
				ll_filtrate_leimu_content.removeAllViews();
				leimuHasC = false;
			}
			break;
		case R.id.ll_filtrate_chengfen:
			if (!chengfenHasC) {
				ll_filtrate_chengfen_content.addView(chengfenV);
				chengfenHasC = true;
			} else {
				ll_filtrate_chengfen_content.removeAllViews();
				chengfenHasC = false;
			}
			break;
		case R.id.ll_filtrate_kezhong:
			// The weight dialog is created once, anchored to the bottom left, and reused. Its
			// wheel keeps the last position between openings.
			initKezhongWheel();
			if (dialog_kezhong == null) {
				dialog_kezhong = new CustomDialog(this, R.style.noBgCustomDialog, mKezhongWheelView);
				WindowManager.LayoutParams localLayoutParams = dialog_kezhong.getWindow().getAttributes();
				localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				dialog_kezhong.onWindowAttributesChanged(localLayoutParams);
				dialog_kezhong.setCancelable(true);
			}
			dialog_kezhong.show();
			break;
		case R.id.ll_filtrate_fukuan:
			// Same one-time dialog setup as weight, for the width wheel.
			initFukuanWheel();
			if (dialog_fukuan == null) {
				dialog_fukuan = new CustomDialog(this, R.style.noBgCustomDialog, mFukuanWheelView);
				WindowManager.LayoutParams localLayoutParams = dialog_fukuan.getWindow().getAttributes();
				localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				dialog_fukuan.onWindowAttributesChanged(localLayoutParams);
				dialog_fukuan.setCancelable(true);
			}
			dialog_fukuan.show();
			break;
		case R.id.btn_filtrate_clean:
			// 清空 分类
			for (int i = 0; i < fenleiTogbtList.size(); i++) {
				RadioButton toggleButton = fenleiTogbtList.get(i);
				if (i == 0) {
					toggleButton.setChecked(true);
					initLeimuLL(mapLeimu_mianliao);
				} else {
					toggleButton.setChecked(false);
				}
			}
			tv_filtrate_fenlei.setText("不限");
			tv_filtrate_fenlei.setTextColor(getResources().getColor(
					R.color.black_translucent));
			// 类目，重新获取
			initLeimuLL(mapLeimu_mianliao);
			// 成分
			list_chengfen_btn.clear();
			tv_filtrate_chengfen.setText("不限");
			tv_filtrate_chengfen.setTextColor(getResources().getColor(
					R.color.black_translucent));
			horizontalScrollView_content.removeAllViews();
			// 克重
			tv_filtrate_kezhong.setText("不限");
			tv_filtrate_kezhong.setTextColor(getResources().getColor(
					R.color.black_translucent));
			// The wheels themselves are not moved; only the stored values and labels go back to
			// 不限.
			kezhong = "不限";
			// 幅宽
			tv_filtrate_fukuan.setText("不限");
			tv_filtrate_fukuan.setTextColor(getResources().getColor(
					R.color.black_translucent));
			fukuan = "不限";
			// 清空价格
			tv_filtrate_jiage_start.setText("");
			priceLow = "";
			tv_filtrate_jiage_end.setText("");
			priceHigh = "";
			break;
		case R.id.btn_filtrate_submit:
			// 分类
			int fenlei_size = fenleiTogbtList.size();
			for (int i = 0; i < fenlei_size; i++) {
				RadioButton tag_fenlei = fenleiTogbtList.get(i);
				if (tag_fenlei.isChecked()) {
					fenlei = "" + tag_fenlei.getTag();
				}
			}
			if (fenlei.equals("0")) {
				fenlei = "";
			}
			// 类目
			StringBuffer sb_leimu = new StringBuffer();
			int leimu_size = leimuTogbtList.size();
			for (int i = 0; i < leimu_size; i++) {
				ToggleButton tag_leimu = leimuTogbtList.get(i);
				if (tag_leimu.isChecked()) {
					sb_leimu.append(tag_leimu.getTag() + ",");
				}
			}
			if (sb_leimu.toString().equals("0,")) {
				leimu = "";
			} else {
				leimu = sb_leimu.substring(0, sb_leimu.length() - 1);
			}
			// 克重
			String post_kezhong = "";
			if (!StringUtils.isEmpty(kezhong) && !kezhong.equals("不限")) {
				post_kezhong = kezhong.split("g/m2")[0];
			}
			// 幅宽
			String post_fukuan = "";
			// Same stripping for width: "160cm" gives "160".
			if (!StringUtils.isEmpty(fukuan) && !fukuan.equals("不限")) {
				post_fukuan = fukuan.split("cm")[0];
			}

			// Composition comes from the label and not the chip list, so the two must be kept in
			// sync by the chip handlers.
			chengfen = "" + tv_filtrate_chengfen.getText();
			if (chengfen.equals("不限")) {
				chengfen = "";
			}
			// 限制输入的价格
			if (!StringUtils.isEmpty(priceLow)) {
				int low = Integer.parseInt(priceLow);
				if (StringUtils.isEmpty(priceHigh)) {
					showToast("亲输入的价格范围有错");
					return;
				}
				int high = Integer.parseInt(priceHigh);
				if (low > high) {
					showToast("亲输入的价格范围有错");
					return;
				}
			}

			// Local filtering. Failing goods are removed from a copy, while the loop walks the
			// untouched original, so indexes in the loop stay valid. Each failing test removes the
			// item and moves to the next one.
			if (data != null && data.getDatas() != null) {// 本地筛选
				ArrayList<GoodBean> list = data.getDatas().getGoodsList();
				ArrayList<GoodBean> new_list = new ArrayList<GoodBean>();
				//用该集合操作
				new_list.addAll(list);
				for (int i = 0; i < list.size(); i++) {
					GoodBean goodBean = list.get(i);
					String cate;
					// Category test: the item's cate, as a string, must equal the chosen tag. An
					// empty cate drops the item.
					if (!StringUtils.isEmpty2(fenlei) && !fenlei.equals("0")
							&& !fenlei.equals("不限")) {//分类判断
						cate = goodBean.getCate() + "";
						if (StringUtils.isEmpty2(cate)) {
							new_list.remove(goodBean);
							continue;
						} else {
							if (!cate.equals(fenlei)) {
								new_list.remove(goodBean);
								continue;
							}
						}
					}
					String subcate;
					// Subcategory test: the item's comma list must contain every selected tag.
					// With filter "3,7", item "1,3,7" counts 2 matches, equal to 2, and is kept;
					// item "3" counts 1 and is dropped.
					if (!StringUtils.isEmpty2(leimu) && !leimu.equals("0")
							&& !leimu.equals("不限")) {// 类目判断
						subcate = goodBean.getSubcate() + "";
						if (StringUtils.isEmpty2(subcate)
								|| subcate.equals("0") || subcate.equals("不限")) {
							new_list.remove(goodBean);
							continue;
						} else {
							String[] split_shai = leimu.split(",");
							String[] split_bean = subcate.split(",");
							int count_baohan = 0;
							int shai_size = split_shai.length;
							for (int j = 0; j < split_bean.length; j++) {
								String bean_str = split_bean[j];
								for (int k = 0; k < shai_size; k++) {
									String shai_str = split_shai[k];
									if (shai_str.equals(bean_str)) {
										count_baohan++;
									}
								}
							}
							//数量对比  要包含全部才算数
							if (count_baohan < shai_size) {
								new_list.remove(goodBean);
								continue;
							}
						}
					}
					//成分
					String component;
					// Composition test by material name only, ignoring percentages. Filter
					// "30%A+70%B" keeps item "50%B+50%A". Any part without a "%" makes the split
					// throw, which drops the item.
					if (!StringUtils.isEmpty2(chengfen) 
							&& !chengfen.equals("0") && !chengfen.equals("不限")) {// 成分判断
						component = goodBean.getComponent();
						if (StringUtils.isEmpty2(component)
								|| component.equals("0") || component.equals("不限")
								|| component.equals("0%")) {
							new_list.remove(goodBean);
							continue;
						} else {
							String[] split_chengfen_shai = chengfen.split("\\+");
							String[] split_chengfen_bean = component.split("\\+");
							int count_chengfen_baohan = 0;
							int chenfen_shai_size = split_chengfen_shai.length;
							try {
								for (int j = 0; j < split_chengfen_bean.length; j++) {
									String bean_str = split_chengfen_bean[j]
											.split("\\%")[1];
									for (int k = 0; k < chenfen_shai_size; k++) {
										String shai_str = split_chengfen_shai[k]
												.split("\\%")[1];
										if (shai_str.equals(bean_str)) {
											count_chengfen_baohan++;
										}
									}
								}
							} catch (Exception e) {
								new_list.remove(goodBean);
								continue;
							}
							// 数量对比  要包含全部才算数
							if (count_chengfen_baohan < chenfen_shai_size) {
								new_list.remove(goodBean);
								continue;
							}
						}
					}
					//克重
					if (!StringUtils.isEmpty2(kezhong) && !kezhong.equals("0")
							&& !kezhong.equals("不限")) {
						String weight = goodBean.getWeight() + "";
						// kezhong holds the wheel label such as "150g/m2", so the goods weight,
						// "150" with the unit appended or "150g/m2" as it is, must equal it.
						if (!kezhong.equals(weight + "g/m2") && !kezhong.equals(weight)) {
							new_list.remove(goodBean);
							continue;
						}
					}
					//幅宽
					if (!StringUtils.isEmpty2(fukuan) && !fukuan.equals("0")
							&& !fukuan.equals("不限")) {
						// Width works like weight: the item's width, with or without "cm", must
						// equal the chosen label such as "160cm".
						String width = goodBean.getWidth() + "";
						if (!fukuan.equals(width + "cm") && !fukuan.equals(width)) {
							new_list.remove(goodBean);
							continue;
						}
					}
					//价格
					String price;
					if (!StringUtils.isEmpty2(priceLow) && !priceLow.equals("0") 
							&& !priceLow.equals("不限")) {
						price = goodBean.getPrice() + "";
						if (!StringUtils.isEmpty2(priceHigh)
								&& !priceHigh.equals("0")
								&& !priceHigh.equals("不限")) {
							try {
								double price_d = Double.parseDouble(price);
								double price_l = Double.parseDouble(priceLow);
								double price_h = Double.parseDouble(priceHigh);
								// With both bounds the price must lie between them, bounds
								// included, as with one bound. A price that does not parse
								// drops the item.
								if (price_d >= price_l && price_d <= price_h) {// 合法
								} else {
									new_list.remove(goodBean);
								}
							} catch (Exception e) {
								new_list.remove(goodBean);
							}
						} else {
							// With only a low bound, a price below it drops the item, and a price
							// that does not parse drops it too.
							try {
								double price_d = Double.parseDouble(price);
								double price_l = Double.parseDouble(priceLow);
								if (price_d < price_l) {// 非法
									new_list.remove(goodBean);
								}
							} catch (Exception e) {
								new_list.remove(goodBean);
							}
						}
					} else if (!StringUtils.isEmpty2(priceHigh)
							&& !priceHigh.equals("0")
							&& !priceHigh.equals("不限")) {
						// With only a high bound, a price above it drops the item, and a price
						// that does not parse drops it too.
						price = goodBean.getPrice();
						try {
							double price_d = Double.parseDouble(price);
							double price_h = Double.parseDouble(priceHigh);
							if (price_d > price_h) {// 非法
								new_list.remove(goodBean);
							}
						} catch (Exception e) {
							new_list.remove(goodBean);
						}
					}
				}
				// The filtered list replaces the list in the bean that was passed in, and the same
				// list is returned under "shaixuan_result" before this screen closes.
				data.getDatas().setGoodsList(new_list);
				// This local Intent shadows the data field for the rest of the block.
				Intent data = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("shaixuan_result", new_list);
				data.putExtras(b);
				setResult(RESULT_OK, data);
				finish();
			} else {
				// A longitude of "0" in the app is taken to mean no fix. In that case the saved
				// coordinates, or fixed defaults, are sent instead. The result arrives in
				// ShaxuanCallBack.
				if (!app.mLongitude.equals("0")) {// 是否获取到了经纬度
					SearchApi.cloths(httpUtil, mid, keyWord, app.mLatitude,
							app.mLongitude, "1", "1", fenlei, leimu, chengfen,
							post_kezhong, post_fukuan, area, priceLow,
							priceHigh, "", new ShaxuanCallBack());
				} else {
					// 未获取到经纬度时取保存的值或默认值
					String mLatitude = SharedPreferencesUtil.getStr(this,
							"shareLatitude", "23.089985");
					String mLongitude = SharedPreferencesUtil.getStr(this,
							"shareLongitude", "113.3066");
					SearchApi.cloths(httpUtil, mid, keyWord, mLatitude,
							mLongitude, "1", "1", fenlei, leimu, chengfen,
							post_kezhong, post_fukuan, area, priceLow, priceHigh, "",
							new ShaxuanCallBack());
				}
			}
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void initLeimuLL(Map<Integer, String> list) {
		// Old rows are removed and a new list replaces the old one, so toggles from the previous
		// category are never read again.
		leimuV.removeAllViews();
		leimuTogbtList = new ArrayList<ToggleButton>();
		ArrayList<ToggleButton> childBtns = new ArrayList<ToggleButton>();
		int totoalBtns = 0;
		for (Map.Entry<Integer, String> item : list.entrySet()) {
			totoalBtns++;
			final String value = item.getValue();
			final Integer key = item.getKey();
			LinearLayout.LayoutParams itemParams = 
					new LinearLayout.LayoutParams(0, AbViewUtil.dip2px(this, 38f));
			itemParams.weight = 1f;
			itemParams.setMargins(5, 5, 5, 5);
			final ToggleButton childBtn = (ToggleButton) inflater.inflate(
					R.layout.item_child_btn, null);
			childBtn.setTextOff(value);
			childBtn.setTextOn(value);
			childBtn.setLayoutParams(itemParams);
			childBtn.setTag(key);
			childBtn.setChecked(false);
			childBtn.setBackgroundResource(R.drawable.btn_sel_white_green);
			childBtns.add(childBtn);
			childBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The 不限 toggle (key 0) unchecks every other toggle and forces itself back on,
					// so clicking it twice never leaves it unchecked.
					boolean checked = childBtn.isChecked();
					if (key == 0) {// 选中不限
						for (int i = 1; i < leimuTogbtList.size(); i++) {
							leimuTogbtList.get(i).setChecked(false);
						}
						leimuTogbtList.get(0).setChecked(true);
						leimu_count = 0;
						tv_filtrate_leimu.setText("不限");
						tv_filtrate_leimu.setTextColor(getResources().getColor(
								R.color.black_translucent));
						return;
					}
					// 要求不多于三个
					if (checked) {
						if (leimu_count <= 0) {// 第一个选中项
							leimuTogbtList.get(0).setChecked(false);
							tv_filtrate_leimu.setText(value);
							leimu_count++;
							tv_filtrate_leimu.setTextColor(getResources()
									.getColor(R.color.buyer_login_bg));
						} else if (leimu_count <= 2) {
							String str = tv_filtrate_leimu.getText() + "";
							str = str + "," + value;
							str = StringUtils.removeDouhao(str);
							tv_filtrate_leimu.setText(str);
							leimu_count++;
						} else {
							showToast("类目选择不能超过三项！");
							childBtn.setChecked(false);
						}
					} else {
						// Unchecking decrements the count. At zero, 不限 is rechecked and the label
						// reset. Otherwise the value is cut out of the comma list by wrapping it
						// in commas: ",A,B,C," with ",B," replaced by "," gives ",A,C,", which
						// then goes through StringUtils.removeDouhao.
						leimu_count--;
						String str = tv_filtrate_leimu.getText() + "";
						if (leimu_count <= 0) {
							leimuTogbtList.get(0).setChecked(true);
							str = "不限";
							leimu_count = 0;
							tv_filtrate_leimu.setTextColor(getResources()
									.getColor(R.color.black_translucent));
						} else {
							str = ("," + str + ",").replace("," + value + ",", ",");
							str = StringUtils.removeDouhao(str);
						}
						tv_filtrate_leimu.setText(str);
					}
				}
			});
			leimuTogbtList.add(childBtn);
			// Each fourth button closes a row, and the counter and buffer restart for the next
			// one.
			if (totoalBtns >= 4) {// 换行
				android.widget.LinearLayout.LayoutParams layoutParams = 
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 3, 10, 3);
				LinearLayout horizLL = new LinearLayout(this);
				horizLL.setOrientation(LinearLayout.HORIZONTAL);
				horizLL.setLayoutParams(layoutParams);
				for (Button addBtn : childBtns) {
					horizLL.addView(addBtn);
				}
				leimuV.addView(horizLL);
				childBtns.clear();
				totoalBtns = 0;
			}
		}
		if (!childBtns.isEmpty()) {// 当前行不满足4个
			android.widget.LinearLayout.LayoutParams layoutParams = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 3, 10, 3);
			LinearLayout horizLL = new LinearLayout(this);
			horizLL.setOrientation(LinearLayout.HORIZONTAL);
			horizLL.setLayoutParams(layoutParams);
			LinearLayout.LayoutParams itemParams = 
					new LinearLayout.LayoutParams(0, AbViewUtil.dip2px(context, 38f));
			itemParams.weight = 4 - childBtns.size();
			itemParams.setMargins((4 - childBtns.size()) * 5, 5,
					(4 - childBtns.size()) * 5, 5);
			final ToggleButton childBtn = (ToggleButton) inflater.inflate(
					R.layout.item_child_btn, null);
			childBtn.setLayoutParams(itemParams);
			childBtns.add(childBtn);
			for (Button addBtn : childBtns) {
				horizLL.addView(addBtn);
			}
			leimuV.addView(horizLL);
			childBtns.clear();
		}
		// 默认选中不限
		leimuTogbtList.get(0).setChecked(true);
		leimu_count = 0;
		tv_filtrate_leimu.setText("不限");
		tv_filtrate_leimu.setTextColor(getResources().getColor(
				R.color.black_translucent));
	}

	/**
	 * 分类按钮
	 * 
	 * @param v
	 */
	public void fenleiOnclick(View v) {
		for (int i = 0; i < fenleiTogbtList.size(); i++) {
			RadioButton toggleButton = fenleiTogbtList.get(i);
			if (toggleButton.getId() == v.getId()) {
				// 选中当前
				String fenlei = "" + toggleButton.getText();
				tv_filtrate_fenlei.setText(fenlei);

				if (fenlei.equals("不限")) {
					initLeimuLL(mapLeimu_mianliao);
					tv_filtrate_fenlei.setTextColor(getResources().getColor(
							R.color.black_translucent));
				} else if (fenlei.equals("辅料")) {
					initLeimuLL(mapLeimu_fuliao);
					tv_filtrate_fenlei.setTextColor(getResources().getColor(
							R.color.buyer_login_bg));
				} else if (fenlei.equals("面料")) {
					initLeimuLL(mapLeimu_mianliao);
					tv_filtrate_fenlei.setTextColor(getResources().getColor(
							R.color.buyer_login_bg));
				}
			} else {
				toggleButton.setChecked(false);
			}
		}
	}

	/**
	 * 成分的加减号及已添加成分按钮的点击
	 * 
	 * @param v
	 */
	public void chengfenOnclick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.chengfenchile_jia:
			// Clears any edit state, so the okay handler takes its add branch.
			str_index = "";
			btn_index = null;
			percent_index = 0;
			initChengFenWheel();
			if (dialog_chengfen == null) {
				dialog_chengfen = new CustomDialog(this, R.style.noBgCustomDialog, mChengfenWheelView);
				WindowManager.LayoutParams localLayoutParams = dialog_chengfen.getWindow().getAttributes();
				localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				dialog_chengfen.onWindowAttributesChanged(localLayoutParams);
				dialog_chengfen.setCancelable(true);
			}
			dialog_chengfen.show();
			break;
		case R.id.chengfenchile_jian:
			if (list_chengfen_btn != null && list_chengfen_btn.size() > 0) {// 有添加
				Button button = list_chengfen_btn
						.get(list_chengfen_btn.size() - 1);
				list_chengfen_btn.remove(button);
				horizontalScrollView_content.removeView(button);
			} else {
				showToast("亲，你还没有添加成分哦！");
			}
			if (list_chengfen_btn != null) {
				// Rebuilds the label from the chips that remain. Two or more are joined with "+",
				// for example "30%A+70%B". One shows alone, and none restores 不限 in grey.
				int size = list_chengfen_btn.size();
				if (size > 1) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < list_chengfen_btn.size(); i++) {
						Button button = list_chengfen_btn.get(i);
						if (size - 1 == i) {
							sb.append("" + button.getText());
						} else {
							sb.append(button.getText() + "+");
						}
					}
					tv_filtrate_chengfen.setText(sb.toString());
					tv_filtrate_chengfen.setTextColor(getResources().getColor(
							R.color.buyer_login_bg));
				} else if (size > 0) {
					Button button = list_chengfen_btn.get(0);
					tv_filtrate_chengfen.setText("" + button.getText());
					tv_filtrate_chengfen.setTextColor(getResources().getColor(
							R.color.buyer_login_bg));
				} else {
					tv_filtrate_chengfen.setText("不限");
					tv_filtrate_chengfen.setTextColor(getResources().getColor(
							R.color.black_translucent));
				}
			}
			break;
		default:
			btn_index = (Button) v;
			old_str = "" + btn_index.getText();
			if (!StringUtils.isEmpty(old_str)) {
				String[] split = old_str.split("%");
				str_index = split[1];
				percent_index = Integer.parseInt(split[0]) - 1;
				initChengFenWheel();
				dialog_chengfen.show();
			}
			break;
		}
	}

	/**
	 * 成分两个滚轮控件
	 */
	private void initChengFenWheel() {
		if (mChengfenWheelView == null) {
			mChengfenWheelView = inflater.inflate(R.layout.dialog_two_wheel, null);
			chengfenWheel = (WheelView) mChengfenWheelView.findViewById(
					R.id.wheelView2);
			percentWheel = (WheelView) mChengfenWheelView.findViewById(
					R.id.wheelView1);
			chengfenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_chengfen));
			chengfenWheel.setCyclic(false);
			chengfenWheel.setCurrentItem(1);
			chengfenWheel.setVisibleItems(7);
			percentWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_percent));
			percentWheel.setCyclic(false);
			percentWheel.setCurrentItem(0);
			percentWheel.setVisibleItems(7);

			Button okBtn = (Button) mChengfenWheelView
					.findViewById(R.id.okBtn);
			Button cancelBtn = (Button) mChengfenWheelView
					.findViewById(R.id.cancelBtn);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Edit mode: the total is recomputed with the edited chip counted at the new
					// percentage. Chips 30%A and 50%B, with A changed to 60, give 110, which is
					// rejected with no change.
					if (!StringUtils.isEmpty(str_index)) {// 替换数据
						// 当前成分的占比
						int count_percent = 0;
						int persent_index = percentWheel.getCurrentItem();
						// 当前滚轮的值 55%
						String persent = list_percent[persent_index];
						String[] percent_split = persent.split("%");
						for (int i = 0; i < list_chengfen_btn.size(); i++) {
							String[] text_split = ("" + list_chengfen_btn.get(i)
									.getText()).split("%");
							// 该成分按新的占比计算
							if (text_split[1].equals(str_index)) {
								count_percent += Integer
										.parseInt(percent_split[0]);
							} else {
								count_percent += Integer.parseInt(text_split[0]);
							}
						}
						if (count_percent > 100) {// 成分
							showToast("成分超过100%");
							return;
						}
						// 为当前view设置内容
						btn_index.setText(percent_split[0] + "%" + str_index);
						if (list_chengfen_btn.size() == 1) {
							tv_filtrate_chengfen.setText(percent_split[0] + "%"
									+ str_index);
							tv_filtrate_chengfen
									.setTextColor(getResources().getColor(
											R.color.buyer_login_bg));
						} else {
							// 替换适合的位置
							String string = tv_filtrate_chengfen.getText() + "";
							tv_filtrate_chengfen
									.setText(string.replace(old_str,
											percent_split[0] + "%" + str_index));
						}
					} else {
						// 当前成分滚轮的位置
						int chengfen_index = chengfenWheel.getCurrentItem();
						if (chengfen_index != 0) {// 成分
							// 成分
							String str_chengfen = list_chengfen[chengfen_index];
							int count_percent = 0;
							for (int i = 0; i < list_chengfen_btn.size(); i++) {
								Button button = list_chengfen_btn.get(i);
								String[] text_split = ("" + button.getText())
										.split("%");
								// 已经添加该成分
								if (text_split[1].equals(str_chengfen)) {
									showToast("此成分已添加");
									return;
								} else {
									count_percent += Integer
											.parseInt(text_split[0]);
								}
							}
							int persent_index = percentWheel.getCurrentItem();
							// 当前滚轮的值 55%
							String persent = list_percent[persent_index];
							count_percent += Integer.parseInt(persent
									.split("%")[0]);
							if (count_percent > 100) {// 成分
								showToast("成分超过100%");
								return;
							}
							Button childBtn = (Button) inflater.inflate(
									R.layout.item_chengfen_button, null);
							childBtn.setLayoutParams(params_chengfen);
							// The chip text doubles as its tag. Later edits parse the "N%name"
							// text rather than the tag.
							childBtn.setTag(persent + str_chengfen);
							childBtn.setText(persent + str_chengfen);
							list_chengfen_btn.add(childBtn);
							horizontalScrollView_content.addView(childBtn);
							// Scrolls to the content width plus 80 dp so that the newly added chip
							// at the end comes into view.
							horizontalScrollView_view.setScrollX(horizontalScrollView_content
									.getWidth() + AbViewUtil.dip2px(
									BuyerFiltrateActivity.this, 80f));
							if (list_chengfen_btn.size() == 1) {
								tv_filtrate_chengfen.setText(persent
										+ str_chengfen);
								tv_filtrate_chengfen
										.setTextColor(getResources().getColor(
												R.color.buyer_login_bg));
							} else {
								tv_filtrate_chengfen
										.setText(tv_filtrate_chengfen.getText()
												+ "+" + persent + str_chengfen);
							}
						} else {
							tv_filtrate_chengfen.setText("不限");
							tv_filtrate_chengfen.setTextColor(getResources()
									.getColor(R.color.black_translucent));
							list_chengfen_btn.clear();
							horizontalScrollView_content.removeAllViews();
						}
					}
					// Both buttons clear the edit state after closing, so the next opening adds a
					// new chip unless a chip click sets edit mode again.
					dialog_chengfen.dismiss();
					// 最后处理
					str_index = "";
					btn_index = null;
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_chengfen.dismiss();
					// 最后处理
					str_index = "";
					btn_index = null;
				}
			});
		}
		if (!StringUtils.isEmpty(str_index)) {
			list_chengfen_select[0] = str_index;
			chengfenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_chengfen_select));
			percentWheel.setCurrentItem(percent_index);
			chengfenWheel.setCurrentItem(0);
		} else {
			chengfenWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_chengfen));
			percentWheel.setCurrentItem(percent_index);
			chengfenWheel.setCurrentItem(1);
		}
	}

	
	//------------------------------ 市滚轮、区滚轮 start ------------------------------
	/**
	 * 地址滚轮
	 */
	public void initCityWheel() {
		mCityWheelView = inflater.inflate(R.layout.dialog_city_wheel, null);
		provinceView = (WheelView) mCityWheelView.findViewById(R.id.wheelView1);
		cityView = (WheelView) mCityWheelView.findViewById(R.id.wheelView2);
		districtView = (WheelView) mCityWheelView.findViewById(R.id.wheelView3);
		Button okBtn = (Button) mCityWheelView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mCityWheelView.findViewById(R.id.cancelBtn);
		provinceView.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		provinceView.setVisibleItems(7);
		cityView.setVisibleItems(7);
		districtView.setVisibleItems(7);
		// Default position is province 4, city 2, district 5. updateCities already refreshes
		// districts, and updateAreas runs again after the city is moved. A wheel with fewer items
		// ignores its default and stays on its first item.
		provinceView.setCurrentItem(4);
		updateCities();
		cityView.setCurrentItem(2);
		updateAreas();
		districtView.setCurrentItem(5);
		// The district the wheel shows, whether the default fitted or not.
		mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[districtView.getCurrentItem()];
		mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);

		// From here on, each move of a wheel refreshes the wheels below it through onChanged.
		provinceView.addChangingListener(this);
		cityView.addChangingListener(this);
		districtView.addChangingListener(this);

		// Okay confirms the wheel position current at the moment of the click. Cancel closes the
		// dialog and leaves area and the label unchanged.
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				showToast("当前选中:" + mCurrentProviceName + " " + mCurrentCityName + " "
						+ mCurrentDistrictName + "," + mCurrentZipCode);
				tv_filtrate_city.setText(mCurrentProviceName + " " + mCurrentCityName + " "
						+ mCurrentDistrictName);
				// Sent as the search's area: the city and its district, joined by a comma.
				area = mCurrentCityName + "," + mCurrentDistrictName;
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
			}
		});
	}

	/**
	 * 滚轮改变监听
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceView) {
			updateCities();
		} else if (wheel == cityView) {
			updateAreas();
		} else if (wheel == districtView) {
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}
	}

	/**
	 * 获取区域
	 */
	private void updateAreas() {
		// The city name is read from the current province's array at the city wheel's index, so
		// mCurrentProviceName must already be set. A city with no districts gets a single empty
		// entry, so the wheel still has an item.
		int pCurrent = cityView.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
		}
		// The first district goes with the wheel reset to 0 below, which fires no change when the
		// district wheel was already on its first item.
		mCurrentDistrictName = areas[0];
		mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		districtView.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		districtView.setCurrentItem(0);
	}

	/**
	 * 获取地区
	 */
	private void updateCities() {
		// Sets the province name, loads its cities, and resets the city wheel to the first city
		// before the districts are reloaded. A province with no cities gets a single empty entry.
		int pCurrent = provinceView.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityView.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		cityView.setCurrentItem(0);
		updateAreas();
	}
	//------------------------------ 市滚轮、区滚轮 end ------------------------------

	/**
	 * 克重滚轮
	 */
	public void initKezhongWheel() {
		if (mKezhongWheelView == null) {
			mKezhongWheelView = inflater.inflate(R.layout.dialog_one_wheel, null);
			kezhongWheel = (WheelView) mKezhongWheelView.findViewById(R.id.wheelView1);
			kezhongWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_kezhong));
			kezhongWheel.setCyclic(true);
			kezhongWheel.setCurrentItem(200);
			kezhongWheel.setVisibleItems(7);
			Button okBtn = (Button) mKezhongWheelView.findViewById(R.id.okBtn);
			Button cancelBtn = (Button) mKezhongWheelView.findViewById(R.id.cancelBtn);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int kezhong_index = kezhongWheel.getCurrentItem();
					if (kezhong_index != 0) {
						kezhong = list_kezhong[kezhong_index];
						tv_filtrate_kezhong.setText(kezhong);
						tv_filtrate_kezhong.setTextColor(getResources()
								.getColor(R.color.buyer_login_bg));
					} else {
						kezhong = "不限";
						tv_filtrate_kezhong.setText(kezhong);
						tv_filtrate_kezhong.setTextColor(getResources()
								.getColor(R.color.black_translucent));
					}
					dialog_kezhong.dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_kezhong.dismiss();
				}
			});
		}
	}

	/**
	 * 幅宽滚轮
	 */
	public void initFukuanWheel() {
		// Same pattern as the weight wheel, for width. It starts at index 160, "160cm", and index
		// 0 again stores 不限.
		if (mFukuanWheelView == null) {
			mFukuanWheelView = inflater.inflate(R.layout.dialog_one_wheel, null);
			fukuanWheel = (WheelView) mFukuanWheelView.findViewById(R.id.wheelView1);
			fukuanWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
					list_fukuan));
			fukuanWheel.setCyclic(true);
			fukuanWheel.setCurrentItem(160);
			fukuanWheel.setVisibleItems(7);
			
			Button okBtn = (Button) mFukuanWheelView.findViewById(R.id.okBtn);
			Button cancelBtn = (Button) mFukuanWheelView.findViewById(R.id.cancelBtn);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int fukuan_index = fukuanWheel.getCurrentItem();
					if (fukuan_index != 0) {
						fukuan = list_fukuan[fukuan_index];
						tv_filtrate_fukuan.setText(fukuan);
						tv_filtrate_fukuan.setTextColor(getResources().getColor(
								R.color.buyer_login_bg));
					} else {
						fukuan = "不限";
						tv_filtrate_fukuan.setText(fukuan);
						tv_filtrate_fukuan.setTextColor(getResources().getColor(
								R.color.black_translucent));
					}
					dialog_fukuan.dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_fukuan.dismiss();
				}
			});
		}
	}

	//----------------------- 网络请求回调  start -----------------------------
	class ShaxuanCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			// On retCode 0 with at least one good, the parsed bean and every filter value go to
			// the result screen, and this screen closes. The weight and width are passed as labels
			// such as "150g/m2", not stripped.
			BuyerSearchBean data = JsonUtils.getData(content,
					BuyerSearchBean.class);
			String message = data.getMessage() + "";
			if (data.getRetCode() == 0) {
				BuyerSearchBean.Data datas = data.getDatas();
				if (datas != null && datas.getGoodsList() != null
						&& datas.getGoodsList().size() > 0) {
					Bundle b = new Bundle();
					b.putSerializable("result", data);
					b.putString("search_text", "");
					b.putBoolean("if_shaixuan", true);
					b.putString("area", area);
					b.putString("fenlei", fenlei);
					b.putString("leimu", leimu);
					b.putString("chengfen", chengfen);
					b.putString("kezhong", kezhong);
					b.putString("fukuan", fukuan);
					b.putString("priceLow", priceLow);
					b.putString("priceHigh", priceHigh);
					Intent intent = new Intent(BuyerFiltrateActivity.this,
							BuyerTextSearchResultActivity.class);
					intent.putExtras(b);
					startActivity(intent);
					finish();
				} else {
					// With no goods or a non-zero retCode, the server's message is shown, or
					// "搜索无结果" when StringUtils.isEmpty3 accepts the message.
					if (StringUtils.isEmpty3(message)) {
						showToast("搜索无结果");
					} else {
						showToast(message);
					}
				}
			} else {
				if (StringUtils.isEmpty3(message)) {
					showToast("搜索无结果");
				} else {
					showToast(message);
				}
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A failed request only logs and shows a toast. The screen stays open with all
			// selections intact, so the buyer can submit again.
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			showToast("抱歉，查询失败..");
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
		}
	}
	//----------------------- 网络请求回调  end -----------------------------
	
}
