/*
 * Pages a fixed list of prebuilt views through a ViewPager. The view for a position is added to
 * the container when the pager asks for it and removed when the pager drops it, and the view
 * itself is the page key.
 */
package com.mb.cl.view.faceview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager适配器
 */
public class ListPagerAdapter extends PagerAdapter {
	
	private List<View> views;

	public ListPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// 删除页卡
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// 这个方法用来实例化页卡
		((ViewPager) container).addView(views.get(position));
		
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the view itself as the key.
		return view == object;
	}
}
