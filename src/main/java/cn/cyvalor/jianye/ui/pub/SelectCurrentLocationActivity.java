/*
 * Lets the user pick a city from an alphabetical list, search it, or use the city found by Baidu
 * location, and returns the choice to the caller. onCreate builds the list from the inherited
 * provinceList, merges it with letter header rows and sorts it into one ListAdapter. It then
 * starts locating, and getLocation fills location_name with the result. A search box swaps the
 * adapter's list for matching rows, and the QuickindexBar jumps to the first city under a letter.
 * Choosing a city, or tapping a located city name, ends the activity through DataCallBack with
 * result code 1.
 */
package cn.cyvalor.jianye.ui.pub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.model.CityModel;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.listviewindexbar.QuickindexBar;
import cn.cyvalor.jianye.model.SearchShopInfo;
import cn.cyvalor.jianye.xbu.R;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市
 *
 */
public class SelectCurrentLocationActivity extends BaseSearchShopListActivity {
	private LinearLayout location_layout;
	private ListView maillist_lv;
	private MyEditText search__medtx;
	private List<CityModel> citystrList;
	private List<CityModel> searchList;
	private List<CityModel> cityList;
	private QuickindexBar slideBar;
	private String current_City;
	private TextView tv_zimu;
	private Handler handler;
	private TextView location_name;
	private String locationFail = "定位失败，请点击重试";
	private String Nolocation = "点击定位当前城市";
	private ListAdapter adapter;
	private ArrayList<String> listBar;
	private Intent intent;
	private ProgressBar location_progressbar;
	String[] strs = { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L",
			"M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_selectcurrentlocation_layout);
		if (getIntent() != null) {
			intent = getIntent();
		}
		// Order matters: initView must find maillist_lv before setAdapter uses it, and
		// getProvinceListDatas must fill provinceList before initData reads it.
		initView();
		getProvinceListDatas();
		initData();
		initListener();
		initBaiduLocation();
		startLocation();
	}

	private void initView() {
		location_layout = (LinearLayout) findViewById(R.id.location_layout);
		maillist_lv = (ListView) findViewById(R.id.maillist_lv);
		search__medtx = (MyEditText) findViewById(R.id.search__medtx);
		slideBar = (QuickindexBar) findViewById(R.id.slideBar);
		tv_zimu = (TextView) findViewById(R.id.tv_zimu);
		location_name = (TextView) findViewById(R.id.location_name);
		location_progressbar = (ProgressBar) findViewById(R.id.location_progressbar);

		handler = new Handler();
		setTitle("当前城市", "", "", true, false, false);
		// A non-empty currentLocation extra becomes the title and label. Otherwise the label shows
		// the same text as Nolocation, so a tap on location_layout starts locating rather than
		// returning a city.
		if (intent != null
				&& StringUtils.isNoEmpty(intent
						.getStringExtra("currentLocation"))) {
			setTopTiltle("当前城市-" + intent.getStringExtra("currentLocation"));
			location_name.setText(intent.getStringExtra("currentLocation"));
		} else {
			location_name.setText("点击定位当前城市");
			location_layout.setEnabled(true);
		}
	}

	private void initData() {
		citystrList = new ArrayList<CityModel>();
		// Each letter becomes a header row whose name and pinyin are both the letter;
		// getItemViewType later uses that equality to draw it as a title.
		for (int i = 0; i < strs.length; i++) {
			CityModel cityModel = new CityModel();
			cityModel.setName(strs[i]);
			cityModel.setPinyin(strs[i]);
			citystrList.add(cityModel);
		}
		// If provinceList is null, cityList and the adapter stay null and the search watcher
		// returns early.
		if (provinceList != null) {
			cityList = new ArrayList<CityModel>();
			for (int q = 0; q < provinceList.size(); q++) {
				cityList.addAll(provinceList.get(q).getCityList());
			}

			if (cityList.size() > 0) {
				// Each city's pinyin is set to its own name, so sorting and search work on that
				// name.
				for (int i = 0; i < cityList.size(); i++) {
					// 以城市名作为排序用的拼音字段
					String pinyin = cityList.get(i).getName();
					cityList.get(i).setPinyin(pinyin);
				}
			}
			cityList.addAll(citystrList);
			// 对集合中的所有内容根据每一个对象中的pinyin排序
			// 如果该类实现了comparable接口,就可以使用Collections类的 sort()方法直接排序
			Collections.sort(cityList);
			setAdapter(cityList);
			initBarData();
		}
	}

