/*
 * Shows one day's buyer messages for one product as a pull-to-refresh list. initHeader reads the
 * product id and day from the launching intent, and it must run before initView because the list
 * header shows that day. Each request goes through MessageApi.allMessageListByDay with the current
 * page. GetDataCallBack cleans and parses the reply, replaces the rows on page 1, appends them on
 * later pages and puts the total count in the title. Pulling down resets page to 1, pulling up
 * advances it, and a failed request steps it back. Rows show the buyer's avatar, message and
 * relative time, with call and chat buttons.
 */
package cn.cyvalor.jianye.ui.seller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MessageApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AbHttpUtils;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.MessageBean;
import cn.cyvalor.jianye.model.SellerLookResponseOneDayListBean;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述:每日所有消息记录
 */
public class SellerLookCurrentDayAllResponse extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	private static final String TAG="activity_seller_lookrespon.xml";
	private ListView listview;
	private String  date,goodsId,mid;
	private myAdapter adapter;
	private ArrayList<MessageBean> messageList;
	/**
	 * One-based page number sent with each request. It decides whether a reply replaces
	 * messageList or extends it.
	 */
	private int page=1;
	private AbHttpUtils httpUtil;
	private SellerLookResponseOneDayListBean data;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_seller_look_current_date_all_respon);
		setTopTitleColor(getResources().getColor(R.color.seller_background));
		initHeader();
		initView();
		initData();
	}

	private void initView() {
		mAbPullToRefreshView= (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		
		listview = (ListView) findViewById(R.id.listview_response);
		View listview_header_view=inflater.inflate(R.layout.item_elv_title, null);
		TextView elv_tv_time=(TextView) listview_header_view.findViewById(R.id.elv_tv_time);	
		listview_header_view.findViewById(R.id.elv_tv_all).setVisibility(View.GONE);
		
		elv_tv_time.setText(date);
		listview.addHeaderView(listview_header_view);
		listview.setEmptyView((TextView)findViewById(R.id.empty_tv));
		// The adapter holds this same list object, so rows changed in the callback appear after
		// notifyDataSetChanged.
		messageList=new ArrayList<MessageBean>();
		adapter=new myAdapter(messageList);
		listview.setAdapter(adapter);
	}
	private void initData() {
		//网络请求接口
		httpUtil=app.getHttpUtil();
		mid=user.getMid()+"";
		// Only the first load shows the progress dialog. Refresh and load-more use the pull view's
		// indicators, and onFinish dismisses the dialog in every case.
		showProgressDialog();
		MessageApi.allMessageListByDay(httpUtil,new GetDataCallBack(),mid, goodsId, page+"","",date);
	}

	private void initHeader() {
		Intent intent=getIntent();
		// Appending "" turns a missing extra into the text "null" rather than a null reference.
		goodsId=intent.getStringExtra("goodsId")+"";
		date=intent.getStringExtra("date")+"";
		
		// Keeps the text before the first space, so a value of the form "day time" becomes "day".
		// The extra must contain a space: otherwise indexOf returns -1 and substring throws.
		date=date.substring(0, date.indexOf(" "));
		setTopTiltle(date);
	}
	class GetDataCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// Strips any leading byte-order marks, which would otherwise sit in front of the JSON.
			if(null!=content&&content.startsWith("\uFEFF")){
				while(content.startsWith("\uFEFF")){
					content=content.substring(1);
				}
			}
			// An empty-string messageList is rewritten to JSON null, so the field reads as absent
			// instead of as a string where a list is expected.
			if(content.contains("\"messageList\":\"\"")){
				content=content.replaceAll("\"messageList\":\"\"", "\"messageList\":null");
			}
			if(content.contains("\"messageList\":''")){
				content=content.replaceAll("\"messageList\":''", "\"messageList\":null");
			}
			LogUtil.debugD(TAG, content);
			data = JsonUtils.getData(content, SellerLookResponseOneDayListBean.class);
			if(data.getRetCode()==0){
				//数据不为空
				if(data.getPageinfo().getTotalCount()>0){
					// For example, a total of 12 sets the title to the day followed by （12条）.
					setTopTiltle(date+"（"+data.getPageinfo().getTotalCount()+"条）");
				}
				if(data.getDatas()!=null&&data.getDatas().getMessageList()!=null&&data.getDatas().getMessageList().size()>0){
					//显示
					ArrayList<MessageBean> list = data.getDatas().getMessageList();
					if(page==1){
						messageList.clear();
					}
					
					messageList.addAll(list);
					// addAll has already copied the elements, so clearing the parsed list leaves
					// messageList intact.
					list.clear();
					adapter.notifyDataSetChanged();
				}else{
					//显示没有结果
					if(page==1){
						showToast("没有数据");
					}else{
						showToast("到底咯！");
					}
				}
			}else{
				String message=data.getMessage()+"";
				// A failure code with no message is handled like an empty result.
				if(StringUtils.isEmpty(message)){
					if(page==1){
						showToast("没有数据");
					}else{
						showToast("到底咯！");
					}
				}else{
					//显示错误信息
					showToast(message);
				}
			}
		}
		
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>"+error.getMessage());
			// Undoes the increment made by onFooterLoad, so the next pull asks for the same page
			// again. page never drops below 1.
			if(page>1){
				page--;
			}
		}
		
		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
			// Both pull indicators are ended because the request may have come from either
			// gesture.
			mAbPullToRefreshView.onFooterLoadFinish();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// page stays incremented when the next page comes back empty; onFailure steps it back.
		page++;
		
		MessageApi.allMessageListByDay(httpUtil,new GetDataCallBack(),mid, goodsId, page+"","",date);
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page=1;
		MessageApi.allMessageListByDay(httpUtil,new GetDataCallBack(),mid, goodsId, page+"","",date);
	
	}
	
	@SuppressLint("SimpleDateFormat")
	public class myAdapter extends BaseAdapter{
		List<MessageBean> list;
		private SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日");
		public myAdapter(List<MessageBean> list) {
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(null==convertView){
				convertView=inflater.inflate(R.layout.item_elv_content, parent, false);
			}
			// Reads from messageList, which is the same object as this adapter's list.
			final MessageBean bean = messageList.get(position);
			// 顾客头像
			AbRoundImageView lianxifangshi_photo_img=AbViewHolder.get(convertView, R.id.lianxifangshi_photo_img);
			ImageLoaderInitial(bean.getFace(), lianxifangshi_photo_img);
			TextView tv_buyer_liuyan=AbViewHolder.get(convertView, R.id.tv_buyer_liuyan);
			String message=bean.getMessage()+"";
			
			tv_buyer_liuyan.setText(bean.getBuyerName() + " 留言：" + message);
			TextView tv_buyer_time=AbViewHolder.get(convertView, R.id.tv_buyer_time);
			//点击电话
			ImageView call_phone = AbViewHolder.get(convertView, R.id.call_phone);
			String phone=bean.getMobile()+"";
			// The call listener is attached only when the number text is non-empty.
			if(!StringUtils.isEmpty(phone))
				call_phone.setOnClickListener(new MyImgCallPhoneClick(phone));
			//点击聊天
			ImageView chat_iv=AbViewHolder.get(convertView, R.id.chat_iv);
			chat_iv.setOnClickListener(new MyChatClick(bean));
			
			try {
				// The server time is in seconds and is scaled to milliseconds. A parse failure is
				// caught and clears the time text.
				long long_time = Long.parseLong(bean.getTimeStamp()+"")*1000;
				long mistiming = System.currentTimeMillis() - long_time;
				// For example, a message sent 90 minutes ago gives 5,400,000 ms and reaches the
				// hour branch: 5400000/1000/60/60 = 1, shown as 1小时前. A difference of a day or
				// more shows the month and day instead.
				if (mistiming >= 24 * 60 * 60 * 1000) {
					tv_buyer_time.setText(sdf.format(new Date(long_time)));
				} else if (mistiming >= 24 * 60 * 60 * 1000) {
					int dt = (int) Math.ceil((mistiming /1000/ 60/60/24));
					tv_buyer_time.setText(dt + "天前");
				} else if (mistiming >= 60 * 60 * 1000) {
					int dt = (int) Math.ceil((mistiming /1000/ 60/ 60));
					tv_buyer_time.setText(dt + "小时前");
				} else if (mistiming >= 60 * 1000) {
					int dt = (int) Math.ceil((mistiming / 60/ 1000));
					tv_buyer_time.setText(dt + "分钟前");
				} else {
					tv_buyer_time.setText("刚刚");
				}
			} catch (Exception e) {
				e.printStackTrace();
				tv_buyer_time.setText("");
			}
			return convertView;
		}
		
		
		class MyChatClick implements View.OnClickListener{
			private MessageBean msg;
			private int buyer_id;
			public MyChatClick(MessageBean bean) {
				super();
				this.msg=bean;
			}

			@Override
			public void onClick(View v) {
				//获取该留言买家的id
				String userId = "0xb"+msg.getBuyerId();
				String title = msg.getBuyerName()+"";
				//调用会话界面
				if(RongIM.getInstance()!=null){
					RongIM.getInstance().startPrivateChat(context, userId,  title);
				}
			}

		}
		class MyImgCallPhoneClick implements View.OnClickListener{
			private String phone;

			public MyImgCallPhoneClick(String phone) {
				this.phone = phone;
			}

			@Override
			public void onClick(View v) {
				// Shows a toast instead of dialing when the number is empty.
				if(StringUtils.isEmpty(phone)){
					context.showToast("电话号码为空");
				}else{
					OtherUtil.call(context, phone);
				}
				
			}

		}
	}
}
