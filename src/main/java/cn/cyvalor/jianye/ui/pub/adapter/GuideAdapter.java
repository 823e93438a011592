/*
 * Pages a list of ready-made views in a ViewPager, adding the same instance when a page is created
 * and removing it when destroyed; a null list yields zero pages.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页的 ViewPager 适配器：每页就是传入的一个 View。
 */
public class GuideAdapter extends PagerAdapter {

	private List<View> viewList;

	public GuideAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// The stored instance itself is added, so it must not already have a parent.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
