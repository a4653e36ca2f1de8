/*
 * Shows a swipeable first-run guide, one page per entry in guideImages, held in a ViewPager with a
 * UserGuidePageListener. Opening the guide clears the first-use preference. The skip view, the
 * back key and the last page's listeners all end in exitGuide. When the launching intent's
 * "isfirst" extra is true, exitGuide also starts LoginActivity with a slide transition; otherwise
 * it only finishes.
 */
package com.mb.client;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.kofsoft.mobile.R;
import com.mb.cl.adapter.ViewPagerAdapter;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.inject.ViewInject;
import com.mb.cl.util.AppPreferences;

import java.util.ArrayList;

public class UserGuideActivity extends BaseActivity {

	/**
	 * The number of pages follows this array's length, and setupPage indexes into it.
	 */
	int[] guideImages = new int[] { R.drawable.userguide1_1,
			R.drawable.userguide2_1, R.drawable.userguide3_1 };

	private ViewPager guidePager;

	private ArrayList<View> pageViews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_guide);
		enabled = false;
		initGuidePages();
		AppPreferences pref = new AppPreferences(this);
		pref.setFirstUse(false);
		getIntent().getExtras().getBoolean("isfirst");
	}

	/**
	 * The injector binds the view with this id and calls the method named in click, so
	 * txtSkipClick must keep that name.
	 */
	@ViewInject(click = "txtSkipClick", id = R.id.txtSkip)
	View skipView;

	private void initGuidePages() {

		LayoutInflater inflater = getLayoutInflater();

		pageViews = new ArrayList<View>();

		for (int i = 0; i < guideImages.length; i++) {

			View page = inflater.inflate(R.layout.activity_user_guide_page,
					null);

			setupPage(page, i);

			pageViews.add(page);

		}

		// 设置ViewPager
		guidePager = (ViewPager) findViewById(R.id.guidePages);
		guidePager.setAdapter(new ViewPagerAdapter(pageViews));
		guidePager.setOnPageChangeListener(new UserGuidePageListener(this));
	}

	void exitGuide() {
		// The launching intent must carry extras, because getExtras() is read without a null
		// check.
		boolean first = getIntent().getExtras().getBoolean("isfirst");
		if (first) {
			finish();
			startActivityClear(LoginActivity.class);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			finish();
		}
	}

	void setupPage(View page, int index) {

		ImageView imgView = (ImageView) page.findViewById(R.id.imageView1);
		
		imgView.setImageResource(guideImages[index]);

		// Only the last page gets click and touch listeners, so tapping earlier pages does
		// nothing.
		if (index == guideImages.length - 1) {// 最后一页
			page.setOnClickListener(new UserGuideNextListener(this));
			page.setOnTouchListener(new UserGuideTouchListener(this));
		}	
		
	}

	public void txtSkipClick(View view) {
		exitGuide();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Checking getRepeatCount() == 0 means a held key exits once, and returning true stops the
		// base class from handling back as well.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exitGuide();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
