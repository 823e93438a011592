/*
 * Wraps the server's purchase, sales, stock and order-entry calls as static request builders that
 * share no state. Every method fills a fresh RequestParams whose "method" entry names the server
 * operation. It then posts those params through the application-wide HTTP helper to one of two
 * endpoints, XbuUrls.jxc or XbuUrls.jxcStock, and hands the caller's handler over to receive the
 * reply. The only field is the log tag, so calls can be made in any order and from any screen.
 * Most methods then write a debug line that imitates the request as a query string; that text is
 * built separately and is never sent.
 */
package cn.cyvalor.jianye.api;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.http.RequestParams;
import cn.cyvalor.jianye.lib.util.LogUtil;

/**
 * 进销存相关接口
 *
 */
public class JXCApi {
	/**
	 * Tag passed to every LogUtil.debugD call in this class, so filtering the debug log on it
	 * shows every request trace written here.
	 */
	private static final String TAG = "JXCApi";
	
	/**
	 * 采购入库总汇
	 * @param selfId 用户登录名
	 * @param compId 公司编号
	 * @param fromDate 起始时间，如“2015-5-20”
	 * @param endDate 结束时间，如“2015-5-20”
	 */
	public static void purTotal(String selfId, String compId, String fromDate, String endDate, AsyncHttpResponseHandler handler){
		// Each call builds its own RequestParams, so two requests started one after another never
		// share or overwrite each other's keys.
		RequestParams params = new RequestParams();
		
		// The "method" entry picks the server operation behind the shared XbuUrls.jxc address.
		// Every method here sets it, and changing only this string sends the same fields to a
		// different operation.
		params.put("method", "jxc_pur_total");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		
		// The HTTP helper is looked up through the application singleton on every call instead of
		// being cached in a field. The reply reaches the caller only through handler, because this
		// method returns nothing.
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		// Debug trace only: values are joined raw with no URL encoding, and a null argument prints
		// as "null" under Java string rules. For example, selfId "u1", fromDate "a" and endDate
		// "b" log the endpoint followed by ?method=jxc_pur_total&selfId=u1&fromDate=a&endDate=b.
		// The text is built apart from params, so changing a key above leaves this line unchanged.
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_pur_total&selfId=" + selfId + "&fromDate=" + fromDate + "&endDate=" + endDate);
	}
	
