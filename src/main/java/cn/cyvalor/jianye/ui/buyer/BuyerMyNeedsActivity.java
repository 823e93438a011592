/*
 * Shows a buyer's purchase requests in a pull-to-refresh list: the logged-in user's own, or
 * another user's when a user_id extra is passed. Refresh and load-more both go through initData.
 * Its reply handler merges each page into one list that the adapter holds by reference, then
 * notifies the adapter. The page counter and the refresh/load flags are shared between the list
 * callbacks and the reply handler, which resets the flags in onFinish. The owner can toggle a
 * request's status from each row, with the change shown locally before the server replies, and
 * taps open the detail screen.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget;
import cn.cyvalor.jianye.lib.view.MySwitchoverWidget.OnSwitchListener;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.lib.view.xListView.XListView.IXListViewListener;
import cn.cyvalor.jianye.model.BuyerPublishListBean;
import cn.cyvalor.jianye.model.BuyerPublishListBean.GoodsList;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.ui.buyer.adapter.FindGridViewAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * <p>
 * 我的采购列表
 */
public class BuyerMyNeedsActivity extends BaseActivity implements IXListViewListener{
	/**
	 * 1-based page number, sent to the server as text; refresh resets it to 1 and load-more
	 * advances it.
	 */
	private int page =1;
	private XListView xListview;
	private MyneedsAdapter adapter;
	/**
	 * The adapter is given this same list instance, so clearing or appending here is what the list
	 * shows after notifyDataSetChanged.
	 */
	private ArrayList<GoodsList> getGoodsList=new ArrayList<BuyerPublishListBean.GoodsList>();
	private String user_id;
	/**
	 * True when viewing another user's requests; it makes the status switch in each row
	 * non-checkable.
	 */
	private boolean others=false;
	/**
	 * Request code used when opening the owner's detail screen; onActivityResult compares the
	 * returned result code against it.
	 */
	final static int Myneed_tag = 0x0049;
	/**
	 * Stays true until the first reply finishes; it decides whether a server error message is
	 * shown on a refresh.
	 */
	private boolean isFrist=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_myneeds);
		initview();
		xListview.autoRefresh();
	}
	
	private void initview() {
		// A missing or empty user_id extra means the owner's own list, filled from the logged-in
		// user's mid, so later code finds user_id set unless that mid is itself empty.
		user_id=getIntent().getStringExtra("user_id");
		
		if(user_id==null||user_id.equals(""))
		{
			user_id=user.getMid();
			setTitle("我的采购", "", "",true, false, false);
		}
		else{
			setTitle("他的采购", "", "",true, false, false);
			others=true;
		}
		xListview=(XListView) findViewById(R.id.xListview);
		initAdapter();
		initListener();
	}

	private void initAdapter() {
		adapter=new MyneedsAdapter(this ,getImageLoader(),getGoodsList, options);
		xListview.setAdapter(adapter);
	}
	
	private void initListener() {
		xListview.setXListViewListener(this);
		xListview.setPullRefreshEnable(true);
 		// Load-more stays off until a reply brings a full page of at least six items.
 		xListview.setPullLoadEnable(false);
	}
 	private void initData() {
		// The page number is passed as text and the last argument is always empty here; the reply
		// goes to buyPublishListCallBack.
		MyPublishListApi.buyPublishList(XBuApplication.getXbuClientApplication().getHttpUtil(), new buyPublishListCallBack(), user_id, page+"", "");
 	}

	@Override
	public void onRefresh() {
		// This flag tells the reply handler to replace the list rather than append to it.
		isPullRefleshing = true;
		xListview.setRefleahTime(0);
		page = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		isPullLoading = true;
		xListview.setRefleahTime(1);
		// The page is advanced before the request is sent. It is rolled back when the reply
		// carries no list or the request fails.
		page++;
		initData();
	}
	
	
	/**
	 * Handles replies for both refresh and load-more, which it tells apart by the flags set in
	 * onRefresh and onLoadMore.
	 */
	class buyPublishListCallBack extends AsyncHttpResponseHandler
	{
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,String content) {
			super.onSuccess(statusCode, headers, content);
			LogUtil.debugD(content);
			BuyerPublishListBean data = JsonUtils.getData(content, BuyerPublishListBean.class);
			// A reply that cannot be parsed changes nothing, though onFinish still resets the
			// flags.
			if(data==null)
				return;
			if(data.getResult()==0)
			{
				if(data.getDatas()!=null&&data.getDatas().getGoodsList()!=null)
				{
					// An empty list on load-more changes nothing and the page counter is not
					// stepped back. An empty list on a refresh empties the list.
					if(data.getDatas().getGoodsList().size()>0)
					{
						// On a refresh the list is cleared only once the reply arrives, so the
						// old items stay visible until then.
						if(isPullRefleshing){
							getGoodsList.clear();
						}
						// Six or more items are taken to mean more may follow: a page of six
						// enables load-more, a page of five disables it.
						if(data.getDatas().getGoodsList().size()>=6){
							xListview.setPullLoadEnable(true);
						}
						else{
							xListview.setPullLoadEnable(false);
						}
						// New items go after the old ones, or into the emptied list on a refresh.
						getGoodsList.addAll(data.getDatas().getGoodsList());
						adapter.notifyDataSetChanged();
					}
					else if(isPullRefleshing){
						getGoodsList.clear();
						adapter.notifyDataSetChanged();
					}
				}
				else{
					// With no list in a load-more reply, step the page back so the next load-more
					// asks for the same page again.
					showToast("没有更多数据");
					if(!isPullRefleshing)
						--page ;
				}
			}
			else
			{
				// On a server error the message is shown for load-more and for the first load, but
				// not for later pull refreshes; the list is emptied in every case.
				if(!isPullRefleshing||isFrist)
					showToast(""+data.getMessage());
				getGoodsList.clear();
				adapter.notifyDataSetChanged();
			}
		}
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// Only a failed load-more undoes its page increment; a failed refresh leaves the page
			// at 1.
			if(isPullLoading)
				--page;
		}
		@Override
		public void onFinish() {
			super.onFinish();
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			// Both flags are cleared after every request, whether it succeeded or failed, so the
			// next request starts from a clean state.
			isPullLoading = false;
			isPullRefleshing = false;
			if(isFrist)
			{
				isFrist=false;
			}
			xListview.resetHeaderHeight();
		}
		
	}
	
	


	/**
	 *  采购列表适配器
	 */
	public class MyneedsAdapter extends BaseAdapter {
		/**
		 * Row view holder kept in the row's tag, so recycled rows skip the findViewById lookups.
		 */
		public class HoderView {
			private MySwitchoverWidget myswitch;
			private NoScrollGridView gridView;
			private TextView quote_number_people;
			private TextView needs_contents;
		    private RelativeLayout myneeds_layout;
			private TextView needs_tiems;
			private TextView needs_number;
		}
		private DisplayImageOptions options;
		private Context context;
		private ImageLoader imageLoader;
		private ArrayList<GoodsList> goodsList;
		public MyneedsAdapter(Context context,ImageLoader imageLoader,ArrayList<GoodsList> goodsList, DisplayImageOptions options)
		{
			this.context = context;
			this.imageLoader = imageLoader;
			this.options = options;
			this.goodsList=goodsList;
		}
		@Override
		public int getCount() {
			return goodsList.size();
		}
		@Override
		public Object getItem(int position) {

			return goodsList.get(position);
		}
		@Override
		public long getItemId(int position) {

			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HoderView hoderView;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.myneeds_item_list, null);
				hoderView = new HoderView();
				hoderView.myswitch=(MySwitchoverWidget) convertView.findViewById(R.id.myswitch);
				hoderView.quote_number_people=(TextView) convertView.findViewById(R.id.quote_number_people);
				hoderView.gridView=(NoScrollGridView) convertView.findViewById(R.id.gridView);
				hoderView.needs_contents=(TextView) convertView.findViewById(R.id.needs_contents);
				hoderView.myneeds_layout=(RelativeLayout) convertView.findViewById(R.id.myneeds_layout);
				hoderView.needs_tiems=(TextView) convertView.findViewById(R.id.needs_tiems);
				hoderView.needs_number=(TextView) convertView.findViewById(R.id.needs_number);
				convertView.setTag(hoderView);
			}
			else {
				hoderView = (HoderView) convertView.getTag();
			}
			// Status "1" shows the right button checked; any other value shows the left one.
			if(goodsList.get(position).getStatus().equals("1"))
			{
				hoderView.myswitch.setRigthButtonCheck();
			}
			else
			{
				hoderView.myswitch.setLeftButtonCheck();
			}
			// others is fixed for the whole activity, so every row gets the same setting.
			if (others) {
				hoderView.myswitch.setcheckable(false);
			}
			/*
			 * 设置点击按钮
			 */
			hoderView.myswitch.setOnSwitchListener(new OnSwitchListener() {
				
				@Override
				public void setTag(boolean tag) {
					if(tag)
					{
						MyPublishListApi.setRequireStatus(XBuApplication.getXbuClientApplication().getHttpUtil(), new SetGoodStutasCallBack(goodsList.get(position), goodsList.get(position).getStatus()), XBuApplication.getXbuClientApplication().getUser_2().getMid(), goodsList.get(position).getGoods_id(), "0");
						goodsList.get(position).setStatus("0");
					}
					else{
						MyPublishListApi.setRequireStatus(XBuApplication.getXbuClientApplication().getHttpUtil(), new SetGoodStutasCallBack(goodsList.get(position), goodsList.get(position).getStatus()), XBuApplication.getXbuClientApplication().getUser_2().getMid(), goodsList.get(position).getGoods_id(), "1");
						goodsList.get(position).setStatus("1");
					}
				}
			});
			hoderView.quote_number_people.setText(Html.fromHtml("有<font color='red'><b>"+ goodsList.get(position).getTrader_count()+"</b></font>商家报价"));
			hoderView.needs_contents.setText(""+ goodsList.get(position).getGoods_name());
			// The date is split on dashes: the second field is shown with 月 as the month, and the
			// first two characters of the third field are shown as the number.
			String [] ts=goodsList.get(position).getGoods_date().split("-");
			hoderView.needs_tiems.setText(ts[1] + "月");
			hoderView.needs_number.setText(ts[2].substring(0,2));
			ArrayList<String> list=new ArrayList<String>();
			// A null picture list gives an empty grid, and the grid adapter is still set.
			if(goodsList.get(position).getLitpic()!=null)
			{
				list.addAll(goodsList.get(position).getLitpic());
			}
			hoderView.gridView.setAdapter(new FindGridViewAdapter(context, list, imageLoader, options, "1"));
			hoderView.gridView.setVisibility(View.VISIBLE);
			// item 点击
			hoderView.gridView.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// Own requests open the detail screen for a result with Enter "myneed", so a
					// change there can trigger a reload; another user's requests open with Enter
					// "FindEnter" and that user's id as buyerId.
					if(user_id!=null&&!user_id.equals(""))
					{
						if(user_id.equals(user.getMid()))
						{
	                      //查看我的采购详情
							Intent intent=new Intent(context, BuyerPublishDetail.class);
							intent.putExtra("id", goodsList.get(position).getGoods_id());
							intent.putExtra("buyerId", user.getMid());
							intent.putExtra("Enter", "myneed");
							startActivityForResult(intent, Myneed_tag);
						}
						else
						{
							//查看他人的采购详情
							Intent intent=new Intent(context, BuyerPublishDetail.class);
							intent.putExtra("id", goodsList.get(position).getGoods_id());
							intent.putExtra("buyerId",user_id);
							intent.putExtra("Enter", "FindEnter");
							startActivity(intent);
						}
					}
				}
			});
			 // item内点击
			hoderView.myneeds_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(user_id!=null&&!user_id.equals(""))
					{
						if(user_id.equals(user.getMid()))
						{
	                      //查看我的采购详情
							Intent intent=new Intent(context, BuyerPublishDetail.class);
							intent.putExtra("id", goodsList.get(position).getGoods_id());
							intent.putExtra("buyerId", user.getMid());
							intent.putExtra("Enter", "myneed");
							startActivityForResult(intent, Myneed_tag);
						}
						else
						{
							//查看他人的采购详情
							Intent intent=new Intent(context, BuyerPublishDetail.class);
							intent.putExtra("id", goodsList.get(position).getGoods_id());
							intent.putExtra("buyerId",user_id );
							intent.putExtra("Enter", "FindEnter");
							startActivity(intent);
						}
					}
				}
			});
			return convertView;
		}
		
		/*
		 *修改产品状态
		 */
		class SetGoodStutasCallBack extends AsyncHttpResponseHandler
		{
			/**
			 * The item and its status from before the toggle, kept so the change can be undone.
			 */
			private GoodsList goods;
			private String oldStatus;
			SetGoodStutasCallBack(GoodsList goods, String oldStatus)
			{
				this.goods = goods;
				this.oldStatus = oldStatus;
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				PostResultBean data=JsonUtils.getData(content, PostResultBean.class);
				if(data!=null)
				{
					// A result other than "0" only shows the server message; the item keeps its
					// new local status.
					if(!data.getResult().equals("0"))
					{
						Toast.makeText(context, data.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failed request puts back the earlier status and redraws, so the switch matches
				// it again.
				goods.setStatus(oldStatus);
				notifyDataSetChanged();
			}
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned result code equal to Myneed_tag reloads the list from page 1.
		if (resultCode == Myneed_tag) {
			onRefresh();
		}
	}
}
