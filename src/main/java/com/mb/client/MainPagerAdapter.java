/*
 * Pager adapter over a fixed list of prebuilt page views. Each page object is its own view, added
 * to the pager when the page is instantiated and removed when it is destroyed.
 */
package com.mb.client;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class MainPagerAdapter extends PagerAdapter {
	final MainActivity activity;
	private final ArrayList pageViews;
	
	MainPagerAdapter(final MainActivity activity, final ArrayList pageViews) {
		this.activity = activity;
		this.pageViews = pageViews;
	}
	

	@Override
	public void destroyItem(View container, int position, Object object) { 
		((ViewPager) container).removeView((View) pageViews.get(position)); 
	} 

	@Override 
	public int getCount() { 
		return pageViews.size(); 
	} 

	@Override 
	public Object instantiateItem(View container, int position) { 
		((ViewPager) container).addView((View) pageViews.get(position)); 
		return pageViews.get(position); 
	}

	@Override 
	public boolean isViewFromObject(View view, Object object) { 
		// A page matches a view only by identity, because instantiateItem returns the view itself.
		return view == object; 
	}

}
