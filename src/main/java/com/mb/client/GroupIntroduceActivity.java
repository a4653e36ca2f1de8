/*
 * Shows a read-only introduction of one group. The name, avatar URL and description arrive as
 * intent extras, are copied into fields, and are then bound to an avatar view and two text views.
 * The only interaction is the title bar's back button, which closes the screen.
 * GroupSearchActivity.openGroupIntro supplies the three extras under the same keys.
 */
package com.mb.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.widget.CircleImageView;

public class GroupIntroduceActivity extends BaseActivity implements View.OnClickListener {
	private String groupName, groupInfo, avatarUrl;
	private DisplayImageOptions defaultOptions;

	private void readExtras() {
		Intent intent = getIntent();
		groupName = intent.getStringExtra("GNAME");
		avatarUrl = intent.getStringExtra("GAVATAR");
		groupInfo = intent.getStringExtra("GINFO");
	}

	private void showGroupInfo() {
		CircleImageView iconView = (CircleImageView) findViewById(R.id.group_avatar);
		TextView nameTextView = (TextView) findViewById(R.id.group_name);
		TextView infoTextView = (TextView) findViewById(R.id.group_info);

		ImageLoader.getInstance().displayImage(avatarUrl, iconView, defaultOptions);
		nameTextView.setText(groupName);
		// An empty or missing description leaves the info view with its layout text, so the label
		// prefix is never shown with nothing after it.
		if (!TextUtils.isEmpty(groupInfo)){
			infoTextView.setText("群组介绍："+groupInfo);
		}
	}

	private void initTitleBar() {
		ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTextView = (TextView) findViewById(R.id.title_textview);

		backButton.setOnClickListener(this);

		titleTextView.setText("群组介绍");
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so every other id falls through
		// to default.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group_introduce);

		initTitleBar();
		// Extras must be read before showGroupInfo binds them to the views.
		readExtras();
		showGroupInfo();
	}

}