	private void initListener() {
		location_layout.setOnClickListener(this);
		search__medtx.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@SuppressLint("DefaultLocale")
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@SuppressLint("DefaultLocale")
			@Override
			public void afterTextChanged(Editable editable) {
				// Guards the case where initData found no province data.
				if (cityList == null) {
					return;
				}
				if (editable != null
						&& StringUtils.isNoEmpty(editable.toString())) {
					if (searchList == null) {
						searchList = new ArrayList<CityModel>();
					} else {
						searchList.clear();
					}
					String str = editable.toString();
					// A row matches if its name or pinyin contains the text, or its pinyin
					// contains the upper-cased text; typing "a" therefore matches the header "A".
					for (int i = 0; i < cityList.size(); i++) {
						if (cityList.get(i).getName().contains(str)
								|| cityList.get(i).getPinyin().contains(str)
								|| cityList.get(i).getPinyin()
										.contains(str.toUpperCase())) {
							searchList.add(cityList.get(i));
						}
					}
					// When nothing matches, the adapter keeps its previous list and is only
					// redrawn.
					if (searchList.size() > 0) {
						setAdapter(searchList);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					// Clearing the box puts the full sorted list back.
					setAdapter(cityList);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.location_layout:// 重新定位
			// Only a real city name, not the failure or prompt text, is looked up and returned.
			if (!location_name.getText().equals(locationFail)
					&& !location_name.getText().equals(Nolocation)) {
				if (StringUtils.isNoEmpty(location_name.getText().toString())) {
					showProgressDialog();
					CityModel cityModel = getCityModel(location_name.getText()
							.toString());
					// The lookup runs synchronously, so the dialog is removed right after; a null
					// result returns nothing and the activity stays open.
					removeProgressDialog();
					if (cityModel != null) {
						// isLocation true tells the caller the city came from positioning, unlike
						// list taps.
						DataCallBack(cityModel, true);
					}
				}
			} else {
				// The progress bar replaces the label while locating; getLocation hides it again.
				ProgressbarState(true);
				if (locationService == null) {
					initBaiduLocation();
				} else {
					startLocation();
				}
				// Disabled to block repeated taps until getLocation enables it again.
				location_layout.setEnabled(false);
			}
			break;
		}
	}

	private void ProgressbarState(boolean isShow) {
		if (isShow) {
			location_progressbar.setVisibility(View.VISIBLE);
			location_name.setVisibility(View.GONE);
		} else {
			location_progressbar.setVisibility(View.GONE);
			location_name.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * 初始化字母侧边栏
	 */
	private void initBarData() {
		listBar = new ArrayList<String>();
		for (String str : strs) {
			listBar.add(str);
		}
		slideBar.setBarData(listBar);

		slideBar.setOnSlideTouchListener(new QuickindexBar.OnSlideTouchListener() {
			@Override
			public void onBack(String letter) {
				showZimu(letter);
				// 滑动到首字母对应的第一个城市,让listview焦点到这里
				for (int i = 0; i < adapter.getCount(); i++) {
					String name = ((CityModel) adapter.getItem(i)).getName();
					String before = StringUtils.getPinyin(name).substring(0, 1);
					if (before.equals(letter)) {
						// listView条目滑动到指定下标
						maillist_lv.setSelection(i);
						break;
					}
				}
			}
		});
	}

	private void showZimu(String letter) {
		tv_zimu.setVisibility(View.VISIBLE);
		tv_zimu.setText(letter);
		// Dropping pending hides means repeated slides keep the letter visible until 1500 ms after
		// the last touch.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tv_zimu.setVisibility(View.GONE);
			}
		}, 1500);
	}

	private void setAdapter(List<CityModel> cityList) {
		// The adapter is created once; later calls only swap its list and notify.
		if (adapter == null) {
			adapter = new ListAdapter(cityList);
			maillist_lv.setAdapter(adapter);
		} else {
			adapter.setListData(cityList);
		}
	}

	/**
	 * The chosen city and its source go back as extras under result code 1, then the activity
	 * closes.
	 */
	private void DataCallBack(CityModel cityModel, boolean isLocation) {
		Intent intent = new Intent();
		intent.putExtra("cityModel", cityModel);
		intent.putExtra("isLocation", isLocation);
		setResult(1, intent);
		finish();
	}

	/**
	 * Shows two row kinds: letter title rows and clickable city rows.
	 */
	class ListAdapter extends BaseAdapter {

		private List<CityModel> listData;
		final int TYPE_1 = 0;
		final int TYPE_2 = 1;

		public ListAdapter(List<CityModel> listData) {
			this.listData = listData;
		}

		public void setListData(List<CityModel> listData) {
			this.listData = listData;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return (listData.size() == 0) ? 0 : listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// A row is a title only when its districtList is null and its name equals its pinyin;
			// every other row is a city.
			return (listData.get(position).getDistrictList() == null && listData
					.get(position).getName()
					.equals(listData.get(position).getPinyin())) ? TYPE_1
					: TYPE_2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every position; convertView is not reused.
			View view = null;
			TextView zimu_textview = null;
			TextView name_tv = null;
			RelativeLayout country_layout = null;
			int viewTypeCount = getItemViewType(position);
			switch (viewTypeCount) {
			case TYPE_1:
				view = View.inflate(context,
						R.layout.eaer_list_title_item_layout, null);
				zimu_textview = (TextView) view
						.findViewById(R.id.zimu_textview);
				break;
			case TYPE_2:
				view = View.inflate(context, R.layout.eaer_list_item_layout,
						null);
				name_tv = (TextView) view.findViewById(R.id.name_tv);
				country_layout = (RelativeLayout) view
						.findViewById(R.id.country_layout);
				break;
			default:
				break;
			}

			final CityModel cityModel = listData.get(position);
			if (cityModel != null) {
				switch (viewTypeCount) {
				case TYPE_1:
					if (StringUtils.isNoEmpty(cityModel.getName())) {
						zimu_textview.setText(cityModel.getName());
					}
					break;
				case TYPE_2:
					if (StringUtils.isNoEmpty(cityModel.getName())) {
						name_tv.setText(cityModel.getName());
					}
					country_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// A city tapped in the list is returned with isLocation false.
							DataCallBack(cityModel, false);
						}
					});
					break;
				default:
					break;
				}
			}
			return view;
		}

	}

	@Override
	public void getLocation(BDLocation location) {
		// Runs for every location callback. A null location shows the failure text, which a tap
		// turns into a retry; a location with an empty city leaves the label unchanged and
		// locating keeps running.
		ProgressbarState(false);
		if (location != null) {
			if (StringUtils.isNoEmpty(location.getCity())) {
				setareaText(location.getCity());
				stopLocation();
			}
		} else {
			location_name.setText(locationFail);
		}
		// Re-enables the tap that onClick disabled.
		location_layout.setEnabled(true);
	}

	private void setareaText(String district) {
		// current_City keeps the raw name; only the displayed label is trimmed.
		current_City = district;
		if (StringUtils.isNoEmpty(district)) {
			String endsSameName = "市";
			if (district.endsWith(endsSameName)) {
				// replace removes every "市", not just the suffix, so "南京市" shows as "南京".
				district = district.replace(endsSameName, "");
			}
			location_name.setText(district);
		}
	}

	@Override
	public void getPoiResult(PoiResult poiResult) {

	}

	@Override
	public void getSellerData(ArrayList<SearchShopInfo> seller_List) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs the base class's StopServer after the activity is torn down.
		StopServer();
	}

}
