/*
 * Shows page views in a ViewPager with a row of indicator dots laid over the bottom, and can
 * advance pages on a timer. mListViews is the one source of pages: the overridden addView and
 * removeAllViews edit it, notify the adapter and redraw the dots. Autoplay is a Runnable on a
 * Handler that posts itself again while mPlaying is set; each path that schedules it removes any
 * pending post first, so at most one is queued.
 */
package cn.cyvalor.jianye.lib.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 自动轮播的图片条：addView 加入一页，底部圆点指示当前页，点击页面回调位置。
 */
public class AbSlidingPlayView extends LinearLayout {

	/** 轮播间隔 */
	private static final int PLAY_INTERVAL = 3000;

	private ViewPager mViewPager;
	private LinearLayout mNavLayout;
	/**
	 * Pages in display order; the adapter reads this list directly, so every change must be
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<View> mListViews = new ArrayList<View>();
	private PagerAdapter mAdapter;
	private Handler mHandler = new Handler();
	private boolean mPlaying;
	/**
	 * Index of the selected page, used to highlight a dot and to tell left from right in
	 * onPageSelected.
	 */
	private int mCurrent;
	private AbOnItemClickListener mOnItemClickListener;
	private AbOnScrollListener mOnScrollListener;

	private Runnable mPlayTask = new Runnable() {
		@Override
		public void run() {
			int count = mListViews.size();
			if (mPlaying && count > 1) {
				// Advances one page and wraps: with 3 pages, item 2 goes to 0; a single page never
				// moves.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
			}
			// Posts itself again while playing, even with only one page, so pages added later
			// start moving without another startPlay.
			if (mPlaying) {
				mHandler.postDelayed(this, PLAY_INTERVAL);
			}
		}
	};

	public AbSlidingPlayView(Context context) {
		super(context);
		init(context);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		FrameLayout frame = new FrameLayout(context);
		mViewPager = new ViewPager(context);
		frame.addView(mViewPager, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mNavLayout = new LinearLayout(context);
		int pad = dp(5);
		mNavLayout.setPadding(pad, pad, pad, pad);
		mNavLayout.setGravity(Gravity.CENTER);
		frame.addView(mNavLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// super.addView is needed here because this class's addView is overridden to add pages,
		// not children.
		super.addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return mListViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = mListViews.get(position);
				// A page may still be attached to a container, so it is detached before being
				// added again.
				if (v.getParent() != null) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the ViewPager drop and re-create every page on each
				// notifyDataSetChanged, so additions and clears show up.
				return POSITION_NONE;
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int old = mCurrent;
				mCurrent = position;
				updateNav();
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(position);
					// Direction is found by comparing with the previous index, so the autoplay
					// wrap from the last page to the first reports onScrollToLeft.
					if (position > old) {
						mOnScrollListener.onScrollToRight();
					} else if (position < old) {
						mOnScrollListener.onScrollToLeft();
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE && mOnScrollListener != null) {
					mOnScrollListener.onScrollStoped();
				}
			}
		});
	}

	/** 加入一页 */
	@Override
	public void addView(View view) {
		// The click position is fixed when the page is added; after removeAllViews, numbering
		// starts from 0 again.
		final int position = mListViews.size();
		mListViews.add(view);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onClick(position);
				}
			}
		});
		mAdapter.notifyDataSetChanged();
		updateNav();
	}

	/** 移除所有页 */
	@Override
	public void removeAllViews() {
		mListViews.clear();
		// Reset so that the first dot is highlighted when pages are added again.
		mCurrent = 0;
		mAdapter.notifyDataSetChanged();
		updateNav();
	}

	/** 重画底部圆点，只有一页时不显示 */
	private void updateNav() {
		mNavLayout.removeAllViews();
		int count = mListViews.size();
		// Zero or one page shows no dots.
		if (count < 2) {
			return;
		}
		int size = dp(7);
		for (int i = 0; i < count; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// The selected dot is white and the others a dimmer color.
			dot.setColor(i == mCurrent ? Color.WHITE : Color.parseColor("#80FFFFFF"));
			ImageView iv = new ImageView(getContext());
			iv.setImageDrawable(dot);
			LayoutParams lp = new LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = dp(3);
			mNavLayout.addView(iv, lp);
		}
	}

	/** 开始自动轮播 */
	public void startPlay() {
		// Removing first keeps repeated startPlay calls from queuing several timers.
		mHandler.removeCallbacks(mPlayTask);
		mPlaying = true;
		mHandler.postDelayed(mPlayTask, PLAY_INTERVAL);
	}

	/** 停止自动轮播 */
	public void stopPlay() {
		mPlaying = false;
		mHandler.removeCallbacks(mPlayTask);
	}

	/** 手指按住时暂停轮播，松开后重新计时 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches change the timer only while playing; each release restarts the full interval.
		if (mPlaying) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				mHandler.removeCallbacks(mPlayTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mHandler.removeCallbacks(mPlayTask);
				mHandler.postDelayed(mPlayTask, PLAY_INTERVAL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending posts are dropped on detach but mPlaying is kept, so onAttachedToWindow can
		// resume play.
		mHandler.removeCallbacks(mPlayTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPlaying) {
			mHandler.removeCallbacks(mPlayTask);
			mHandler.postDelayed(mPlayTask, PLAY_INTERVAL);
		}
	}

	/** 圆点的水平位置，如 Gravity.RIGHT */
	public void setNavHorizontalGravity(int horizontalGravity) {
		// The dots stay vertically centered whatever horizontal gravity is given.
		mNavLayout.setGravity(horizontalGravity | Gravity.CENTER_VERTICAL);
	}

	/** 圆点栏的背景 */
	public void setNavLayoutBackground(int resid) {
		mNavLayout.setBackgroundResource(resid);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnPageScrolledListener(AbOnScrollListener listener) {
		mOnScrollListener = listener;
	}

	private int dp(float dp) {
		// Rounds to the nearest pixel, e.g. 7 dp at density 1.5 gives 10.5 + 0.5 = 11.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 页面点击 */
	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	/** 页面滑动 */
	public interface AbOnScrollListener {
		/** 滑到第 position 页 */
		void onScroll(int position);

		/** 滑动停止 */
		void onScrollStoped();

		/** 向左滑到前一页 */
		void onScrollToLeft();

		/** 向右滑到后一页 */
		void onScrollToRight();
	}
}
