/*
 * Request builders for the 借贷 customer endpoints, each posting one form-parameter set through a
 * caller-supplied AbHttpUtils and returning the reply through the given handler. The base address
 * is read from the "jiedai_url" preference on every call, with XbuUrls.API as the default, so a
 * changed preference takes effect on the next request. Most calls post to that base plus
 * "/customer.php" with a "method" selector; print instead posts to the base's scheme and authority
 * plus "/PrintService.ashx". Upload calls attach local files as pic0, pic1 and so on, with a
 * "picCount" field.
 */
package cn.cyvalor.jianye.api;

import android.content.Context;

import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.ui.jiedai.model.KehuGoodBean;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 *  借贷模块-客户 网络请求类
 */
public class JiedaiKehuApi {
	private static final String TAG = "JiedaiKehuApi";

	public static String getHost(Context context){
		// XbuUrls.API is both the default for a missing key and the fallback below when the stored
		// value is empty.
		String host = SharedPreferencesUtil.getStr(context, "jiedai_url", cn.cyvalor.jianye.app.XbuUrls.API);
		if(StringUtils.isEmpty2(host)){
			host = cn.cyvalor.jianye.app.XbuUrls.API;
		}
		// No separator is added, so a stored value ending in "/api2" yields
		// ".../api2/customer.php", and a trailing slash in the stored value would give a double
		// slash.
		return host+"/customer.php";
	}
	
	public static String getHost(Context context, String lastUrl){
		String host = SharedPreferencesUtil.getStr(context, "jiedai_url", cn.cyvalor.jianye.app.XbuUrls.API);
		if(StringUtils.isEmpty2(host)){
			host = cn.cyvalor.jianye.app.XbuUrls.API;
		}
		// lastUrl is appended as is, so it must begin with "/" to form a path.
		return host+lastUrl;
	}

	/**
	 * 打印服务只使用配置地址的主机部分
	 */
	private static String getPrintHost(Context context){
		String host = SharedPreferencesUtil.getStr(context, "jiedai_url", cn.cyvalor.jianye.app.XbuUrls.API);
		if(StringUtils.isEmpty2(host)){
			host = cn.cyvalor.jianye.app.XbuUrls.API;
		}
		System.out.println("host===>>>>"+host);
		try {
			URL url = new URL(host);

			System.out.println("host===>>>>"+url.toString());
			host = url.getAuthority();
			System.out.println("host===>>>>"+host);
			// The scheme is added back because getAuthority returns only host and port.
			host = url.getProtocol()+"://"+host;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("host==2222222=>>>>"+host);
		}
		// If the URL constructor throws, for example on a value with no scheme, host still holds
		// the unparsed preference value and is returned as is.
		return host;
	}

	/**
	 * 放贷页 - 展会客户分页 API ,注意使用 /api2/customer.php；key 对应的手机或是姓名
	 * @param key 电话/姓名
	 * @param page 第几页
	 */
	public static void getCustomerList(AbHttpUtils http, String selfId, String key, String page, AsyncHttpResponseHandler responseHandler,Context context){

		RequestParams params = new RequestParams();
		params.put("method", "getCustomerList");
		params.put("selfId", selfId);
		params.put("keyword", key);
		params.put("page", page);

		LogUtil.debugD(TAG, "url==>>" + getHost(context) + "?method=getCustomerList"+"&selfId="+selfId+"&keyword="+key+"&page="+page);

		// getHost is called again here, so the preference is read once for the log and once for
		// the post.
		http.post(getHost(context), params, responseHandler);
	}


