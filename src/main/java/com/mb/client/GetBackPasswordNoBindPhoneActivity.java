/*
 * Shows the password-recovery screen for an account without a bound phone: onCreate loads the
 * layout and then fills in the title bar and the customer-service tips. The tips text is built as
 * HTML from two string resources around the phone link from ServiceContact, and tapping it goes to
 * a DialClickListener. The back button finishes the activity through onClick.
 */
package com.mb.client;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.util.DialClickListener;
import com.mb.cl.util.ServiceContact;

/**
 * 找回密码之第二步~没有绑定手机
 * 
 *
 */
public class GetBackPasswordNoBindPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds this activity so initServiceTips can cast it to Activity for the dial listener.
	 */
	private Context context;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// setContentView must run before initTitleBar and initServiceTips, because both look up
		// views with findViewById and would get null without the layout.
		setContentView(R.layout.activity_get_back_password_step2_no_bindphone);
		initTitleBar();  //标题
		initServiceTips();    //客服电话
	}

	// ///////////////////////////////////////////////////
	// private member functions
	// ///////////////////////////////////////////////////

	private void initTitleBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTextview = (TextView) findViewById(R.id.title_textview);

		backBtn.setOnClickListener(this);
		titleTextview.setText(getResources().getString(R.string.get_back_password));
	}

	private void initServiceTips() {
		TextView noBindTips = (TextView) findViewById(R.id.no_bind_phone_tips);
		String part1 = getString(R.string.no_bind_phone_tips1);
		String part2 = getString(R.string.no_bind_phone_tips2);
		TextView serviceTime = (TextView) findViewById(R.id.service_time_tips);
		// Html.fromHtml treats the "\n" as ordinary whitespace rather than a line break, so any
		// visible break must come from the string resources or the link markup.
		noBindTips.setText(Html.fromHtml(part1 + "\n" + ServiceContact.getPhoneLink() + part2));
		noBindTips.setOnClickListener(new DialClickListener((Activity)context));
		serviceTime.setText(ServiceContact.serviceHours);
	}

	// ///////////////////////////////////////////////////
	// inherited member functions implementation from 'OnClickListener'
	// ///////////////////////////////////////////////////

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
}
