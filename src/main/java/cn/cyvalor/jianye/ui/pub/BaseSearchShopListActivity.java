/*
 * Base activity for shop search screens that combines two sources: the app's own seller search
 * through SearchApi, and Baidu location plus POI keyword results. A subclass calls
 * initBaiduLocation and initPoiSearch, receives data through the abstract getLocation,
 * getSellerData and getPoiResult callbacks, and calls StopServer when done to release both Baidu
 * services. SearchShopCallBack sets isSellerDataLoad and sellerDataFailure as the seller request
 * progresses. The helper methods turn the inherited provinceList into district-name lists or a
 * CityModel, and filter Baidu POIs by textile-related name keywords into SearchShopInfo records.
 */
package cn.cyvalor.jianye.ui.pub;

import android.widget.Toast;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseForCityFiltrateActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.CityModel;
import cn.cyvalor.jianye.lib.model.DistrictModel;
import cn.cyvalor.jianye.lib.model.ProvinceModel;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.SearchShopBean;
import cn.cyvalor.jianye.model.SearchShopInfo;
import cn.cyvalor.jianye.service.LocationService;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺搜索列表界面父类
 */
public abstract class BaseSearchShopListActivity extends
		BaseForCityFiltrateActivity implements OnGetPoiSearchResultListener{


	protected boolean isSellerDataLoad;//店铺数据是否加载完成

	protected boolean sellerDataSucceed;//获取店铺数据成功
	protected boolean sellerDataFailure;//获取店铺数据失败

	protected boolean baiduDataSucceed;//获取百度数据成功
	protected boolean baiduDataFailure;// 获取百度数据失败

	/********************* 百度相关数据 ********************/
	protected LocationService locationService;
	protected PoiSearch mPoiSearch = null;

	/**
	 * Takes the shared LocationService from the application and registers mListener before
	 * starting, so the first fix reaches it. startLocation and stopLocation do nothing until this
	 * has run, because of their null checks.
	 */
	protected void initBaiduLocation() {
		locationService = XBuApplication.getXbuClientApplication().locationService;
		//注册监听
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getOption());
		locationService.start();
	}


	protected void startLocation(){
		if(locationService != null) {
			locationService.start();
		}
	}

	protected void stopLocation(){
		if(locationService != null) {
			locationService.stop();
		}
	}
	/**
	 * 百度地图定位回调
	 */
	protected BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				System.out.println("City>>>>>" + location.getProvince()+location.getCity());

				// Stopping after the first non-null fix means each start yields one location. Call
				// startLocation to get another.
				locationService.stop();

				getLocation(location);

			}
		}

		public void onConnectHotSpotMessage(String s, int i){
		}
	};

	protected void initPoiSearch(){
		/**
		 * 初始化百度查询
		 */
		mPoiSearch = PoiSearch.newInstance();
		// Search results arrive in this activity's onGetPoiResult.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	/**
	 * Releases both services. The PoiSearch is destroyed, so initPoiSearch must run again before
	 * another search.
	 */
	protected void StopServer(){
		if (locationService != null) {
			locationService.unregisterListener(mListener); // 注销掉监听
			locationService.stop();
		}
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
	}


	public abstract void getLocation(BDLocation location);

	/**
	 * 获取店铺列表
	 * @param sellerList
	 */
	public abstract void getSellerData(ArrayList<SearchShopInfo> sellerList);


	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// There are three outcomes. An ambiguous keyword reports null without a toast. Any other
		// non-null result that is not RESULT_NOT_FOUND is passed through as is, including other
		// error codes. A null or not-found result shows a toast and reports null.
		if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			/**
			 * 当输入关键字在本市没有找到，但在其他市找到时，返回包含该关键字信息的城市列表
			 */
			getPoiResult(null);
			return;
		} else if(result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {

			getPoiResult(result);

		}else{
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			getPoiResult(null);
		}
	}

	public abstract void getPoiResult(PoiResult result);




	/**
	 * 获取店铺信息
	 * @param cate
	 * @param orderBy
	 * @param keyword
	 * @param area
	 */
	public void getSearchShopData(String cate, String orderBy, String keyword, String area){
		// The member id comes from the inherited user. Each call gets its own SearchShopCallBack.
		SearchApi.searchShop(user.getMid(), cate , orderBy , keyword, area, new SearchShopCallBack() );
	}

	/**
	 * 店铺数据返回回调
	 */
	class SearchShopCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println("店铺搜索回调>>>>>>>" + content);

			if (StringUtils.isNoEmpty(content)) {

				// The server can send sellerList as an empty string instead of an array. Rewriting
				// "sellerList":"" to "sellerList":null lets it parse into the list field of
				// SearchShopBean.
				if (content.contains("\"sellerList\":\"\""))
					content = content.replaceAll("\"sellerList\":\"\"", "\"sellerList\":null");

				SearchShopBean bean = JsonUtils.getDatas(content,
						SearchShopBean.class);
				// A null bean or null datas reports null. A null or empty sellerList also reports
				// null. Empty content skips both.
				if(bean != null && bean.getDatas() != null) {
					ArrayList<SearchShopInfo> data = bean.getDatas().getSellerList();
					if(data!=null&&data.size()>0) {
						getSellerData(data);
					}else{
						getSellerData(null);
					}
				}else{
					getSellerData(null);

				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Only failure is flagged here. isSellerDataLoad is set separately in onFinish.
			sellerDataFailure=true;
		}

		@Override
		public void onFinish() {
			super.onFinish();

			// Marks the seller request as done, independently of the success or failure handling.
			isSellerDataLoad = true;
		}
	}

	/**
	 * Fills datas with the district names of the located city and returns it. A given list is
	 * cleared and reused; a null one is replaced by a new list. Province and city are matched on
	 * the first two characters of the Baidu names; for example, province 江苏省 matches a model named
	 * 江苏. Names shorter than two characters make substring throw. If nothing matches, the list
	 * comes back empty.
	 */
	public ArrayList<String> getAreaData(BDLocation location,ArrayList<String> datas){
		if(datas==null){
			datas = new ArrayList<String>();
		}else{
			datas.clear();
		}

		boolean is_falg = false;
		for (int i = 0; i < provinceList.size(); i++) {
			ProvinceModel m = provinceList.get(i);
			if( location.getProvince().substring(0,2).equals(m.getName()) ){
				List<CityModel > cArray = m.getCityList();

				for ( int j = 0; j < cArray.size(); j++ ) {
					CityModel c = cArray.get(j);

					if( location.getCity().substring(0,2).equals( c.getName() ) ){

						List<DistrictModel> dArray = c.getDistrictList();



						for (int k = 0 ;k<dArray.size();k++){
							DistrictModel d = dArray.get(k);

							datas.add( d.getName() );
							if (k == dArray.size())
								is_falg = true;
							if(is_falg)
								break;
						}

					}
					if(is_falg)
						break;
				}
			}
			if(is_falg)
				break;

		}

		return datas;
	}

	/**
	 *  获取一个城市的信息
	 * @param cityName
	 * @param datas
     * @return
     */
	public ArrayList<String> getCityData(String cityName,ArrayList<String> datas){
		// Works like getAreaData, but matches cityName exactly against every city in every
		// province. Districts of all cities with that name are appended in province order.
		if(datas==null){
			datas = new ArrayList<String>();
		}else{
			datas.clear();
		}

		boolean is_falg = false;
		for (int i = 0; i < provinceList.size(); i++) {
			ProvinceModel m = provinceList.get(i);
			List<CityModel> cArray = m.getCityList();
			for (int j = 0; j < cArray.size(); j++) {

				CityModel c = cArray.get(j);
				if( c.getName().equals(cityName)  ){

					for (int k = 0 ;k<c.getDistrictList().size();k++){
						datas.add( c.getDistrictList().get(k).getName() );
						if (k == c.getDistrictList().size())
							is_falg = true;
						if(is_falg)
							break;
					}

				}
				if(is_falg)
					break;

			}
			if(is_falg)
				break;

		}
		return datas;
	}

	/**
	 *  根据城市名查找城市信息
	 */
	public CityModel getCityModel(String cityName){
		// The scan covers every city, so when several share cityName the last one found is
		// returned. It returns null when none match.
		CityModel cuttrentModel = null;

		boolean is_falg = false;
		for (int i = 0; i < provinceList.size(); i++) {
			ProvinceModel m = provinceList.get(i);
			List<CityModel> cArray = m.getCityList();

			for (int j = 0; j < cArray.size(); j++) {

				CityModel c = cArray.get(j);
				if( c.getName().equals(cityName)  ){
					cuttrentModel = c;
				}
				if(is_falg)
					break;

			}
			if(is_falg)
				break;

		}
		return cuttrentModel;
	}

	/**
	 * Keeps the POIs whose names fit cate and converts them to SearchShopInfo. It returns null for
	 * a null or empty list, an empty cate, or a cate other than the four handled. Non-matching
	 * entries are also removed from allPoi itself, so the caller's list ends up holding only the
	 * kept POIs.
	 */
	public ArrayList<SearchShopInfo> filtrationData(String cate ,List<PoiInfo> allPoi){

		if(allPoi != null && allPoi.size() > 0){

			ArrayList<SearchShopInfo> listPoi = new ArrayList<SearchShopInfo>();
			if (StringUtils.isNoEmpty(cate)){

				if(cate.equals("布行")){

					for (int i = 0; i < allPoi.size(); i++) {
						if(allPoi.get(i).name.contains("纺织") || allPoi.get(i).name.contains("布行")){

							listPoi.add(newSellerModer(allPoi.get(i)));

						}else{

							allPoi.remove(i);
							// Stepping back after a remove re-checks the element that shifted into
							// slot i. For example, removing index 2 of 5 moves the old index 3 to
							// index 2, which the next pass then examines.
							i--;

						}
					}
				}else if(cate.equals("加工厂")){

					for (int i = 0; i < allPoi.size(); i++) {
					   if(judgeContainsElement(allPoi.get(i))){
						   listPoi.add(newSellerModer(allPoi.get(i)));
					   }else{
						   allPoi.remove(i);
						   i--;
					   }
					}
				}else if(cate.equals("服务商")){

					for (int i = 0; i < allPoi.size(); i++) {
						if(judgeContainsFacilitator(allPoi.get(i))){
							listPoi.add(newSellerModer(allPoi.get(i)));
						}else{
							allPoi.remove(i);
							i--;
						}
					}
				}else if(cate.equals("area")){

					for (int i = 0; i < allPoi.size(); i++) {
						if(judgeErea(allPoi.get(i))){
							listPoi.add(newSellerModer(allPoi.get(i)));
						}else{
							allPoi.remove(i);
							i--;
						}
					}
				}else{
					return null;
				}

				return listPoi;
			}else{
				return null;
			}
		}
	return null;

	}

	/**
	 * Copies the name, address, phone and uid. Coordinates become decimal strings only when the
	 * POI has a location. The from flag is always set to true. A null POI yields null.
	 */
	public SearchShopInfo newSellerModer(PoiInfo poiInfo){
		SearchShopInfo shop= null;
		if(poiInfo != null){
			shop = new SearchShopInfo();
			shop.setName(poiInfo.name);
			shop.setAddress(poiInfo.address);
			shop.setPhoneNum(poiInfo.phoneNum);
			shop.setBaiduUID(poiInfo.uid);
			if(poiInfo.location != null){
				shop.setLat(""+poiInfo.location.latitude);
				shop.setLng(""+poiInfo.location.longitude);
			}
			shop.setFrom(true);
		}
		return shop;
	}

	/**
	 * 加工厂
	 * @param poiInfo
	 * @return
     */
	public boolean judgeContainsElement(PoiInfo poiInfo){
		// A name containing any one of the six processing terms qualifies. A null name throws.
		return poiInfo.name.contains("染色") ||  poiInfo.name.contains("印花") || poiInfo.name.contains("色织")
				|| poiInfo.name.contains("提花") ||  poiInfo.name.contains("绣花") || poiInfo.name.contains("烧花") ;
	}

	public boolean judgeContainsFacilitator(PoiInfo poiInfo){

		// Each term is a 纺织 compound, so a name containing plain 纺织 alone does not qualify.
		return poiInfo.name.contains("纺织进出口") ||  poiInfo.name.contains("纺织检测") || poiInfo.name.contains("纺织检验") || poiInfo.name.contains("纺织物流");

	}

	public boolean judgeErea(PoiInfo poiInfo){
		return poiInfo.name.contains("纺织")
				|| poiInfo.name.contains("面料") ||poiInfo.name.contains("纺织市场")  ||  poiInfo.name.contains("面料市场")
				|| poiInfo.name.contains("纺织面料市场") ;

	}

}
