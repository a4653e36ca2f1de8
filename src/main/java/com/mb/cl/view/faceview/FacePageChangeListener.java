/*
 * Keeps a FaceLayout's page dots and page index in step with its ViewPager, and pushes the pager
 * back from its first and last positions so that only inner positions stay selected. It writes
 * FaceLayout's currentPage, dotViews and faceViewPager directly, so those fields must be set
 * before paging starts.
 */
package com.mb.cl.view.faceview;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.kofsoft.mobile.R;

class FacePageChangeListener implements OnPageChangeListener {
	
	final FaceLayout faceLayout;

	FacePageChangeListener(FaceLayout faceLayout){
		this.faceLayout = faceLayout;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 is never kept, so inner pages become 0-based indexes: position 1 gives
		// currentPage 0.
		faceLayout.currentPage = position - 1;
		// 改变小点的图片
		faceLayout.selectDot(position);
		// With 5 dots, selecting 4 moves to 3 and highlights dot 3, and selecting 0 moves to 1 and
		// highlights dot 1. The setCurrentItem call runs this method again for the new position.
		if (position == faceLayout.dotViews.size() - 1 || position == 0) {
			if (position == 0) {
				faceLayout.faceViewPager.setCurrentItem(position + 1);
				faceLayout.dotViews.get(1).setBackgroundResource(
						R.drawable.faceview_d2);
			} else {
				faceLayout.faceViewPager.setCurrentItem(position - 1);
				faceLayout.dotViews.get(position - 1).setBackgroundResource(
						R.drawable.faceview_d2);
			}
		}
	}
}
