/*
 * Turns incoming push messages and in-app links into screens to open. NotificationOperation maps a
 * numeric Extra code to an Intent. For some codes it first saves preference flags, sends
 * broadcasts or refreshes order red points. It posts a notification only when an Intent was
 * chosen. XbMessgeDispose and SchemeJump start activities at once, keyed by an areId or a link
 * type, and pick buyer or seller screens from the user type, where "1" selects the buyer classes.
 * Login state and the current user are read from XBuApplication rather than passed through.
 */
package cn.cyvalor.jianye.lib.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.model.ContentBaen;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.ui.buyer.BuyerAttestationActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerGerenziliaoActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerNewIndexActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerOpenShopFillInDateAcitvity;
import cn.cyvalor.jianye.ui.buyer.BuyerOrderDetailsActivity;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.ui.buyer.BuyerRefundDetail;
import cn.cyvalor.jianye.ui.buyer.BuyerSearchShopResultActiviyt;
import cn.cyvalor.jianye.ui.pub.IndustryInformationListActivitiy;
import cn.cyvalor.jianye.ui.pub.NewTextSearchActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.RegisterInputPhoneActivity;
import cn.cyvalor.jianye.ui.pub.SearchShopListActivity;
import cn.cyvalor.jianye.ui.pub.ShopDetailsFragmentActivity;
import cn.cyvalor.jianye.ui.pub.TabHostActivity;
import cn.cyvalor.jianye.ui.pub.VerificationMessageActivity;
import cn.cyvalor.jianye.ui.pub.WebViewActivity;
import cn.cyvalor.jianye.ui.pub.XiaoBuKingActivity;
import cn.cyvalor.jianye.ui.pub.XiaoBuMessgeActivity;
import cn.cyvalor.jianye.ui.seller.SellerGerenziliaoActivity;
import cn.cyvalor.jianye.ui.seller.SellerINewndexActivity;
import cn.cyvalor.jianye.ui.seller.SellerOrderDetailsActivity;
import cn.cyvalor.jianye.ui.seller.SellerRefundDetail;
import cn.cyvalor.jianye.ui.seller.SellerRenzhengActivity;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;

public class PushMessgeDisposeUtil {

