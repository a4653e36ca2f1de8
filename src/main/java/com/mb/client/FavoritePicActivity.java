/*
 * Detail screen for a picture favorite. It reads the title, image URL and add time from the
 * starting Intent, shows them, and loads the image with Universal Image Loader's shared
 * ImageLoader. Tapping the image opens ZoomImageShowActivity with a one-element list that holds
 * the URL.
 */
package com.mb.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.util.DateUtils;

import java.util.ArrayList;

public class FavoritePicActivity extends BaseActivity implements OnClickListener {

	private String title;
	private String imageUrl;
	/**
	 * Add time from the int extra "addTime", formatted by DateUtils.formatDate; it is 0 when the
	 * extra is missing.
	 */
	private int addTime;

	private ImageLoader imageLoader;

	private TextView titleView;
	private TextView addTimeView;
	private ImageView imageView;


	private void initTitleBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTxt = (TextView) findViewById(R.id.title_textview);
		backBtn.setOnClickListener(this);
		titleTxt.setText(getResources().getString(R.string.favorite_detail));
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_view);
		addTimeView = (TextView) findViewById(R.id.add_time);
		imageView = (ImageView) findViewById(R.id.img_view);

		titleView.setText(title);

        // displayImage loads asynchronously, and the URL is passed to the loader unchecked.
        imageLoader.displayImage(imageUrl, imageView, ImageOptions.createDefaultOptions());

		imageView.setOnClickListener(this);
		
		String time = DateUtils.formatDate(addTime);
		addTimeView.setText(time);
		
	}

	private void readIntentExtras() {
		title = getIntent().getStringExtra("title");
		imageUrl = getIntent().getStringExtra("img_url");
		addTime = getIntent().getIntExtra("addTime", 0);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_view: {

			// The zoom screen takes a list, so the single URL is wrapped in one.
			ArrayList<String> picArray = new ArrayList<String>();
			picArray.add(imageUrl);
			Intent intent = new Intent(this, ZoomImageShowActivity.class);
			intent.putStringArrayListExtra("pic_array", picArray);
			startActivity(intent);

			break;
		}
		case R.id.back_btn: {
			finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_pic);

        // imageLoader and the extras must be ready before initViews uses them.
        imageLoader = ImageLoader.getInstance();
		readIntentExtras();
		initTitleBar();

		initViews();
	}

}
