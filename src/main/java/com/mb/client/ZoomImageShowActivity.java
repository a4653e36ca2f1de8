/*
 * Full-screen image viewer that pages through the picture URLs passed in the intent. A back button
 * sits at the top left and a save button at the top right. The whole layout is built in code: one
 * RelativeLayout holds the pager under the two 40dp image buttons. The pager, its adapter and the
 * click and page listeners each receive this activity, which holds imageSaver and the URL fields.
 */
package com.mb.client;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.ImageSaver;

import java.util.ArrayList;

public class ZoomImageShowActivity extends BaseActivity {
	
	private ViewPager viewPager;
	ImageSaver imageSaver;
	ImageView backButton;
	ImageView saveButton;

	String currentPicUrl;
	
	ArrayList<String> picUrls=new ArrayList<String>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView further down, or Android throws when the feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		imageSaver=new ImageSaver(this);
		
		RelativeLayout mainLayout = new RelativeLayout(this);

		viewPager = new ZoomPager(this, this);
		mainLayout.addView(viewPager);
		
		backButton=new ImageView(this);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				Analytics.dpToPx(this, 40), Analytics.dpToPx(this, 40));
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Padding only on the top and outer side pushes the icon 10dp away from the screen corner
		// inside its 40dp square; the save button mirrors this on the right.
		backButton.setPadding(Analytics.dpToPx(this, 10), Analytics.dpToPx(this, 10), 0, 0);
		backButton.setImageResource(R.drawable.imageshow_back_selector);
		backButton.setOnClickListener(new ZoomCloseListener(this));
		mainLayout.addView(backButton, backButtonLayoutParams);
		
		saveButton=new ImageView(this);
		RelativeLayout.LayoutParams saveButtonLayoutParams = new RelativeLayout.LayoutParams(
				Analytics.dpToPx(this, 40), Analytics.dpToPx(this, 40));
		saveButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		saveButton.setPadding(0, Analytics.dpToPx(this, 10), Analytics.dpToPx(this, 10), 0);
		saveButton.setImageResource(R.drawable.imageshow_save_selector);
		saveButton.setOnClickListener(new ZoomSaveListener(this));
		mainLayout.addView(saveButton, saveButtonLayoutParams);
		
		setContentView(mainLayout);

		// The adapter gets the "pic_array" extra as is. The start page comes from "pic_cur",
		// defaulting to the first image, and the page listener is attached before that jump.
		viewPager.setAdapter(new ZoomImagePagerAdapter(this, getIntent().getStringArrayListExtra("pic_array")));
		viewPager.setOnPageChangeListener(new ZoomPageListener(this));
		viewPager.setCurrentItem(getIntent().getIntExtra("pic_cur", 0));
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared Universal Image Loader when the viewer is destroyed, halting its
		// running and queued loads.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().stop();
	}
}
