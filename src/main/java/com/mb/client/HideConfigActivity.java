/*
 * Runs an admin settings screen with two check boxes and an auto-quit time row, taking their
 * starting state from AppPreferences. Changes go to separate listener, task and callback classes,
 * each built with this activity. onCreate must create settings before initSettingViews reads it.
 * handleMessage handles one code: it sets autoLogoutPending and sets the multi-account box from
 * the message's Boolean.
 */
package com.mb.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.dialog.TimePickerDialog2;
import com.mb.cl.widget.ConfigItemLayout;

public class HideConfigActivity extends BaseActivity {

	com.mb.cl.util.AppPreferences settings;
	private Context context;

	private CheckBox autoLogoutCheckBox;

	private CheckBox multiAccountCheckBox;

	boolean autoLogout;

	boolean multiAccount;

	ConfigItemLayout autoQuitTimeBar;

	private TextView autoQuitTimeText;

	private final int AUTO_LOGOUT_WHAT = -9;

	/**
	 * Message code handled in handleMessage; the sender supplies a Boolean in msg.obj.
	 */
	private final int CLEAR_WHAT = -8;
	
	/**
	 * Set to true only by the CLEAR_WHAT branch of handleMessage.
	 */
	boolean autoLogoutPending;

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case CLEAR_WHAT:
			autoLogoutPending = true;

			// Unboxing requires obj to be a non-null Boolean; null throws NullPointerException and
			// any other type throws ClassCastException.
			boolean hidden = (Boolean)msg.obj;
			// Inverted: hidden == true leaves the box unchecked.
			multiAccountCheckBox.setChecked(!hidden);
			break;
		}
	}

	private void initTitleBar() {
		// 返回按钮
		ImageButton topbtn_left = (ImageButton) findViewById(R.id.back_btn);
		TextView title = (TextView) findViewById(R.id.title_textview);
		topbtn_left.setOnClickListener(new HideConfigBackListener(this));
		title.setText("管理设置");
	}

	void showAutoQuitTime(int time) {
		// For example, 5 shows "5分钟"; showAutoQuitDialog reads this text back as the picker
		// default, so both must use the same format.
		autoQuitTimeText.setText(time + "分钟");
	}

	void saveAutoLogout(boolean isCheck) {
		// The checked state is passed to the task, which runs while the loading dialog is shown.
		UpdateHideConfigTask callback = new UpdateHideConfigTask(this, isCheck);

		LoadingDialogHelper.showLoading(context, callback);

	}

	private void initSettingViews() {
		autoLogout = settings.isAutoLogout();

		multiAccount = settings.isMultiAccount();

		int autoQuitTime = settings.getAutoLogoutTime();

		autoLogoutCheckBox = (CheckBox) findViewById(R.id.auto_logout_check_box);

		multiAccountCheckBox = (CheckBox) findViewById(R.id.multy_account_check_box);

		autoQuitTimeBar = (ConfigItemLayout) findViewById(R.id.auto_quit_time_config_bar);

		autoQuitTimeText = (TextView) findViewById(R.id.auto_quit_time_textview);

		showAutoQuitTime(autoQuitTime);

		autoLogoutCheckBox.setChecked(autoLogout);

		multiAccountCheckBox.setChecked(multiAccount);

		// The time row is shown only when auto logout is on at load; this method does not change
		// it later.
		if (autoLogout) {
			autoQuitTimeBar.setVisibility(View.VISIBLE);
		} else {
			autoQuitTimeBar.setVisibility(View.GONE);
		}

		// Listeners are attached after setChecked, so setting the starting state does not fire
		// them.
		autoLogoutCheckBox.setOnCheckedChangeListener(new HideConfigCheckListener(this));

		multiAccountCheckBox.setOnCheckedChangeListener(new HideConfigSwitchListener(this));

		autoQuitTimeBar.setOnClickListener(new HideConfigSaveClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hide_page);


		context = this;

		settings = new com.mb.cl.util.AppPreferences(context);

		initTitleBar();
		initSettingViews();
	}

	final void showAutoQuitDialog() {
		// The cast assumes the displayed CharSequence is a String.
		final String oldValue = (String) autoQuitTimeText.getText();

		final String defaultDate;

		// Empty text falls back to "5分钟", the same format that showAutoQuitTime produces.
		if (TextUtils.isEmpty(oldValue)) {
			defaultDate = "5分钟";
		} else {
			defaultDate = oldValue;
		}
		HideConfigCallback callback = new HideConfigCallback(this);

		TimePickerDialog2 dialog = new com.mb.cl.dialog.TimePickerDialog2(context, defaultDate, callback);

		dialog.show();
	}
}
