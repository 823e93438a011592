/*
 * Base activity that turns a province, city and district XML asset into the arrays and name maps
 * that picker wheels read. It also provides fixed data for a pickup-time wheel and a list of
 * refund refusal reasons. getProvinceListDatas parses the asset once into a tree.
 * initProvinceDatas calls it, flattens the tree into lookup maps and selects the first district.
 * initDatas and ShowRefuse each fill their own fields. Subclasses must call the matching method
 * before reading those fields.
 */
package cn.cyvalor.jianye.lib.base;

import android.util.Xml;

import cn.cyvalor.jianye.lib.model.CityModel;
import cn.cyvalor.jianye.lib.model.DistrictModel;
import cn.cyvalor.jianye.lib.model.ProvinceModel;
import cn.cyvalor.jianye.lib.util.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需要省市区选择的界面父类：省市区数据、滚轮用的数组、当前选中的省市区与邮编，
 * 以及自提时段滚轮和退款拒绝原因的数据。
 * 省市区数据来自 assets/province_data.xml：
 * &lt;root&gt;&lt;province name="浙江"&gt;&lt;city name="杭州"&gt;&lt;district name="西湖区" zipcode="310013"/&gt;...
 */
public abstract class BaseForCityFiltrateActivity extends BaseActivity {

	private static final String TAG = "BaseForCityFiltrateActivity";
	private static final String PROVINCE_FILE = "province_data.xml";

	/** 省市区树，getProvinceListDatas 之后可用；读不到数据时为空列表 */
	protected List<ProvinceModel> provinceList;

	/** 所有省名 */
	protected String[] mProvinceDatas;
	/** 省名 -> 该省的市名 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 市名 -> 该市的区名 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 区名 -> 邮编 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	/** 当前选中的省、市、区与邮编，initProvinceDatas 后为第一个省的第一个市的第一个区 */
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";
	protected String mCurrentZipCode = "";

	/** 自提时段滚轮：上午、下午的时与分，initDatas 后可用 */
	protected String[] amtime_h_datas;
	protected String[] amtime_s_datas;
	protected String[] pmtime_h_datas;
	protected String[] pmtime_s_datas;
	/** 滚轮当前显示的值，初始为各滚轮的第一项 */
	protected String show_amtime_h;
	protected String show_amtime_s;
	protected String show_pmtime_h;
	protected String show_pmtime_s;

	/** 卖家拒绝退款的原因，ShowRefuse 后可用；showrefuse 为当前选中的一条 */
	protected String[] refuse;
	protected String showrefuse;

