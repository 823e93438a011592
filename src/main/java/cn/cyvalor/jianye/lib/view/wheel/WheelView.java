package cn.cyvalor.jianye.lib.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import cn.cyvalor.jianye.lib.view.wheel.adapters.WheelViewAdapter;

/**
 * 滚轮选择器：上下拖动或甩动选择一项，中间一行为当前项，当前项变化时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int SHADOW_COLOR = 0xCCFFFFFF;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	/** 当前项及上下各 visibleItems/2+1 项的 View，画时整体平移 */
	private LinearLayout itemsLayout;
	/** itemsLayout 第一个 View 对应的项序号 */
	private int firstItem;
	private int itemHeight = 0;
	/** 当前项偏离中线的距离，向下为正 */
	private int scrollingOffset;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private GradientDrawable topShadow, bottomShadow;
	private Paint linePaint;

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastScrollY);
				lastScrollY = y;
				if (scroller.isFinished()) {
					justify();
				} else {
					postOnAnimation(this);
				}
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				removeCallbacks(scrollTask);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				postOnAnimation(scrollTask);
				return true;
			}
		});
		int[] colors = new int[] { SHADOW_COLOR, 0x00FFFFFF };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemsLayout = null;
		scrollingOffset = 0;
		if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
			currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/** 可见项数，宜为奇数 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		itemsLayout = null;
		requestLayout();
		invalidate();
	}

	/** 是否首尾相接循环滚动 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		itemsLayout = null;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设置当前项；越界时循环模式下取模，否则忽略 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			itemsLayout = null;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** 重建当前项附近的 View，并按 width 量好、排好 */
	private void buildItems(int width) {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			itemsLayout.removeAllViews();
		}
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		int count = itemsCount();
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			int index = i;
			if (isCyclic && count > 0) {
				index = ((i % count) + count) % count;
			}
			View view = index >= 0 && index < count ? viewAdapter.getItem(index, null, itemsLayout)
					: viewAdapter.getEmptyItem(null, itemsLayout);
			itemsLayout.addView(view);
		}
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		itemHeight = itemsLayout.getMeasuredHeight() / itemsLayout.getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int width = widthSize;
		int height = 0;
		if (viewAdapter != null) {
			itemsLayout = null;
			buildItems(0);
			if (widthMode != MeasureSpec.EXACTLY) {
				width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
				if (widthMode == MeasureSpec.AT_MOST) {
					width = Math.min(width, widthSize);
				}
			}
			height = itemHeight * visibleItems;
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemsLayout = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (itemsCount() == 0 || width <= 0) {
			return;
		}
		if (itemsLayout == null || itemsLayout.getWidth() != width) {
			buildItems(width);
		}
		int center = getHeight() / 2;
		// 当前项的中线对准控件中线，再按 scrollingOffset 偏移
		int shift = (currentItem - firstItem) * itemHeight + itemHeight / 2 - center - scrollingOffset;
		canvas.save();
		canvas.translate(getPaddingLeft(), -shift);
		itemsLayout.draw(canvas);
		canvas.restore();

		// 中间选中框的上下两条线
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
		// 上下渐隐
		int shadowHeight = Math.max(0, center - itemHeight / 2);
		topShadow.setBounds(0, 0, getWidth(), shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	/** 内容移动 delta 像素，跨过整项时改变当前项 */
	private void doScroll(int delta) {
		if (itemHeight == 0 || itemsCount() == 0) {
			return;
		}
		scrollingOffset += delta;
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = itemsCount();
		if (isCyclic) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - count * itemHeight;
		// 非循环时到头只允许拉出半个控件高
		int limit = getHeight() / 2;
		if (!isCyclic && Math.abs(scrollingOffset) > limit) {
			scrollingOffset = scrollingOffset > 0 ? limit : -limit;
		}
		invalidate();
	}

	/** 滚动停下后对齐到最近一项 */
	private void justify() {
		if (scrollingOffset == 0 || itemHeight == 0) {
			return;
		}
		int offset = scrollingOffset;
		boolean canMove = isCyclic || (offset > 0 ? currentItem > 0 : currentItem < itemsCount() - 1);
		int delta;
		if (Math.abs(offset) > itemHeight / 2 && canMove) {
			delta = (offset > 0 ? itemHeight : -itemHeight) - offset;
		} else {
			delta = -offset;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, 300);
		postOnAnimation(scrollTask);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}
}
