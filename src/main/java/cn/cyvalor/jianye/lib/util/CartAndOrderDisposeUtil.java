/*
 * Keeps per-user badge counters in SharedPreferences and broadcasts cart counts so that badge
 * views can update. Each add or reduce method reads the stored count, adjusts it, saves it and
 * calls sendBroadCast, which acts only for the cart key. The inner callback refreshes four order
 * counters from a server reply and broadcasts the total; getOrderRedPoint starts that request.
 * Static helpers turn a card into a one-item cart list and open the shop, buyer or payment screen
 * with fixed Intent extras.
 */
package cn.cyvalor.jianye.lib.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.model.CardBean;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.OrderForPayBean;
import cn.cyvalor.jianye.model.OrderLIstModel;
import cn.cyvalor.jianye.model.OrderNumberBean;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.ui.buyer.BuyerPayActivity;
import cn.cyvalor.jianye.ui.pub.FriendsDetailInforActivity;
import cn.cyvalor.jianye.ui.pub.ShopDetailsFragmentActivity;

import java.util.ArrayList;

public class CartAndOrderDisposeUtil {
	/**
	 * May be null; then every counter reads as 0 and every save is skipped.
	 */
	private LoginBean user;
	private Context context;
	
	public CartAndOrderDisposeUtil(Context context,LoginBean user){
		this.context=context;
		this.user=user;
	}
	
	/**
	 * Example: a stored 4 becomes 5, is saved, and is broadcast as "5" if type is the cart key.
	 */
	public void savaAddNoticationNumber(String type){
		int number=getNoticationNumber(type);
		number++;
		savaNoticationNumber(number, type);
		sendBroadCast(type,number+"");
	}
	
	public void savaReduceNoticationNumber(String type){
		int number=getNoticationNumber(type);
		// The count does not go below 0; at 0 sendBroadCast sends an empty string.
		if(number>0){
			number--;
		}
		savaNoticationNumber(number, type);
		sendBroadCast(type, number+"");
	}
	
	/**
	 * No lower bound here: a negative addNumber can take the stored count below 0, and
	 * sendBroadCast then sends an empty string.
	 */
	public void savaAddNoticationNumbers(int addNumber,String type){
		int number=getNoticationNumber(type);
		number+=addNumber;
		savaNoticationNumber(number,type);
		sendBroadCast(type, number+"");
	}
	public void savaReduceNoticationNumbers(int reduceNumber,String type){
		int number=getNoticationNumber(type);
		// The reduction is all-or-nothing: with a stored 3 and reduceNumber 5 the count stays 3
		// rather than dropping to 0, yet it is still saved and broadcast.
		if(reduceNumber>0&&number>=reduceNumber){
			number-=reduceNumber;
		}
		savaNoticationNumber(number, type);
		sendBroadCast(type, number+"");
	}
	/**
	 * 获取消息提示的数量
	 * @return
	 */
	public int getNoticationNumber(String type){
		int number = 0;
		if (user != null) {
			// The key is the type followed by the user's getMid value, so each user keeps separate
			// counters for the same type.
			number= SharedPreferencesUtil.getInt(context,
					type+ user.getMid(), 0);
		}
		return number;
	}
	public void savaNoticationNumber(int number,String type){
		if (user != null) {
			SharedPreferencesUtil.saveInt(context, type
					+ user.getMid(), number);
		}
	}
	/**
	 * Unlike savaNoticationNumber, this also broadcasts, and it does neither when no user is set.
	 */
	public void savaNoticationNumberAndSend(int number,String type){
		if (user != null) {
			SharedPreferencesUtil.saveInt(context, type
					+ user.getMid(), number);
			sendBroadCast(type, number+"");
		}
	}
	/**
	 * 发送购物车红点广播
	 */
	public void sendBroadCast(String type,String parms){
		// Only the cart key leads to a broadcast. parms must be a decimal integer string, or
		// parseInt throws NumberFormatException; every caller in this class passes number+"".
		if(type.equals("cart_red_point_key")&&!StringUtils.isEmpty(parms)){
			int parseInt = Integer.parseInt(parms);
			String showRed="";
			// A count of zero or below is sent as an empty string rather than "0".
			if (parseInt > 0) {
				showRed= parseInt+"";
			}
			Util.sendBroadcast(context, "RECEIVER_CRAT_RED_POINT", showRed);
		}
	}
	/**
	 * Reads the stored count for type and shows it in the TextView, switching to text size 7 above
	 * 99; a count of 0 or less hides the view.
	 */
	public void RedPointDispose(TextView imageview, String type) {
        int noticationNumber = getNoticationNumber(type);
        if (noticationNumber > 0) {
            if (imageview.getVisibility() == View.GONE) {
                imageview.setVisibility(View.VISIBLE);
            }
            if (noticationNumber > 99) {
                imageview.setTextSize(7);
            }
            imageview.setText("" + noticationNumber);
        }else{
            imageview.setVisibility(View.GONE);
        }
    }
	 /**
	  * An inner class, so it can use the enclosing instance's context and savaNoticationNumber;
	  * its private constructor means that only getOrderRedPoint creates it.
	  */
	 public class getOrderRedPointCallBack extends AsyncHttpResponseHandler {
		 private TextView personCenterPoint;
	        private getOrderRedPointCallBack(TextView personCenterPoint) {
	            this.personCenterPoint=personCenterPoint;
	        }

