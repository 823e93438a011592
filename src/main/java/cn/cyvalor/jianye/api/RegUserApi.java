/*
 * Builds and sends the account, verification, address, refund and ledger requests for the app's
 * server. Each static method fills a fresh RequestParams under fixed keys, with a "method" key
 * naming the server operation. It writes debug log lines under TAG and ends with one asynchronous
 * post through an AbHttpUtils, so the server's answer reaches the caller only through the supplied
 * AsyncHttpResponseHandler. Most calls post to XbuUrls.regUser; the token call uses
 * XbuUrls.rongcloud, the refund calls XbuUrls.order and the ledger calls XbuUrls.account. Some
 * methods take the AbHttpUtils as an argument and the rest fetch the shared one from
 * XBuApplication.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 登录注册接口
 */
public class RegUserApi {


	/**
	 * Log tag shared by every debug line in this class, so all request traces can be filtered
	 * under one name.
	 */
	private static String TAG="RegUserApi";

	/**
	 * 获取短信验证码
	 *
	 * @param mAbHttpUtil
	 * 网络请求的工具
	 *
	 * @param phone
	 * 手机号码

	 * @param optype
	 * 操作类型

	 * @param responseHandler
	 * 回调
	 */
	public static void getSms(AbHttpUtils mAbHttpUtil, String phone, String optype, AsyncHttpResponseHandler responseHandler) {

		// The phone goes under the short key "p" and the operation type under "optype". The caller
		// passes optype through unchanged, so the server decides which code flow it applies to. No
		// state is kept here; repeated calls send repeated requests.
		RequestParams params = new RequestParams();
		params.put("method", "getSms");
		params.put("p", phone);
		params.put("optype", optype);



		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php");
		LogUtil.debugD(TAG, "接口调试==?method=getSms" );
		LogUtil.debugD(TAG, "接口调试==p=" + phone );
		LogUtil.debugD(TAG, "接口调试==optype=" + optype );


		// The post returns at once. Success or failure arrives later in responseHandler, so
		// callers must not assume the code was sent when this method returns.
		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);

	}


	/**
	 * 找回密码
	 *
	 * @param mAbHttpUtil
	 * 网络请求的工具
	 *
	 * @param phone
	 * 手机号码

	 * @param psword
	 * 密码

	 * @param vcode
	 * 验证码

	 * @param handler
	 * 回调
	 */
	public static void zhmm(AbHttpUtils mAbHttpUtil, String phone, String psword, String vcode, AsyncHttpResponseHandler handler) {

		// The reset request carries the phone, the new password under "psw" and the verification
		// code under "vcode". The server pairs this with the code that an earlier getSms call
		// produced.
		RequestParams params = new RequestParams();
		params.put("method", "zhmm");
		params.put("vcode", vcode);
		params.put("p", phone);
		params.put("psw", psword);

		// These trace lines record phone and code only; the password is put into the params above
		// but left out of the log.
		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php");
		LogUtil.debugD(TAG, "接口调试==?method=zhmm" );
		LogUtil.debugD(TAG, "接口调试==p=" + phone );
		LogUtil.debugD(TAG, "接口调试==vcode=" + vcode );

		mAbHttpUtil.post(XbuUrls.regUser, params, handler);

	}


	/**
	 * 登录
	 *
	 * @param mAbHttpUtil
	 * 网络请求的工具
	 *
	 * @param phone
	 * 手机号码

	 * @param psword
	 * 密码

	 * @param compId
	 * 公司ID

	 * @param handler
	 * 回调
	 */
	public static void login(AbHttpUtils mAbHttpUtil, String phone, String psword, String compId, AsyncHttpResponseHandler handler) {

		// compId is sent as given, with no check for null or empty, so any filtering by company
		// happens on the server side.
		RequestParams params = new RequestParams();
		params.put("method", "login");
		params.put("p", phone);
		params.put("psw", psword);
		params.put("compId", compId);

		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php");
		LogUtil.debugD(TAG, "接口调试==?method=login" );
		LogUtil.debugD(TAG, "接口调试==p=" + phone );
		LogUtil.debugD(TAG, "接口调试==compId=" + compId );

		// The login result, such as the user id, arrives only through handler, because this method
		// returns nothing.
		mAbHttpUtil.post(XbuUrls.regUser, params, handler);

	}



	/**
	 *注册用户
	 *
	 * @param mAbHttpUtil
	 * 网络请求的工具
	 *
	 * @param phone
	 * 手机号码

	 * @param psword
	 * 密码

	 *@param vcode
	 * 验证码

	 * @param userName
	 * 用户名

	 * @param  lat
	  *纬度

	 * @param  lng
	 * 经度

	 * @param userType
	 * 用户类型

	 * @param responseHandler
	 *回调
	 */
	public static void newUser(AbHttpUtils mAbHttpUtil, String phone, String psword, String vcode,
							   String userName, String lat, String lng, String userType, String extra, AsyncHttpResponseHandler responseHandler) {

		// Registration sends the phone, password, code, name, coordinates as strings and user
		// type. Latitude and longitude are forwarded without parsing, so their format is whatever
		// the caller supplies.
		RequestParams params = new RequestParams();
		params.put("method", "newUser");
		params.put("p", phone);
		params.put("psw", psword);
		params.put("vcode", vcode);
		params.put("userName", userName);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("userType", userType);
		// OtherUtil.getExtra receives the extra string and the filled params, and its returned
		// object replaces params. From here on only what that returned object holds is posted, so
		// any key added to the old reference after this line would not be sent.
		params= OtherUtil.getExtra(extra,params);

		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php");
		LogUtil.debugD(TAG, "接口调试==?method=newUser" );
		LogUtil.debugD(TAG, "接口调试==p=" + phone );
		LogUtil.debugD(TAG, "接口调试==vcode=" + vcode );
		LogUtil.debugD(TAG, "接口调试==userName=" + userName );
		LogUtil.debugD(TAG, "接口调试==lat=" + lat );
		LogUtil.debugD(TAG, "接口调试==lng=" + lng );
		LogUtil.debugD(TAG, "接口调试==userType=" + userType );


		// Posts the params returned by getExtra, not necessarily the object built above.
		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);

	}





	/**
	 *   获取认证信息
	 *
	 * @param mAbHttpUtil													网络请求的工具
	 * @param mid  														   用户ID
	 * @param userType  												    用户类型
	 * @param responseHandler 										   回调
	 */
	public static void getAuthenticationInfo(AbHttpUtils mAbHttpUtil, String mid, String userType, AsyncHttpResponseHandler responseHandler) {

		// This overload takes the handler last. The other getAuthenticationInfo further down takes
		// it second and sends the same three keys, so both reach the same server operation.
		RequestParams params = new RequestParams();
		params.put("method", "getAuthenticationInfo");
		params.put("mid", mid);
		params.put("userType", userType);

		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php");
		LogUtil.debugD(TAG, "接口调试==?method=getAuthenticationInfo" );
	    LogUtil.debugD(TAG, "接口调试==mid=" + mid );
		LogUtil.debugD(TAG, "接口调试==userType=" + userType );

		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);

	}




	/**
	 * 买方认证
	 *
	 * @param mAbHttpUtil
	 * 网络请求的工具

	 * @param mid
	 * 用户ID

	 * @param  realName
	 * 真实姓名

	 * @param email
	 * 邮箱

	 * @param card_id
	 * 买方认证-身份证号

	 *@param  card
	 * 认证-证件照片

	 *@param  idPhoto
	 * 买方认证-名片数组

	 * @param responseHandler
	 * 回调
	 */
	public static void authenticationBuyer(AbHttpUtils mAbHttpUtil, String mid, String realName, String email,
										   String card_id, ArrayList<String> card, ArrayList<String> idPhoto, AsyncHttpResponseHandler responseHandler) {

		// The identity fields go first; the two optional image lists are appended after them, and
		// either list may be null to skip its keys entirely.
		RequestParams params = new RequestParams();
		params.put("method", "authenticationBuyer");
		params.put("mid", mid);
		params.put("realName", realName);
		params.put("email", email);
		params.put("card_id", card_id);

		// Separate counters track how many non-blank entries each list produced. They give the
		// next free key index, so keys stay gap-free even when blank entries are skipped.
		int photo_count = 0;
		int idcard_count = 0;
		if (idPhoto!=null){
			// URLEncoder.encode declares a checked exception, which is why this block is wrapped.
			// Any exception thrown anywhere inside stops the rest of this list and also skips the
			// businessCardCount key, but the request is still posted.
			try {
				// Two fixed side fields, data1 (a URL-encoded constant) and data2 "100", are added
				// whenever an image list is present.
				params.put("data1",URLEncoder.encode("中文可处理","UTF-8"));
				params.put("data2","100");

				for (int i = 0; i < idPhoto.size(); i++) {
					// Concatenating with an empty string turns a null element into the text "null"
					// before the blank check, so the check never receives a null reference.
					String url = ""+idPhoto.get(i);
					if(StringUtils.isEmpty2(url)){
						continue;
					}
					// Entries starting with "http" are already-uploaded images and go as text;
					// anything else is treated as a local path and sent as a File. For example,
					// ["a.jpg", "", "http-prefixed link"] gives businessCard0 as a File, skips the
					// blank entry, gives businessCard1 as text and sets businessCardCount to 2.
					if(url.startsWith("http")){
						params.put("businessCard" + photo_count,url);
					}else{
						File file = new File(url);
						params.put("businessCard" + photo_count, file);
					}
					photo_count++;
					LogUtil.debugD(TAG, "&businessCard1=" + url);
				}
				// The count equals the number of businessCardN keys, which start at 0, so the
				// server can read keys 0 through count minus 1.
				params.put("businessCardCount", "" + photo_count);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//图片
		if (card!=null) {

			// The card list follows the same rules as the list above, with keys card0, card1 and
			// so on. No count key is sent for this list.
			try {
				params.put("data1",URLEncoder.encode("中文可处理","UTF-8"));
				params.put("data2","100");
				for (int i = 0; i < card.size(); i++) {
					String url = ""+card.get(i);
					if (StringUtils.isEmpty2(url)) {
						continue;
					}
					// Same text-or-file choice as above; idcard_count rises only for kept entries,
					// so the card keys have no gaps.
					if(url.startsWith("http")){
						params.put("card" + idcard_count, url);
					}else {
						File file = new File(url);
						params.put("card" + idcard_count, file);
					}
					idcard_count++;
					LogUtil.debugD(TAG, "&businessCard1=" + url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php");
		LogUtil.debugD(TAG, "接口调试==?method=authenticationBuyer&mid=" + mid);
		LogUtil.debugD(TAG, "&realName=" + realName);
		LogUtil.debugD(TAG, "&email=" + email);
		LogUtil.debugD(TAG, "&businessCardCount=" + photo_count);


		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);

	}





	/**
	 *卖方认证
	 *
	 * @param mAbHttpUtil
	 * 网络请求的工具

	 * @param mid
	 * 用户Id

	 * @param  company
	 * 公司名称

	 * @param legalPerson
	 * 法人代表

	 * @param regTime
	 * 成立时间

	 * @param legalPhone
	 * 法人联系电话

	 * @param licenses
	 * 营业执照

	 * @param idcard
	 * 法人身份证照片（数组）

	 * @param offices
	 *办公室照片（数组）

	 * @param  responseHandler
	 * 回调
	 */


	public static void authenticationSeller(AbHttpUtils mAbHttpUtil, String mid, String company, String legalPerson, String regTime,
											String legalPhone, ArrayList<String> idcard, String licenses, ArrayList<String> offices, AsyncHttpResponseHandler responseHandler) {
		// Three independent counters give the next index for each image kind; each starts at 0, so
		// the first key of each kind ends in 0.
		int licensesCound = 0;
		int officesCound = 0;
		int idcardCound = 0;

		RequestParams params = new RequestParams();
		params.put("method", "authenticationSeller");
		params.put("mid", mid);
		params.put("company", company);
		params.put("legalPerson", legalPerson);
		params.put("regTime", regTime);
		params.put("legalPhone", legalPhone);
		// Here the try sits inside the loop, so a failure on one entry skips only that entry, and
		// its counter is not advanced. Note the argument order: idcard comes before licenses in
		// the signature, unlike the order in the javadoc.
		if(offices!=null) {
			for (int i = 0; i < offices.size(); i++) {
				String path = "" + offices.get(i);
				// Uses StringUtils.isEmpty here, whereas the buyer lists use isEmpty2, so blank
				// detection may differ between the two paths.
				if (StringUtils.isEmpty(path)) {
					continue;
				}
				try {
					params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
					params.put("data2", "100");
					if (path.startsWith("http")) {
						params.put("officePhoto" + officesCound, path);
					} else {
						File file = new File(path);
						params.put("officePhoto" + officesCound, file);
					}
					officesCound++;
					LogUtil.debugD(TAG, "接口调试==officePhoto=" + path);
				} catch (Exception e) {
				}
			}
			// officePhotoCount is sent only when the list is non-null. It equals the number of
			// officePhotoN keys added, so a list of only blank entries sends "0".
			params.put("officePhotoCount", "" + officesCound);
		}
		// 身份证图片
		if (idcard != null) {
			// ID card images use keys card0, card1 and so on, with no count key, the same as in
			// authenticationBuyer.
			for (int i = 0; i < idcard.size(); i++) {
				String path = "" + idcard.get(i);
				if (StringUtils.isEmpty(path)) {
					continue;
				}
				try {
					params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
					params.put("data2", "100");
					if (path.startsWith("http")) {
						params.put("card" + idcardCound, path);
					} else {
						File file = new File(path);
						params.put("card" + idcardCound, file);
					}
					idcardCound++;
					LogUtil.debugD(TAG, "接口调试==idcardCound=" + path);
				} catch (Exception e) {
				}
			}
		}
		// licenses is one path or link, not a list, so it can only produce license0. With a
		// non-null argument licenseCount is "1" when the entry was added and "0" when it is blank
		// or its put failed; a null argument sends neither key.
		if(licenses!=null){
			if(!StringUtils.isEmpty(licenses)){
				try {
					params.put("data1", URLEncoder.encode("中文可处理", "UTF-8"));
					params.put("data2", "100");
					if(licenses.startsWith("http")){
						params.put("license" + licensesCound,licenses);
					}else{
						File file = new File(licenses);
						params.put("license" + licensesCound, file);
					}
					licensesCound++;
				}catch (Exception e){
				}
			}
			params.put("licenseCount", "" + licensesCound);
		}




		// The trace logs the raw licenses value even when it was blank and no license key was
		// sent.
		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php");
		LogUtil.debugD(TAG, "接口调试==?method=authenticationSeller" );
		LogUtil.debugD(TAG, "接口调试==mid=" + mid );
		LogUtil.debugD(TAG, "接口调试==company=" + company );
		LogUtil.debugD(TAG, "接口调试==legalPerson=" + legalPerson );
		LogUtil.debugD(TAG, "接口调试==licenses=" + licenses );


		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);

	}



	/**
	 *基础信息修改（买方）
	 *
	 * @param mAbHttpUtil
	 * 网络请求的工具

	 * @param mid
	 * 用户id

	 * @param userName
	 * 用户昵称

	 * @param email
	 * 邮箱

	 * @param address
	 * 地址

	 *@param tel
	 * 电话

	 * @param sex
	 * 性别

	 * @param occupation
	 * 分类

	 * @param company
	 * 公司

	 * @param responseHandler
	 * 回调
	 */

	public static void updateBuyer(AbHttpUtils mAbHttpUtil, String mid, String occupation,
								   String userName, String email, String address, String tel,
								   String sex, String company, AsyncHttpResponseHandler responseHandler) {

		// The signature puts occupation second, ahead of userName, which differs from the javadoc
		// order. Callers must match the signature, since all the arguments are Strings and a swap
		// would not be caught at compile time.
		RequestParams params = new RequestParams();
		params.put("method", "updateBuyer");
		params.put("mid", mid);
		params.put("userName", userName);
		params.put("email", email);
		params.put("occupation", occupation);
		params.put("address", address);
		params.put("tel", tel);
		params.put("sex", sex);
		params.put("company", company);

		// A single combined trace line; the values are concatenated unencoded, so it only
		// approximates the real query string.
		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php?method=updateBuyer&mid="+mid+"&userName="+userName+"&email="+email+"&address="+address+"&tel="+tel+"&sex="+sex+"&occupation="+occupation+"&company="+company);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);

	}


	/**
	 *基础信息修改（卖方）

	 * @param mAbHttpUtil
	 * 网络请求的工具
	 * @param mid
	 * 用户id
	 * @param userName
	 * 用户昵称
	 * @param email
	 * 邮箱
	 * @param address
	 * 地址
	 *@param tel
	 * 电话
	 *@param product_list
	 * 经营商品品类
	 * @param sex
	 * 性别
	 * @param contact
	 * 联系人
	 * @param occupation
	 * 分类
	 * @param companyName
	 * 公司名称
	 * @param companyAddress
	 * 公司地址
	 * @param companyEmail
	 * 公司邮箱
	 * @param companyTel
	 * 公司电话
	 * @param responseHandler
	 * 回调
	 */

	public static void updateSeller(AbHttpUtils mAbHttpUtil, String mid, String userName, String email,
									String address, String tel, ArrayList<String> product_list, String companyName, String contact,
									String url, String discretion, String sex, String occupation,String companyAddress,
									String companyEmail,String companyTel, AsyncHttpResponseHandler responseHandler) {

		// Each field is forwarded unvalidated. The companyName argument is sent under the server
		// key "company", not "companyName".
		RequestParams params = new RequestParams();
		params.put("method", "updateSeller");
		params.put("mid", mid);
		params.put("userName", userName);
		params.put("email", email);
		params.put("address", address);
		params.put("tel", tel);
		params.put("company", companyName);
		params.put("sex", sex);
		params.put("contact", contact);
		params.put("companyAddress", companyAddress);
		params.put("companyEmail", companyEmail);
		params.put("companyTel", companyTel);
		params.put("url", url);
		params.put("discretion", discretion);
		params.put("occupation", occupation);
		// product_list must be non-null and hold at least three entries. A null list throws
		// NullPointerException and a shorter list throws IndexOutOfBoundsException from
		// ArrayList.get before anything is posted. Entries past the third are not sent.
		params.put("products[0]", product_list.get(0));
		params.put("products[1]", product_list.get(1));
		params.put("products[2]", product_list.get(2));

		// companyAddress is put a second time with the same value it got above.
		params.put("companyAddress", companyAddress);


		// product_list is logged through ArrayList.toString, so the trace shows the whole list in
		// brackets rather than the three indexed keys that are actually sent.
		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php?method=updateSeller&mid="+mid+"&userName="+userName+"&email="+email+"&address="+address+"&tel="+tel+"&product_list="+product_list
		+"&company="+companyName+"&contact="+contact+"&url="+url+"&sex="+sex+"&discretion="+discretion+"&occupation="+occupation+"&companyAddress="+companyAddress+"&companyTel="+companyTel+"&companyEmail="+companyEmail);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);

	}


	/**
	 * 修改密码
	 *
	 * @param mAbHttpUtil
	 * @param responseHandler
	 * @param mid
	 * @param old
	 * @param newPwd
	 */
	public static void changePsw(AbHttpUtils mAbHttpUtil,
								AsyncHttpResponseHandler responseHandler, String mid, String old, String newPwd) {
		// The new password is sent under the key "new" and the current one under "old"; the
		// handler comes second in this signature, unlike most methods above.
		RequestParams params = new RequestParams();
		params.put("method", "changePwd");
		params.put("mid", mid);
		params.put("old", old);
		params.put("new", newPwd);

		// Only the mid is logged, so neither password appears in the trace.
		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php?method=changePwd&mid="+mid);

		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}



	/**
	 * 修改头像
	 *
	 * @param mAbHttpUtil
	 * @param callBack
	 * @param mid
	 * @param face
	 */
	public static void changeFace(AbHttpUtils mAbHttpUtil,
								  AsyncHttpResponseHandler callBack, String mid, String face) {

		// With no http branch here, face is always treated as a local file path. An empty or null
		// face leaves out the "face" key, and the request is still posted with just the method and
		// mid.
		RequestParams params = new RequestParams();
		params.put("method", "portrait");
		params.put("mid", mid);
		// Same checked-exception reason for the try as in the other image calls; an exception is
		// printed and the request proceeds without the image key.
		if(!StringUtils.isEmpty(face)){
			try {
				params.put("data1",URLEncoder.encode("中文可处理","UTF-8"));
				params.put("data2","100");

				File file= new File(face);
				params.put("face", file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php?method=portrait&mid="+mid+"&face="+face);


		mAbHttpUtil.post(XbuUrls.regUser, params, callBack);
	}

	/**
	 * 修改背景
	 *
	 * @param mAbHttpUtil
	 * @param callBack
	 * @param mid
	 * @param bagurl
	 */
	public static void changeBackground(AbHttpUtils mAbHttpUtil,
										AsyncHttpResponseHandler callBack, String mid, String bagurl) {

		// Mirrors changeFace but sends the file under "background" and uses the server operation
		// "background"; an empty bagurl posts without the file.
		RequestParams params = new RequestParams();
		params.put("method", "background");
		params.put("mid", mid);
		if(!StringUtils.isEmpty(bagurl)){
			try {
				params.put("data1",URLEncoder.encode("中文可处理","UTF-8"));
				params.put("data2","100");

				File file= new File(bagurl);
				params.put("background", file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php?method=background&mid="+mid+"&background="+bagurl);


		mAbHttpUtil.post(XbuUrls.regUser, params, callBack);
	}



	/**
	 * 获取认证信息
	 *
	 * @param mAbHttpUtil
	 * @param callBack
	 * @param mid
	 * @param userType
	 */
	public static void getAuthenticationInfo(AbHttpUtils mAbHttpUtil,
											 AsyncHttpResponseHandler callBack, String mid, String userType) {
		// Same request as the overload near the top; only the argument order differs, with the
		// handler passed second.
		RequestParams params = new RequestParams();
		params.put("method", "getAuthenticationInfo");
		params.put("mid", mid);
		params.put("userType", userType);




		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php?method=getAuthenticationInfo&mid="+mid+"&userType="+userType);


		mAbHttpUtil.post(XbuUrls.regUser, params, callBack);
	}


	/**
	 * 切换买卖身份
	 *
	 * @param callBack
	 */
	public static void changeAccount(
			AsyncHttpResponseHandler callBack, String selfId, String userType) {
		// This method and those after it, apart from getUserData, vSMScode, getRongCloudToken and
		// compInfo, do not take an AbHttpUtils. They fetch the shared client from the application
		// object, so the application must be initialised before they are called.
		AbHttpUtils abHttpUtils = XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "changeAccount");
		params.put("selfId", selfId);
		params.put("userType", userType);


		// The trace text names getAuthenticationInfo, but the params above send changeAccount, and
		// the params are what the server receives.
		LogUtil.debugD(TAG, "接口调试==>http://shop.example//api2/regUser.php?method=getAuthenticationInfo&selfId="+selfId+"&userType="+userType);

		abHttpUtils.post(XbuUrls.regUser, params, callBack);
	}

	/**
	 *获取用户中心的所有数据

	 * @param mAbHttpUtil
	 * 网络请求的工具
	 *
	 * @param mid
	 * 用户id

	 * @param selfId
	 * 用户id

	 * @param responseHandler
	 * 回调
	 */

	public static void getUserData(AbHttpUtils mAbHttpUtil,String mid,String selfId, AsyncHttpResponseHandler responseHandler){


		// mid and selfId are sent as two separate keys even when they hold the same id, and the
		// server chooses how to use each.
		RequestParams params = new RequestParams();
		params.put("method","userCenter");
		params.put("mid", mid);
		params.put("selfId", selfId);


		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=userCenter&mid="+mid+"selfId="+selfId);



		mAbHttpUtil.post(XbuUrls.regUser,params, responseHandler);
	}


	/**
	 * 短信验证
	 */
	public static void vSMScode(AbHttpUtils mAbHttpUtil, String p, String vcode,AsyncHttpResponseHandler responseHandler) {
		// Checks a code for phone p on its own, without registering or resetting anything, using
		// the same "p" and "vcode" keys as newUser and zhmm.
		RequestParams params = new RequestParams();
		params.put("method", "vSMScode");
		params.put("p", p);
		params.put("vcode", vcode);
		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=vSMScode&p="+p+"&vcode="+vcode);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}

	/**
	 * 获取融云token

	 */

	public static void getRongCloudToken(AbHttpUtils mAbHttpUtil,String userId,String name,String portraitUri, AsyncHttpResponseHandler responseHandler) {
		// This request goes to XbuUrls.rongcloud rather than regUser; the name and portrait
		// address are forwarded as given.
		RequestParams params = new RequestParams();
		params.put("method", "getRongCloudToken");
		params.put("userId", userId);
		params.put("name", name);
		params.put("portraitUri", portraitUri);

		LogUtil.debugD(TAG, "接口调试==>\n" + XbuUrls.rongcloud+"?method=getRongCloudToken&userId="+userId+"&name="+name+"&portraitUri="+portraitUri);



		mAbHttpUtil.post(XbuUrls.rongcloud, params, responseHandler);
	}



	/**
	 * 获取公司信息
	 */
	public static void compInfo(AbHttpUtils mAbHttpUtil,String selfId,String compId,AsyncHttpResponseHandler responseHandler) {
		// Sends both the caller's id and the company id, so the server can tell whose view of the
		// company is being requested.
		RequestParams params = new RequestParams();
		params.put("method", "compInfo");
		params.put("selfId", selfId);
		params.put("compId", compId);

		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=compInfo&selfId="+selfId+"&compId="+compId);




		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}



	/**
	 * 卖方申请审核结果
	 * @param responseHandler
	 */

	public static void getSellerApplyResult(String buyerId,AsyncHttpResponseHandler responseHandler) {
		// Looks up the result of an earlier seller application for buyerId; the request carries
		// nothing but that id.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "getSellerApplyResult");
		params.put("buyerId", buyerId);

		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=getSellerApplyResult&buyerId="+buyerId);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}


	/**
	 * 卖方申请信息
	 * @param selfId				用户ID
	 * @param company				公司
	 * @param shopName				名字
	 * @param linkman    			联系人
	 * @param linkmobile            联系电话
	 * @param address               地址
	 * @param regTime               时间
	 * @param location              位置
	 * @param email                 邮箱
	 * @param fax                   传真
	 * @param legalPerson           法人
	 * @param licenseCount
	 * @param license           营业执照
	 * @param officePhotoCount
	 * @param officePhoto           办公室
	 * @param lat                   纬度
	 * @param lng                   经度
	 * @param baiduUID              百度用户ID
	 * @param inviteId              邀请码
	 * @param extra              终端通用参数
	 * @param responseHandler
	 */

	public static void sellerApplyInfo(String selfId, String company, String shopName, String linkman,
									   String linkmobile, String address, ArrayList<String> product_list, String regTime, String location,
									   String email, String fax, String legalPerson, ArrayList<String> license,String licenseCount,
									   String officePhotoCount,ArrayList<String> officePhoto,String lat,String lng,String baiduUID,String inviteId,
									   String extra,AsyncHttpResponseHandler responseHandler) {
		// The text fields are filled first, then the common terminal fields through getExtra, then
		// the image keys, so that the images are added to the object that getExtra returned.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "sellerApplyInfo");
		params.put("selfId", selfId);
		params.put("company", company);
		params.put("shopName", shopName);
		params.put("linkman", linkman);
		params.put("linkmobile", linkmobile);
		params.put("address", address);
		params.put("regTime", regTime);
		params.put("location", location);
		params.put("email", email);
		params.put("fax", fax);
		params.put("legalPerson", legalPerson);
		params.put("lat",lat);
		params.put("lng",lng);
		params.put("baiduUID",baiduUID);
		params.put("inviteId",inviteId);
		// As in updateSeller, product_list must be non-null with at least three entries, or
		// ArrayList.get throws before the request is built.
		params.put("products[0]", product_list.get(0));
		params.put("products[1]", product_list.get(1));
		params.put("products[2]", product_list.get(2));

		//终端统一参数上送
		params= OtherUtil.getExtra(extra,params);


		// Unlike the lists above, this loop keys each image by its list position i and counts
		// every entry, blank or not. For example, ["a.jpg", "", "b.jpg"] sends license0 and
		// license2, with no license1, and licenseCount "3".
		int licenseCounts = 0;
		if(license!=null){
			for (int i = 0; i < license.size(); i++) {
				String path = "" + license.get(i);
				boolean empty = StringUtils.isEmpty(path);
				try {
					if (!empty) {
						if (path.startsWith("http")) {
							params.put("license"+i,path);
						} else {
							File file = new File(path);
							params.put("license"+i, file);
						}
					}
				} catch (Exception e) {
				}
				// The increment is outside both the blank check and the try, so the count equals
				// license.size() whatever was actually added.
				licenseCounts++;
			}
		}
		// licenseCount is sent even when license is null, as "0", whereas officePhotoCount below
		// is sent only for a non-null list.
		params.put("licenseCount","" + licenseCounts);

		// Office photos follow the same position-keyed rules as the license loop, so blank entries
		// leave gaps in the officePhoto indexes but still count.
		int officePhotoCounts = 0;
		if(officePhoto!=null){
			for (int i = 0; i < officePhoto.size(); i++) {
				String path = "" + officePhoto.get(i);
				boolean empty = StringUtils.isEmpty(path);
				try {
					if (!empty) {
						if (path.startsWith("http")) {
							params.put("officePhoto"+i,path);
						} else {
							File file = new File(path);
							params.put("officePhoto"+i, file);
						}
					}
				} catch (Exception e) {
				}
				officePhotoCounts++;
			}
			params.put("officePhotoCount","" + officePhotoCounts);
		}


		// The trace covers only the text fields; the image keys, coordinates and extra fields are
		// not logged.
		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=sellerApplyInfo&selfId="+selfId+"&company="+company+"&shopName="+shopName+"&linkman="+linkman+"&linkmobile="+
				linkmobile+"&address="+address+"&product="+product_list+"&regTime="+regTime+"&location="+location+"&email="+email+"&fax="+fax
				+"&legalPerson="+legalPerson);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}





	/**
	 * 添加自提点
	 * @param responseHandler
	 */

	public static void addPickup(String selfId, String pickup_id, String shop_name, String business_hours,
								 String province, String city, String district,String address,String contact_way,
								 AsyncHttpResponseHandler responseHandler) {
		// pickup_id is sent as given, and the server decides what an empty or existing id means
		// for this request.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "addPickup");
		params.put("selfId", selfId);
		params.put("pickup_id", pickup_id);
		params.put("shop_name", shop_name);
		params.put("business_hours", business_hours);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("address", address);
		params.put("contact_way", contact_way);

		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=addPickup&selfId="+selfId);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}


	/**
	 * 获取用户自提点列表
	 * @param responseHandler
	 */

	public static void getPickupList(String selfId, String compId,AsyncHttpResponseHandler responseHandler) {
		// compId goes alongside selfId, so the server can narrow the pickup list by company.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "getPickupList");
		params.put("selfId", selfId);
		params.put("compId", compId);

		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=getPickupList&selfId="+selfId+"&compId="+compId);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}


	/**
	 * 删除自提点
	 */
	public static void delPickup(String selfId, String pickup_id,AsyncHttpResponseHandler responseHandler) {
		// Deletion is keyed by selfId plus pickup_id, so the server can check that the point
		// belongs to that user.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "delPickup");
		params.put("selfId", selfId);
		params.put("pickup_id", pickup_id);

		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=delPickup&&selfId="+selfId+"&pickup_id="+pickup_id);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}


	/**
	 * 获取用户的收货地址列表
	 */
	public static void getConsigneeList(String selfId, AsyncHttpResponseHandler responseHandler) {
		// Only the user id is needed; the list itself comes back through responseHandler.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "getConsigneeList");
		params.put("selfId", selfId);

		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=getConsigneeList&selfId="+selfId);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}






	/**
	 * 添加收货地址
	 */
	public static void addConsignee(String selfId, String address_id, String consignee, String province, String city,
									String district, String address, String zipcode,String tel,String mobile, AsyncHttpResponseHandler responseHandler) {
		// All ten address fields are forwarded as strings without checks. address_id is passed
		// through, so the server decides how an empty or known id is handled.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "addConsignee");
		params.put("selfId", selfId);
		params.put("address_id", address_id);
		params.put("consignee", consignee);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("address", address);
		params.put("zipcode", zipcode);
		params.put("tel", tel);
		params.put("mobile", mobile);
		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=addConsignee&selfId="+selfId+"&address_id="+address_id+"&consignee="+consignee+"&province="+province+"&city="+city+"&district="+district
		+"&address="+address+"&zipcode="+zipcode+"&tel="+tel+"&mobile="+mobile);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}



	/**
	 * 设置默认收货地址
	 */


	public static void setDefaultConsignee(String selfId, String address_id,  AsyncHttpResponseHandler responseHandler) {
		// Marks address_id as the default for selfId; a later getDefaultConsignee call would
		// return the server's result of this change.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "setDefaultConsignee");
		params.put("selfId", selfId);
		params.put("address_id", address_id);

		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=setDefaultConsignee&&selfId="+selfId+"&address_id="+address_id);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}


	/**
	 * 获取默认地址
	 */

	public static void getDefaultConsignee(String selfId, AsyncHttpResponseHandler responseHandler) {
		// Fetches the address the server holds as default for selfId.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "getDefaultConsignee");
		params.put("selfId", selfId);

		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=getDefaultConsignee&&selfId="+selfId);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}


	/**
	 * 获取指定收货地址详情
	 */

	public static void getConsignee(String selfId, String address_id, AsyncHttpResponseHandler responseHandler) {

		// The shared client is fetched before the params are built, because this method has no
		// AbHttpUtils parameter.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();

		RequestParams params = new RequestParams();
		params.put("method", "getConsignee");
		params.put("selfId", selfId);
		params.put("address_id", address_id);

		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=getConsignee&selfId="+selfId+"address_id="+address_id);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}


	/**
	 * 删除收货地址
	 */


	public static void delConsignee(String selfId, String address_id, AsyncHttpResponseHandler responseHandler) {

		// Deletion is keyed by both ids, matching the keys getConsignee uses.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();

		RequestParams params = new RequestParams();
		params.put("method", "delConsignee");
		params.put("selfId", selfId);
		params.put("address_id", address_id);

		LogUtil.debugD(TAG, "接口调试==>\nhttp://shop.example//api2/regUser.php?method=delConsignee&selfId="+selfId+"address_id="+address_id);



		mAbHttpUtil.post(XbuUrls.regUser, params, responseHandler);
	}



	/**
	 *申请退款请求

	 * @param  selfId
	 *用户ID

	 * @param  order_id
	 * 订单ID

	 * @param goods_id
	 * 商品列表，按订单列表给出

	 * @param refund_type
	 * 退款类型

	 * @param picId
	 *商品图片ID

	 * @param refund_number
	 * 数量

	 * @param refund_money
	 *退款金额

	 * @param  refund_remark
	 * 退款详细

	 * @param refund_reason
	 * 原因

	 * @param order_goods_id
	 *订单产品ID

	 * @param pic
	 *图片

	 * @param responseHandler
	 *回调

	 */


	public static void applyRefund(String selfId,String order_id,String goods_id, String refund_type, String picId,  String refund_reason,String refund_number ,
								   String refund_money, String refund_remark,String order_goods_id,ArrayList<String> pic
			, AsyncHttpResponseHandler responseHandler) {

		// Refund requests post to XbuUrls.order, not regUser. The signature puts refund_reason
		// before refund_number, which differs from the javadoc order, and all arguments are
		// Strings.
		AbHttpUtils mAbHttpUtil= XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method","applyRefund");
		params.put("selfId", selfId);
		params.put("order_id", order_id);
		params.put("goods_id", goods_id);
		params.put("picId", picId);
		params.put("refund_type", refund_type);
		params.put("refund_reason", refund_reason);
		params.put("refund_money", refund_money);
		params.put("refund_number", refund_number);
		params.put("refund_remark", refund_remark);
		params.put("order_goods_id", order_goods_id);

		// Evidence images follow the same rules as the business cards in authenticationBuyer.
		// Blank entries are skipped, keys pic0, pic1 and so on stay gap-free, and picCount equals
		// the number of keys added.
		int count = 0;
		if (pic!=null){
			// A single try covers the whole list, so an exception stops the remaining images and
			// the picCount key while the refund request is still posted.
			try {
				params.put("data1",URLEncoder.encode("中文可处理","UTF-8"));
				params.put("data2","100");

				for (int i = 0; i < pic.size(); i++) {
					String url = ""+pic.get(i);
					if(StringUtils.isEmpty2(url)){
						continue;
					}
					if(url.startsWith("http")){
						params.put("pic" + count,url);
					}else{
						File file = new File(url);
						params.put("pic" + count, file);
					}
					count++;
				}
				params.put("picCount", "" + count);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}



		// The logged picCount is the count reached so far, which matches the sent value unless an
		// exception cut the loop short.
		LogUtil.debugD(TAG, "退款详情接口调试==>\n" + XbuUrls.order+"?method=applyRefund&selfId="+selfId+"&order_id="+order_id+"&goods_id="+goods_id+
				"&picId="+picId+"&refund_type="+refund_type+"&refund_reason="+refund_reason+"&refund_money="+refund_money+"&refund_number="+refund_number+"&refund_remark="+refund_remark
				+"&picCount="+count

				);

		mAbHttpUtil.post(XbuUrls.order,params,responseHandler);

	}


	/**
	 *	买家中心
	 *
	 *	@params  selfId                    			           用户ID
	 *	@params  page                                                                          当前页数
	 * 	@params  perNumber                                                                一页显示信息条数
	 */
	public static void buyerAccount(String selfId, String page, String perNumber,
									AsyncHttpResponseHandler responseHandler ) {
		// Paging values are passed as strings and forwarded to XbuUrls.account unchanged.
		AbHttpUtils mAbHttpUtil = XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "buyerAccount");
		params.put("selfId", selfId);
		params.put("page", page);
		params.put("perNumber", perNumber);

		LogUtil.debugD(TAG, "buyerAccount--------接口调试==>\n" + XbuUrls.account+"?method=buyerAccount"+"&selfId="+selfId+"page="+page+"perNumber="+perNumber);

		mAbHttpUtil.post(XbuUrls.account, params, responseHandler);
	}


	/**
	 *	退款详情
	 *
	 *	@params  selfId                    			           用户ID
	 *	@params  order_id                                                                 订单号
	 * @params     order_goods_id                                                    订单商品ID
	 */
	public static void refundDetail(String selfId, String order_id, String order_goods_id, String selfType,
									AsyncHttpResponseHandler responseHandler ) {
		// selfType goes with the ids, so the server can tell which side of the refund is asking
		// for the details.
		AbHttpUtils mAbHttpUtil = XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "refundDetail");
		params.put("selfId", selfId);
		params.put("order_id", order_id);
		params.put("order_goods_id", order_goods_id);
		params.put("selfType", selfType);

		LogUtil.debugD(TAG,  "refundDetail--------接口调试==>\n" + XbuUrls.order+"?method=refundDetail"+"&selfId="+selfId+"order_id="+order_id+"order_goods_id="+order_goods_id+"selfType="+selfType);

		mAbHttpUtil.post(XbuUrls.order, params, responseHandler);
	}


	/**
	 *	卖家退款申请的同意
	 *
	 *	@params  selfId                    			           用户ID
	 *	@params  order_id                                  	           订单号
	 * @params     order_goods_id                                                           订单商品ID
	 *@params  agree                                                           是否同意
	 *@params     reason                                                           不同意原因

	 */
	public static void agreeRefund(String selfId, String order_id, String order_goods_id, String agree, String reason,
								   AsyncHttpResponseHandler responseHandler ) {
		// agree and reason are both sent whatever their values, and the server decides when reason
		// applies.
		AbHttpUtils mAbHttpUtil = XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();
		params.put("method", "agreeRefund");
		params.put("selfId", selfId);
		params.put("order_id", order_id);
		params.put("order_goods_id", order_goods_id);
		params.put("agree", agree);
		params.put("reason", reason);

		LogUtil.debugD(TAG,  "agreeRefund--------接口调试==>\n" + XbuUrls.order+"?method=agreeRefund"+"&selfId="+selfId+"&order_id="+order_id+"&order_goods_id="+order_goods_id
				+"&agree="+agree+"&reason="+reason);

		mAbHttpUtil.post(XbuUrls.order, params, responseHandler);
	}


	/**
	 *买家交易明细
	 *
	 *selfId														用户ID
	 *typeId														类型
	 *page															 当前页数
	 *perNumber													一页显示信息条数

	 */
	public static void buyerTransactionDetail(String selfId, String typeId, String page, String perNumber,
											  AsyncHttpResponseHandler responseHandler ) {
		// typeId filters the buyer's transaction records, and page with perNumber selects the
		// slice, all posted to XbuUrls.account.
		AbHttpUtils mAbHttpUtil = XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();

		params.put("method", "buyerTransactionDetail");
		params.put("selfId", selfId);
		params.put("typeId", typeId);
		params.put("page", page);
		params.put("perNumber", perNumber);
		LogUtil.debugD(TAG,  "buyerTransactionDetail--------接口调试==>\n" + XbuUrls.account+"?method=buyerTransactionDetail&&"+"selfId="+selfId+"&typeId="+typeId+"&page="+page+"&perNumber="+perNumber);

		mAbHttpUtil.post(XbuUrls.account, params, responseHandler);
	}



	/**
	 *卖家交易明细
	 *
	 *selfId													用户ID
	 *typeId													类型
	 *page														当前页数
	 *perNumber												一页显示信息条数

	 */
	public static void sellerTransactionDetail(String selfId, String typeId, String page, String perNumber,
											   AsyncHttpResponseHandler responseHandler ) {
		// Same keys and endpoint as buyerTransactionDetail; only the server operation name
		// differs, so the server tells buyer and seller records apart by that name.
		AbHttpUtils mAbHttpUtil = XBuApplication.getXbuClientApplication().getHttpUtil();
		RequestParams params = new RequestParams();

		params.put("method", "sellerTransactionDetail");
		params.put("selfId", selfId);
		params.put("typeId", typeId);
		params.put("page", page);
		params.put("perNumber", perNumber);
		LogUtil.debugD(TAG, "sellerTransactionDetail--------接口调试==>\n" + XbuUrls.account+"?method=sellerTransactionDetail&&"+"selfId="+selfId+"&typeId="+typeId+"&page="+page+"&perNumber="+perNumber);

		mAbHttpUtil.post(XbuUrls.account, params, responseHandler);
	}

}
