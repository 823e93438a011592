/*
 * Shows the signed-in seller's own published goods as a paged list that reloads on pull-down and
 * appends on pull-up. `onCreate` builds the views and asks for page 1. Later requests come from
 * the refresh callbacks, and each one uses a new `TextSellerSearchCallBack`. The callback merges
 * each reply into `list`, which the adapter holds by reference, and then closes the refresh
 * indicators. The `page` field is shared by the refresh callbacks and the response handler, and it
 * is only kept right if every request goes through that handler. Two radio buttons switch between
 * a goods panel and a shop panel.
 */
package cn.cyvalor.jianye.ui.seller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.pullview.AbPullToRefreshView;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class SellerMyShopNew extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	/**
	 * The goods button starts checked, so the goods panel is visible first. `onClick` keeps
	 * exactly one of the two panels visible.
	 */
	private RadioButton shopRdbt,goodRdbt;// 店铺收藏单选按钮歌商品收藏单选按钮
	private LinearLayout shoply,goodly,asdgagAWEFF;
	private newShopGoodLvAdapter goodLvAdapter;
	/**
	 * The adapter is built on this same ArrayList. Changing `list` and then calling
	 * `notifyDataSetChanged` updates the rows, so the field must not be replaced by another list.
	 */
	private ArrayList<GoodBean> list;
	private ListView newshop_product_lv;
	/**
	 * Only holds the goods of the latest reply. Reassigning it has no effect on the adapter, which
	 * reads `list`.
	 */
	private ArrayList<GoodBean> newlist;
	/**
	 * The 1-based page number of the last page requested. It is reset by pull-down, raised by
	 * pull-up, and lowered again when a later page fails or comes back empty.
	 */
	private int page=1;
	private final String TAG = "SellerMyShopNew";
	private AbPullToRefreshView mAbPullToRefreshView = null;//上下拉刷新布局
	private FrameLayout newshop_background_fl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newshop);
		// 在输入法弹出时，隐藏键盘
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initView();
		initGoodDatas();
	}

	private void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.myrefresh_search_lv);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	
		findViewById(R.id.shop_titleback_iv).setOnClickListener(this);
		// 商品收藏单选按钮
		goodRdbt = (RadioButton) findViewById(R.id.buyer_collection_rdbt1);
		goodRdbt.setChecked(true);
		goodRdbt.setOnClickListener(this);
		goodly = (LinearLayout) findViewById(R.id.newshop_product_ly);
		goodly.setVisibility(View.VISIBLE);
		// 店铺收藏单选按钮
		shopRdbt = (RadioButton) findViewById(R.id.buyer_collection_rdbt2);
		shopRdbt.setOnClickListener(this);
		shoply = (LinearLayout) findViewById(R.id.newshop_shop_ly);
		newlist =new ArrayList<GoodBean>();
		list =new ArrayList<GoodBean>();
		goodLvAdapter =new newShopGoodLvAdapter(list);
		asdgagAWEFF=(LinearLayout) findViewById(R.id.asdgagAWEFF);
		newshop_background_fl=(FrameLayout) findViewById(R.id.newshop_background_fl);
		newshop_product_lv = (ListView) findViewById(R.id.newshop_product_lv);
		newshop_product_lv.setAdapter(goodLvAdapter);
		// Hides the top background frame once the fourth row reaches the top, and shows it again
		// when the second row is first. For any other first-visible row its state is left as it
		// was.
		newshop_product_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
				
				
				// 滑到第四个item时隐藏顶部背景
				if(firstVisibleItem==3)
				{ 
				if( newshop_background_fl.getVisibility()==View.VISIBLE){
					newshop_background_fl.setVisibility(View.GONE);
					Animation trA = null;
					trA = new TranslateAnimation(0, 0, 0,
							-AbViewUtil.dip2px(context, 120));
					trA.setDuration(500);

					
					trA.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							
							newshop_background_fl.setAlpha(0);
							newshop_background_fl.setVisibility(View.GONE);
							
						
						}
					});
					}
				}
				if(firstVisibleItem==1) {
					if( newshop_background_fl.getVisibility()==View.GONE){
						newshop_background_fl.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Requests the first page, 15 items at a time, for the current user's id. The empty argument
	 * goes to the API as it stands.
	 */
	private void initGoodDatas() {
		MyPublishListApi.getSellList( app.getHttpUtil(),new TextSellerSearchCallBack(), user.getMid(), "",page+"","15");
	
	}
	//处理请求回来的数据
	class TextSellerSearchCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			SellerMyPublicBean data = JsonUtils.getData(content, SellerMyPublicBean.class);
			// A return code of 0 means success. Any other code only shows the server's message,
			// and `page` is kept.
			if (data.getRetCode() == 0) {
				if (data.getDatas()!=null &&data.getDatas().getGoodsList()!=null) {
					// Page 1 replaces the whole list, so a pull-down never shows duplicates. Later
					// pages are appended after the rows already shown.
					if(page==1){
						list.clear();
						newlist = data.getDatas().getGoodsList();
						list.addAll(newlist);
						goodLvAdapter.notifyDataSetChanged();
					}else{
						newlist = data.getDatas().getGoodsList();
						list.addAll(newlist);
						goodLvAdapter.notifyDataSetChanged();
					}
				} else {
					showToast("没有更多数据");
					// Rolls back the increment from `onFooterLoad`. For example, if page 3 has no
					// goods list, `page` goes back to 2, so the next pull-up asks for page 3
					// again.
					page--;
				}
			} else {
				String message = data.getMessage()+"";
				showToast(message);
			}
		}
		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// Lowers the page only above 1, so a failed first load or refresh leaves `page` at 1.
			if (page > 1) {
				page--;
			}
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}
		
		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
			removeProgressDialog();
			// Closes both the header and the footer indicator whichever gesture started the
			// request, because the same handler serves both.
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buyer_collection_rdbt1:
			shoply.setVisibility(View.GONE);
			goodly.setVisibility(View.VISIBLE);
			break;
		case R.id.buyer_collection_rdbt2:
			shoply.setVisibility(View.VISIBLE);
			goodly.setVisibility(View.GONE);
			break;
		case R.id.shop_titleback_iv:
			finish();
			break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before sending. An empty reply or a failed request lowers it again.
		page++;
		MyPublishListApi.getSellList(app.getHttpUtil(), new TextSellerSearchCallBack(), user.getMid(), "",page+"","15");
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Starting again at page 1 makes `onSuccess` clear the list before adding the new results.
		page=1;
		MyPublishListApi.getSellList(app.getHttpUtil(), new TextSellerSearchCallBack(), user.getMid(), "",page+"","15");
	}

	//发布的好物的listview的Adapter
	class newShopGoodLvAdapter extends BaseAdapter {

		
	  /**
	   * The same list object as the activity's `list` field, so the row count follows every change
	   * made there.
	   */
	  ArrayList<GoodBean> list_inside;
	  public newShopGoodLvAdapter(ArrayList<GoodBean> list) {
		 this.list_inside=list;
	  }
		@Override
		public int getCount() {
			return list_inside.size();
		}

		@Override
		public Object getItem(int position) {
			return list_inside.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled row views keep child views from an earlier row. That is why each dynamic
			// container below is emptied before it is filled.
			if (convertView == null) {
				convertView=inflater.inflate(R.layout.item_sellershop_lv, null);
			}
			
			
			//发布时间
		    final TextView newshoplvtiem_time=AbViewHolder.get(convertView, R.id.newshoplvtiem_time);
		   newshoplvtiem_time.setText(list_inside.get(position).getGoods_date()+"");
		   
			//标题
		   final TextView newshoplvtiem_title=AbViewHolder.get(convertView, R.id.newshoplvtiem_title);
		   newshoplvtiem_title.setText(list_inside.get(position).getGoods_name()+"");
		   
			//描述内容
		   TextView newshoplvtiem_descri=AbViewHolder.get(convertView, R.id.newshoplvtiem_descri);
		   newshoplvtiem_descri.setText(list_inside.get(position).getDesc_text()+"");
		   // An empty or missing description is replaced by a placeholder text.
		   if (StringUtils.isEmpty(list_inside.get(position).getDesc_text())) {
			newshoplvtiem_descri.setText("暂无描述");
			}
			//留言
			final TextView  moreMsg=AbViewHolder.get(convertView, R.id.newshoplvtiem_more_message);
			final LinearLayout  msgLy=AbViewHolder.get(convertView, R.id.newshoplvtiem_message_ly);
		
			final List<GoodBean.Msg> msg = list_inside.get(position).getMsg();
			if (msg!=null) {
				// With more than three messages, only the first three are shown, and the extra
				// TextView acts as a toggle. For example, with 5 messages a tap shows all 5 and
				// switches the label to "收起", and a second tap goes back to 3.
				if (msg.size()>3) {
					moreMsg.setVisibility(View.VISIBLE);
					moreMsg.setText("点击查看更多");
					msgLy.removeAllViews();
					for (int i = 0; i < 3; i++) {
						TextView msgTv =new TextView(context);
						msgTv.setMaxLines(2);
						msgTv.setEllipsize(TextUtils.TruncateAt.END);
						msgTv.setText(msg.get(i).getName()+": "+msg.get(i).getText()+"");
						msgLy.addView(msgTv);
					}
					
					moreMsg.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The toggle's current label decides whether to expand or collapse, so
							// these strings must match the ones set on `moreMsg` above.
							if (moreMsg.getText().equals("点击查看更多")) {
								msgLy.removeAllViews();
								for (int i = 0; i < msg.size(); i++) {
									TextView msgTv =new TextView(context);
									msgTv.setMaxLines(2);
									msgTv.setEllipsize(TextUtils.TruncateAt.END);
									msgTv.setText(msg.get(i).getName()+": "+msg.get(i).getText());
									msgLy.addView(msgTv);
								}
								moreMsg.setText("收起");
							}else if (moreMsg.getText().equals("收起")) {
								msgLy.removeAllViews();
								for (int i = 0; i < 3; i++) {
									TextView msgTv =new TextView(context);
									msgTv.setMaxLines(2);
									msgTv.setEllipsize(TextUtils.TruncateAt.END);
									msgTv.setText(msg.get(i).getName()+": "+msg.get(i).getText());
									msgLy.addView(msgTv);
								}
								moreMsg.setText("点击查看更多");
							}
							
						}
					});
				} else {
					// With three or fewer messages, all of them are shown and the toggle is
					// hidden. Any click listener left from a recycled row can then not be reached.
					moreMsg.setVisibility(View.GONE);
					msgLy.removeAllViews();
					for (int i = 0; i < msg.size(); i++) {
					TextView msgTv =new TextView(context);
					msgTv.setMaxLines(2);
					msgTv.setEllipsize(TextUtils.TruncateAt.END);
					msgTv.setText(msg.get(i).getName()+": "+msg.get(i).getText()+"");
					msgLy.addView(msgTv);
					}
				}
			} else {
				// A null message list shows the "暂无留言" text in place of messages.
				msgLy.removeAllViews();
				moreMsg.setVisibility(View.VISIBLE);
				moreMsg.setText("暂无留言");
			}
			//添加图片的部分
			final LinearLayout ly= AbViewHolder.get(convertView, R.id.newshoplvtiem_add_ly);
			//得到图片的网址
			String litpic = list_inside.get(position).getLitpic();
			// Cleared on every bind so that images from a recycled row are not kept. A row with a
			// null `litpic` then shows no image.
			ly.removeAllViews();
			if(litpic!=null){
				// Adds a single image view of 80×80 dp and loads the `litpic` address into it.
				for (int i= 0; i < 1; i++) {
					
					View v = inflater.inflate(R.layout.item_conerimageview, null);
					FrameLayout ff= (FrameLayout) v.findViewById(R.id.fl_search_result_photo);
						LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(AbViewUtil.dip2px(context,80), AbViewUtil.dip2px(context,80));
						ff.setLayoutParams(params);
					
					ly.addView(v);
					ImageView goodImag = (ImageView) v.findViewById(R.id.img_search_result_photo);
					ImageLoaderInitial(litpic+"",goodImag);
				}
			}
			
			return  convertView;
		
		}
		
	
	}
	
	
}