	        @Override
	        public void onStart() {
	            super.onStart();

	        }
	        @Override
	        public void onSuccess(int statusCode,String content) {
	            super.onSuccess(statusCode,content);
	            LogUtil.debugD("获取订单数量>>>>>>>>>>>>" + content);
	            // If the content is empty, parsing yields null, or retCode is not 0, nothing is
	            // stored or broadcast.
	            if(StringUtils.isNoEmpty(content)){
	                OrderNumberBean data = JsonUtils.getData(content, OrderNumberBean.class);
	                if(data!=null&&data.getRetCode()==0){
	                    // An empty total is replaced by "0" before parseInt, which would otherwise
	                    // throw on an empty string.
	                    if(StringUtils.isEmpty(data.getDatas().getTotal())){
	                        data.getDatas().setTotal("0");
	                    }
	                    // With total above 0, the three sub-counts are also defaulted to "0" and
	                    // all four are saved; for example, total "3" with an empty await_pay
	                    // stores 3 and 0.
	                    if (Integer.parseInt(data.getDatas().getTotal())>0){
	                        // The view may be null; it is only made visible here and is never
	                        // hidden by this callback.
	                        if (personCenterPoint!=null){
	                            personCenterPoint.setVisibility(View.VISIBLE);
	                        }
	                        if(StringUtils.isEmpty(data.getDatas().getAwait_pay())){
	                            data.getDatas().setAwait_pay("0");
	                        }
	                        if(StringUtils.isEmpty(data.getDatas().getAwait_ship())){
	                            data.getDatas().setAwait_ship("0");
	                        }
	                        if(StringUtils.isEmpty(data.getDatas().getShipped())){
	                            data.getDatas().setShipped("0");
	                        }
	                        savaNoticationNumber(Integer.parseInt(data.getDatas().getTotal()), "order_red_point_key");
	                        savaNoticationNumber(Integer.parseInt(data.getDatas().getAwait_pay()), "cart_red_await_pay_key");
	                        savaNoticationNumber(Integer.parseInt(data.getDatas().getAwait_ship()), "cart_red_await_ship_key");
	                        savaNoticationNumber(Integer.parseInt(data.getDatas().getShipped()), "cart_red_shipped_key");
	                        Util.sendBroadcast(context, "RECEIVER_ORDERNUMBER",data.getDatas().getTotal());
	                        Util.sendBroadcast(context, "RECEIVER_ORDERLIST");
	                    }else{
	                    	savaNoticationNumber(0, "order_red_point_key");
	                        savaNoticationNumber(0,"cart_red_await_pay_key");
	                        savaNoticationNumber(0, "cart_red_await_ship_key");
	                        savaNoticationNumber(0, "cart_red_shipped_key");
	                        Util.sendBroadcast(context,"RECEIVER_ORDERNUMBER",data.getDatas().getTotal());
	                        Util.sendBroadcast(context,"RECEIVER_ORDERLIST");
	                    }
	                }
	            }
	        }

