/*
 * A headline carousel for the home page. setItem passes a list of items to MyAdapter, which builds
 * one page view and one dot per item, and initData fills the current page's views from its item.
 * Two Handler loops drive it: task advances currentItem every DELAY milliseconds while isAutoPlay
 * is true, and runnable decrements limitTime once a second and writes it as a countdown into the
 * current page. Each page change goes through MyChangeListener.onPageSelected, which reloads
 * limitTime, subtracts the gap between the stored "BeforeTime" and "AfterTime" preference strings,
 * refills the page and moves the highlighted dot. Both loops are posted at construction, posted
 * again on attach and removed on detach.
 */
package cn.cyvalor.jianye.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.util.AbFileUtil;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.model.NewBuyerIndexBean;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的头条新闻模块
 * */
@SuppressLint("SimpleDateFormat")
public class XbInformationView extends FrameLayout {
	/**
	 * This index is shared by the pager, both Runnables, initData and the adapter constructor, and
	 * it must be valid for both VPview and activity_items before initData runs.
	 */
	private int currentItem=0;//当前图片的索引号 
	private final int DELAY = 5000;
	// 存放View
	private List<View> VPview;
	// 存放小圆点
	private List<ImageView> PointIV;
	private LinearLayout PointLayout, ll_title, ll_showTime, ll_shipping;
	private RelativeLayout rl_huansuan;
	private ImageView ShowPic;
	private TextView infoTitle, Buy_time, tv_product, tv_activity,real_price,discount_price,tv_discount;
	private String Title;
	private Bitmap UpImage,DownImage;

	private Context mContext;
	private boolean isAutoPlay;
	// 存放获取到的新闻数据
	private List<NewBuyerIndexBean.IndexBeanInfoItem> activity_items;
	private ViewPager viewpager;
	/**
	 * mHandler only ever carries task and handler only carries runnable, so each loop can be
	 * removed without touching the other.
	 */
	private Handler mHandler = new Handler();
	private MyAdapter myadapter;
	private long Time;
	/**
	 * 轮播任务:跳转到下一页
	 * */
	private final Runnable task = new Runnable() {
		@Override
		public void run() {
			if (isAutoPlay) {
				if(VPview.size()!=0){
					// Wraps around the page count: with 3 pages, index 2 becomes (2+1)%3 = 0, back
					// to the first page.
					currentItem = (currentItem + 1) % VPview.size();
					if(currentItem>=0 &&currentItem < activity_items.size()){
						viewpager.setCurrentItem(currentItem);
					}
				}
				// 存储页面跳转的时间戳
				SharedPreferencesUtil.saveStr(mContext, "AfterTime", ""+ System.currentTimeMillis());
				mHandler.postDelayed(task, DELAY);
			} else {
				// While dragging has paused playback, the loop still posts itself again, so
				// advancing resumes on the first tick after isAutoPlay turns true.
				mHandler.postDelayed(task, DELAY);
			}
		}
	}; 
	/**
	 * The countdown counter. The MyAdapter constructor and onPageSelected replace it with the
	 * item's getLeftTime(), so this starting value shows only until data arrives.
	 */
	private long limitTime=221160960L;
	Handler handler=new Handler();
	Runnable runnable=new Runnable() {
		@SuppressLint("ResourceAsColor") 
		@SuppressWarnings("static-access") 
		@Override
		public void run() { 
			// There is a single counter, so only the current page's label is refreshed; other
			// pages keep whatever text they last had.
			limitTime--;
			int position = currentItem;
			if (activity_items != null) {
				if (position >= 0 && position < activity_items.size()) {
					// The label is looked up again on every tick instead of reusing a field,
					// because currentItem may have changed since initData ran.
					Buy_time = (TextView) VPview.get(currentItem).findViewById(
							R.id.show_time);
					Buy_time.setText(Util.mmTime(limitTime));// 将数值变为时间字符串
				}
			}
			// Posts itself again every second until onDetachedFromWindow removes it.
			handler.postDelayed(this, 1000);
			
		}
	}; 

	public XbInformationView(Context context) {
		this(context, null);
	}

