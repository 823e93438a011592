/*
 * Turns comma-separated integer codes into display labels by looking them up in four shared static
 * maps, and keeps a process-wide default picture record. The fenlei map is filled once in the
 * static initializer. The chengfen, fuliao and leimu maps stay empty until their setPut methods
 * run, so lookups against them before that yield "" or an empty list. Each ForString method joins
 * found labels with spaces, and each List method returns them in input order with duplicates kept.
 */
package cn.cyvalor.jianye.constant;

import android.annotation.SuppressLint;

import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.BaseListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class StaticHashKey {

	
	/**
	 * Public, mutable and shared by all callers; the getters hand out these same instances, so
	 * changes made through them affect every later lookup.
	 */
	public static Map<Integer,String> mFenleiMap= new HashMap<Integer, String>();
	public static Map<Integer,String> mChengfenMap= new HashMap<Integer, String>();
	public static Map<Integer,String> mFuliaoMap= new HashMap<Integer, String>();
	public static Map<Integer,String> mLeimuMap= new HashMap<Integer, String>();
	/**
	 * Starts non-null from the static block, so the default getters return "" only after
	 * setDefaultpic(null).
	 */
	public static BaseListBean.DefaultPic defaultpic = null;

	static{
		mFenleiMap.put(0, "不限");
		mFenleiMap.put(1, "面料");
		mFenleiMap.put(11, "辅料");
		// DefaultPic is an inner class, so an enclosing BaseListBean instance is needed to create
		// it.
		BaseListBean bean = new BaseListBean();
		defaultpic =bean.new DefaultPic();
	}
	public static void setDefaultpic(BaseListBean.DefaultPic defaultpic) {
		StaticHashKey.defaultpic = defaultpic;
	}

	/**
	 * Falls back to "" when no record is set; otherwise returns whatever the record's getter
	 * yields.
	 */
	public static String getDefaultBuyerFace() {
		return defaultpic!=null?defaultpic.getBuyer_face() :"";
	}
	
	public static String getDefaultBuyerBackground() {
		return defaultpic!=null?defaultpic.getBuyer_background() :"";
	}

	public static String getDefaultSellerFace() {
		return defaultpic!=null?defaultpic.getSeller_face() :"";
	}
	
	public static String getDefaultSellerBackground() {
		return defaultpic!=null?defaultpic.getSeller_background() :"";
	}

	public static Map<Integer, String> getmChengfenMap() {
		return mChengfenMap;
	}

	/**
	 * Adds to the existing map rather than replacing it, so repeated calls merge and earlier codes
	 * stay. The 0 entry is written first, so an incoming entry for 0 overrides 不限. Passing null
	 * makes HashMap.putAll throw NullPointerException.
	 */
	public static void setPutChengfenMap(Map<Integer, String> mChengfenMap) {
		StaticHashKey.mChengfenMap.put(0, "不限");
		StaticHashKey.mChengfenMap.putAll(mChengfenMap);
	}

	public static Map<Integer, String> getmFuliaoMap() {
		return mFuliaoMap;
	}

	public static void setPutFuliaoMap(Map<Integer, String> mFuliaoMap) {
		StaticHashKey.mFuliaoMap.put(0, "不限");
		StaticHashKey.mFuliaoMap.putAll(mFuliaoMap);
	}

	public static Map<Integer, String> getmLeimuMap() {
		return mLeimuMap;
	}

	public static void setPutLeimuMap(Map<Integer, String> mLeimuMap) {
		StaticHashKey.mLeimuMap.put(0, "不限");
		StaticHashKey.mLeimuMap.putAll(mLeimuMap);
	}

	public static String getFenleiForString(String fenleiStr){
		if(StringUtils.isEmpty(fenleiStr))
			return "";
		else{
			// Tokens are parsed exactly: " 1", or the empty token in "1,,2", makes parseInt throw
			// and is skipped silently, as are codes whose map value StringUtils.isEmpty rejects.
			// Example: "1,11,x" gives "面料 辅料".
			String[] strArray = fenleiStr.split(",");
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<strArray.length;i++){
				String str = strArray[i];
				try {
					int key = Integer.parseInt(str);
					String value = mFenleiMap.get(key);
					if(!StringUtils.isEmpty(value))
						sb.append(value+" ");
				} catch (Exception e) {
				}
			}
			// Trimming drops the space appended after the last label; the substring itself copies
			// the whole buffer.
			return sb.length()==0?"":sb.substring(0,sb.length()).trim();
		}
	}

	public static String getLeimuForString(String leimuStr){
		if(StringUtils.isEmpty(leimuStr))
			return "";
		else{
			String[] strArray = leimuStr.split(",");
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<strArray.length;i++){
				String str = strArray[i];
				try {
					int key = Integer.parseInt(str);
					String value = mLeimuMap.get(key);
					if(!StringUtils.isEmpty(value))
						sb.append(value+" ");
				} catch (Exception e) {
				}
			}
			// Unlike getFenleiForString this does not trim, so a non-empty result ends with a
			// space; codes mapping to A and B give "A B ".
			return sb.length()==0?"":sb.substring(0,sb.length());
		}
	}
	
	public static String getChengfenForString(String chenfenStr){
		if(StringUtils.isEmpty(chenfenStr))
			return "";
		else{
			String[] strArray = chenfenStr.split(",");
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<strArray.length;i++){
				String str = strArray[i];
				try {
					int key = Integer.parseInt(str);
					String value = mChengfenMap.get(key);
					if(!StringUtils.isEmpty(value))
						sb.append(value+" ");
				} catch (Exception e) {
				}
			}
			// Same untrimmed result as getLeimuForString, with a trailing space after the last
			// label.
			return sb.length()==0?"":sb.substring(0,sb.length());
		}
	}
	public static String getFuliaoForString(String fuliaoStr){
		if(StringUtils.isEmpty(fuliaoStr))
			return "";
		else{
			String[] strArray = fuliaoStr.split(",");
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<strArray.length;i++){
				String str = strArray[i];
				try {
					int key = Integer.parseInt(str);
					String value = mFuliaoMap.get(key);
					if(!StringUtils.isEmpty(value))
						sb.append(value+" ");
				} catch (Exception e) {
				}
			}
			// Also untrimmed, so a non-empty result ends with a space.
			return sb.length()==0?"":sb.substring(0,sb.length());
		}
	}

	public static List<String> getLeimuList(String leimuStr){
		// Returns null, not an empty list, when StringUtils.isEmpty accepts the input; otherwise
		// returns a new list, which is empty when no token matches.
		if(StringUtils.isEmpty(leimuStr))
			return null;
		else{
			String[] strArray = leimuStr.split(",");
			List<String> values = new ArrayList<String>();
			for(int i=0;i<strArray.length;i++){
				String str = strArray[i];
				try {
					int key = Integer.parseInt(str);
					String value = mLeimuMap.get(key);
					// Repeated codes add the label again, so "5,5" with code 5 mapped yields two
					// equal entries.
					if(!StringUtils.isEmpty(value))
						values.add(value);
				} catch (Exception e) {
				}
			}
			return values;
		}
	}
	/**
	 * Same null-on-empty rule as getLeimuList, reading from the seeded fenlei map.
	 */
	public static List<String> getFenleiList(String fenleiStr){
		if(StringUtils.isEmpty(fenleiStr))
			return null;
		else{
			String[] strArray = fenleiStr.split(",");
			List<String> values = new ArrayList<String>();
			for(int i=0;i<strArray.length;i++){
				String str = strArray[i];
				try {
					int key = Integer.parseInt(str);
					String value = mFenleiMap.get(key);
					if(!StringUtils.isEmpty(value))
						values.add(value);
				} catch (Exception e) {
				}
			}
			return values;
		}
	}
	/**
	 * Same rules as getLeimuList; the result stays empty until setPutChengfenMap has filled the
	 * map.
	 */
	public static List<String> getChengfenList(String chengfenStr){
		if(StringUtils.isEmpty(chengfenStr))
			return null;
		else{
			String[] strArray = chengfenStr.split(",");
			List<String> values = new ArrayList<String>();
			for(int i=0;i<strArray.length;i++){
				String str = strArray[i];
				try {
					int key = Integer.parseInt(str);
					String value = mChengfenMap.get(key);
					if(!StringUtils.isEmpty(value))
						values.add(value);
				} catch (Exception e) {
				}
			}
			return values;
		}
	}
	/**
	 * Same rules as getLeimuList; the result stays empty until setPutFuliaoMap has filled the map.
	 */
	public static List<String> getFuliaoList(String fuliaoStr){
		if(StringUtils.isEmpty(fuliaoStr))
			return null;
		else{
			String[] strArray = fuliaoStr.split(",");
			List<String> values = new ArrayList<String>();
			for(int i=0;i<strArray.length;i++){
				String str = strArray[i];
				try {
					int key = Integer.parseInt(str);
					String value = mFuliaoMap.get(key);
					if(!StringUtils.isEmpty(value))
						values.add(value);
				} catch (Exception e) {
				}
			}
			return values;
		}
	}
}
