/*
 * Pages a ViewPager through a list of prebuilt views that the adapter holds by reference.
 * instantiateItem adds the view at a position and returns that same view as its key. This lets
 * isViewFromObject compare by identity, and destroyItem removes the view again. No state is saved.
 */
package com.mb.cl.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> pages;

	public ViewPagerAdapter(ArrayList<View> pages) {

		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public int getCount() {

		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {

		// The PagerAdapter default reports POSITION_UNCHANGED, so notifyDataSetChanged does not
		// rebuild pages already added.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}
}
