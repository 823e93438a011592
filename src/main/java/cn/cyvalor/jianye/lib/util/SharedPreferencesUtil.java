/*
 * Typed read and write helpers over the app's main preferences file. A second file,
 * "buyernetwork_url", holds a comma-separated search history per user under buyerhistory plus the
 * user's mid. Each helper reopens its file on every call. saveHistory prepends entries,
 * initAutoComplete reads them back and trims the stored list to ten, and delHistory empties it.
 */
package cn.cyvalor.jianye.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cyvalor.jianye.model.LoginBean;

import java.util.ArrayList;

/**
 * All keys except search history live in one shared file, "com.cyvalor.xiaobu". commit() writes
 * synchronously on the calling thread.
 */
public class SharedPreferencesUtil {

	public static void saveInt(Context ctx, String key, int value) {
		// MODE_MULTI_PROCESS makes getSharedPreferences reload the file if another process changed
		// it since it was loaded.
		SharedPreferences settings = ctx.getSharedPreferences(
				"com.cyvalor.xiaobu", Context.MODE_MULTI_PROCESS);
		settings.edit().putInt(key, value).commit();

	}

	public static int getInt(Context ctx, String key, int defValue) {
		SharedPreferences settings = ctx.getSharedPreferences(
				"com.cyvalor.xiaobu", Context.MODE_MULTI_PROCESS);
		return settings.getInt(key, defValue);
	}
	public static void saveStr(Context ctx, String key, String value) {
		SharedPreferences settings = ctx.getSharedPreferences(
				"com.cyvalor.xiaobu", Context.MODE_MULTI_PROCESS);
		settings.edit().putString(key, value).commit();
	}
	
	public static void saveProductArrayList(Context ctx,String key,ArrayList<String> value){
		SharedPreferences settings = ctx.getSharedPreferences(
				"com.cyvalor.xiaobu", Context.MODE_MULTI_PROCESS);
		// The list is stored as its first three elements joined by ':', so [a, b, c] gives
		// "a:b:c". A null or empty list stores an empty string. getProductArrayList reads this
		// format back.
		String valueString = "";
		if(value != null && value.size() > 0){
			valueString = value.get(0)+":"+value.get(1)+":"+value.get(2);
		}
		settings.edit().putString(key, valueString).commit();
	}
	public static String getStr(Context ctx, String key, String defValue) {
		SharedPreferences settings = ctx.getSharedPreferences(
				"com.cyvalor.xiaobu", Context.MODE_MULTI_PROCESS);
		return settings.getString(key, defValue);
	}
	public static void saveBoolean(Context ctx, String key, boolean value) {
		SharedPreferences settings = ctx.getSharedPreferences(
				"com.cyvalor.xiaobu", Context.MODE_MULTI_PROCESS);
		settings.edit().putBoolean(key, value).commit();
	}
	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		SharedPreferences settings = ctx.getSharedPreferences(
				"com.cyvalor.xiaobu", Context.MODE_MULTI_PROCESS);
		return settings.getBoolean(key, defValue);
	}
	/**获取商品集合*/
	public static ArrayList<String> getProductArrayList(Context ctx, String key, String defValue) {
		SharedPreferences settings = ctx.getSharedPreferences("com.cyvalor.xiaobu", Context.MODE_MULTI_PROCESS);
		ArrayList<String> value_list = new ArrayList<String>();
		String Value = settings.getString(key, defValue);
		// Always returns a list: empty for a missing or empty value, otherwise exactly three
		// entries padded with "". For example, "a:b" gives [a, b, ""]. Parts past the third are
		// dropped, and split drops trailing empty parts, so "a::" reads as [a, "", ""].
		if (Value !=null && !Value.equals("")) {
			String[] split = Value.split(":");
			if (split.length ==1) {
				value_list.add(split[0]);
				value_list.add("");
				value_list.add("");
			} else if(split.length ==2){
				value_list.add(split[0]);
				value_list.add(split[1]);
				value_list.add("");
			}else if (split.length>=3) {
				value_list.add(split[0]);
				value_list.add(split[1]);
				value_list.add(split[2]);
			}
		}
		return value_list;
	}
	
	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"com.cyvalor.xiaobu", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = pref.edit();

		// Removes every key in the main file, including the push_* values and red-point flags, but
		// not the search history held in buyernetwork_url.
		editor.clear();
		editor.commit();
	}
	public static String[] initAutoComplete(Context context, LoginBean user) {

		SharedPreferences sp = context.getSharedPreferences(
				"buyernetwork_url", 0);

		// 获取保存的搜索历史，即为自动填充内容

		String longhistory = sp.getString("buyerhistory"
						+ user.getMid(), "");

		// Stored history is newest-first, with each entry followed by a comma, e.g. "b,a,". split
		// drops the trailing empty part, giving [b, a]. An empty history gives one empty string.
		String[] tmp = longhistory.split(",");

		// With more than ten entries the stored list is rewritten to the first ten, but tmp is
		// returned as it was read.
		if (tmp.length > 10) {
			save10History(context, tmp, user);

		}

		return tmp;

	}
	 public static void saveHistory(Context context, String text,
				LoginBean user) {

			SharedPreferences sp = context.getSharedPreferences("buyernetwork_url",
					0);

			String longhistory = sp.getString("buyerhistory" + user.getMid(), "");

			// A text already in the list followed by a comma is neither added again nor moved to
			// the front.
			if (!longhistory.contains(text + ",")) {
				StringBuilder sb = new StringBuilder(longhistory);

				sb.insert(0, text + ",");

				sp.edit().putString("buyerhistory" + user.getMid(), sb.toString())
						.commit();
			}

		}
	 
	 private static void save10History(Context context, String[] newHistories,

				LoginBean user) {

			SharedPreferences sp = context.getSharedPreferences("buyernetwork_url",
					0);

			sp.edit().remove("buyerhistory" + user.getMid());

			if (newHistories != null) {

				StringBuilder sb = new StringBuilder();

				int i = 0;
				int len = newHistories.length;
				// At most ten entries are appended, i running from 0 to 9. Every entry except the
				// array's last keeps its trailing comma, matching the format saveHistory writes.
				for (String temp : newHistories) {
					if (i == len - 1) {
						sb.append(temp);
					} else {
						sb.append(temp + ",");
					}
					if (i == 9) {
						break;
					}
					i++;
				}
				sp.edit().putString("buyerhistory" + user.getMid(), sb.toString()).commit();
			}

		}
	 public static void delHistory(Context context, LoginBean user){

		SharedPreferences sp = context.getSharedPreferences("buyernetwork_url",

				0);

		// History is cleared by storing an empty string, so initAutoComplete then returns a single
		// empty entry.
		sp.edit().putString("buyerhistory" + user.getMid(), "").commit();
	}

}
