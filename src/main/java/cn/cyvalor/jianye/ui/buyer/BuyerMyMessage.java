/*
 * Shows the buyer's own messages as a paged pull-to-refresh list, and routes taps on rows
 * according to each product's visibility. A single page counter is shared by every request:
 * onResume and header refresh reset it to 1 and clear the list, while footer load advances it.
 * Each callback records the page it was created for and ignores replies that no longer match the
 * counter. A failed later page moves the counter back. Tapping a row either opens the goods
 * detail, shows a toast, or opens a reusable dialog that offers to add the seller as a friend.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MessageApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.BuyerMyMessageListBean;
import cn.cyvalor.jianye.model.MessageBean;
import cn.cyvalor.jianye.ui.pub.AddFriendtransitPage;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class BuyerMyMessage extends BaseActivity  implements
AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{
	/**
	 * The adapter is given this same list instance, so clearing or appending to list followed by
	 * notifyDataSetChanged is all that is needed to redraw the rows.
	 */
	private myAdapter adapter;
	private List<MessageBean> list;
	List<MessageBean> newlist;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private final String TAG = "BuyerMyMessage";
    /**
     * 1-based number of the most recently requested page; both the reset paths and the callbacks
     * read and change it.
     */
    int page=1;
    private CustomDialog beFriends;//申请添加商友对话框
    /**
     * Written on every tap before the dialog is shown, because the dialog's listeners are built
     * only once and read this field rather than the tapped message.
     */
    private String beFriendSellerId;
	View beFriendView;
	ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyer_mypublish);
		setTopTiltle("我的留言");
		initView();
	}
	private void initView() {
		// Cancels any requests tagged with this context before the list is loaded.
		app.getHttpUtil().cancelRequest(context);
		// 初始化ListView控件
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		lv = (ListView) findViewById(R.id.lv_search_result);
		list = new ArrayList<MessageBean>();
		adapter=new  myAdapter(list);

		LinearLayout emptyView = (LinearLayout) findViewById(R.id.mymessage_emptyview);
		lv.setAdapter(adapter);
		// The empty view is displayed whenever the adapter reports zero rows.
		lv.setEmptyView(emptyView);
		// onResume asks for page 1 again right after this; both replies carry reqPage 1 and clear
		// the list before adding, so rows are not duplicated.
		MessageApi.buyerMessageList(app.getHttpUtil(),
				new buyerPublishListCallBack(),user.getMid(),"1","");
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final MessageBean message=list.get(position);
				// is_public "0" only shows a toast, "1" opens the detail, "2" depends on
				// is_friend; any other value does nothing.
				if(message.getIs_public().equals("0")){
					showToast("商家更改了该产品的权限为对所有人不公开，只有商家本人可以查看");
				}else if(message.getIs_public().equals("1")){
					Intent intent=new Intent(BuyerMyMessage.this, BuyerLookSellerGoodDetail.class);
					System.out.println("BuyerMyMessagegoods_id>>>>>>>>>>>>>>"+list.get(position).getGoods_id().toString());
					// The + "" makes both extras strings, as the detail screen receives them.
					intent.putExtra("goods_id", message.getGoods_id()+"");
					intent.putExtra("seller_id",message.getSeller_id()+"");
					startActivity(intent);
				}else if(message.getIs_public().equals("2")){
					if(message.getIs_friend().equals("1")){
						Intent intent2BuyerlookSellerGoodDetail = new Intent(
								BuyerMyMessage.this,BuyerLookSellerGoodDetail.class);
						System.out.println("BuyerMyMessagegoods_id>>>>>>>>>>>>>>"+list.get(position).getGoods_id().toString());
						intent2BuyerlookSellerGoodDetail.putExtra("goods_id", message.getGoods_id()+"");
						intent2BuyerlookSellerGoodDetail.putExtra("seller_id",message.getSeller_id()+"");
						startActivity(intent2BuyerlookSellerGoodDetail);
					}else if(message.getIs_friend().equals("0")){
						// The dialog view and dialog are created once and then reused for later
						// taps on other friends-only rows.
						if (beFriendView == null) {
							beFriendView = inflater.inflate(
									R.layout.dialog_tobefriends, null);
						}
						if (beFriends == null) {
							beFriends = new CustomDialog(BuyerMyMessage.this,
									R.style.customDialog, beFriendView);
							beFriends.setCancelable(true);
							((TextView)beFriendView.findViewById(R.id.tobefriend_tishi)).setText("抱歉，商家修改了权限为仅对商友公开，你可以申请添加对方为商友");
							beFriendView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									beFriends.dismiss();
									Intent intent = new Intent(BuyerMyMessage.this, AddFriendtransitPage.class);
									intent.putExtra("sellerId", beFriendSellerId);
									startActivity(intent);
								}
							});
							beFriendView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									beFriends.dismiss();
								}
							});
						}
						// The seller id is stored in the field so the "apply" listener sends it to
						// the add-friend screen.
						beFriendSellerId = message.getSeller_id()+"";
						beFriends.show();
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// These ids belong to the continue-publishing / stay dialog buttons, which report their
		// clicks to this activity.
		case R.id.dialog_continuepublis_iv:
			Intent intent=new Intent(BuyerMyMessage.this, BuyerPublishRequire.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.dialog_stay_iv:
			AbDialogUtil.removeDialog(context);
			break;

		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Resetting page before the request means a reply for an older page still in flight fails
		// the reqPage check and is dropped.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		MessageApi.buyerMessageList(app.getHttpUtil(),
				new buyerPublishListCallBack(),user.getMid(),page+"","");
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView arg0) {
		// The counter is advanced first so the new callback captures the page it is asking for.
		page++;
		MessageApi.buyerMessageList(app.getHttpUtil(),
				new buyerPublishListCallBack(),user.getMid(),page+"","");
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		MessageApi.buyerMessageList(app.getHttpUtil(),
				new buyerPublishListCallBack(),user.getMid(),page+"","");
	}



	//买家留言列表回调函数
	class buyerPublishListCallBack extends AsyncHttpResponseHandler {
		/**
		 * The field initializer runs when the callback is constructed, that is, right after page
		 * is set for this request.
		 */
		private final int reqPage = page;
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			// Drops stale replies; for example, if page 3 is loading (reqPage 3) and the user
			// pulls to refresh, page becomes 1 and the page-3 reply is ignored.
			if (reqPage != page) {
				return;
			}
			BuyerMyMessageListBean data = JsonUtils.getData(content,
					BuyerMyMessageListBean.class);
			System.out.println("查看买家发布message=查看买家发布result" + data.getResult()
					+ data.toString());
			if (data.getRetCode() == 0) {
				if (data.getDatas() != null
						&& data.getDatas().getMessageList() != null) {
					// The first page replaces the list contents; later pages are appended to the
					// end.
					if (page == 1) {
						List<MessageBean> goodsList = data.getDatas().getMessageList();
						list.clear();
						list.addAll(goodsList);
						System.out.println(list.size() + "//////////");
						adapter.notifyDataSetChanged();
					} else {
						newlist = data.getDatas().getMessageList();
						list.addAll(newlist);
						adapter.notifyDataSetChanged();
					}
					// An empty page only shows a toast; the counter stays advanced.
					if (data.getDatas().getMessageList().size() == 0) {
						showToast("没有更多数据");
					}
				} else {
					showToast("没有更多数据");
				}
			} else {
				showToast(data.getMessage() + "");
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// Only a later page that is still current is rolled back; for example, if page 2
			// fails, page returns to 1 so the next footer load asks for 2 again.
			if (reqPage > 1 && reqPage == page) {
				page--;
			}
		}
		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			// Both indicators are stopped whatever triggered the load, since only one of them is
			// active at a time.
			adapter.notifyDataSetChanged();
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}
	/**
	 * Strips leading U+FEFF marks from a goods-detail reply and rewrites an empty-string photos
	 * value as JSON null.
	 */
	class goodDetailCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			if(content != null && content.startsWith("\ufeff")){
				while(content.startsWith("\ufeff")){
					content = content.substring(1);
				}
			}
			// The empty string "" is replaced by null so the photos field reads as absent instead
			// of as a text value.
			if(content.contains("\"photos\":\"\"")){
				content=content.replaceAll("\"photos\":\"\"", "\"photos\":null");
			}
			if(content.contains("\"photos\":''")){
				content.replaceAll("\"photos\":''", "\"photos\":null");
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
		}
		@Override
		public void onFinish(){
			LogUtil.debugD(TAG, "onFinish");
		}
	}
	/**
	 * Binds each MessageBean to a row that shows the picture, name, date, price and address.
	 */
	public class myAdapter extends BaseAdapter {
		List<MessageBean> list;
		public myAdapter(List<MessageBean> list) {
			this.list = list;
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
			// The list position doubles as the row id.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>GET VIEW>>>>>>>>>>>>>>>>>");
			if (convertView == null) {
				System.out.println("===========(convertView == null=========");
				convertView = inflater.inflate(R.layout.item_search_result_lv,
						parent, false);
			}
			TextView biaoti = AbViewHolder.get(convertView, R.id.tx_search_name);//标题
			TextView dizhi = AbViewHolder.get(convertView, R.id.tx_search_city);
			TextView jiage = AbViewHolder.get(convertView, R.id.tv_search_result_value);
			TextView shijian = AbViewHolder.get(convertView, R.id.tx_search_time);
			ImageView imag = AbViewHolder.get(convertView, R.id.img_search_result_photo);
			// The + "" passes the text "null" rather than a null reference when no picture is set.
			getImageLoader().displayImage(list.get(position).getLitpic()+"", imag, options);
			biaoti.setText(list.get(position).getGoodsName()+"");
			//时间
			shijian.setText(" "+list.get(position).getDate());
			//价格
			if(StringUtils.isEmpty2(list.get(position).getPrice()) || list.get(position).getPrice().equals("0")){
				jiage.setText("价格面议");
			}else{
				jiage.setText(list.get(position).getPrice()+"元/"+list.get(position).getUnits());
			}
			//地址
			dizhi.setText(list.get(position).getAddress()+"");
			return convertView;
		}

	}
}