	        /**
	         * Failures are ignored, so the stored counts keep their previous values.
	         */
	        @Override
	        public void onFailure(Throwable error, String content) {
	            super.onFailure(error, content);

	        }

	        @Override
	        public void onFinish() {
	            super.onFinish();

	        }

	    }
	 /**
	     * getOrderRedPoint(获取订单数量)
	     */
	    public void getOrderRedPoint(TextView personCenterPoint) {
	        // With no user set, no request is sent and the view is left as it is.
	        if (user != null) {
	            OrderApi.getOrderRedPoint(user.getMid(),
	            		user.getUserType(), new getOrderRedPointCallBack(personCenterPoint));
	        }
	    }	
	  //彩卡购买,转换商品结构数据
		public static ArrayList<ShopCartInfo> ColorCardToCeartGood(CardBean card) {
			// Returns an empty list, not null, when card is null; otherwise the list holds exactly
			// one entry.
			ArrayList<ShopCartInfo> sciLists = new ArrayList<ShopCartInfo>();
			if (card != null) {
				ShopCartInfo sci = new ShopCartInfo();
				sci.setGoods_name(card.getCardName());//商品名称
				sci.setLitpic(card.getCardPicPath());//商品图片
				// 商品赠送信息
				sci.setGoods_number(OtherUtil.getCardTypes(card.getCardTypes())+ "  x " + card.getCardNumber() +"个");
				sci.setGoods_price("免费");//商品价格
				sci.setGoodsId(card.getCardGoodsId());//商品ID
				sci.setUnits("个");
				sci.setIsColorCard("1");//1为彩卡 
				sciLists.add(sci);
			}
			return sciLists;
		}
		/**
		 * Does nothing when compId is empty or context is null. The two starters differ in the id
		 * extra's key ("friendId" here, "friend_id" for buyers) and in friendType ("2" here, "1"
		 * for buyers).
		 */
		public static void startSellShop(Context context,String compId){
			if(!StringUtils.isEmpty(compId)&&context!=null){
				Intent intent=new Intent(context,ShopDetailsFragmentActivity.class);
				intent.putExtra("friendId", compId);
				intent.putExtra("friendType", "2");
				context.startActivity(intent);
			}
		}
		/**
		 * The click only calls the two-argument overload, so its empty-id and null-context checks
		 * still apply at click time.
		 */
		public static void startSellShop(TextView textView,final Context context,final String compId){
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startSellShop(context, compId);
				}
			});
		}
		public static void startBuyerInformation(Context context,String BuyId){
			if(!StringUtils.isEmpty(BuyId)&&context!=null){
				Intent intent=new Intent(context,FriendsDetailInforActivity.class);
				intent.putExtra("friend_id", BuyId);
				intent.putExtra("friendType", "1");
				context.startActivity(intent);
			}
		}
		public static void startBuyerInformation(TextView textView,final Context context,final String BuyId){
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startBuyerInformation(context, BuyId);
				}
			});
		}
		/**
		 * order_id must be a decimal integer string, because parseInt throws NumberFormatException
		 * before any screen opens; context must be non-null here.
		 */
		public static void startPayActivity(OrderLIstModel orderLIstModel,Context context){
			if(orderLIstModel!=null){
				OrderForPayBean payBean=new OrderForPayBean();
				payBean.setPayorderId(Integer.parseInt(orderLIstModel.getOrder_id()));
				payBean.setTotalMoney(orderLIstModel.getOrder_amount());
				payBean.setBody(orderLIstModel.getBody());
				payBean.setSubject(orderLIstModel.getSubject());
				Intent intent=new Intent(context,BuyerPayActivity.class);
				intent.putExtra("payBean", payBean);
				context.startActivity(intent);
			}
		}

}
