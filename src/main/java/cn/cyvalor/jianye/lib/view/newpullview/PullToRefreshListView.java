/*
 * Supplies a plain ListView, with id android.R.id.list, as the refreshable view and forwards its
 * scroll callbacks to a listener set through setOnScrollListener.
 */
package cn.cyvalor.jianye.lib.view.newpullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	/** 使用者的滚动监听：只在列表滚动时回调，设置时不回调 */
	private AbsListView.OnScrollListener mScrollListener;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// This runs during the base constructor, so the forwarder reads mScrollListener at each
		// callback instead of capturing it now.
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		// The ListView's own scroll listener is this forwarder, so setting another listener on
		// getRefreshableView() directly would stop forwarding.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
		return listView;
	}

	/** 列表的滚动监听 */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mScrollListener = listener;
	}
}
