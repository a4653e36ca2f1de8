/*
 * Shows settings for one hotline, chosen by the "JID" intent extra, using its cached HotlineRecord
 * for the avatar, name and summary. It then starts a loading task for the admin URL. Task messages
 * drive the rest: -7 reveals the manage row, which opens WebViewActivity with hotLineUrl.
 * CLEAR_MESSAGE_WHAT confirms a clear, reloads the open chat and broadcasts a notice.
 * readHotLineInfo must run before bindViews, which dereferences hotLineInfo.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.JidCache;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.db.entity.HotlineRecord;
import com.mb.cl.widget.CircleImageView;
import com.mb.cl.widget.ConfigItemLayout;

public class HotLineSettingActivity extends BaseActivity implements OnClickListener {
	String jid;
	Context context;
	private ConfigItemLayout manageBar;
	private HotlineRecord hotLineInfo;
	private com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions;
	/**
	 * When true, finish reports result code -9 to the caller.
	 */
	boolean resultChanged;
	/**
	 * Guards clearMessage so only one clear task runs at a time; it is reset when
	 * CLEAR_MESSAGE_WHAT arrives.
	 */
	private boolean cleared;
	/**
	 * Passed as the "url" extra when the manage row is clicked.
	 */
	String hotLineUrl;
	final int CLEAR_MESSAGE_WHAT = -8;

	private void loadHotLineAdminUrl() {
		LoadingDialogHelper.showLoading(this, new LoadHotLineTask(this));
	}

	private void readHotLineInfo() {
		jid = getIntent().getStringExtra("JID");
		
		JidCache cache = JidCache.getInstance(this);
		
		// The cast assumes the cache entry for this jid is a HotlineRecord.
		hotLineInfo = (HotlineRecord) cache.getByJid(jid);
	}

	private void bindViews() {
		CircleImageView avatarView = (CircleImageView) findViewById(R.id.widget_avatar);
		TextView nameView = (TextView) findViewById(R.id.widget_name);
		TextView infoView = (TextView) findViewById(R.id.widget_info);
		manageBar = (ConfigItemLayout) findViewById(R.id.manage_hotline_bar);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(hotLineInfo.getAvatar(), avatarView, avatarOptions);
		nameView.setText(hotLineInfo.getHotlineName());
		// A null or empty summary shows only the label.
		if (!TextUtils.isEmpty(hotLineInfo.getSummary())) {
			infoView.setText("功能介绍：" + hotLineInfo.getSummary());
		} else {
			infoView.setText("功能介绍：");
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		ImageButton topbtn_left = (ImageButton) findViewById(R.id.back_btn);
		TextView title = (TextView) findViewById(R.id.title_textview);
		topbtn_left.setOnClickListener(this);
		title.setText(getString(R.string.chat_config));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case CLEAR_MESSAGE_WHAT:
			Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
			cleared = false;
			// The static instance is null-checked because the chat screen may not exist.
			if (ChatMainActivity.instance != null) {
				ChatMainActivity.instance.reloadMessages();
			}

			Intent intent = new Intent();
			intent.setAction(ActionNames.messageNoticeAction);
			// setPackage limits delivery to receivers inside this app.
			intent.setPackage(getPackageName());
			this.sendBroadcast(intent);
			break;
		// The manage row becomes visible and clickable only after this message, so it cannot be
		// opened before the URL load finishes.
		case -7:
			manageBar.setVisibility(View.VISIBLE);
			manageBar.setOnClickListener(this);
			break;
		default:
			break;
		}

		// Unlike the other screens, super runs after the local handling.
		super.handleMessage(msg);
	}

	public void clearMessage(View v) {
		// Taps are ignored while a clear is in flight.
		if (!cleared) {
			cleared = true; // 在回调方法中设为false

			LoadingDialogHelper.showLoading(this, new SaveHotLineSettingsTask(this));
		}
	}

	@Override
	public void finish() {
		if (resultChanged) {
			setResult(-9);
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.manage_hotline_bar:
			Intent intent = new Intent();
			intent.setClass(context, com.mb.client.WebViewActivity.class);
			// hotLineUrl is whatever was set before the click and may still be null.
			intent.putExtra("url", hotLineUrl);
			intent.putExtra("title", getString(R.string.hotline_manage));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hotline_setting);

		context = this;
		
		avatarOptions = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);

		readHotLineInfo();

		initTitleBar();

		bindViews();

		loadHotLineAdminUrl();
	}
}
