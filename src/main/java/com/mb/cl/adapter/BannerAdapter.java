/*
 * Feeds a ViewPager with ad banners that seem to loop without end. Whenever there is at least one
 * ad, getCount reports Integer.MAX_VALUE, and instantiateItem maps each pager position back onto
 * the ad list with a modulo. Each page is a new ImageView whose picture loads asynchronously
 * through the shared ImageLoader, with a default banner background as its image options.
 * onBannerClick turns a tap into either an in-app jump through MsgRouter or a web page in
 * WebViewActivity.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kofsoft.mobile.R;
import com.mb.client.WebViewActivity;
import com.mb.cl.bizmodel.ADEntity;
import com.mb.cl.bizmodel.MsgJumpEntity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.common.MsgRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<ADEntity> ads;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private ViewPager viewPager;

	public BannerAdapter(Context context, ViewPager viewPager,
			ArrayList<ADEntity> ads) {
		this.context = context;
		this.viewPager = viewPager;
		// The ads go into a new list, so later changes to the caller's list do not change the
		// pages.
		this.ads = new ArrayList<ADEntity>();
		this.ads.addAll(ads);
		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = ImageOptions
				.createSizedOptions(R.drawable.banner_default_bg);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page objects are the ImageViews themselves, as returned by instantiateItem.
		return view == object;
	}

	public int getAdCount() {
		return ads == null ? 0 : ads.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);
	}

	@Override
	public int getCount() {
		// With no ads the pager gets a count of 0, so it never asks for a page and the modulo in
		// instantiateItem never divides by zero.
		if (ads == null || ads.size() <= 0) {
			return 0;
		}
		// effectively endless paging; positions wrap around the ad list
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 ads, pager position 7 gives 7 % 3 = 1, so the second ad is shown.
		int newPosition = position % getAdCount();
		ImageView imageView = new ImageView(context);
		imageView.setTag(position);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.imageLoader.displayImage(ads.get(newPosition).getImage(), imageView,
				this.displayOptions);
		viewPager.addView(imageView);
		// The listener gets the wrapped index into ads, not the raw pager position.
		imageView.setOnClickListener(new PositionClickListener(this,newPosition));
		return imageView;
	}
	
	final void onBannerClick(int position) {
		ADEntity ad = ads.get(position);

		// A view id takes priority over a URL. An ad with neither does nothing when tapped.
		if (!TextUtils.isEmpty(ad.getViewId())) {
			MsgJumpEntity msgJump = new MsgJumpEntity();
			msgJump.setView(ad.getViewId());
			msgJump.setParams(ad.getViewParams());
			MsgRouter.handleMsgJump(this.context, msgJump);
		} else if (!TextUtils.isEmpty(ad.getUrl())) {
			Intent intent = new Intent(this.context, WebViewActivity.class);
			intent.putExtra("url", ad.getUrl());
			this.context.startActivity(intent);
		}
	}
}