	/**
	 * 放贷页 - 点击单个客户后的设置页 + 打印 API ，注意使用 /api2/customer.php
	 * @param selfId 贷入者
	 * @param id 被选中客户的id
	 * @param page 客户创建的第几单
	 * @param price 应还款时间(具体还款时间)
	 * @param priceType 还款方式
	 * @param print 是否打印
	 */
	public static void getOrder(AbHttpUtils http, String selfId, String id, String page, String price, String priceType, String print, AsyncHttpResponseHandler responseHandler,Context context){

		RequestParams params = new RequestParams();
		params.put("method", "getOrder");
		params.put("selfId", selfId);
		params.put("page", page);
		params.put("id", id);
		params.put("price", price);
		params.put("priceType", priceType);
		// print is sent as a plain string; this call goes to customer.php, while the separate
		// print method posts to the print service.
		params.put("print", print);
		LogUtil.debugD(TAG, "url==>>" + getHost(context) + "?method=getOrder"+"&selfId="+selfId+"&id="+id+"&page="+page+"&price="+price+"&priceType="+priceType+"&print="+print);

		http.post(getHost(context), params, responseHandler);
	}



	/**
	 * 创建新客户
	 * @param selfId 贷入者
	 * @param name 客户名称
	 * @param price  应还款时间
	 * @param pics  图片
	 */
	public static void newCustomer(AbHttpUtils http, String selfId, String name, String priceType, String exhibitionType, String price, List<String> pics, AsyncHttpResponseHandler responseHandler, Context context){

		RequestParams params = new RequestParams();
		params.put("method", "newCustomer");
		params.put("selfId", selfId);
		params.put("name", name);
		params.put("priceType", priceType);
		params.put("exhibitionType", exhibitionType);
		params.put("price", price);

		LogUtil.debugD(TAG, "url==>>" + getHost(context) + "?method=newCustomer"+"&selfId="+selfId+"&name="+name+"&priceType="+priceType+"&exhibitionType="+exhibitionType+"&price="+price);

		// With a null or empty list no upload fields are added at all, including data1, data2 and
		// picCount.
		if(pics != null && pics.size() > 0 ){
			try {
				// URLEncoder.encode declares UnsupportedEncodingException, hence the try; any
				// exception raised while adding these fields is only printed, and the request is
				// still posted with whatever was added before it.
				params.put("data1",URLEncoder.encode("中文可处理","UTF-8"));
				params.put("data2", "200");
				for (int j = 0; j < pics.size(); j++) {
					// Concatenating with "" turns a null entry into the path "null" instead of
					// throwing.
					String path = ""+pics.get(j);
					File picFile = new File(path);
					// Files are keyed pic0, pic1, … in list order, and picCount below equals the
					// list size.
					params.put("pic"+j,picFile);
				}
				params.put("picCount",pics.size()+"");
				LogUtil.debugD(TAG, "调试==>picCount="+pics.size());

			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.debugD(TAG, "pics==>>"+pics.toString());
		}

		http.post(getHost(context), params, responseHandler);
	}

	/**
	 * 编辑客户
	 * @param id 客户ID
	 * @param selfId 贷入者
	 * @param name 客户名称
	 * @param price  应还款时间
	 * @param pics  图片（http 开头为已上传的地址，其余为本地文件）
	 */
	public static void editCustomer(AbHttpUtils http, String selfId, String id, String name, String priceType, String exhibitionType, String price, List<String> pics, AsyncHttpResponseHandler responseHandler, Context context){

		RequestParams params = new RequestParams();
		params.put("method", "editCustomer");
		params.put("selfId", selfId);
		params.put("id", id);
		params.put("name", name);
		params.put("priceType", priceType);
		params.put("exhibitionType", exhibitionType);
		params.put("price", price);

		LogUtil.debugD(TAG, "url==>>" + getHost(context) + "?method=editCustomer"+"&selfId="+selfId+"&name="+name+"&priceType="+priceType+"&exhibitionType="+exhibitionType+"&price="+price);

		if(pics != null && pics.size() > 0 ){
			try {
				params.put("data1",URLEncoder.encode("中文可处理","UTF-8"));
				params.put("data2", "200");
				// Two separate counters number remote addresses and local files independently; for
				// [remote, local, remote, local] this sends picPath[0], pic0, picPath[1], pic1 and
				// picCount "2".
				int urlIndex = 0;
				int fileIndex = 0;
				for (int j = 0; j < pics.size(); j++) {
					String path = ""+pics.get(j);

					// Entries that StringUtils.isEmpty reports empty are skipped without using up
					// an index.
					if(!StringUtils.isEmpty(path)){
						if(path.startsWith("http")){
							params.put("picPath["+urlIndex+"]",path);
							urlIndex ++ ;
						}else{
							File picFile = new File(path);
							params.put("pic"+fileIndex,picFile);
							fileIndex ++ ;
						}
					}
				}
				// Here picCount counts only the local files attached as picN, not the remote
				// addresses, unlike newCustomer where it is the whole list size.
				params.put("picCount",fileIndex+"");
				LogUtil.debugD(TAG, "调试==>picCount="+pics.size());

			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.debugD(TAG, "pics==>>"+pics.toString());
		}

		http.post(getHost(context), params, responseHandler);
	}
	
	/**
	 * 客户退货 - 根据客户ID 查询 产品信息列表
	 * @param codes 产品条码
	 * @param selfId 贷入者
	 * @param priceType  退货方式
	 * @param price  退货时间
	 * @param id  客户id
	 */
	public static void findWithCodes(AbHttpUtils http, String codes, String selfId, String priceType, String price, String id, AsyncHttpResponseHandler responseHandler, Context context){

		RequestParams params = new RequestParams();
		params.put("method", "findWithCodes");
		params.put("selfId", selfId);
		// codes is sent whole as one field; any joining of several barcodes is up to the caller.
		params.put("codes", codes);
		params.put("priceType", priceType);
		params.put("price", price);
		params.put("id", id);

		// The post starts before the log line; the log only echoes the same parameters.
		http.post(getHost(context), params, responseHandler);

		LogUtil.debugD(TAG, "\n" + getHost(context) + "?method=findWithCodes&selfId="+selfId+"&codes="+codes+"&id="+id+"&priceType="+priceType+"&price="+price);
	}
	
	/**
	 * 根据条码获取商品信息
	 * @param barcode 条码
	 */
	public static void getProductDetail(AbHttpUtils http, String barcode, AsyncHttpResponseHandler responseHandler, Context context){

		RequestParams params = new RequestParams();
		params.put("method", "getProductDetail");
		params.put("barcode", barcode);

		http.post(getHost(context), params, responseHandler);

		LogUtil.debugD(TAG, "\n" + getHost(context) + "?method=getProductDetail&barcode="+barcode);
	}
	
	/**
	 * 保存订单
	 * @param selfId 贷入者
	 * @param id  客户id
	 * @param list  货品列表
	 */
	public static void saveOrder(AbHttpUtils http, String selfId, String id, List<KehuGoodBean> list, String canSample, String payer, String sampleType, AsyncHttpResponseHandler responseHandler, Context context){

		RequestParams params = new RequestParams();
		params.put("method", "saveOrder");
		params.put("selfId", selfId);
		params.put("id", id);
		params.put("canSample", canSample);
		params.put("payer", payer);
		params.put("sampleType", sampleType);

		// A null list throws NullPointerException here, after params are built but before anything
		// is posted; itemCode indexes follow list positions, so they are contiguous from 0.
		for (int i = 0; i < list.size(); i++) {
			KehuGoodBean good = list.get(i);
			// An item whose canSample is set and not "0" is encoded as code_payer_sampleType, so
			// code "A1", payer "2" and sampleType "1" give "A1_2_1"; any other item sends only its
			// code.
			if(!StringUtils.isEmpty2(good.getCanSample()) && !good.getCanSample().equals("0")){
				params.put("itemCode["+i+"]", good.getCode()+"_"+good.getPayer()+"_"+good.getSampleType());
				LogUtil.debugD(TAG, "itemCode["+i+"]=" +good.getCode()+"_"+good.getPayer()+"_"+good.getSampleType());
			}else{
				params.put("itemCode["+i+"]", good.getCode()+"");
				LogUtil.debugD(TAG, "itemCode["+i+"]=" +good.getCode());
			}
		}

		http.post(getHost(context), params, responseHandler);

		LogUtil.debugD(TAG, "\n" + getHost(context) + "?method=saveOrder&selfId="+selfId+"&id="+id+"&canSample="+canSample+"&payer="+payer+"&sampleType="+sampleType);
	}
	
	/**
	 * 获取 已下单产品的 信息
	 * @param processId 订单ID
	 */
	public static void getProductMadeSelf(AbHttpUtils http, String processId, AsyncHttpResponseHandler responseHandler, Context context){

		RequestParams params = new RequestParams();
		params.put("method", "getProductMadeSelf");
		params.put("processId", processId);

		http.post(getHost(context), params, responseHandler);

		LogUtil.debugD(TAG, "\n" + getHost(context) + "?method=getProductMadeSelf&processId="+processId);
	}
	
	
	/**
	 * 获取 外发加工产品的信息
	 * @param barcode 条码
	 */
	public static void getProductOurSourcing(AbHttpUtils http, String barcode, AsyncHttpResponseHandler responseHandler, Context context){

		RequestParams params = new RequestParams();
		// The selector sent is "getProductOutSourcing", which is spelled differently from this
		// method's name.
		params.put("method", "getProductOutSourcing");
		params.put("barcode", barcode);

		http.post(getHost(context), params, responseHandler);

		LogUtil.debugD(TAG, "\n" + getHost(context) + "?method=getProductOutSourcing&barcode="+barcode);
	}

	
	/**
	 * 打印
	 * @param selfId 贷入者
	 * @param id  客户id
	 * @param priceType 还款类型
	 * @param price 还款时间
	 * @param orderId 订单ID
	 */
	public static void print(AbHttpUtils http, String selfId, String id, String priceType, String price, String print, String orderId, AsyncHttpResponseHandler responseHandler, Context context){

		// No "method" field is sent, because this request goes to the print service rather than
		// customer.php.
		RequestParams params = new RequestParams();
		params.put("selfId", selfId);
		params.put("id", id);
		params.put("priceType", priceType);
		params.put("price", price);
		params.put("print", print);
		params.put("orderId", orderId);

		LogUtil.debugD(TAG, getPrintHost(context) + "/PrintService.ashx" +"?selfId="+selfId+"&id="+id+"&priceType="+priceType+"&price="+price+"&print="+print+"&orderId="+orderId);

		// getPrintHost runs again here, so the preference is re-read and the host is parsed a
		// second time.
		http.post(getPrintHost(context) + "/PrintService.ashx", params, responseHandler);
	}


	/**
	 * 获取客户信息
	 * @param selfId 贷入者
	 * @param id  客户id
	 */
	public static void getCustomer(AbHttpUtils http, String selfId, String id, AsyncHttpResponseHandler responseHandler, Context context){

		RequestParams params = new RequestParams();
		params.put("method", "getCustomer");
		params.put("selfId", selfId);
		params.put("id", id);

		LogUtil.debugD(TAG, getHost(context) + "?method=getCustomer&selfId="+selfId+"&id="+id);

		http.post(getHost(context), params, responseHandler);
	}

	/**
	 * 为客户添加图片
	 * @param selfId 贷入者
	 * @param id  客户id
	 */
	public static void addCustomerPhoto(AbHttpUtils http, String selfId, String id, String photo, AsyncHttpResponseHandler responseHandler, Context context){

		// Only one photo is attached, always as pic0, and no picCount is sent.
		RequestParams params = new RequestParams();
		params.put("method", "addCustomerPhoto");
		params.put("selfId", selfId);
		params.put("id", id);

		try {

			params.put("data1",URLEncoder.encode("中文可处理","UTF-8"));
			params.put("data2", "200");

			// A null photo path makes new File throw NullPointerException; the catch swallows it,
			// and the request is still posted without pic0.
			File file = new File(photo);
			params.put("pic0", file);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The post runs even when building the file field failed above.
		http.post(getHost(context), params, responseHandler);

		LogUtil.debugD(TAG, "\n" + getHost(context) + "?method=addCustomerPhoto&id="+id+"&selfId="+selfId+"&pic0="+photo);
	}
}
