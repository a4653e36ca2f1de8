/*
 * Do-not-disturb settings screen: a switch turns the feature on, and two rows each open a
 * TimePickerDialog, one for the start and one for the end of the quiet period. onCreate creates
 * the AppPreferences before initViews, because initViews reads the stored switch state from it.
 * The start and end times come from NoDisturbUtil. The picker listeners hold this activity, and
 * refreshTimeLabels redraws both labels from startTime and endTime.
 */
package com.mb.client;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.NoDiaturbingTimeEntity;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.TimePickerDialog;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.NoDisturbUtil;
import com.mb.cl.widget.ConfigItemLayout;

/**
 * 个人-设置-通知设置界面
 */
public class ConfigNotificationActivity extends BaseActivity implements
		OnClickListener {

	NoDiaturbingTimeEntity startTime;

	NoDiaturbingTimeEntity endTime;

	AppPreferences notificationSettings;

	private boolean doNotDisturbEnabled;
	private TextView startTimeView;
	private TextView endTimeView;
	
	/**
	 * Returns the morning word for true and the afternoon word for false.
	 */
	private String formatPeriod(boolean am){
		return am ? "上午" : "下午";
	}

    private void initTitleBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTxt = (TextView) findViewById(R.id.title_textview);
		backBtn.setOnClickListener(this);
		titleTxt.setText(getResources().getString(R.string.config));
	}

	private void initViews() {
		LinearLayout startLayout = (LinearLayout)findViewById(R.id.notice_start_time_ll);
		LinearLayout endLayout = (LinearLayout)findViewById(R.id.notice_end_time_ll);
		startTimeView = (TextView) findViewById(R.id.start_time);
		endTimeView = (TextView) findViewById(R.id.end_time);
		ConfigItemLayout timeConfig = (ConfigItemLayout)findViewById(R.id.notice_time_config_ll);
		startLayout.setOnClickListener(this);
		endLayout.setOnClickListener(this);

		CheckBox doNotDisturbSwitch = (CheckBox) findViewById(R.id.notice_check_box);
		doNotDisturbSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this, timeConfig));

		// Set initial states
		if (doNotDisturbEnabled)
			timeConfig.setVisibility(View.VISIBLE);
		else
			timeConfig.setVisibility(View.INVISIBLE);

		// 免打扰时间配置用户选择的时间
		startTime = NoDisturbUtil.getNoDisturbTime(this, 0);
		// Index 0 loads the start time and index 1 loads the end time.
		endTime = NoDisturbUtil.getNoDisturbTime(this, 1);
		doNotDisturbEnabled = (notificationSettings.isNoDisturbing());
		// The listener is already attached, so checking the box here notifies it whenever the
		// stored value is true; a CheckBox only notifies on an actual change.
		doNotDisturbSwitch.setChecked(doNotDisturbEnabled);

		refreshTimeLabels();
	}
	
	
	/**
	 * Each label is the period word, the hour as an unpadded int, a colon, and the minute passed
	 * through TimePickerDialog.formatTwoDigits; for example, a morning start at hour 9 gives the
	 * morning word followed by "9:" and the formatted minute.
	 */
	final void refreshTimeLabels(){
		startTimeView.setText(
				formatPeriod(startTime.isIfDay()) + 
				startTime.getHour() + ":" + TimePickerDialog.formatTwoDigits(startTime.getMinute()));
		
		endTimeView.setText(
				formatPeriod(endTime.isIfDay()) + 
				endTime.getHour() + ":" + TimePickerDialog.formatTwoDigits(endTime.getMinute()));
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_start_time_ll: {
			// The picker starts at the current startTime, and NoDisturbStartListener receives the
			// chosen value.
			TimePickerDialog dialog = new TimePickerDialog(this, startTime, new NoDisturbStartListener(this));
			dialog.show();
			break;
		}
		case R.id.notice_end_time_ll: {
			TimePickerDialog dlg = new TimePickerDialog(this, endTime, new NoDisturbEndListener(this));
			dlg.show();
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
		setContentView(R.layout.activity_config_notification);


		// This must be set before initViews, which calls notificationSettings.isNoDisturbing().
		notificationSettings = new AppPreferences(this);
		initTitleBar();
		initViews();
	}

}