	/**
	 * 将传入的参数制作成Notification
	 */
	public static void NotificationOperation(Context context,
			ContentBaen contentBaen, LoginBean user, String Extra) {
		// Ids and the user type used below come from the application's current user bean. Codes
		// 11, 15, 16, 101-103, the order codes and 401/402 all dereference it.
		LoginBean userBean = XBuApplication.getXbuClientApplication()
				.getUserBean();
		// 查看notification 消息的 内容
		if (contentBaen != null) {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// content starts empty and takes the message text when there is any; code 4 later
			// replaces it with a fixed greeting.
			String content = "";
			// intent stays null for unknown codes and for refund or order codes that lack ids. A
			// null intent means no notification is posted at all.
			Intent intent = null;
			if (StringUtils.isNoEmpty(contentBaen.getText())) {
				content = contentBaen.getText();
			}
			// Extra must not be null, since equals is called on it. Codes are compared as exact
			// strings, so "011" matches nothing.
			if (Extra.equals("11")) {
				// 我的采购列表界面 未读采购消息
				intent = new Intent(context, BuyerPublishDetail.class);
				intent.putExtra("id", contentBaen.getRequireId());
				// Code 11 passes the current user's mid as buyerId, whereas code 12 passes the
				// sender taken from the message.
				intent.putExtra("buyerId", userBean.getMid());
				intent.putExtra("Enter", "myneed");
			} else if (Extra.equals("12")) {
				// 采购大厅界面未读采购消息
				intent = new Intent(context, BuyerPublishDetail.class);
				intent.putExtra("id", contentBaen.getRequireId());
				intent.putExtra("buyerId", contentBaen.getFrom());
				intent.putExtra("Enter", "FindEnter");
			} else if (Extra.equals("10")) {
				// 代表验证消息的数量
				intent = new Intent(context, VerificationMessageActivity.class);
			} else if (Extra.equals("13")) {
				// 跳转到我的消息列表界面购买者
				intent = new Intent(context, TabHostActivity.class);
				// The static index is set when the notification is posted, before any tap, not
				// when the user opens it.
				TabHostActivity.index_view = 2;
			} else if (Extra.equals("4")) {
				content = "小布给您发来了消息！";
				// 跳转到小布消息列表界面
				intent = new Intent(context, XiaoBuMessgeActivity.class);
			} else if (Extra.equals("14")) {
				// Code 14 sends exitCode to the application's imHandler right away. The empty
				// Intent still lets a notification be posted, but it names no activity to open.
				intent = new Intent();
				XBuApplication xbuApplication = XBuApplication
						.getXbuClientApplication();
				xbuApplication.imHandler.sendEmptyMessage(XBuApplication.exitCode);
			} else if (Extra.equals("15")) { // 我的认证
				// 购买者认证代码
				if (userBean.getUserType().equals("1")) {
					intent = new Intent(context, BuyerAttestationActivity.class);
				} else {
					intent = new Intent(context, SellerRenzhengActivity.class);
				}
				Util.sendBroadcast(context, "WDRZ_RED_POINT");
			} else if (Extra.equals("16")) { // 卖家的采购推送
				// 跳转到采购详情的界面
				intent = new Intent(context, BuyerPublishDetail.class);
				intent.putExtra("id", contentBaen.getRequireId());
				intent.putExtra("buyerId", userBean.getMid());
				intent.putExtra("Enter", "FindEnter");
			} else if (Extra.equals("17")) {
				// 跳转到我的消息列表界面购买者
				intent = new Intent(context, TabHostActivity.class);
				TabHostActivity.index_view = 2;
				// Each non-empty push field is saved under its push_* key. An empty field leaves
				// any earlier stored value in place, so old and new fields can end up mixed.
				if (StringUtils.isNoEmpty(contentBaen.getCate())) {
					SharedPreferencesUtil.saveStr(context, "push_cate",
							contentBaen.getCate());
				}
				if (StringUtils.isNoEmpty(contentBaen.getSubCate())) {
					SharedPreferencesUtil.saveStr(context, "push_subCate",
							contentBaen.getSubCate());

				}
				if (StringUtils.isNoEmpty(contentBaen.getKeyword())) {
					SharedPreferencesUtil.saveStr(context, "push_keyword",
							contentBaen.getKeyword());

				}
				if (StringUtils.isNoEmpty(contentBaen.getType())) {
					SharedPreferencesUtil.saveStr(context, "push_type",
							contentBaen.getType());

				}

				intent.putExtra("is_Push", true);
				// 在推送的小布列表消息中点击  跟单个订单点击 处理细节不同 在这里加了 flag
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
			} else if (Extra.equals("101") || Extra.equals("102")
					|| Extra.equals("103")) { // 退款推送 买卖家 退款申请 同意 拒绝
				// If either the order id or the goods id is empty, intent stays null and the
				// refund push shows no notification.
				if (StringUtils.isEmpty(contentBaen.getId())||StringUtils.isEmpty(contentBaen.getOrder_goods_id())) {
					//如果订单id  或者是 单个商品的id为空  则不进行跳转
				}else{
					if (userBean.getUserType().equals("1")) {
						intent  = new Intent(context, BuyerRefundDetail.class);
					}else{
						intent = new Intent(context, SellerRefundDetail.class);
					}
					intent.putExtra("Order_id", contentBaen.getId());
					intent.putExtra("Order_goods_id", contentBaen.getOrder_goods_id());
				}
				
			} else if (Extra.equals("201") || Extra.equals("207")
					|| Extra.equals("208") || Extra.equals("209")
					|| Extra.equals("210")) {// 订单处理推送 买家
				/**
				 * 此处通过判断 小布消息中的id是否为空 来或者订单id进而 进行跳转
				 */
				if (StringUtils.isEmpty(contentBaen.getId())) {
					// 如果订单为空 则不跳转
				} else {
					// Codes 201 and 207-210 open SellerOrderDetailsActivity, while codes 202-206
					// open BuyerOrderDetailsActivity, each with Order_id. The order red point is
					// refreshed at posting time, and only when an id is present.
					intent = new Intent(context, SellerOrderDetailsActivity.class);
					intent.putExtra("Order_id", contentBaen.getId());// 订单的Id
					CartAndOrderDisposeUtil cartAndOrderDisposeUtil = new CartAndOrderDisposeUtil(
							context, userBean);
					cartAndOrderDisposeUtil.getOrderRedPoint(null);
				}
			} else if (Extra.equals("202") || Extra.equals("203")
					|| Extra.equals("204") || Extra.equals("205")
					|| Extra.equals("206")) {// 订单处理推送卖家
				// 订单处理推送
				if (StringUtils.isEmpty(contentBaen.getId())) {
					// 如果订单为空 则不跳转
				}else{
					intent = new Intent(context, BuyerOrderDetailsActivity.class);
					intent.putExtra("Order_id", contentBaen.getId());// 订单的Id
					CartAndOrderDisposeUtil cartAndOrderDisposeUtil = new CartAndOrderDisposeUtil(
							context, userBean);
					cartAndOrderDisposeUtil.getOrderRedPoint(null);
				}
			} else if (Extra.equals("401") || Extra.equals("402")) {
				// Codes 401/402 set ApplyForOpenShop and a red-point flag keyed by user id, then
				// broadcast SQKD_RED_POINT. For example, user id 7 gives the key SQKD_RED_POINT7.
				SharedPreferencesUtil.saveBoolean(context,
						"ApplyForOpenShop", true);
				intent = new Intent(context, BuyerOpenShopFillInDateAcitvity.class);
				SharedPreferencesUtil.saveBoolean(context, "SQKD_RED_POINT"+userBean.getUserId(), true);
				Util.sendBroadcast(context, "SQKD_RED_POINT");
			}
			if (intent != null) {
				// NEW_TASK is needed because context need not be an Activity. NO_HISTORY keeps the
				// opened screen out of the back stack once the user leaves it. For code 17 these
				// flags add to those set earlier.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_NO_HISTORY);
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 100, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);

				// Each notification gets its own request code, because extras are ignored when
				// matching; an older notification keeps opening with its own extras.
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						context);
				// The later setDefaults(DEFAULT_SOUND | DEFAULT_LIGHTS) replaces DEFAULT_ALL, so the
				// notification does not vibrate.
				builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
						.setWhen(System.currentTimeMillis())
						.setSmallIcon(R.drawable.notify_logo)
						.setTicker(content)
						.setContentTitle("小布消息")
						.setContentText(content).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
						.setContentIntent(contentIntent).setContentInfo("Info");
				// The notification id is the current time truncated to int, so each post adds a
				// new notification instead of replacing the last one. Two posts in the same
				// millisecond would share an id, and the second would replace the first.
				nm.notify((int) System.currentTimeMillis(), builder.build());
			}
		}
	}

	// 小布消息的处理
	public static void XbMessgeDispose(String areId, String value,
			Context context, LoginBean user) {
		// A null or empty areId does nothing, and so does any areId not matched below, such as
		// "10". Each match starts its activity directly on context.
		if (!StringUtils.isEmpty(areId)) {
			if (areId.equals("1")) {
				if (!StringUtils.isEmpty2(value)) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", value);
					context.startActivity(intent);
				}
			}
			// 货架
			else if (areId.equals("2")) {
				if (StringUtils.isNoEmpty(value)) {
					Intent intent = new Intent(context,
							ShopDetailsFragmentActivity.class);
					intent.putExtra("friendId", value);
					context.startActivity(intent);
				}
			}
			// 商品
			else if (areId.equals("3")) {
				Intent intent = new Intent(context,
						ProductDetailsActivityForPub.class);
				// value must be "goodsId-sellerId", e.g. "123-45" gives goodsId 123 and sellerId
				// 45. Values without both parts are skipped.
				String[] ids = value == null ? new String[0] : value.split("-");
				if (ids.length > 1) {
					intent.putExtra("sellerId", ids[1]);
					intent.putExtra("goodsId", ids[0]);
					intent.putExtra("lookBy", "buyer");
					context.startActivity(intent);
				}
			}
			// 搜索
			else if (areId.equals("4")) {
				Intent intent = new Intent(context, NewTextSearchActivity.class);
				// The value is shown as a short toast and also passed as the search keyword; it is
				// not checked for emptiness first.
				Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
				intent.putExtra("keyWord", value);
				context.startActivity(intent);
			}
			// 分类

			else if (areId.equals("5")) {
			}
			// 采购详情
			else if (areId.equals("6")) {
				Intent intent = new Intent(context, BuyerPublishDetail.class);
				// A null user takes the FindEnter branch, the same as any user type other than
				// "1".
				if (user != null && user.getUserType().equals("1")) { // 买家进入为"myneed"
					intent.putExtra("Enter", "myneed");
				} else {
					// 卖家进入为FindEnter
					intent.putExtra("Enter", "FindEnter");
				}
				intent.putExtra("id", value);
				context.startActivity(intent);
			}
			// 试衣间
			else if (areId.equals("7")) {
				Intent intent = new Intent(context, ModelShiyiActivity.class);
				// The show type is a static setting on ModelShiyiActivity, so it is set before
				// startActivity.
				ModelShiyiActivity.setShowType(ModelShiyiActivity.ShiyiShowType.buyer_no_liao);
				context.startActivity(intent);
			}
			// 个人资料
			else if (areId.equals("8")) {
				Intent intent;
				if (user != null && user.getUserType().equals("1")) {
					intent = new Intent(context, BuyerGerenziliaoActivity.class);
				} else {
					intent = new Intent(context, SellerGerenziliaoActivity.class);
				}
				context.startActivity(intent);
			}
			// 店铺搜索
			else if (areId.equals("9")) {
				Intent intent = new Intent(context, BuyerSearchShopResultActiviyt.class);
				intent.putExtra("keyWord", value);
				context.startActivity(intent);
			}
			// 行业资讯
			else if (areId.equals("11")) {
				Intent intent = new Intent(context,
						IndustryInformationListActivitiy.class);
				context.startActivity(intent);
			}
			// 订单详情
			else if (areId.equals("12")) {
				Intent intent = new Intent(context,
						SellerOrderDetailsActivity.class);
				intent.putExtra("Order_id", value);
				context.startActivity(intent);
			}
			// 退款
			else if (areId.equals("13")) {
				if (StringUtils.isNoEmpty(value)) {
					// value must be "orderId-goodsId". For example, "88-9" opens the refund detail
					// with Order_id 88 and Order_goods_id 9. Values without a dash are ignored.
					if (value.contains("-")) {
						String[] ids = value.split("-");
						Intent intent;
						if (user != null && user.getUserType().equals("1")) {
							intent = new Intent(context, BuyerRefundDetail.class);
						} else {
							intent = new Intent(context, SellerRefundDetail.class);
						}
						intent.putExtra("Order_id", ids[0]);
						intent.putExtra("Order_goods_id", ids[1]);
						context.startActivity(intent);
					}
				}
			}
			// 注册
			else if (areId.equals("14")) {
				Intent intent = new Intent(context, RegisterInputPhoneActivity.class);
				intent.putExtra("userType", "1");
				context.startActivity(intent);
			}
			// 服务
			else if (areId.equals("15")) {
				Intent intent = new Intent(context, XiaoBuKingActivity.class);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Links run only when type is non-empty and the user is logged in. Otherwise the home screen
	 * opens with extra passed along. A logged-in user with an unrecognised type gets nothing.
	 */
	public static void SchemeJump(Context context, String type, String id, String keyword, String extra) {
		if (StringUtils.isNoEmpty(type) && XBuApplication.getXbuClientApplication().isLogin()) {
			if (type.equals("shop")) {
				//进入他人货架
				Intent intent = new Intent(context, ShopDetailsFragmentActivity.class);
				intent.putExtra("friendId", id);
				intent.putExtra("extra", extra);
				context.startActivity(intent);
			}else if (type.equals("goods")) {
				Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
				intent.putExtra("goodsId", id);
				intent.putExtra("lookBy", "buyer");
				intent.putExtra("extra", extra);
				context.startActivity(intent);
			}else if(type.equals("search")){
				Intent intent = new Intent(context, NewTextSearchActivity.class);
				intent.putExtra("keyWord", keyword);
				context.startActivity(intent);
			}else if(type.equals("cate")) {
				Intent intent = new Intent(context, NewTextSearchActivity.class);
				intent.putExtra("keyWord", keyword);
				intent.putExtra("cate", id);
				context.startActivity(intent);
			}else if (type.equals("purchase")){
				Intent intent = new Intent(context, BuyerPublishDetail.class);
				intent.putExtra("id", id);
				intent.putExtra("Enter", "FindEnter");
				intent.putExtra("extra", extra);
				context.startActivity(intent);
			}else if (type.equals("tryCloth")){
				Intent intent = new Intent(context, ModelShiyiActivity.class);
				ModelShiyiActivity.setShowType(ModelShiyiActivity.ShiyiShowType.buyer_no_liao);
				context.startActivity(intent);
			}else if (type.equals("profile")){
				// profile, refundDetail and applyShop read the user through getUser_2(), not
				// through the user bean used by the notification path.
				LoginBean mUser = XBuApplication.getXbuClientApplication().getUser_2();
				if (mUser.getUserType().equals("1")) {//买家
					Intent intent = new Intent(context, BuyerGerenziliaoActivity.class);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, SellerGerenziliaoActivity.class);
					context.startActivity(intent);
				}
			}else if (type.equals("shopSearch")){
				Intent intent = new Intent(context, SearchShopListActivity.class);
				intent.putExtra("keyWord", keyword);
				context.startActivity(intent);
			}else if(type.equals("article")){
				Intent intent = new Intent(context, IndustryInformationListActivitiy.class);
				context.startActivity(intent);
			}else if(type.equals("orderDetail")){
				Intent intent = new Intent(context, BuyerOrderDetailsActivity.class);
				intent.putExtra("Order_id", id);
				context.startActivity(intent);
			}else if(type.equals("refundDetail")){
				// id must be "orderId-goodsId". Without both parts, the link is ignored.
				String[] ids = id.split("-");
				if (ids.length < 2) {
					return;
				}
				Intent intent;
				LoginBean mUser = XBuApplication.getXbuClientApplication().getUser_2();
				if (mUser.getUserType().equals("1")) {
					intent = new Intent(context, BuyerRefundDetail.class);
				} else {
					intent = new Intent(context, SellerRefundDetail.class);
				}
				intent.putExtra("Order_id", ids[0]);
				intent.putExtra("Order_goods_id", ids[1]);
				context.startActivity(intent);
			}else if(type.equals("register")){
				Intent intent = new Intent(context, RegisterInputPhoneActivity.class);
				intent.putExtra("extra", extra);
				intent.putExtra("userType", "1");
				context.startActivity(intent);
			} else if(type.equals("service")){
				Intent intent = new Intent(context, XiaoBuKingActivity.class);
				context.startActivity(intent);
			} else if (type.equals("goodSearch")){
				// goodSearch and purchaseSearch open the same search screen and differ only in
				// searchNeed, false for one and true for the other.
				Intent intent = new Intent(context, NewTextSearchActivity.class);
				intent.putExtra("keyWord", keyword);
				intent.putExtra("searchNeed", false);
				context.startActivity(intent);
			} else if (type.equals("purchaseSearch")){
				Intent intent = new Intent(context, NewTextSearchActivity.class);
				intent.putExtra("keyWord", keyword);
				intent.putExtra("searchNeed", true);
				context.startActivity(intent);
			} else if (type.equals("applyShop")) {
				LoginBean mUser = XBuApplication.getXbuClientApplication().getUser_2();
				// applyShop opens only for user type "1"; for other users nothing starts.
				if (mUser.getUserType().equals("1")) {
					Intent intent = new Intent(context, BuyerOpenShopFillInDateAcitvity.class);
					intent.putExtra("extra", extra);
					context.startActivity(intent);
				}
			} else if (type.equals("inviteComment")){
				Intent intent = new Intent(context, ShopDetailsFragmentActivity.class);
				String fromUID = "";
				// fromUID is the second element of the array OtherUtil.getExtra returns for extra,
				// or stays empty when there is none. Nothing starts when id is empty.
				String[] param = OtherUtil.getExtra(extra);
				if (param != null && param.length > 1) {
					fromUID = param[1];
				}
				if (StringUtils.isNoEmpty(id)) {
					intent.putExtra("friendId", id);
					intent.putExtra("fromUID", fromUID);
					intent.putExtra("extra", extra);
					intent.putExtra("action", true);
					context.startActivity(intent);
				}
			}
		}else{
			Intent intent;
			// The seller home opens only for a logged-in user whose type is not "1". Logged-out
			// users and type "1" get the buyer home.
			if (XBuApplication.getXbuClientApplication().isLogin() && !XBuApplication.getXbuClientApplication().getUser_2().getUserType().equals("1")) {
				// 卖家
				intent = new Intent(context, SellerINewndexActivity.class);
			}else{
				intent = new Intent(context, BuyerNewIndexActivity.class);
			}
			intent.putExtra("extra", extra);
			context.startActivity(intent);
		}
	}

}
