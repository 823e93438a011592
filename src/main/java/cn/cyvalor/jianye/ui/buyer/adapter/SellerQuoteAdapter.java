/*
 * Builds one row per seller quote directly inside a caller-supplied LinearLayout, so it is a row
 * builder rather than a list adapter. addItems clears the layout and inflates rows, and
 * initItemview binds each row's text, images, voice, price block and click handlers. Accepting or
 * cancelling a quote changes the row at once and then goes through hitSellOrdersDispose; its
 * callback either rebuilds every row from the shared quotes list or flips the hit flag back. The
 * recall button goes through CansellserOrder, whose success callback tells the DeleQuoteListener
 * set via OndeleQuoteListener. The user type, read once in the constructor, decides which buttons
 * each row offers.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.api.ReqFeekBackApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.PlayVoiceView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.GoodsDetailBean;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.SellerProductDetailBean;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.ShopDetailsFragmentActivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.ui.pub.getgoodinfo.GetGoodsInfo;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class SellerQuoteAdapter{
	private Context context;
	private LoginBean userBean;
	/**
	 * The list last passed to addItems; callbacks change its beans' hit flags and rebuild rows
	 * from it.
	 */
	private ArrayList<SellerProductDetailBean.quotesBean> quotes;
	public DeleQuoteListener deleQuoteListener;
	private cn.cyvalor.jianye.lib.imageloader.core.ImageLoader imageLoader;

	/**
	 * The current user is read from the application once here, so userType and userBean stay fixed
	 * for this adapter's lifetime.
	 */
	public SellerQuoteAdapter(Context context,LinearLayout layout) {
	this.context = context;
		this.layout = layout;
		userType = XBuApplication.getXbuClientApplication().getUser_2()
				.getUserType();
		userBean = XBuApplication.getXbuClientApplication().getUser_2();
	}
	
	private LinearLayout layout;
	private int number = 0;
	private String userType = "";

	/**
	 * Clears every row, then inflates one row for each quote from index start to the end. Because
	 * the layout is emptied first, start 2 with five quotes leaves only rows 2, 3 and 4 on screen.
	 * Each row is tagged with its index as text, for example "3". A null or empty list leaves the
	 * layout empty and keeps the previous quotes reference.
	 */
	public void addItems(ArrayList<SellerProductDetailBean.quotesBean> quotes,int start) {
		if(layout!=null){
			layout.removeAllViews();
		}
		if(quotes!=null && quotes.size()>0){
			 number = quotes.size()-1;
			 this.quotes = quotes;
			 for (int i = start; i < quotes.size(); i++) {
				View v = View.inflate(context,R.layout.item_list_available_view, null);
				v.setTag(i+"");
				initItemview(v,quotes.get(i),i);
				layout.addView(v);
			}
		}
	}
	
	/**
	 * Binds one quote to a freshly inflated row. It also builds a GoodsDetailBean copy that serves
	 * both the price block and the product-detail screen. Rows are rebuilt from scratch on each
	 * addItems, so no view state carries over between quotes.
	 */
	private void initItemview(View layout,final SellerProductDetailBean.quotesBean  bean,final int position) {
		if (layout != null) {
			AbRoundImageView head_img = (AbRoundImageView) layout.findViewById(R.id.head_img);
			RelativeLayout content_layout = (RelativeLayout) layout.findViewById(R.id.content_layout);
			TextView user_name = (TextView) layout.findViewById(R.id.user_name);
			TextView content = (TextView) layout.findViewById(R.id.content);
			final ImageView bidding_imageview = (ImageView) layout.findViewById(R.id.bidding_imageview);
			NoScrollGridView gridView = (NoScrollGridView) layout.findViewById(R.id.gridView);
			TextView product_leave_word = (TextView) layout.findViewById(R.id.product_leave_word);
			PlayVoiceView playVoiceView = (PlayVoiceView) layout.findViewById(R.id.playVoiceView);
			TextView seller_quote_time = (TextView) layout.findViewById(R.id.seller_quote_time);
			LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.contact_layout);
			final TextView is_accept = (TextView) layout.findViewById(R.id.is_accept);
			TextView is_conversation = (TextView) layout.findViewById(R.id.is_conversation);
			TextView is_phonenumber = (TextView) layout.findViewById(R.id.is_phonenumber);
			LinearLayout recall_layout = (LinearLayout) layout.findViewById(R.id.recall_layout);
			TextView is_recall = (TextView) layout.findViewById(R.id.is_recall);
			View sellerquote_line = layout.findViewById(R.id.sellerquote_line);
			
			if(bean!=null){
				//图片设置
				XBuApplication.getXbuClientApplication().ImageLoaderInitial(bean.getFace(), head_img);
				
				user_name.setText(bean.getShopName());
				if(StringUtils.isNoEmpty(bean.getTitle())){
					content.setVisibility(View.VISIBLE);
					content.setText(bean.getTitle());
				}else{
					content.setVisibility(View.GONE);
				}
				if(bean.getTime()!=null){
					seller_quote_time.setVisibility(View.VISIBLE);
					// Keeps only the first ten characters of the time text.
					seller_quote_time.setText(bean.getTime().substring(0,10));
				}else{
					seller_quote_time.setVisibility(View.GONE);
				}
				
				if(!bean.getMessage().equals("")){
					product_leave_word.setVisibility(View.VISIBLE);
					product_leave_word.setText("留言："+bean.getMessage());
				}else{
					product_leave_word.setVisibility(View.GONE);
				}
				
				if(!bean.getSound().equals("")){
					playVoiceView.setVisibility(View.VISIBLE);
					playVoiceView.setdescSoundPath(bean.getSound());
				}else{
					playVoiceView.setVisibility(View.GONE);
				}
				
				//状态视图显示设置
				if(userType.equals("1")){
					layout.findViewById(R.id.contact_layout).setVisibility(View.VISIBLE);
					recall_layout.setVisibility(View.GONE);
				}else{
					layout.findViewById(R.id.contact_layout).setVisibility(View.GONE);
					recall_layout.setVisibility(View.VISIBLE);
					is_recall.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CansellserOrder(bean.getFbid());
						}
					});
				}
			}
			
			//价格信息视图
	    	GetGoodsInfo v = new GetGoodsInfo();
	    	LinearLayout priceV = (LinearLayout) layout.findViewById(R.id.price_layout_view);
	    	priceV.removeAllViews();
	    	final GoodsDetailBean detailBean = new GoodsDetailBean();
	    	detailBean.setSeller_id(bean.getFbmid());
	    	// Because && binds tighter than ||, this reads as (bargain is "1") or (goodsStatus is
	    	// "2"). For example, bargain "0" with goodsStatus "2" still stores the units through
	    	// setUnits. Every other case stores them as the large unit.
	    	if(bean.getBargain()!=null && bean.getBargain().equals("1")||bean.getGoodsStatus().equals("2")){
	    		detailBean.setUnits(bean.getUnits());
	    	}else{
				detailBean.setUnits_big(bean.getUnits());
	    	}
	    	detailBean.setTaxRate(bean.getTaxRate());
	    	detailBean.setGoodsStatus(bean.getGoodsStatus());
	    	detailBean.setBargain(bean.getBargain());
	    	detailBean.setOrder_quantity1_low(bean.getOrder_quantity1_low());
	    	detailBean.setPrice_big(bean.getPrice_big());
	    	
	    	//单价方式
	    	detailBean.setPrice(bean.getPrice());
	    	detailBean.setMetersLong(bean.getMetersLong());
	    	
	    	//阶梯价方式
	    	detailBean.setOrder_quantity1_price(bean.getOrder_quantity1_price());
	    	detailBean.setOrder_quantity2_price(bean.getOrder_quantity2_price());
	    	detailBean.setOrder_quantity3_price(bean.getOrder_quantity3_price());
	    	detailBean.setOrder_quantity2_low(bean.getOrder_quantity2_low());
	    	detailBean.setOrder_quantity3_low(bean.getOrder_quantity3_low());
	    	detailBean.setNeed(bean.getNeed());
	    	detailBean.setMin_order_quantity(bean.getMin_order_quantity());
	    	detailBean.setSample_price(bean.getSample_price());
	    	detailBean.setReference_price(bean.getReference_price());//参考价格
	    	detailBean.setFbid(bean.getFbid());
	    	detailBean.setHitable(bean.getHitable());//是否可被选中
	    	detailBean.setHit(bean.getHit());//是否被中标（0：否 1：是）
	    	
	    	// GetGoodsInfo renders the price block from detailBean, which is why all price, tier
	    	// and hit fields are copied above first.
	    	priceV.addView(v.addPriceView(detailBean, context));

	    	//九宫格
			final ArrayList<String> setlist = new ArrayList<>();
			// Collects each image's thumbnail path. Tapping a cell opens ShowImageActivity with
			// the whole list and the tapped index.
			for (int i = 0; i < bean.getImgs().size(); i++){
				setlist.add(bean.getImgs().get(i).getLitpic());
			}
			if(setlist.size()>0){
				gridView.setAdapter(new FindGridViewAdapter(context, setlist, null, null,"1"));
				gridView.setVisibility(View.VISIBLE);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击GridView监听                
					@Override     
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {     
						Intent intent=new Intent(context,ShowImageActivity.class);  
						intent.putStringArrayListExtra("images", setlist);  
						intent.putExtra("index", position);  
						context.startActivity(intent); 
					}     
				});     
			}else{
				gridView.setVisibility(View.GONE);
			}
	    	
			is_conversation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					 // The chat id is "0xb" followed by the seller's fbmid, so fbmid "42" gives "0xb42". A
					 // null company becomes the title "null".
					 String userId = "0xb"+ bean.getFbmid();
					 String title = ""+bean.getCompany();
					if (RongIM.getInstance() != null) {
						RongIM.getInstance().startPrivateChat(context, userId, title);
					}
				}
			});
			
			is_phonenumber.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (StringUtils.isEmpty(bean.getMobile())) {
						showToast("电话号码为空");
					} else {
						OtherUtil.call(context, bean.getMobile());
					}
				}
			});
			
			// There are three states. Hit "1" gives a green cancel button and shows the bidding
			// badge. Not hit but hitable "1" gives a white accept button. Anything else hides the
			// button.
			if(bean.getHit().equals("1")){//中标
				is_accept.setBackground(context.getResources().getDrawable(
						R.drawable.corners_nostroke_green));// 绿色背景
				is_accept.setTextColor(context.getResources().getColor(
						R.color.white));
				bidding_imageview.setVisibility(View.VISIBLE);
				is_accept.setText("取消报价");
			}else{//没中标
				 if(StringUtils.isNoEmpty(bean.getHitable()) && bean.getHitable().equals("1")){
					 is_accept.setBackground(context.getResources().getDrawable(
								R.drawable.item_shap_whith));
					 is_accept.setTextColor(context.getResources().getColor(
								R.color.black));
					 bidding_imageview.setVisibility(View.GONE);
					 is_accept.setText("接受报价"); 
				 }else{
					 is_accept.setVisibility(View.GONE);
				 }
			}
			
			// The click flips the button, bean and detailBean before the server answers; the
			// callback turns the bean back and rebuilds the rows if the request fails.
			is_accept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a hit value of exactly "0" sends an accept (status "1"); any other
					// value sends a cancel (status "0"). Both bean and detailBean are updated so a
					// later click and the detail screen see the new state.
					if(bean.getHit().equals("0")){//未被中标
				    	 hitSellOrdersDispose(userBean.getMid(), bean.getFbid(), "1", is_accept,position);//接受报价
				    	 is_accept.setBackground(context.getResources().getDrawable(
									R.drawable.corners_nostroke_green));// 绿色背景
						 bean.setHit("1");
						 detailBean.setHit("1");
						 is_accept.setTextColor(context.getResources().getColor(
									R.color.white));
						 bidding_imageview.setVisibility(View.VISIBLE);
						 is_accept.setText("取消报价");
				     }else{//已经被中标
				    	 hitSellOrdersDispose(userBean.getMid(), bean.getFbid(), "0", is_accept,position);//取消报价
				    	 is_accept.setBackground(context.getResources().getDrawable(
									R.drawable.item_shap_whith));
						 is_accept.setTextColor(context.getResources().getColor(
									R.color.black));
				    	 is_accept.setText("接受报价");
				    	 bidding_imageview.setVisibility(View.GONE);
				    	 detailBean.setHit("0");
						 bean.setHit("0");
				     }
				}
			});

			//跳转到点击商品详情
			content_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// An empty goodsId or "0" means the quote has no linked product, so the click
					// does nothing.
					if(StringUtils.isEmpty(bean.getGoodsId()) || bean.getGoodsId().equals("0")){
						
					}else{
						Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
						// The detail screen is told "self" when the quoting seller is the
						// logged-in user and "quote" otherwise.
						if(bean.getFbmid().equals(userBean.getMid())){
							intent.putExtra("lookBy", "self");
						}else{
							intent.putExtra("lookBy","quote");
						}
						intent.putExtra("sellerId", bean.getFbmid());
						intent.putExtra("goodsId", bean.getGoodsId());
						intent.putExtra("detailBean", detailBean);
						context.startActivity(intent);
					}
				}
			});
			head_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The avatar opens the seller's shop, passing the quote's fbmid as friendId.
					Intent intent = new Intent(context, ShopDetailsFragmentActivity.class);
					intent.putExtra("friendId", bean.getFbmid());
					context.startActivity(intent);
				}
			});
		}
	}

	//撤销报价
	private void CansellserOrder(String quoteId) {
		// Sends the logged-in user's mid, the quote id and the fixed flag "1". The result goes to
		// canselSellerOrdersCallBack.
		ReqFeekBackApi.canselSellerOrders(XBuApplication.getXbuClientApplication().getHttpUtil(), new canselSellerOrdersCallBack(), userBean.getMid(), quoteId, "1");	
	}
	
	class canselSellerOrdersCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// Only retCode 0 gives feedback: a toast and then the listener's onDele. Other codes
			// and network failures change nothing on screen.
			PostResultBean data = JsonUtils.getData(content,PostResultBean.class);
			LogUtil.debugD(data.getMessage());
			if(data.getRetCode()==0){
				showToast("撤消成功");
				deleQuoteListener.onDele();
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}	
	}
	
	//报价处理---接受和取消报价
	private void hitSellOrdersDispose(String mid, String aid,String status,final TextView is_accept,final int position) {
		// The callback keeps the row position and the requested status so it can undo the change
		// made at click time.
		ReqFeekBackApi.hitSellOrders(new hitSellOrdersCallBack(position,status), mid, aid,status);	
	}
	
	class hitSellOrdersCallBack extends AsyncHttpResponseHandler{
		private int position;
		private String status;
		public hitSellOrdersCallBack(int position,String status) {
			this.position = position;
			this.status = status;
		}
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			PostResultBean data = JsonUtils.getData(content,PostResultBean.class);
			LogUtil.debugD("报价处理>>>>>>>"+content);
			// On a successful accept, every other quote is set to not hit, so at most one quote
			// stays accepted, and all rows are rebuilt from index 0. A successful cancel needs no
			// rebuild because the click already redrew the row.
			if(data.getRetCode()==0){
			    if(status!=null && status.equals("1")){
					if(quotes!=null&&quotes.size()>0){
						for (int i = 0; i < quotes.size(); i++) {
							if(position!=i){
								quotes.get(i).setHit("0");
							}
						}
						addItems(quotes,0);
				    }
				}  
			}else{
				restoreHit();
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			restoreHit();
		}
		/**
		 * Reverses the flip made at click time. Status "1" (accept) restores "0", and anything
		 * else restores "1". It then rebuilds all rows so the button matches the bean again. The
		 * bounds check skips positions no longer inside the list.
		 */
		private void restoreHit() {
			if(quotes!=null && position>=0 && position<quotes.size()){
				quotes.get(position).setHit("1".equals(status)?"0":"1");
				addItems(quotes,0);
			}
		}
	}
	
	
	private void showToast(String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}
	
	//撤销之后的回调
	public interface DeleQuoteListener{
		public void onDele();
	}
	/**
	 * Registers the listener used by the recall success path.
	 */
	public void OndeleQuoteListener( DeleQuoteListener deleQuoteListener){
		this.deleQuoteListener = deleQuoteListener;
	}
	
}
