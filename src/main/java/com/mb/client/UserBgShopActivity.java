/*
 * Background gallery: onCreate builds the grid and starts a UserBgLoadTask behind a loading
 * dialog, and its loadPicsMsg message hands an ArrayList of picture URLs to the adapter. Grid
 * clicks go to UserBgItemClickListener, applyBackground runs UserBgSetTask for one URL, and a
 * pickUrlMsg returns that URL to the caller under the extra "PIC_URL" with result code 998.
 * Uploading a picture of one's own goes through an AvatarPicker created on first use, which is fed
 * every activity result and reports back through UserBgUploadCallback.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.adapter.UserBgGridAdapter;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.util.AvatarPicker;

import java.util.ArrayList;

public class UserBgShopActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes for the loaded URL list and the picked URL; they are negative, like the other
	 * screens' codes.
	 */
	final int loadPicsMsg = -9;
	final int pickUrlMsg = -8;
	private GridView gridView;

	UserBgGridAdapter adapter;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_bg_shop);
		context = this;
		initViews();
		loadBackgrounds();
	}

	/**
	 * load backgrounds
	 */
	private void loadBackgrounds() {
		LoadingDialogHelper.showLoading(context, new UserBgLoadTask(this));
	}

	void applyBackground(final String url) {
		// The set task runs behind a loading dialog; the finishing step comes later through
		// pickUrlMsg.
		LoadingDialogHelper.showLoading(context, new UserBgSetTask(this, url));
	}

	private void initViews() {
		initTitleBar();
		gridView = (GridView) findViewById(R.id.recommend_pic_gridView);
		adapter = new UserBgGridAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new UserBgItemClickListener(this));
	}

	private void initTitleBar() {
		ImageButton ibBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTextView = (TextView) findViewById(R.id.title_textview);

		ibBtn.setOnClickListener(this);
		titleTextView.setText(getResources().getString(R.string.bg_shop));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private AvatarPicker photoChooser;

	void finishWithPicUrl(String picUrl) {
		Intent intent = new Intent();
		intent.putExtra("PIC_URL", picUrl);
		// The opening screen receives 998 together with the PIC_URL extra.
		setResult(998, intent);
		finish();
	}

	@Override
	protected void handleMessage(Message msg) {
		// Unlike the other handlers here, the base handler runs before the switch.
		super.handleMessage(msg);
		switch (msg.what) {
		case loadPicsMsg:
			// The obj must be an ArrayList of URLs; the adapter replaces its items with it.
			ArrayList picUrls = (ArrayList) msg.obj;
			adapter.setItems(picUrls);
			break;
		case pickUrlMsg:
			String url = (String) msg.obj;
			finishWithPicUrl(url);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the picker, which is created here if this instance has none yet.
		if (photoChooser == null)
			photoChooser = new AvatarPicker(this, handler, new UserBgUploadCallback(this));
		photoChooser.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void updatePic(View view) {
		// Same lazy creation as in onActivityResult, so either path can run first and both share
		// one picker.
		if (photoChooser == null)
			photoChooser = new AvatarPicker(this, handler, new UserBgUploadCallback(this));
		photoChooser.showChoosePhotoDialog(-98);
	}

}