	/** 读出省市区树（只读一次） */
	protected void getProvinceListDatas() {
		// The list is assigned before parsing starts, so after a failed parse it is still
		// non-null, possibly partial, and later calls do not retry.
		if (provinceList != null) {
			return;
		}
		provinceList = new ArrayList<ProvinceModel>();
		InputStream in = null;
		try {
			in = getAssets().open(PROVINCE_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			ProvinceModel province = null;
			CityModel city = null;
			// Only start tags are acted on. Nesting is tracked by remembering the last province
			// and city opened, so each city joins the most recent province and each district joins
			// the most recent city.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("province".equals(tag)) {
					province = new ProvinceModel();
					province.setName(parser.getAttributeValue(null, "name"));
					province.setCityList(new ArrayList<CityModel>());
					provinceList.add(province);
				} else if ("city".equals(tag) && province != null) {
					city = new CityModel();
					city.setName(parser.getAttributeValue(null, "name"));
					city.setDistrictList(new ArrayList<DistrictModel>());
					province.getCityList().add(city);
				} else if ("district".equals(tag) && city != null) {
					DistrictModel district = new DistrictModel();
					district.setName(parser.getAttributeValue(null, "name"));
					district.setZipcode(parser.getAttributeValue(null, "zipcode"));
					city.getDistrictList().add(district);
				}
			}
		} catch (Exception e) {
			// Errors are only logged. Whatever was parsed before the failure stays in
			// provinceList.
			LogUtil.debugE(TAG, "读取省市区数据出错: " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 由省市区树生成滚轮用的数组和表，并把当前选中设为第一个省的第一个市的第一个区 */
	protected void initProvinceDatas() {
		getProvinceListDatas();
		// The arrays are rebuilt on every call, but the maps are only added to, so a repeated call
		// rewrites the same entries with the same values.
		mProvinceDatas = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			ProvinceModel province = provinceList.get(i);
			mProvinceDatas[i] = province.getName();
			List<CityModel> cities = province.getCityList();
			String[] cityNames = new String[cities.size()];
			for (int j = 0; j < cities.size(); j++) {
				CityModel city = cities.get(j);
				cityNames[j] = city.getName();
				List<DistrictModel> districts = city.getDistrictList();
				String[] districtNames = new String[districts.size()];
				for (int k = 0; k < districts.size(); k++) {
					DistrictModel district = districts.get(k);
					districtNames[k] = district.getName();
					// The maps are keyed by name alone. Two districts with the same name in
					// different cities share one zipcode entry, and the later one wins. The same
					// applies to city names in mDistrictDatasMap.
					mZipcodeDatasMap.put(district.getName(), district.getZipcode());
				}
				mDistrictDatasMap.put(city.getName(), districtNames);
			}
			mCitisDatasMap.put(province.getName(), cityNames);
		}
		// Each level is checked for emptiness. With no data, the current province and city stay
		// null, and the district and zipcode stay empty strings.
		if (!provinceList.isEmpty()) {
			ProvinceModel province = provinceList.get(0);
			mCurrentProviceName = province.getName();
			if (!province.getCityList().isEmpty()) {
				CityModel city = province.getCityList().get(0);
				mCurrentCityName = city.getName();
				if (!city.getDistrictList().isEmpty()) {
					mCurrentDistrictName = city.getDistrictList().get(0).getName();
					mCurrentZipCode = city.getDistrictList().get(0).getZipcode();
				}
			}
		}
	}

	/** 自提时段：上午 0-11 时、下午 12-23 时，分钟每 10 分钟一档 */
	protected void initDatas() {
		// Hours are plain numbers, "0" to "11" and "12" to "23". Minutes are zero-padded steps of
		// ten, "00" to "50".
		amtime_h_datas = numbers(0, 11, 1, false);
		pmtime_h_datas = numbers(12, 23, 1, false);
		amtime_s_datas = numbers(0, 50, 10, true);
		pmtime_s_datas = numbers(0, 50, 10, true);
		show_amtime_h = amtime_h_datas[0];
		show_amtime_s = amtime_s_datas[0];
		show_pmtime_h = pmtime_h_datas[0];
		show_pmtime_s = pmtime_s_datas[0];
	}

	private static String[] numbers(int from, int to, int step, boolean twoDigits) {
		// The count is (to - from) / step + 1: minutes give (50 - 0) / 10 + 1 = 6 entries, and
		// morning hours give (11 - 0) / 1 + 1 = 12. If to is not on a step, integer division drops
		// it, and the last entry is the largest step below it.
		String[] datas = new String[(to - from) / step + 1];
		for (int i = 0; i < datas.length; i++) {
			int n = from + i * step;
			// %02d pads single digits, so 0 becomes "00" and 50 stays "50".
			datas[i] = twoDigits ? String.format("%02d", n) : String.valueOf(n);
		}
		return datas;
	}

	/** 卖家拒绝退款的原因，默认选中第一条 */
	public void ShowRefuse() {
		// Each call builds a fresh array and resets the selection to the first reason.
		refuse = new String[] { "买家未退货", "退回商品与原商品不符", "退回商品已损坏", "商品已影响二次销售",
				"已与买家协商不退款", "其他原因" };
		showrefuse = refuse[0];
	}
}
