/*
 * Shows one of two friend-request lists in a pull-to-refresh list, chosen by the "type" intent
 * extra: "shenqing" lists requests the user sent, and "qingqiu" lists requests the user received
 * and can accept. onCreate sets the title, initView wires the refresh listeners, and initData
 * binds a ListViewAdapter to the matching list and fetches page 1 through FriendApi. Header
 * refresh resets page to 1 and footer load raises it; both send the request with a new CallBack,
 * which cleans the JSON, parses MyApplyListBean and fills the list the adapter already holds. The
 * adapter's getView branches on the same type field, and the accept button in received rows sends
 * FriendApi.agree with an AgreeCallBack that swaps the button image on success.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.MyApplyListBean;
import cn.cyvalor.jianye.model.MyApplyListBean.RequestList;
import cn.cyvalor.jianye.model.MyApplyListBean.WaitAgreeList;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.ui.pub.IMChatViewActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 我的申请或者是收到的请求
 */
public class SellerApplyAndSAskList extends BaseActivity implements OnHeaderRefreshListener, OnFooterLoadListener{

	//传递过来的值 type 一个是 我的申请 一个  是收到的请求
	
	private  String type;
	
	   /**
	    * Wraps the same list object that CallBack fills, so adding rows and calling
	    * notifyDataSetChanged is what updates the screen.
	    */
	   private ListViewAdapter adapter;
	   private ListView lv_search_result;
	   /**
	    * Page number sent as a string, starting at 1; footer load raises it, header refresh resets
	    * it, and CallBack lowers it again when a page comes back with no list.
	    */
	   private  int  page = 1;
	   /**
	    * Only one of these two lists is used, according to type; both are created in initData.
	    */
	   private  ArrayList<RequestList> requestList;
		private ArrayList<WaitAgreeList> waitAgreeList;
	//刷新控件
		private AbPullToRefreshView mAbPullToRefreshView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_my_apply_and_ask);
		type =getIntent().getStringExtra("type");
		// The emptiness check covers these two title comparisons; any other value leaves the title
		// unset.
		if(!StringUtils.isEmpty(type)&&type.equals("qingqiu")){
			setTopTiltle("收到的请求");
		}
		if(!StringUtils.isEmpty(type)&&type.equals("shenqing")){
			
			setTopTiltle("我的申请");
		}
		
		
		// initView must run first, because initData sets the adapter on lv_search_result, which
		// initView looks up.
		initView();
		initData();
	}
	private void initView() {
		lv_search_result= (ListView) findViewById(R.id.lv_search_result);
		
		mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.myrefresh_search_lv);
		//设置回调监听
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		//设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	
		
	}
	
	/**
	 * The lists are created before the adapter is built around them; if type matches neither
	 * value, no adapter is set and no request is sent.
	 */
	private void initData() {
		
		requestList = new ArrayList<RequestList>();
		waitAgreeList = new ArrayList<WaitAgreeList>();
		
		if(type.equals("shenqing")){
			adapter = new ListViewAdapter(requestList);
			lv_search_result.setAdapter(adapter);
			FriendApi.myRequseList(app.getHttpUtil(), new CallBack(), user.getMid(), user.getUserType(), page+"");
		}else if(type.equals("qingqiu")){
			adapter = new ListViewAdapter(waitAgreeList);
			lv_search_result.setAdapter(adapter);
			
			FriendApi.waitAgreeList(app.getHttpUtil(), new CallBack(), user.getMid(), page+"");
		}
	}
	
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
	  // Example: from page 1 this sends "2"; if that response has no list, CallBack sets page back
	  // to 1, so the next pull asks for "2" again.
	  page += 1;
	  if(type.equals("qingqiu")){
		  FriendApi.waitAgreeList(app.getHttpUtil(), new CallBack(), user.getMid(), page+"");
	  }else{
		  FriendApi.myRequseList(app.getHttpUtil(), new CallBack(), user.getMid(), user.getUserType(), page+"");
	  }
	
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
	
		// The list is emptied and the adapter notified before the request, so old rows vanish
		// while page 1 loads.
		if(type.equals("qingqiu")){
			page =1;
			waitAgreeList.clear();
			adapter.notifyDataSetChanged();
			FriendApi.waitAgreeList(app.getHttpUtil(), new CallBack(), user.getMid(), page+"");
		}
		
		if(type.equals("shenqing")){
			page =1;
			requestList.clear();
			adapter.notifyDataSetChanged();
			FriendApi.myRequseList(app.getHttpUtil(), new CallBack(), user.getMid(), user.getUserType(), page+"");
		}
	
	}
	/**
	 * The items are held as a wildcard list and cast in getView by type, so the list given here
	 * must hold the class that matches type.
	 */
	class ListViewAdapter extends BaseAdapter{
		ArrayList<?> requestList;
		public ListViewAdapter(ArrayList<?> requestList) {
			this.requestList = requestList;
		}

		@Override
		public int getCount() {
			return requestList.size();
		}

		@Override
		public Object getItem(int position) {
			return requestList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is just its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each branch sets the visibility and text of the views it uses
			// instead of relying on the layout defaults.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.item_myshopfriend_list,
						null);
			//判断
			if(type.equals("shenqing")){
				System.out.println("我的申请");
				  
				  final  RequestList  friend  =(RequestList) requestList.get(position);
				   AbRoundImageView friendImg = (AbRoundImageView) convertView.findViewById(R.id.lianxifangshi_photo_img);
				   // getImageLoader is called before the imageLoader and options fields are used.
				   getImageLoader();
				   imageLoader.displayImage(friend.getFace(), friendImg, options);
				   
				  //背景
				   ImageView  background = (ImageView) convertView.findViewById(R.id.renzhen_userback_img);
				   // The friend's own background is tried first, then the default seller
				   // background; if both are empty, nothing is loaded and the view keeps its old
				   // image.
				   String sellerUrl = StaticHashKey.getDefaultSellerBackground();
				   if(!StringUtils.isEmpty(friend.getBackground())){
					   imageLoader.displayImage(friend.getBackground(), background, options);
				   }else if(!StringUtils.isEmpty(sellerUrl)){
					   imageLoader.displayImage(sellerUrl, background, options);
				   }
			    
				   //名字
				   TextView name = (TextView) convertView.findViewById(R.id.itemfriendlist_name_tv);
				   name.setText(""+friend.getCompany());
				 //主营
				   TextView marin =(TextView) convertView.findViewById(R.id.itemfriendlist_maingood_tv);
				   marin.setText("主营:"+friend.getProduct());
				   
				   // The waiting label shows in sent-request rows and is hidden in received rows.
				   TextView waittv = (TextView) convertView.findViewById(R.id.itemfriendlist_wait_tv);
				   waittv.setVisibility(View.VISIBLE);
				   
				   
				   ImageView  itemfriendlistTalk =(ImageView) convertView.findViewById(R.id.itemfriendlist_talk);
				   itemfriendlistTalk.setVisibility(View.VISIBLE);
				   
				   ImageView  renzhen = (ImageView) convertView.findViewById(R.id.itemfriendlist_renzhen_tv);
				   // The certified badge shows only when certified equals "1"; null or any other
				   // value hides it.
				   if(friend.getCertified()!=null&&friend.getCertified().equals("1")){
					   renzhen.setVisibility(View.VISIBLE);
				   }else{
					   renzhen.setVisibility(View.GONE);
				   }
				 //跳转聊天页面
				   itemfriendlistTalk.setOnClickListener(new OnClickListener() {

				   @Override
				   public void onClick(View v) {

					   Intent intent = new Intent(getApplicationContext(),
							   IMChatViewActivity.class);
					   // 给intent 添加参数
					   LogUtil.debugI("CustomUserID===>xb" + friend.getFriend_id());
					   // Example: friend_id 42 gives CustomUserID "xb42".
					   intent.putExtra("CustomUserID", "xb" + friend.getFriend_id());
					   // friend_type is compared as a number here. Both branches send State
					   // "wait"; only UserName (name or company) and UserType ("1" or "2") differ.
					   if (friend.getFriend_type() == 1) { //1为买家、
						   intent.putExtra("State", "wait");
						   intent.putExtra("UserName", ""+friend.getName());
						   intent.putExtra("FriendId", ""+friend.getFriend_id());
						   intent.putExtra("UserType", "1");
					   }else{//2卖家
						   intent.putExtra("State", "wait");
						   intent.putExtra("UserName", ""+friend.getCompany());
						   intent.putExtra("FriendId", ""+friend.getFriend_id());
						   intent.putExtra("UserType", "2");
					   }
					   // The intent is built with the application context, and this flag is added
					   // before starting it.
					   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   startActivity(intent);
				   }
				   });    
			 }
				   
			if(type.equals("qingqiu")){
				System.out.println("收到的请求");
				// Received requests use the same row layout, with the message line and accept
				// button turned on.
				final  WaitAgreeList  friend  =(WaitAgreeList) requestList.get(position);
				
					//头像
					 AbRoundImageView friendImg = (AbRoundImageView) convertView
							 .findViewById(R.id.lianxifangshi_photo_img);
					 
					 //判断是否认证过了做个标记
					 ImageView  renzhen=	(ImageView) convertView.findViewById(R.id.itemfriendlist_renzhen_tv);
					 if(friend.getCertified()!=null&&friend.getCertified().equals("1")){
						 renzhen.setVisibility(View.VISIBLE);
					 }else{
						 renzhen.setVisibility(View.GONE);
					 }
					 
					 
					 ImageView  itemfriendlistTalk =(ImageView) convertView.findViewById(R.id.itemfriendlist_talk);
					 itemfriendlistTalk.setVisibility(View.VISIBLE);
					 
					 itemfriendlistTalk.setOnClickListener(new OnClickListener() {

						 @Override
						 public void onClick(View v) {

						 	Intent intent = new Intent(getApplicationContext(),
						 	IMChatViewActivity.class);
						 	// 给intent 添加参数
						 	LogUtil.debugI("CustomUserID===>xb" + friend.getFriend_id());
						 	intent.putExtra("CustomUserID", "xb" + friend.getFriend_id());
						 	// A null friend_type falls to the else branch here, as any value
						 	// other than "1" does.
						 	if ("1".equals(friend.getFriend_type())) { //1为买家、
						 		// State "agree" marks the chat as opened from a received request,
						 		// unlike the "wait" sent from sent-request rows.
						 		intent.putExtra("State", "agree");
						 		intent.putExtra("UserName", ""+friend.getName());
						 		intent.putExtra("FriendId", ""+friend.getFriend_id());
						 		intent.putExtra("UserType", "1");
						 	}else{//2卖家
						 		intent.putExtra("State", "agree");
						 		intent.putExtra("UserName", ""+friend.getCompany());
						 		intent.putExtra("FriendId", ""+friend.getFriend_id());
						 		intent.putExtra("UserType", "2");
						 	}
						 	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 		startActivity(intent);
						 }
					  });    
					 
					 getImageLoader();
					imageLoader.displayImage(friend.getFace(), friendImg, options); 
					// 背景
					 ImageView userBack = (ImageView) convertView
					 .findViewById(R.id.renzhen_userback_img);
					 String buyerBackUrl = StaticHashKey.getDefaultBuyerBackground();
					 String sellerBackUrl = StaticHashKey.getDefaultSellerBackground();
					 
					 TextView named = (TextView) convertView.findViewById(R.id.itemfriendlist_name_tv);
					 
					 TextView marind =(TextView) convertView.findViewById(R.id.itemfriendlist_maingood_tv);
					 // Type "1" shows the name, hides the main-product line and falls back to the
					 // buyer background. Type "2" shows the company and product and falls back to
					 // the seller background. Null or any other value leaves the name, the product
					 // line and the background as the recycled row had them.
					 if (friend.getFriend_type()!=null) {
						 if(friend.getFriend_type().equals("1")){
							  named.setText(""+friend.getName());
							  marind.setVisibility(View.GONE);
							  //背景
							  if(!StringUtils.isEmpty(friend.getBackground())){
								  imageLoader.displayImage(friend.getBackground(), userBack, options);
							  }else if(!StringUtils.isEmpty(buyerBackUrl)){
								  imageLoader.displayImage(buyerBackUrl, userBack, options);
							  }
						  }else if(friend.getFriend_type().equals("2")){
						  	 named.setText(""+friend.getCompany());
							 marind.setVisibility(View.VISIBLE);
							 marind.setText("主营:"+friend.getProduct());
							 //背景
							  if(!StringUtils.isEmpty(friend.getBackground())){
								  imageLoader.displayImage(friend.getBackground(), userBack, options);
							  }else if(!StringUtils.isEmpty(sellerBackUrl)){
								  imageLoader.displayImage(sellerBackUrl, userBack, options);
							  }
	
						  }
						}
					 TextView waittv = (TextView) convertView.findViewById(R.id.itemfriendlist_wait_tv);
					 waittv.setVisibility(View.GONE);
					 
							
					// Example: an empty name and the message "hi" give "对方说:hi"; an empty message
					// shows the fixed no-message text.
					TextView messagecontent = (TextView) convertView.findViewById(R.id.itemfriendlist_message);
					messagecontent.setVisibility(View.VISIBLE);
					if(!StringUtils.isEmpty(friend.getMessage())){
						String duifname =null;
						if(StringUtils.isEmpty(friend.getName())){
							duifname="对方";
						}else{
							duifname =""+friend.getName();
						}
						  messagecontent.setText(""+duifname+"说:"+friend.getMessage());
					}else{
						messagecontent.setText("对方申请时并没有给你留言");
					}
					 
					// final so that the click handler can pass this exact button to AgreeCallBack,
					// which changes its image when the reply arrives.
					final  ImageView accept = (ImageView) convertView.findViewById(R.id.renzhen_accept);
					accept.setVisibility(View.VISIBLE);
					
					accept.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						  // Sends the friend's id with the value "1" for the current user's mid.
						  FriendApi.agree(app.getHttpUtil(), new AgreeCallBack( accept), user.getMid(), friend.getFriend_id(), "1");
						 System.out.println(user.getUserId());
						}
					});
				}
			return convertView;
			}
	  }
		
		  //列表数据回调
		       class CallBack extends AsyncHttpResponseHandler {
				 @Override
				  public void onStart() {
					  super.onStart();
				  // The dialog is shown at the start of every list request and removed in
				  // onFinish.
				  showProgressDialog();
				 }
			 @Override
				 public void onFinish() {
					  super.onFinish();
					  // Both the header and the footer animations are ended, whichever of them
					  // started the request.
					  mAbPullToRefreshView.onHeaderRefreshFinish();
					  mAbPullToRefreshView.onFooterLoadFinish();
				 removeProgressDialog();
				 }
			 @Override
				 public void onSuccess(int statusCode, String content) {
					  super.onSuccess(statusCode, content);
					  System.out.println("我的申请 onSuccess>>>>>>"+content);
					  //去掉开头的BOM
					  if (null != content && content.startsWith("\ufeff")) {
							// The loop removes any number of leading U+FEFF marks, not only one.
							while (content.startsWith("\ufeff")) {
							content = content.substring(1);
					 }
					 }
			  //获取出错的对象
			      if (content.contains("\"requestList\":\"\"")) {//替换
						 content = content.replaceAll("\"requestList\":\"\"", "\"requestList\":null");
					 }
					 if (content.contains("\"requestList\":''")) {//替换
						 content = content.replaceAll("\"requestList\":''", "\"requestList\":null");
					 }
					 
					 if (content.contains("\"waitAgreeList\":\"\"")) {//替换
						 content = content.replaceAll("\"waitAgreeList\":\"\"", "\"waitAgreeList\":null");
					 }
					 if (content.contains("\"waitAgreeList\":''")) {//替换
						 content = content.replaceAll("\"waitAgreeList\":''", "\"waitAgreeList\":null");
					 }
					 
					 // Unparsable content returns here without changing the list or the page.
					 MyApplyListBean data = JsonUtils.getData(content, MyApplyListBean.class);
					 if (data == null) {
						 return;
					 }
					
			   // A result of 0 means the data is filled in; any other value only shows the server
			   // message and keeps page as it is.
			   if (data.getResult() == 0) {
					 if(type.equals("shenqing")){
					 if(data.getDatas().getRequestList()!=null){
					     // Page 1 replaces the rows, while later pages are appended to them.
					     if (page == 1) {
					         requestList.clear();
					     }
				         // The list is cleared only for page 1, so later pages are appended to
				         // the rows already shown.
				         requestList.addAll(data.getDatas().getRequestList());
					  	 adapter.notifyDataSetChanged();
				  }else{
					   showToast("没有更多数据");
					   // Example: page 3 with no list sets page back to 2, so the next footer load
					   // requests 3 again.
					   page--;
				    }
			  }else if(type.equals("qingqiu")){
				  if(data.getDatas().getWaitAgreeList()!=null){
					  
			          if (page == 1) {
			              waitAgreeList.clear();
			          }
			          waitAgreeList.addAll(data.getDatas().getWaitAgreeList());
					  adapter.notifyDataSetChanged();
				  
			  		 }else{
			  			 // Same rollback as for sent requests, so an empty page is asked for again
			  			 // on the next pull.
			  			 page--;
					     showToast("没有更多数据");
			  		 }
			  	 }
			 } else {
			 showToast(data.getMessage()+"");
			 }
			 }
			 @Override
			 public void onFailure(Throwable error, String content) {
			 super.onFailure(error, content);
			 }
			 }
		//同意好友
			 
			 class AgreeCallBack extends AsyncHttpResponseHandler {
					 
					 /**
					  * The accept button of the row that was tapped.
					  */
					 private  ImageView  imag;
					 
					public AgreeCallBack(ImageView accept) {
						imag =accept;
					}

					 @Override
					 public void onStart() {
					 super.onStart();
					 showProgressDialog();
					 }
					 @Override
					  public void onFinish() {
					 super.onFinish();
					 removeProgressDialog();
					 }
					 @Override
					 public void onSuccess(int statusCode, String content) {
					 super.onSuccess(statusCode, content);
					 System.out.println("AgreeCallBackonSuccess>>>>>>>"+content);
					 PostResultBean  data = JsonUtils.getData(content, PostResultBean.class);
					 if (data != null) {
					 // Here result is compared as the string "0". On success only the button image
					 // changes and the row stays in the list; on failure a toast appears only when
					 // the message is not empty.
					 if (data.getResult().equals("0")) {
							 //此时改变按钮的背景
							 imag.setImageResource(R.drawable.renzhen_hasaccept);
					 		 } else if (!StringUtils.isEmpty(data.getMessage())) {
					 		 showToast(data.getMessage());
					 			}
					 	 }
					 	}
					 @Override
					 public void onFailure(Throwable error, String content) {
					 // A failed agree request changes nothing on the button.
					 super.onFailure(error, content);
					 }
			  }
}