	public XbInformationView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	/**
	 * All constructors end here, and inidView must run here because setItem and both Runnables use
	 * the views and lists it creates.
	 */
	public XbInformationView(Context context, AttributeSet attr, int defstyle) {
		super(context, attr, defstyle);
		mContext = context;

		inidView();
	}
	/**
	 * 首页标题
	 * */
	public void setTitle(String Title) {
		this.Title = Title;
		infoTitle.setText(Title);
	}
	/**
	 * The MyAdapter constructor overwrites this with the list size and then creates that many dots
	 * and pages.
	 */
	private int amount=7;//测试数据 实际由请求到的数据给定
	public void setItem(List<NewBuyerIndexBean.IndexBeanInfoItem> activity_items) {
			this.activity_items = activity_items;
			// MyAdapter only appends to VPview, so without this clear the pages of the previous
			// list would come before the new ones.
			PointIV.clear();
			VPview.clear();
			if (activity_items != null) {
				// currentItem falls back to 0 when the new list is shorter. An empty list only
				// clears the pager. A null list leaves the pager as it was,
				// but the lists are still cleared.
				if (currentItem >= activity_items.size()) {
					currentItem = 0;
				}
				// Building the adapter recreates the pages and dots and sets limitTime from the
				// item at currentItem, so currentItem must already be in range here.
				viewpager.setAdapter(myadapter = new MyAdapter(activity_items));
				viewpager.setFocusable(true);
				// currentItem is only reset when out of range, so a new list opens at the previous index.
				viewpager.setCurrentItem(currentItem);
				viewpager.setOnPageChangeListener(new MyChangeListener());
				if (!activity_items.isEmpty()) {
					// initData reads VPview.get(currentItem), which has no entries for an empty
					// list, hence the guard.
					initData();
				}
			}
		}
	/**
	 * 设置可见
	 * */
	public void hideHuasuan(boolean visible) {
		// true shows rl_huansuan; false sets GONE, so the panel also takes no space in the layout.
		if (visible) {
			rl_huansuan.setVisibility(View.VISIBLE);
		} else {
			rl_huansuan.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载数据
	 * */
	private void initData() {
		// Points the shared view fields at children of the current page and fills them from the
		// item at currentItem. Whatever those fields referred to before now stays on the old page.
		int position = currentItem;
		
		tv_activity=(TextView) VPview.get(currentItem).findViewById(
				R.id.tv_activity);
		ShowPic = (ImageView) VPview.get(currentItem).findViewById(
				R.id.show_img);
		tv_product = (TextView) VPview.get(currentItem).findViewById(
				R.id.tv_string);
		ll_showTime = (LinearLayout) VPview.get(currentItem).findViewById(
				R.id.ll_showTime);
		Buy_time = (TextView) VPview.get(currentItem).findViewById(
				R.id.show_time);

		real_price = (TextView) VPview.get(currentItem).findViewById(
				R.id.tv_real_price);
		discount_price=(TextView) VPview.get(currentItem).findViewById(
				R.id.discount_price);
		ll_shipping=(LinearLayout)VPview.get(currentItem).findViewById(
				R.id.ll_shipping);
		tv_discount=(TextView)VPview.get(currentItem).findViewById(R.id.tv_discount);
		if (position >= 0 && position < activity_items.size()) {
			tv_activity.setText(activity_items.get(position).getActiveTitle());
			 XBuApplication.getXbuClientApplication().ImageLoaderInitial(activity_items.get(position)
					.getPicUrl(),ShowPic);
			Buy_time.setText(Util.mmTime(limitTime));
			tv_product.setText(activity_items.get(position)
					.getGoodsName());
			// The price and market price get a "￥" prefix and the discount gets "折" appended; for
			// example, a discount of 8.5 shows as "8.5折".
			discount_price.setText("￥"+activity_items.get(position)
					.getPrice());
			real_price.setText("￥"+activity_items.get(position)
					.getMarketPrice());
			tv_discount.setText(activity_items.get(position)
					.getDiscount()+"折");
			// The position is copied into a final local so the click opens the item this page
			// showed when it was filled. The list is read from the field at click time, though, so
			// after a later setItem that index refers to the new list.
			final int index=position;
			VPview.get(currentItem).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext, ProductDetailsActivityForPub.class);
					intent.putExtra("goodsId", activity_items.get(index).getGoodsId());
					mContext.startActivity(intent);
				}
			});
		}
	}

	private void inidView() {
		VPview = new ArrayList<View>(); 
		PointIV = new ArrayList<ImageView>();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.buyer_headnews, this, true);
		viewpager = (ViewPager) view.findViewById(R.id.vp_content);
		rl_huansuan = (RelativeLayout) view.findViewById(R.id.rl_huansuan);
		PointLayout = (LinearLayout) view.findViewById(R.id.layout_point);
		infoTitle = (TextView) view.findViewById(R.id.title);
		ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		ll_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PushMessgeDisposeUtil.XbMessgeDispose("11", "", mContext, XBuApplication.getXbuClientApplication().getUser_2());
			}
		});
		// UpImage marks the selected page's dot and DownImage marks all the others.
		UpImage=AbFileUtil.getBitmapFormSrc("image/play_display.png");
		DownImage=AbFileUtil.getBitmapFormSrc("image/play_hide.png");
				// Both loops start here; onAttachedToWindow then removes these pending posts and
				// posts them again.
				startCarousel();
				handler.postDelayed(runnable, 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first leaves a single pending task even though inidView already posted one;
		// otherwise the carousel would advance twice per DELAY.
		mHandler.removeCallbacks(task);
		mHandler.postDelayed(task, DELAY);
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing both callbacks stops the loops while the view is detached, and reattaching
		// starts them again.
		mHandler.removeCallbacks(task);
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	/**
	 * 头部view的轮播
	 */
	private void startCarousel() {
		isAutoPlay = true;
		mHandler.postDelayed(task, DELAY);
	}

	// 首页头条轮播
	class MyAdapter extends PagerAdapter {
		private List<NewBuyerIndexBean.IndexBeanInfoItem> activity_items;
		@SuppressWarnings("static-access")
		public MyAdapter(final List<NewBuyerIndexBean.IndexBeanInfoItem> activity_items) {
			this.activity_items = activity_items;
			// amount follows the list size, so a list of 3 gives 3 dots and 3 inflated pages, and
			// an empty list gives none.
			amount = activity_items.size();
			if (currentItem < activity_items.size()) {
				// The leftTime string is parsed as a long, so a non-numeric value throws
				// NumberFormatException here.
				limitTime=Long.parseLong(activity_items.get(currentItem).getLeftTime());
			}
			PointIV.clear();
			PointLayout.removeAllViews();
			for (int i = 0; i < amount; i++) {
				ImageView point_img = new ImageView(mContext);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						20, 20);
				layoutParams.rightMargin = 4;
				layoutParams.leftMargin = 4;
				PointLayout.addView(point_img, layoutParams);
				if (i == 0) {
					point_img.setImageBitmap(UpImage);
				} else {
					point_img.setImageBitmap(DownImage);
				}
				PointIV.add(point_img);
			}
			for (int i = 0; i < amount; i++) {
				View vp_view = View
						.inflate(mContext, R.layout.vp_content, null);
				VPview.add(vp_view);
			}

		}

		@Override
		public int getCount() { 
			return activity_items.size()==0?0:activity_items.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are the views already inflated into VPview rather than created here, so VPview
			// needs at least getCount() entries; destroyItem only detaches them from the
			// container.
			container.addView(VPview.get(position));
			return VPview.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}
	}

	// 首页左右滑动监听
	class MyChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Dragging stops task from advancing pages, and settling turns advancing back on.
			switch (state) {
			// Idle leaves the flag unchanged.
			case ViewPager.SCROLL_STATE_SETTLING:
				// 可以自动播放
				isAutoPlay = true;
				break;

			case ViewPager.SCROLL_STATE_DRAGGING:// viewPager 在滚动
				// 不可以自动播放
				isAutoPlay = false;
				break;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@SuppressWarnings("static-access")
		@Override
		public void onPageSelected(int index) {

			// Every selection, from a swipe or from task, updates the shared index first, because
			// initData below reads it.
			currentItem = index;
			if(currentItem>=0 &&currentItem < activity_items.size()){
				limitTime=Long.parseLong(activity_items.get(currentItem).getLeftTime());
			}
			String BeforeTime = SharedPreferencesUtil.getStr(mContext,
					"BeforeTime", "");
			String afterTime = SharedPreferencesUtil.getStr(mContext,
					"AfterTime", "");
			if (StringUtils.isNoEmpty(afterTime)) {
				// Takes the first 10 characters of each 13-digit millisecond string, which is
				// whole seconds; for example, "1700000005123" minus "1700000000999" gives
				// 1700000005 - 1700000000 = 5.
				if (StringUtils.isNoEmpty(BeforeTime)) {
					// 相差秒数
					Time = Long.parseLong(afterTime.substring(0, 10))
							- Long.parseLong(BeforeTime.substring(0, 10));
				}
			}
			// When either string is empty, Time keeps its previous value and that difference is
			// subtracted again. Negative values are clamped to 0, so this step never raises the
			// countdown.
			if(Time<0){
				Time=0;
			}
				// Example: with a leftTime of 100 and a Time of 5, limitTime is 95 before runnable
				// continues counting down.
				limitTime=limitTime-Time;
			
				initData();
						// 圆点跳转
						for (int i = 0; i < PointIV.size(); i++) {
							// Only the dot whose index equals the selected page gets UpImage.
							if (i == index) {
								PointIV.get(i).setImageBitmap(UpImage);
							} else {
								PointIV.get(i).setImageBitmap(DownImage);
							}
						}

		}
	}
}
