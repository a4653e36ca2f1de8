/*
 * Page change listener for the news pager: when a page is selected it asks the adapter for that
 * page's cached NewsListFragment and starts its initial load; scroll callbacks are ignored.
 */
package com.mb.client;

import android.support.v4.view.ViewPager;

import com.mb.cl.news.NewsListFragment;

/**
 * 资讯列表页面滑动切换频道监听器
 */
class WidgetNewsPageListener implements ViewPager.OnPageChangeListener {

	final WidgetNewsActivity activity;

	WidgetNewsPageListener(WidgetNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageSelected(int i) {
		// Skips the load if the adapter is missing or getCachedFragment returns null.
		if (activity.pagerAdapter != null) {
			// A cached fragment of another type would throw ClassCastException here.
			NewsListFragment fragment = (NewsListFragment) activity.pagerAdapter.getCachedFragment(i);
			if (fragment != null) {
				fragment.loadInitial();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

}