	/**
	 * 采购入库列表
	 */
	public static void purList(String selfId, String compId, String fromDate, String endDate, String page, String perNumber, AsyncHttpResponseHandler handler){
		// Takes the same filters as purTotal, plus paging. page and perNumber are strings passed
		// through with no numeric or range check here, so a value like "0" or "" reaches the
		// server exactly as given.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_pur_list");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		// The continuation lines are joined left to right. With page "2" and perNumber "20", the
		// trace therefore ends in &page=2&perNumber=20.
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_pur_list&selfId=" + selfId + "&fromDate=" + fromDate + "&endDate=" + endDate 
				+ "&page="+ page
				+ "&perNumber=" + perNumber);
	}
	
	/**
	 * 获取客户列表
	 */
	public static void listCust(String selfId, String compId,
			String cust, String fromDate,
			String endDate, String page, String perNumber, AsyncHttpResponseHandler handler) {
		// Customer listing filtered by a date range and free text, returned in pages.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_list_cust");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		// The cust argument goes out under the key "Keyword". Wire keys come from these literals,
		// so renaming a Java parameter never changes what the server receives.
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);

		
		XBuApplication.getXbuClientApplication().getHttpUtil()
				.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_list_cust&compId=" + compId + "&Keyword=" + cust + "&fromDate=" + fromDate + "&endDate=" + endDate);
	}
	
	/**
	 * 采购入库明细(款式详情)
	 */
	public static void purDetail(String selfId, String compId, String matNo, String fromDate, String endDate, AsyncHttpResponseHandler handler){
		// Adds matNo to the same compId, selfId and date fields that purTotal sends, which narrows
		// the purchase records to that one value.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_pur_detail");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		params.put("matNo", matNo);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_pur_detail&compId=" + compId + "&fromDate=" + fromDate + "&endDate=" + endDate + "&matNo=" + matNo);
	}
	/**
	 * 销售汇总
	 * @param selfId 用户登录名
	 * @param compId 公司编号
	 * @param fromDate 起始时间，如“2015-5-20”
	 * @param endDate 结束时间，如“2015-5-20”
	 */
	public static void purSalTotal(String selfId,String compId, String fromDate,String endDate, AsyncHttpResponseHandler handler){
		// The Java name starts with pur, but the operation string selects jxc_sal_total. When
		// tracing a server call, search for the operation string rather than the method name.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_total");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_total&compId=" + compId + "&fromDate=" + fromDate + "&endDate=" + endDate);
	}
	
	/**
	 * 销售列表
	 */
	public static void purSalList(String selfId, String compId, String mat, String fromDate,String endDate, String page,String perNumber, AsyncHttpResponseHandler handler){
		// Sales listing with paging. The mat argument is the free-text filter.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_list");
		params.put("compId", compId);
		params.put("selfId", selfId);
		// mat is sent as "Keyword", the same key that listCust uses for its cust text.
		params.put("Keyword", mat);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_list&compId=" + compId + "&Keyword=" + mat + "&fromDate=" + fromDate + "&endDate=" + endDate);
	}
	
	/**
	 * 某时段销售款式明细
	 */
	public static void purSalDetailTwoday(String selfId, String compId, String matNo, String fromDate, String endDate, AsyncHttpResponseHandler handler){
		// Narrows the sales records for the date range to the single matNo given. The fields match
		// purDetail, but the operation string differs.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_detail_twoday");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		params.put("matNo", matNo);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_detail_twoday&compId=" + compId + "&fromDate=" + fromDate + "&endDate=" + endDate + "&matNo=" + matNo);
	}
	
	/**
	 * 某时段销售款式汇总
	 */
	public static void purSummyTwoday(String selfId, String compId, String fromDate, String endDate, String year, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		// The operation string is spelled towday, unlike the Java method name; only the string
		// takes part in the request, so the two must not be assumed to match.
		params.put("method", "jxc_sal_summy_towday");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		// year is passed as its own key, next to fromDate and endDate, and this method does not
		// check that it agrees with them.
		params.put("year", year);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_summy_towday&compId=" + compId + "&fromDate=" + fromDate + "&endDate=" + endDate + "&year" + year);
	}
	
	/**
	 * 销售部门汇总
	 */
	public static void purSalDept(String selfId, String compId, String fromDate, String endDate, String year, AsyncHttpResponseHandler handler){
		// Same field set as purSummyTwoday, including year, but sent to jxc_sal_dept.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_dept");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		params.put("year", year);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc,params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_dept&compId=" + compId + "&fromDate=" + fromDate + "&endDate=" + endDate + "&year=" + year);
	}
	
	
	/**
	 * @param selfId 用户登录名
	 * @param compId
	 * @param mat 商品名称
	 * @param page
	 * @param perNumber 列表每页显示几条记录
	 */
	public static void purinvList(String selfId,String compId,String mat,String page,String perNumber, AsyncHttpResponseHandler handler) {
		// Inventory listing on the jxc endpoint. Unlike most list calls here, it sends no date
		// range.
		RequestParams params = new RequestParams();

		
		
		params.put("method", "jxc_inv_list");
		params.put("compId", compId);
		params.put("selfId", selfId);
		// The filter text goes out under the lower-case key "mat", not "Keyword", so the two
		// conventions must not be swapped between methods.
		params.put("mat", mat);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_inv_list&compId=" + compId + "&mat=" + mat + "&fromDate=" + page + "&perNumber=" + perNumber);
	}
	
	/**
	 * 库存查询列表
	 * @param selfId 用户登录名
	 * @param keyword 
	 * @param orderBy 1=库存；2=日期
	 * @param barcode 1=所有商品；2=条码商品
	 * @param groupRId 商品分类,0为所有
	 * @param wareRId 仓库
	 * @param page
	 * @param perNumber 
	 */
	public static void stockList(String selfId,String keyword,String orderBy, String barcode,String groupRId, String wareRId,  String page, String perNumber, AsyncHttpResponseHandler handler) {
		// Stock query on the second endpoint. No compId is put here, so selfId is the only caller
		// identity in this request.
		RequestParams params = new RequestParams();
		
		params.put("method", "stockList");
		params.put("selfId", selfId);
		params.put("keyword", keyword);
		params.put("orderBy", orderBy);
		// The barcode, wareRId and groupRId arguments leave under the capitalised keys BarCode,
		// WareRId and GroupRId. Only the literals decide the spelling the server sees.
		params.put("BarCode", barcode);
		params.put("WareRId", wareRId);
		params.put("GroupRId", groupRId);
		params.put("page", page);
		params.put("perNumber", perNumber);

		// Posts to XbuUrls.jxcStock instead of XbuUrls.jxc. Operations on that endpoint use names
		// without the jxc_ prefix, such as stockList, curStock2, batchList and colorList2.
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxcStock, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxcStock=\n" + XbuUrls.jxcStock + "?method=stockList&selfId=" + selfId + "&keyword=" + keyword + "&orderBy=" + orderBy + "&BarCode=" + barcode+ "&WareRId=" + wareRId + "&GroupRId=" + groupRId + "&page=" + page + "&perNumber=" + perNumber);
	}
	
	/**
	 * 现存量查询列表
	 * @param selfId 用户登录名
	 * @param MatRId 关键字，eg.raw
	 */
	public static void curStock(String selfId,String MatRId, AsyncHttpResponseHandler handler) {
		// Looks up current stock for one MatRId on the stock endpoint, sending only selfId next to
		// it.
		RequestParams params = new RequestParams();
	
		
		
		// The operation string carries a trailing 2, and the trace below prints the same string.
		params.put("method", "curStock2");
		params.put("selfId", selfId);
		params.put("MatRId", MatRId);

		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxcStock, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxcStock=\n" + XbuUrls.jxcStock + "?method=curStock2&selfId=" + selfId + "&MatRId=" + MatRId);
	}
	
	/**
	 * 批次列表
	 * @param selfId 用户登录名
	 * @param ID 
	 * @param WareRId 
	 */
	public static void batchList(String selfId,String ID,String WareRId, AsyncHttpResponseHandler handler) {
		// Lists batches for the ID and WareRId pair on the stock endpoint. Both values pass
		// through untouched, with no compId.
		RequestParams params = new RequestParams();

		
		
		params.put("method", "batchList");
		params.put("selfId", selfId);
		params.put("ID", ID);
		params.put("WareRId", WareRId);

		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxcStock, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxcStock=\n" + XbuUrls.jxcStock + "?method=batchList&selfId=" + selfId + "&ID=" + ID + "&WareRId=" + WareRId);
	}
	
	
	/**
	 * 销售汇总(部门)
	 */
	public static void purSalBydept(String selfId, String compId,String salGroupRId,String fromDate, String endDate, AsyncHttpResponseHandler handler){
		// Sales totals limited to one sales group. The salGroupRId argument is sent under
		// "SalGroupRId" with a capital S.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_bydept");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("SalGroupRId", salGroupRId);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_bydept&compId=" + compId + "&fromDate=" + fromDate + "&endDate=" + endDate + "&salGroupRId=" + salGroupRId);
	}
	
	/**
	 * 销售汇总(个人)
	 */
	public static void purSalBystaff(String selfId, String compId,String staffRId,String fromDate, String endDate,String page, String perNumber, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		// Per-staff sales totals, returned in pages. staffRId becomes "StaffRId" on the wire.
		params.put("method", "jxc_sal_bystaff");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("StaffRId", staffRId);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_bystaff&compId=" + compId + "&fromDate=" + fromDate + "&endDate=" + endDate + "&staffRId=" + staffRId);
	}
	
	/**
	 * 销售汇总(客户)
	 */
	public static void byCust(String selfId, String compId,String custRId,String fromDate, String endDate,String page, String perNumber, AsyncHttpResponseHandler handler){
		// Per-customer sales totals, returned in pages. custRId becomes "CustRId", and the order
		// of the put calls has no bearing on which value goes with which key.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_bycust");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("fromDate", fromDate);
		params.put("CustRId", custRId);
		params.put("endDate", endDate);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_bycust&compId=" + compId + "&custRId=" + custRId + "&fromDate=" + fromDate + "&endDate=" + endDate);
	}
	
	/**
	 * 订单列表
	 */
	public static void salOrderList(String selfId, String compId,String fromDate, String endDate,String cust,String CustRId,String RecModeRId,String page, String perNumber, AsyncHttpResponseHandler handler){
		// Order listing that combines a free-text Keyword with exact CustRId and RecModeRId
		// filters, plus the date range and paging. Each value is passed as given, so an empty
		// string is sent rather than dropped.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_order_list");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("fromDate", fromDate);
		params.put("endDate", endDate);
		params.put("Keyword", cust);
		params.put("CustRId", CustRId);
		params.put("RecModeRId", RecModeRId);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_list&compId=" + compId + "&fromDate=" + fromDate + "&endDate=" + endDate+"&Keyword=" + cust + "&CustRId=" + CustRId + "&RecModeRId=" + RecModeRId);
	}
	
	/**
	 * Fetches one sales order by billId. Only compId, selfId and billId are sent, with no dates or
	 * paging.
	 */
	public static void salOrderDetail(String selfId, String compId,String billId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_order_detail");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("billId", billId);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_detail&compId=" + compId + "&billId=" + billId);
	}
	
	
	/**
	 * Posts SalRId and DataState to jxc_sal_order_state. Both strings go through untouched, and
	 * what a given DataState value means is decided outside this class.
	 */
	public static void salOrderDetailState(String selfId, String compId,String SalRId,String DataState, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_order_state");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("SalRId", SalRId);
		params.put("DataState", DataState);
		// The post follows directly after the last put. Every key must be in params before this
		// call, because params is handed over here.
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_state&compId=" + compId + "&SalRId=" + SalRId + "&DataState=" + DataState);
	}
	
	/**
	 * Submits a whole sales order in one post. Header fields travel as separate keys, and the line
	 * items arrive already packed by the caller into the single string matList. This method
	 * neither builds nor checks that string, so its format is fixed between the caller and the
	 * server.
	 */
	public static void salOrderAdd(String selfId, String compId,String BillNo,String BillTypeRId,String ChangeSeq,String TransDate,
						String CustRId,String wareRId,String C_PreWareRId,String SalManRId,String SalGroupRId,String DepositRate,
						String DepositAmt,String RecdDepositAmt,String Amt,String RecModeRId,String finGroupRId,String memo, String matList, AsyncHttpResponseHandler handler){
		
		RequestParams params = new RequestParams();
		
		
		params.put("method", "jxc_sal_order_add");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("BillNo", BillNo);
		params.put("BillTypeRId", BillTypeRId);
		params.put("ChangeSeq", ChangeSeq);
		params. put("TransDate", TransDate);
		params.put("CustRId", CustRId);
		// wareRId, finGroupRId and memo are renamed on the wire to WareRId, FinGroupRId and Memo.
		// Other header keys match their parameter names exactly.
		params.put("WareRId", wareRId);
		params.put("C_PreWareRId", C_PreWareRId);
		params.put("SalManRId", SalManRId);
		params.put("SalGroupRId", SalGroupRId);
		params.put("DepositRate", DepositRate);
		params.put("DepositAmt", DepositAmt);
		params.put("RecdDepositAmt", RecdDepositAmt);
		params.put("Amt", Amt);
		params.put("RecModeRId", RecModeRId);
		params.put("FinGroupRId", finGroupRId);
		params.put("Memo", memo);
		// matList is sent as one value under MatList, however many items it holds.
		params.put("MatList", matList);

		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		// The trace includes the full MatList text, so orders with many items produce long debug
		// lines.
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_add" 
				+ "&compId=" + compId
				+ "&BillNo=" + BillNo
				+ "&ChangeSeq=" + ChangeSeq
				+ "&TransDate=" + TransDate 
				+ "&SalManRId=" + SalManRId 
				+ "&SalGroupRId=" + SalGroupRId
				+ "&DepositRate=" + DepositRate
				+ "&RecdDepositAmt=" + RecdDepositAmt 
				+ "&Amt=" + Amt
				+ "&CustRId=" + CustRId
				+ "&WareRId=" + wareRId 
				+ "&C_PreWareRId="+ C_PreWareRId 
				+ "&DepositAmt=" + DepositAmt
				+ "&DepositRate=" + DepositRate 
				+ "&RecModeRId=" + RecModeRId
				+ "&FinGroupRId=" + finGroupRId 
				+ "&Memo=" + memo 
				+ "&MatList=" + matList);
	}
	
	/**
	 * 删除订单
	 * @param RId
	 * @param handler
	 */
	public static void salOrderDel(String RId, AsyncHttpResponseHandler handler){
		// Sends only the method name and RId, with no selfId or compId. The RId alone decides
		// which record jxc_sal_order_delDetail acts on.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_order_delDetail");
		params.put("RId", RId);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_delDetail&RId=" + RId);
	}
	
	/**
	 * Customer picker for order entry, returned in pages. The group filter uses the lower-case key
	 * "salGroupRId" here, unlike the "SalGroupRId" key used by purSalBydept and salOrderAdd.
	 */
	public static void salOrderCust(String selfId, String compId,String salGroupRId,String cust,String page, String perNumber, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_order_cust");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("salGroupRId", salGroupRId);
		// cust is sent as "Keyword", matching the other picker calls in this class.
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_cust"
				+"&compId=" + compId 
				+ "&salGroupRId=" + salGroupRId
				+ "&cust=" + cust
				+ "&page="+ page 
				+ "&perNumber=" + perNumber);
	}
	
	/**
	 * Requests jxc_sal_cust_list for a single CustRId, with no paging or keyword.
	 */
	public static void salOrderC(String selfId, String compId,String CustRId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_cust_list");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("CustRId", CustRId);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_cust"
				+"&compId=" + compId 
				+ "&CustRId=" + CustRId);
	}
	
	/**
	 * 仓库
	 * @param selfId
	 * @param compId
	 * @param Keyword
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void salOrderWare(String selfId, String compId,String Keyword,String page, String perNumber, AsyncHttpResponseHandler handler){
		// Warehouse picker. The Keyword, page and perNumber pattern here is shared by the lookup
		// calls that follow.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_order_ware");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", Keyword);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_ware"
				+"&compId=" + compId 
				+ "&page="+ page 
				+ "&perNumber=" + perNumber);
	}
	
	/**
	 * 销售组
	 * @param selfId
	 * @param compId
	 * @param cust
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void salGroup(String selfId, String compId,String cust,String page, String perNumber, AsyncHttpResponseHandler handler){
		// Sales-group picker. The cust argument is the search text and goes out as "Keyword".
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_salGroup");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_salGroup" 
				+"&compId=" + compId 
				+ "&page="+ page 
				+ "&perNumber=" + perNumber);
	}
	
	/**
	 * Salesman picker that uses the same three lookup fields as salGroup. Only the operation
	 * string differs.
	 */
	public static void salMan(String selfId, String compId,String cust,String page, String perNumber, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_salMan");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_salMan" 
				+"&compId=" + compId 
				+ "&page="+ page 
				+ "&perNumber=" + perNumber);
	}
	
	/**
	 * Lists recMode entries for the Keyword given, returned in pages, on the jxc endpoint.
	 */
	public static void salOrderrecMode(String selfId, String compId,String Keyword,String page, String perNumber, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_order_recMode");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", Keyword);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_recMode" 
				+"&compId=" + compId 
				+ "&page="+ page 
				+ "&perNumber=" + perNumber);
	}
	
	/**
	 * Lists finGroup entries with the same lookup fields. The chosen entry's id is what
	 * salOrderAdd later sends as FinGroupRId.
	 */
	public static void salOrderfinGroup(String selfId, String compId,String Keyword, String page, String perNumber, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_order_finGroup");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", Keyword);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_finGroup" 
				+"&compId=" + compId 
				+ "&page="+ page 
				+ "&perNumber=" + perNumber);
	}
	
	/**
	 * Colour lookup scoped to one MatRId, narrowed further by Keyword and returned in pages.
	 */
	public static void salOrderColor(String selfId, String compId,String MatRId,String Keyword, String page, String perNumber, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_order_color");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("MatRId", MatRId);
		params.put("Keyword", Keyword);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_color" 
				+"&compId=" + compId 
				+ "&page="+ page 
				+ "&perNumber=" + perNumber);
	}
	
	/**
	 * Colour lookup on the stock endpoint instead of jxc. It sends no compId and no paging, so the
	 * server's reply is not split into pages by anything set here.
	 */
	public static void salOrderColorList(String selfId,String MatRId,String Keyword, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		params.put("method", "colorList2");
		params.put("selfId", selfId);
		params.put("MatRId", MatRId);
		params.put("Keyword", Keyword);

		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxcStock, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxcStock=\n" + XbuUrls.jxcStock + "?method=colorList" 
				+"&selfId=" + selfId 
				+ "&MatRId="+ MatRId
				+ "&Keyword=" + Keyword);
	}
	
	/**
	 * Product picker for order entry that combines the barcode mode, group, warehouse and free
	 * text in one request, returned in pages.
	 */
	public static void salOrderMat(String selfId, String compId,String BarCode,String GroupRId,String WareRId,String mat, String page, String perNumber, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_order_mat");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("WareRId", WareRId);
		// mat travels as "Keyword" while BarCode, GroupRId and WareRId keep their capitalised
		// keys. The put order differs from the argument order, but each value is bound to its key
		// by name.
		params.put("Keyword", mat);
		params.put("page", page);
		params.put("BarCode", BarCode);
		params.put("GroupRId", GroupRId);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_order_mat" 
				+"&compId=" + compId 
				+ "&mat="+ mat 
				+ "&BarCode=" + BarCode
				+ "&WareRId=" + WareRId
				+ "&page=" + page
				+ "&perNumber=" + perNumber);
	}
	
	/**
	 * Fetches one customer's record by CustRId through jxc_sal_cust_detail.
	 */
	public static void salCustDetail(String selfId,String compId,String CustRId, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_cust_detail");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("CustRId", CustRId);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_cust_detail" 
				+"&compId=" + compId 
				+ "&CustRId="+ CustRId);
		
	}
	
	/**
	 * Sends a full customer record in one post. Each argument except handler becomes one key
	 * spelled exactly like the parameter, with CustRId included next to the descriptive fields. No
	 * value is checked or trimmed here.
	 */
	public static void salCustAdd(String selfId,String compId,String CustRId,String CustNo,String CustName,String CustFullName,
				String CustOrgCode,String CustShortCode,String GroupRId,String TaxRId,String PriceLevelRId,String CurrRId,
				String RecModeRId,String SalManRId,String SalGroupRId,String AreaRId,String City,String ZipCode,String Address,
				String DelAddress,String BankName,String BankAcct,String TaxpayerNo,String WebAddress,String Email,String Tel,
				String Fax,String Linkman,String LinkmanMobile,String LinkmanJob,String Memo,String OrderSeq,String Unused,String OthersLinkman,AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		params.put( "method", "jxc_sal_cust_add" );
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("CustRId", CustRId);
		params.put("CustNo", CustNo);
		params.put("CustName", CustName);
		params.put("CustFullName", CustFullName);
		params.put("CustOrgCode", CustOrgCode);
		params.put("CustShortCode", CustShortCode);
		params.put("GroupRId", GroupRId);
		params.put("TaxRId", TaxRId);
		params.put("PriceLevelRId", PriceLevelRId);
		params.put("CurrRId", CurrRId);
		params.put("RecModeRId", RecModeRId);
		params.put("SalManRId", SalManRId);
		params.put("SalGroupRId", SalGroupRId);
		params.put("AreaRId", AreaRId);
		params.put("City", City);
		params.put("ZipCode", ZipCode);
		params.put("Address", Address);
		params.put("DelAddress", DelAddress);
		params.put("BankName", BankName);
		params.put("BankAcct", BankAcct);
		params.put("TaxpayerNo", TaxpayerNo);
		params.put("WebAddress", WebAddress);
		params.put("Email", Email);
		params.put("Tel", Tel);
		params.put("Fax", Fax);
		params.put("Linkman", Linkman);
		params.put("LinkmanMobile", LinkmanMobile);
		params.put("LinkmanJob", LinkmanJob);
		params.put("Memo", Memo);
		params.put("OrderSeq", OrderSeq);
		params.put("Unused", Unused);
		params.put("OthersLinkman", OthersLinkman);
		
		// No debug line follows this post, so contact and bank fields from this call never reach
		// the log.
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
	}
	
	/**
	 * 获取价格档次
	 * @param selfId
	 * @param compId
	 * @param cust
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void salPriceLevel(String selfId, String compId,String cust, String page, String perNumber, AsyncHttpResponseHandler handler){
		// Price-level lookup. Its result supplies the PriceLevelRId that salCustAdd sends.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_priceLevel");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_priceLevel" 
				+"&compId=" + compId);
	}
	
	/**
	 * 获取客户分类
	 * @param selfId
	 * @param compId
	 * @param cust
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void salCustGroup(String selfId, String compId,String cust, String page, String perNumber, AsyncHttpResponseHandler handler){
		// Customer-group lookup, returned in pages, feeding the GroupRId field of salCustAdd.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_custGroup");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_custGroup" 
				+"&compId=" + compId);
	}
	
	/**
	 * 获取币别
	 * @param selfId
	 * @param compId
	 * @param cust
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void salCustCurr(String selfId, String compId,String cust, String page, String perNumber, AsyncHttpResponseHandler handler){
		// Currency lookup whose entries supply the CurrRId field of salCustAdd. It uses the same
		// Keyword and paging keys as the other lookups.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_curr");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_curr"
				+"&compId=" + compId);
	}
	
	/**
	 * 获取税
	 * @param selfId
	 * @param compId
	 * @param cust
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void salPurchTax(String selfId, String compId,String cust, String page, String perNumber, AsyncHttpResponseHandler handler){
		// Tax lookup that supplies TaxRId for salCustAdd.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_purchTax");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_purchTax"
				+"&compId=" + compId);
	}
	
	/**
	 * 地区
	 * @param selfId
	 * @param compId
	 * @param cust
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void salArea(String selfId, String compId,String cust, String page, String perNumber, AsyncHttpResponseHandler handler){
		// Area lookup that supplies AreaRId for salCustAdd, with the same lookup fields as the
		// others.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_area");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_area"
				+"&compId=" + compId);
	}
	
	/**
	 * 性别
	 * @param selfId
	 * @param compId
	 * @param cust
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void salSex(String selfId, String compId,String cust, String page, String perNumber, AsyncHttpResponseHandler handler){
		// Runs jxc_sal_sex with the standard lookup fields. No argument of salCustAdd takes its
		// result.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_sex");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_sex"
				+"&compId=" + compId);
	}
	
	/**
	 * 信用等级
	 * @param selfId
	 * @param compId
	 * @param cust
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void salDegree(String selfId, String compId,String cust, String page, String perNumber, AsyncHttpResponseHandler handler){
		// Runs jxc_sal_degree with the standard lookup fields. Like salSex, nothing in salCustAdd
		// consumes its result.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_degree");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_degree"
				+"&compId=" + compId);
	}
	/**
	 * 单据类别
	 * @param selfId
	 * @param compId
	 * @param BillGroupRId
	 * @param cust
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void BillType(String selfId, String compId,String BillGroupRId, String cust, String page, String perNumber, AsyncHttpResponseHandler handler){
		// Bill-type lookup scoped by BillGroupRId. Its entries match the BillTypeRId field that
		// salOrderAdd sends.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_bill_type");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("BillGroupRId", BillGroupRId);
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_bill_type"
				+"&compId=" + compId);
	}
	/**
	 * 单位
	 * @param selfId
	 * @param compId
	 * @param cust
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void SalUnit(String selfId, String compId,String cust, String page, String perNumber, AsyncHttpResponseHandler handler){
		// Unit lookup sent to jxc_sal_unit, using the shared Keyword and paging keys.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_unit");
		params.put("compId", compId);
		params.put("selfId", selfId);
		params.put("Keyword", cust);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_bill_type"
				+"&compId=" + compId);
	}
	/**
	 * 销售商品组
	 * @param selfId
	 * @param Keyword
	 * @param page
	 * @param perNumber
	 * @param handler
	 */
	public static void salMatGroup(String selfId,String Keyword,String page, String perNumber, AsyncHttpResponseHandler handler){
		// Product-group lookup that sends no compId, only selfId, plus the lookup fields.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_matGroup");
		params.put("selfId", selfId);
		params.put("Keyword", Keyword);
		params.put("page", page);
		params.put("perNumber", perNumber);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
		
		LogUtil.debugD(TAG, "XbuUrls.jxc=\n" + XbuUrls.jxc + "?method=jxc_sal_custGroup" 
				+"&selfId=" + selfId 
				+ "&Keyword="+ Keyword
				+ "&page=" + page
				+ "&perNumber=" + perNumber);
	}
	/**
	 * 商品单价
	 * @param selfId
	 * @param RId
	 * @param handler
	 */
	public static void SalPrice(String selfId,String RId, AsyncHttpResponseHandler handler){
		// Asks jxc_sal_price for the price tied to RId. Only selfId and RId are sent, and no debug
		// line is written.
		RequestParams params = new RequestParams();
		
		params.put("method", "jxc_sal_price");
		params.put("selfId", selfId);
		params.put("RId", RId);
		
		XBuApplication.getXbuClientApplication().getHttpUtil()
		.post(XbuUrls.jxc, params, handler);
	}
	
}
