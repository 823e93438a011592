/*
 * Shows one list of shops for a search by merging merchant results, requested through
 * getSearchShopData, with Baidu POI results found in a city. The user can narrow the list by
 * district, category or sort order through three drop-down popups. onCreate reads the launch
 * extras and builds the views, then either searches a city passed in the extras or starts
 * location, whose callback runs the first Baidu search. The POI and seller callbacks each fill
 * their own list and call setAllData, which merges the two once both have answered, or in some
 * cases shows Baidu results alone, and passes the list to setAdapterData. Each filter change
 * resets page to 0, clears the lists and starts the requests again; loading more fetches only
 * further Baidu pages, and every exit returns the current city to the caller.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.model.CityModel;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.BackgroundDarkPopupWindow;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.ChildrenTitle;
import cn.cyvalor.jianye.model.SearchShopInfo;
import cn.cyvalor.jianye.service.LocationService;
import cn.cyvalor.jianye.ui.buyer.adapter.PupopwindowOurMianListAdapter;
import cn.cyvalor.jianye.ui.pub.adapter.AreaListAdapter;
import cn.cyvalor.jianye.ui.pub.adapter.SearchListAdapter;
import cn.cyvalor.jianye.xbu.R;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class SearchShopListActivity extends BaseSearchShopListActivity implements XListView.IXListViewListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initIntent must run before initView and the first merchant request, because both read
		// keyWord and area.
		setXBContentView(R.layout.activity_searchshoplist);
		initIntent();
		initView();
		initListener();
		// Merchant data is requested here only when a keyword was passed; orderBy still holds its
		// default "1", and the raw area extra is sent as the area.
		if (StringUtils.isNoEmpty(keyWord)) {
			getSearchShopData("", orderBy, keyWord, area);
		}
		initPoiSearch();
		getProvinceListDatas();
		SearchDataDispose();
	}
	/**
	 * 跳转时关键字等信息
	 */
	private String keyWord;
	/**
	 * When area equals "area", type holds the city name to search in; in facilitator mode without
	 * a keyword it is the Baidu search keyword instead.
	 */
	private String type;
	private String area;
	private String isTag;
	/**
	 * Only its emptiness is tested: when non-empty and there is no keyword, the Baidu search uses
	 * type with 50 results per page.
	 */
	private String facilitator;
	/**
	 * 初始化跳转的数据
	 */
	private void initIntent() {
		if (getIntent()!=null) {
			keyWord = getIntent().getStringExtra("keyWord");
			type = getIntent().getStringExtra("type");
			area = getIntent().getStringExtra("area");
			isTag =  getIntent().getStringExtra("isTag");
			facilitator = getIntent().getStringExtra("facilitator");
		}
	}

	/**
	 * 顶部
	 */
	private ImageView toptitle_meunu_img;
	private TextView textsearch_et;
	/**
	 * 队列
	 */
	private LinearLayout area_layotu, category_layotu, capacity_layotu;
	private TextView area_text, category_text, capacity_text;
	private ImageView area_image, category_image, capacity_image;
	/**
	 * Parallel arrays indexed 0 for area, 1 for category and 2 for sort, matching the index
	 * switchState takes.
	 */
	private TextView[] Textviews;
	private ImageView[] ImageViews;
	/**
	 * sellerListview
	 */
	private XListView xListview;
	private SearchListAdapter adapter;

	private void initView() {
		hideTitle();
		//获取顶部标题
		toptitle_meunu_img = (ImageView) findViewById(R.id.toptitle_meunu_img);
		textsearch_et = (TextView) findViewById(R.id.textsearch_et);
		//获取队列
		area_layotu = (LinearLayout) findViewById(R.id.area_layotu);
		category_layotu = (LinearLayout) findViewById(R.id.category_layotu);
		capacity_layotu = (LinearLayout) findViewById(R.id.capacity_layotu);
		area_text = (TextView) findViewById(R.id.area_text);
		category_text = (TextView) findViewById(R.id.category_text);
		capacity_text = (TextView) findViewById(R.id.capacity_text);
		area_image = (ImageView) findViewById(R.id.area_image);
		category_image = (ImageView) findViewById(R.id.category_image);
		capacity_image = (ImageView) findViewById(R.id.capacity_image);
		Textviews = new TextView[3];
		Textviews[0] = area_text;
		Textviews[1] = category_text;
		Textviews[2] = capacity_text;
		ImageViews = new ImageView[3];
		ImageViews[0] = area_image;
		ImageViews[1] = category_image;
		ImageViews[2] = capacity_image;
		//获取sellerlistview
		xListview = (XListView) findViewById(R.id.xListview);
		if (StringUtils.isNoEmpty(keyWord)) {
			textsearch_et.setText(keyWord + "");
		}
		xListview.setXListViewListener(this);
		xListview.setPullRefreshEnable(true);
		// This empty adapter is local; the adapter field is first assigned in setAdapterData,
		// which then installs its own adapter on the list.
		SearchListAdapter adapter = new SearchListAdapter(context, new ArrayList<SearchShopInfo>());
		xListview.setAdapter(adapter);
		// The list stays in its refreshing state until stopRefresh runs after results arrive.
		xListview.autoRefresh();
	}

	private void initListener() {
		area_layotu.setOnClickListener(this);
		category_layotu.setOnClickListener(this);
		capacity_layotu.setOnClickListener(this);
		toptitle_meunu_img.setOnClickListener(this);
		// Load-more stays off until setAdapterData sees more than four items.
		xListview.setPullLoadEnable(false);
		textsearch_et.setOnClickListener(this);
	}

	private BackgroundDarkPopupWindow areapopupWindow, CategoryPopupWindow, CapacityPopupWindow;
	private ArrayList<String> areaListData = new ArrayList<String>();
	private AreaListAdapter areaListAdapter;
	/**
	 * 区域队列
	 */
	private ListView category_Listview;
	private LinearLayout current_location_layout;
	private View eaerlistTitleView;
	private TextView location_name;
	/**
	 * 选择城市
	 */
	private final int EAER_REQUEST_CODE = 11001;
	/**
	 * Sent as the result code, not a request code, on every exit path, so the caller reads
	 * seleCity from it.
	 */
	private final int SELECITY_CODE = 11003;
	/**
	 * 类目队列;
	 */
	private Button leimu_clear, leimu_commit;
	/**
	 * 区域，展示队列
	 */
	private AreaListAdapter CapacityListAdapter;
	private ArrayList<String> CapacityListData = new ArrayList<String>();
	private PupopwindowOurMianListAdapter CategoryAdapter;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The menu icon and the search box both close the screen the same way the back key does,
		// handing back the current city if one is known.
		case R.id.toptitle_meunu_img:
		case R.id.textsearch_et:
			Intent intentCity = new Intent();
			if (StringUtils.isNoEmpty(current_CityCenter)) {
				intentCity.putExtra("seleCity", current_CityCenter);
			}
			setResult(SELECITY_CODE, intentCity);
			finish();
			break;
		case R.id.area_layotu:
			// is_check_area is set on each opening so that one district click is handled; the
			// click handler clears it again.
			showPopupWindow(v, false);
			is_check_area = true;
			switchState(0);
			break;
		case R.id.category_layotu:
			showCategoryPopupwindow(v, false);
			switchState(1);
			break;
		case R.id.capacity_layotu:
			showCapacityPopupWindow(v);
			is_check_capacity = true;
			switchState(2);
			break;
		// Header row of the area popup, used to pick another city; the current city is passed only
		// when it came from device location, and the answer arrives in onActivityResult.
		case R.id.current_location_layout:
			Intent intent = new Intent(this, SelectCurrentLocationActivity.class);
			if (StringUtils.isNoEmpty(current_CityCenter) && isLocation) {
				intent.putExtra("currentLocation", current_CityCenter);
			}
			startActivityForResult(intent, EAER_REQUEST_CODE);
			break;
		case R.id.leimu_clear:
			// Clearing rebuilds the category adapter with an empty selection.
			showCategoryPopupwindow(v, true);
			break;
		case R.id.leimu_commit:
			ArrayList<ChildrenTitle> sele_item = CategoryAdapter.getSele_item();
			if (sele_item != null && sele_item.size() > 0) {
				sele_id.clear();
				// The chosen ids are joined with commas, so ids 3 and 7 give "3,7", and they
				// replace sele_id so that the popup shows them checked next time.
				String cate = "";
				for (int i = 0; i < sele_item.size(); i++) {
					sele_id.add(sele_item.get(i).getId());
					if (i == 0) {
						cate = sele_item.get(i).getId();
					} else {
						cate = cate + "," + sele_item.get(i).getId();
					}
				}
				page = 0;
				String area;
				// The area is the city alone, or city and district joined by a comma when a
				// district has been picked.
				if (StringUtils.isNoEmpty(current_CityArea)) {
					area = current_CityCenter + "," + current_CityArea;
				} else {
					area = current_CityCenter;
				}
				getSearchShopData(cate, orderBy, keyWord, area);
				// Baidu is marked done so that setAllData merges as soon as merchant data return;
				// baidu_ListData is not cleared here, so the earlier Baidu results are appended
				// again after the new merchant list.
				baiduDataSucceed = true;
				if (seller_ListData != null) {
					seller_ListData.clear();
				}
				if (all_ListData != null) {
					all_ListData.clear();
				}
				CategoryPopupWindow.dismiss();
				getDataListViewChang();
			} else {
				showToast("请选择类目");
			}
			break;
		}
	}

	/**
	 * 接收seller数据;
	 * 接收基地数据
	 */
	private void setAdapterData(List<SearchShopInfo> allPoi) {
		if (allPoi != null && allPoi.size() >= 0) {
			if (adapter == null) {
				adapter = new SearchListAdapter(context, allPoi);
				xListview.setAdapter(adapter);
			} else {
				adapter.setAllPoi(allPoi);
			}
			// Load-more is enabled only above four items: 5 items enable it and 4 disable it.
			// stopRefresh runs even when allPoi is null.
			if (allPoi.size() > 4) {
				xListview.setPullLoadEnable(true);
			} else {
				xListview.setPullLoadEnable(false);
			}
		}
		stopRefresh();
	}

	/**
	 * -1 resets all three tabs to black with a down arrow; 0 to 2 highlights that tab with an up
	 * arrow and resets the others. Every popup's dismiss listener passes -1.
	 */
	private void switchState(int number) {
		if (number == -1) {
			for (int i = 0; i < Textviews.length; i++) {
				Textviews[i].setTextColor(getResources().getColor(R.color.black));
				ImageViews[i].setImageResource(R.drawable.arrow_down);
			}
		} else {
			for (int i = 0; i < Textviews.length; i++) {
				if (number == i) {
					Textviews[i].setTextColor(getResources().getColor(R.color.buyer_login_bg));
					ImageViews[i].setImageResource(R.drawable.arrow_up);
				} else {
					Textviews[i].setTextColor(getResources().getColor(R.color.black));
					ImageViews[i].setImageResource(R.drawable.arrow_down);
				}
			}

		}

	}
	private boolean is_check_area;
	private void showPopupWindow(View parent, boolean tag) {
		// The area popup is built on the first call and reused afterwards; tag true only reloads
		// the adapter with areaListData after the district list was replaced.
		if (areapopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.area_popupwindow_layout, null);
			ListView area_Listview = (ListView) view.findViewById(R.id.xListview);
			/**
			 * 添加头布局;
			 */
			eaerlistTitleView = View.inflate(context, R.layout.eaer_list_item_title, null);
			current_location_layout = (LinearLayout) eaerlistTitleView.findViewById(R.id.current_location_layout);
			location_name = (TextView) eaerlistTitleView.findViewById(R.id.location_name);
			current_location_layout.setOnClickListener(this);
			// The header takes position 0, so district rows are read at position - 1.
			area_Listview.addHeaderView(eaerlistTitleView);

			if (StringUtils.isNoEmpty(current_CityCenter)) {
				// This shortens the stored current_CityCenter itself, so later searches and the
				// returned seleCity use the name without 市; replace removes every occurrence of
				// it, not only the ending.
				if (current_CityCenter.endsWith("市")) {
					current_CityCenter = current_CityCenter.replace("市", "");
				}
				location_name.setText(current_CityCenter);
			}
			areaListAdapter = new AreaListAdapter(context, areaListData);
			area_Listview.setAdapter(areaListAdapter);
			area_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // page goes back to 0 because a new district starts a new paged search.
                page = 0;
                if(is_check_area){
    				if(all_ListData!=null){
    					all_ListData.clear();
    				}
    				if(baidu_ListData!=null){
    					baidu_ListData.clear();
    				}
    				if (seller_ListData!=null) {
    					seller_ListData.clear();
					}
    				//类目清除
    				if (sele_id!=null&&sele_id.size()>0) {
    					sele_id.clear();
    					if(seller_ListData!=null&&seller_ListData.size()>0){
    						seller_ListData.clear();
    					}
					}
    				// Position 0, the header, starts no search.
    				if(position!=0){
    					if(StringUtils.isNoEmpty(keyWord)){
        					// Merchant data are requested only when there is a keyword, while
        					// Baidu is searched with the district name in front of the keyword.
        					getSearchShopData("", orderBy, keyWord, current_CityCenter + "," + areaListData.get(position - 1));
        				}
        				searchData(current_CityCenter, areaListData.get(position - 1));
        				current_CityArea = areaListData.get(position - 1);
    				}
    				areapopupWindow.dismiss();
    				is_check_area = false;
    				getDataListViewChang();
                }
				}
			});
			areapopupWindow = new BackgroundDarkPopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			areapopupWindow.setFocusable(true);
			areapopupWindow.setOutsideTouchable(true);
			areapopupWindow.setDarkStyle(-1);
			// An ARGB colour of translucent black, used for the dimmed area below the anchor.
			areapopupWindow.setDarkColor(Color.parseColor("#a0000000"));
			areapopupWindow.resetDarkPosition();
			areapopupWindow.darkBelow(parent);
			// A background drawable is set together with focusable and outside-touchable, since
			// PopupWindow needs one to dismiss on outside touches on older platform versions.
			areapopupWindow.setBackgroundDrawable(new BitmapDrawable());
			@SuppressWarnings("unused")
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			areapopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					switchState(-1);
				}
			});
		}
		if (tag) {
			areaListAdapter.setListData(areaListData);
		}
		areapopupWindow.showAsDropDown(parent, 0, 0);// 锚定在某个控件底部弹出PopupWindow
	}
	private ArrayList<ChildrenTitle> miao_list_data;
	private ArrayList<ChildrenTitle> fuliao_list_data;
	private ArrayList<ArrayList<ChildrenTitle>> list_datas;
	/**
	 * Category ids from the last commit; created once and kept while the popup is reused.
	 */
	private ArrayList<String> sele_id;
	ArrayList<ChildrenTitle> sele_item;
	private boolean is_check_capacity;
	
	private void showCategoryPopupwindow(View parent, boolean tag) {
		if (CategoryPopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.popupwindow_ourmain_layout, null);
			View bottom_viwe = mLayoutInflater.inflate(R.layout.popupwindow_bottom_layout, null);
			category_Listview = (ListView) view.findViewById(R.id.xListview);
			leimu_clear = (Button) bottom_viwe.findViewById(R.id.leimu_clear);
			leimu_commit = (Button) bottom_viwe.findViewById(R.id.leimu_commit);
			miao_list_data = new ArrayList<ChildrenTitle>();
			fuliao_list_data = new ArrayList<ChildrenTitle>();
			list_datas = new ArrayList<ArrayList<ChildrenTitle>>();
			// Created only when absent, so a selection made earlier survives later calls.
			if(sele_id==null){
				sele_id = new ArrayList<String>();
			}
			// Two groups in fixed order: the data from getMianLiaoBarDatas first, then those from
			// getFuLiaoBarDatas.
			miao_list_data.addAll(app.getMianLiaoBarDatas(context));
			fuliao_list_data.addAll(app.getFuLiaoBarDatas(context));
			list_datas.add(miao_list_data);
			list_datas.add(fuliao_list_data);
			CategoryAdapter = new PupopwindowOurMianListAdapter(this, list_datas);
			category_Listview.addFooterView(bottom_viwe);
			category_Listview.setAdapter(CategoryAdapter);
			CategoryPopupWindow = new BackgroundDarkPopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			CategoryPopupWindow.setFocusable(true);
			CategoryPopupWindow.setOutsideTouchable(true);
			CategoryPopupWindow.setDarkStyle(-1);
			CategoryPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
			CategoryPopupWindow.resetDarkPosition();
			CategoryPopupWindow.darkBelow(parent);
			CategoryPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			@SuppressWarnings("unused")
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			CategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					switchState(-1);
				}
			});
			leimu_clear.setOnClickListener(this);
			leimu_commit.setOnClickListener(this);
		}
		// tag true, from the clear button, builds a fresh adapter with an emptied sele_id;
		// otherwise a saved selection is passed in again and the adapter is reset so the rows
		// redraw checked.
		if(tag){//清除类目选项
			CategoryAdapter = new PupopwindowOurMianListAdapter(this, list_datas);
			sele_id.clear();
			CategoryAdapter.setSele_id(sele_id);
			category_Listview.setAdapter(CategoryAdapter);
		}else{
			if(sele_id!=null&&sele_id.size()>0){
				CategoryAdapter.setSele_id(sele_id);
				category_Listview.setAdapter(CategoryAdapter);
			}
		}
		CategoryPopupWindow.showAsDropDown(parent, 0, 0);
		CategoryAdapter.clearSele_item();
	}

	private void showCapacityPopupWindow(View parent) {
		if (CapacityPopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.area_popupwindow_layout, null);
			ListView area_Listview = (ListView) view.findViewById(R.id.xListview);
			CapacityListData = new ArrayList<String>();
			// The click handler maps these labels by their text to orderBy: the first to "1", the
			// second to "2" and the third to "3".
			CapacityListData.add("智能排序");
			CapacityListData.add("人气最高");
			CapacityListData.add("评分最好");
			CapacityListAdapter = new AreaListAdapter(context, CapacityListData);
			area_Listview.setAdapter(CapacityListAdapter);
			area_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
               if(is_check_capacity){
            	    if(all_ListData!=null){
   					  all_ListData.clear();
   				    }
            	    if(seller_ListData!=null&&seller_ListData.size()>0){
   					  seller_ListData.clear();
    				}
            	   // Baidu is marked done so the merge waits only for the merchant response.
            	   baiduDataSucceed = true;
            	   if(sele_id!=null&&sele_id.size()>0){
   					  sele_id.clear();
   					  if(seller_ListData!=null&&seller_ListData.size()>0){
   						seller_ListData.clear();
   					  }
   				    }
            	   if (CapacityListData.get(index).equals("智能排序")) {
   					orderBy = "1";
   				   } else if (CapacityListData.get(index).equals("人气最高")) {
   					orderBy = "2";
   				   } else if (CapacityListData.get(index).equals("评分最好")) {
   					orderBy = "3";
   				   }
   				   // The area is sent empty, so a new sort order drops the city and district from
   				   // the merchant request.
   				   getSearchShopData("", orderBy, keyWord, "");
   				   getDataListViewChang();
            	   // The tab label takes the chosen text, and the next opening passes it to
            	   // setTextColor.
            	   capacity_text.setText(CapacityListData.get(index));
   			       CapacityPopupWindow.dismiss();
   			       is_check_capacity = false;
               }
				}
			});
			CapacityPopupWindow = new BackgroundDarkPopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			CapacityPopupWindow.setFocusable(true);
			CapacityPopupWindow.setOutsideTouchable(true);
			CapacityPopupWindow.setDarkStyle(-1);
			CapacityPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
			CapacityPopupWindow.resetDarkPosition();
			CapacityPopupWindow.darkBelow(parent);
			CapacityPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			@SuppressWarnings("unused")
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			CapacityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					switchState(-1);
				}
			});
		}
		CapacityListAdapter.setTextColor(capacity_text.getText().toString());
		CapacityPopupWindow.showAsDropDown(parent, 0, 0);// 锚定在某个控件底部弹出PopupWindow
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (EAER_REQUEST_CODE == requestCode&&data!=null) {
			CityModel cityModel = (CityModel) data.getSerializableExtra("cityModel");
			isLocation = data.getBooleanExtra("isLocation", false);
			cityModel.getDistrictList();
			// Only a city with at least one district is taken; an empty district list leaves the
			// city, labels and districts unchanged.
			if (cityModel.getDistrictList() != null && cityModel.getDistrictList().size() > 0) {
				current_CityCenter = cityModel.getName();
				// The district is cleared so that the next category commit sends the city alone.
				current_CityArea = null;
				location_name.setText(current_CityCenter);
				setareaText(current_CityCenter);
				areaListData.clear();
				for (int i = 0; i < cityModel.getDistrictList().size(); i++) {
					areaListData.add(cityModel.getDistrictList().get(i).getName());
				}
				// The popup is closed and shown again with tag true so its adapter gets the new
				// district names.
				areapopupWindow.dismiss();
				showPopupWindow(area_layotu, true);
			}
		}
	}

	/**
	 * 通过百度地图搜索相关的地理信息
	 */
	private void searchData(String cityName, String cityEaerName) {
		// The keyword is the district name followed by keyWord, with null read as empty, so
		// district "X" and no keyword search for "X"; it uses the shared page with 30 results.
		// Nothing is sent when mPoiSearch is null.
		if (mPoiSearch != null) {
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(cityName).keyword(cityEaerName + (keyWord == null ? "" : keyWord)).pageNum(page).pageCapacity(30));
		}
	}
	private void searchData(String cityName, String searchContent, int pageNum, int number) {
		if (mPoiSearch != null) {
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(cityName).keyword(searchContent).pageNum(pageNum).pageCapacity(number));
		}
	}
	/**
	 * Collects every Baidu result of the current search.
	 */
	private ArrayList<SearchShopInfo> baidu_ListData;//百度数据集合;
	/**
	 * Holds only the most recently loaded page.
	 */
	private ArrayList<SearchShopInfo> new_baidu_ListData;//加载更多数据集合
	private ArrayList<SearchShopInfo> seller_ListData;
	/**
	 * The merged list shown on screen; setAllData only appends to it, so callers clear it before a
	 * new search.
	 */
	private ArrayList<SearchShopInfo> all_ListData;
    
	@Override
	public void getPoiResult(PoiResult result) {
		// 获取POI检索结果
		if (result == null) {// 没有搜索到基地
			// With no result at all, Baidu counts as done, and the merchant data are shown if
			// there are any.
			baiduDataSucceed = true;
			if(seller_ListData!=null&&seller_ListData.size()>0){
				setAllData();
			}
			stopRefresh();
		} else {
			List<PoiInfo> allPoi = result.getAllPoi();
			// Only a result with at least one POI is converted.
			if (allPoi != null && allPoi.size() > 0) {
				if(baidu_ListData==null){
					baidu_ListData = new ArrayList<SearchShopInfo>();
				}
			// With no keyword and no paging, the results are appended and shown.
			if(StringUtils.isEmpty(keyWord)&&!isPullLoading){//没有关键字
				for (int i = 0; i < allPoi.size(); i++) {
					baidu_ListData.add(newSellerModer(allPoi.get(i)));
				}
				baiduDataSucceed = true;
				setAllData();
			 }else {
			// When loading more, the list is refilled with this page alone, so setAllData appends
			// just the new page.
			if (isPullLoading) {//加载更多
				  if(new_baidu_ListData==null){
					  new_baidu_ListData = new ArrayList<SearchShopInfo>();
				  }
				  new_baidu_ListData.clear();
				  for (int i = 0; i < allPoi.size(); i++) {
					  new_baidu_ListData.add(newSellerModer(allPoi.get(i)));
				  }
			}else {
				  for (int i = 0; i < allPoi.size(); i++) {
					  baidu_ListData.add(newSellerModer(allPoi.get(i)));
				  }
			}
				baiduDataSucceed = true;
				setAllData();// 处理数据;
			}
			}

		}	
	}
	private LocationService locationService;
	private boolean isLocation;
	private String current_CityCenter;
	private String current_CityArea;
	@Override
	public void getLocation(BDLocation location) {
		current_CityCenter = location.getCity();
		isLocation = true;
		// In facilitator mode without a keyword, type is searched with 50 per page; every other
		// case searches keyWord with 30.
		if (StringUtils.isNoEmpty(facilitator)) {
			if (StringUtils.isEmpty(keyWord)) {
				searchData(current_CityCenter, type, page, 50);
			}else {
				searchData(current_CityCenter, keyWord, page, 30);		
			}
		} else {
			searchData(current_CityCenter, keyWord, page, 30);
		}
		setareaText(current_CityCenter);
		areaListData = getAreaData(location, areaListData);
		// Location stops after the first fix, so the search runs once.
		if (locationService != null) {
			locationService.stop();
		}
	}

	@Override
	public void getSellerData(ArrayList<SearchShopInfo> seller_List) {
		if(seller_ListData == null){
		   seller_ListData = new ArrayList<SearchShopInfo>();	
		}
		if (seller_List != null) {
			// The last merchant entry is flagged here and setAllData flags the first Baidu entry,
			// so both entries beside the boundary between the sources carry the flag.
			seller_ListData.addAll(seller_List);
			if (seller_ListData.size() > 0) {
				seller_ListData.get(seller_ListData.size()-1).setIsbaidudata(true);
			}
		}
		// Merchant data count as done even when the list passed in is null.
		sellerDataSucceed = true;
		setAllData();
	}

	/**
	 * 将百度的结果和商家的结果合并
	 */
	private void setAllData() {
		if (all_ListData==null) {
			all_ListData = new ArrayList<SearchShopInfo>();
		}
		// Once both sources are done, merchant results come first and Baidu results follow.
		if (sellerDataSucceed && baiduDataSucceed) {//商家百度都请求完成
			if (seller_ListData != null) {
				all_ListData.addAll(seller_ListData);
			}
			if (baidu_ListData != null && baidu_ListData.size() > 0) {
				baidu_ListData.get(0).setIsbaidudata(true);
				all_ListData.addAll(baidu_ListData);
			}
			DataChangeAfter();
			setAdapterData(all_ListData);
		} else if ((StringUtils.isEmpty(keyWord) || (isSellerDataLoad && seller_ListData == null) || (seller_ListData != null && seller_ListData.size() == 0)) && !isPullLoading) {// 没有关键字,或者第一次加载到数据为空
			if (baidu_ListData != null && baidu_ListData.size() > 0) {
				baidu_ListData.get(0).setIsbaidudata(true);
				all_ListData.addAll(baidu_ListData);
				DataChangeAfter();
			}
			setAdapterData(all_ListData);
		} else if (isPullLoading) {
			if(new_baidu_ListData!=null){
				all_ListData.addAll(new_baidu_ListData);
				DataChangeAfter();
			}
			setAdapterData(all_ListData);
		}
	}
	private void DataChangeAfter() {
		// Resetting these makes the next merge wait for fresh answers from both sources.
		sellerDataSucceed = false;
		baiduDataSucceed = false;
		isSellerDataLoad = false;
	}
	/**
	 * 按指定城市或当前定位发起百度搜索
	 */
	private void SearchDataDispose() {
		// An area extra of "area" means type is a city name: its districts are loaded, the label
		// is set and that city is searched for the keyword, or for the fixed word 纺织 when there is
		// none. Otherwise device location starts and getLocation continues from there.
		if (StringUtils.isNoEmpty(area) && area.equals("area")) {
			areaListData = getCityData(type, areaListData);
			current_CityCenter = type;
			setareaText(current_CityCenter);
			if (StringUtils.isEmpty(keyWord)) {
				searchData(type, "纺织", page, 30);
			} else {
				mPoiSearch.searchInCity(new PoiCitySearchOption().city(type).keyword(keyWord).pageNum(page).pageCapacity(30));
			}
		} else {
			initBaiduLocation();
		}
	}

	@Override
	protected void onDestroy() {
		// Services are stopped before the activity is torn down.
		StopServer();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Only the flag is set; pulling to refresh sends no request.
		isPullRefleshing = true;
	}
	/**
	 * Sort code sent with merchant requests, "1", "2" or "3" as chosen in the sort popup; the
	 * default matches the first option.
	 */
	String orderBy = "1";
	/**
	 * Baidu page index shared by every search; filter changes reset it to 0 and load-more
	 * increments it.
	 */
	private int page = 0;
	@Override
	public void onLoadMore() {
		// The same branching as the first search is repeated for the next page; only Baidu is
		// paged, and the results reach getPoiResult while isPullLoading is true.
		page++;
		isPullLoading = true;
		if (StringUtils.isNoEmpty(area) && area.equals("area")) {
			//调用百度去搜索
			if (StringUtils.isEmpty(keyWord)) {
				searchData(type, "纺织", page, 30);
			} else {
				mPoiSearch.searchInCity(new PoiCitySearchOption().city(type).keyword(keyWord).pageNum(page).pageCapacity(30));
			}
		} else if (StringUtils.isNoEmpty(facilitator) && StringUtils.isEmpty(keyWord)) {
			searchData(current_CityCenter, type, page, 50);
		} else {
			searchData(current_CityCenter, keyWord, page, 30);
		}
	}
	/**
	 * 刷新数据配置
	 */
    private void getDataListViewChang(){
    	// Puts the list into its refreshing state for a new search; load-more stays off until
    	// setAdapterData counts more than four items.
    	xListview.setXListViewListener(this);
		xListview.setPullRefreshEnable(true);
		xListview.setPullLoadEnable(false);
		xListview.autoRefresh();
    }
	/**
	 * 刷新停止
	 */
	private void stopRefresh(){
		xListview.setRefleahTime(0);
		xListview.setRefleahTime(1);
    	// Both flags are cleared so the next POI result is treated as a first load; pull refresh
    	// stays off until getDataListViewChang turns it on again.
    	isPullRefleshing = false;
    	isPullLoading = false;
    	xListview.setPullRefreshEnable(false);
    	xListview.resetHeaderHeight();
	}
	private void setareaText(String area) {
		if (StringUtils.isNoEmpty(area)) {
			// Strips 市 and cuts long names to three characters plus a dot: "乌鲁木齐市" becomes "乌鲁木齐",
			// then "乌鲁木.", giving "区域(乌鲁木.)".
			if (area.endsWith("市")) {
				area = area.replace("市", "");
			}
			if (area.length() > 3) {
				area = area.substring(0, 3) + ".";
			}
			area_text.setText("区域(" + area + ")");
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on release and consumed, returning the city as the menu icon does; every
		// other key event goes to super.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
			Intent intentCity = new Intent();
			if (StringUtils.isNoEmpty(current_CityCenter)) {
				intentCity.putExtra("seleCity", current_CityCenter);
			}
			setResult(SELECITY_CODE, intentCity);
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
