/*
 * Detail screen for a text favorite. onCreate reads the title, content and add time from the
 * Intent extras, then fills three text views. Only the back button reacts to clicks.
 */
package com.mb.client;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.util.DateUtils;

public class FavoriteTextActivity extends BaseActivity implements OnClickListener {

	private String title;
	private String content;
	/**
	 * Int extra "addTime", 0 when absent, shown through DateUtils.formatDate.
	 */
	private int addTime;

	private TextView titleView;
	private TextView addTimeView;
	private TextView contentView;


	
	private void readIntentExtras() {
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		addTime = getIntent().getIntExtra("addTime", 0);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_view);
		addTimeView = (TextView) findViewById(R.id.add_time);
		contentView = (TextView) findViewById(R.id.content);

		titleView.setText(title);
		contentView.setText(content);
		
		// A missing extra still gets formatted, as the value 0.
		String time = DateUtils.formatDate(addTime);
		addTimeView.setText(time);
		
	}

	private void initTitleBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTxt = (TextView) findViewById(R.id.title_textview);
		backBtn.setOnClickListener(this);
		titleTxt.setText(getResources().getString(R.string.favorite_detail));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn: {
			finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_text);

		// The extras must be read before initViews fills the views from them.
		readIntentExtras();
		initTitleBar();
		initViews();
	}

}
