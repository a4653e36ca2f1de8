/*
 * Lets a user write a group bulletin with a title, content and optional pictures. Picked images
 * arrive in onImageSelected, become previews before the trailing add-picture button and are
 * recorded in picPaths. Publishing needs a non-empty title and content. With pictures,
 * uploadAndPublish shows a non-cancellable dialog and uploads the first path, using a
 * PhotoUploadCallback that carries the path list, dialog, title and content. Without pictures,
 * publish hands a PublishBulletinTask to the loading dialog helper. MSG_PUBLISH_SUCCESS shows a
 * toast and finishes.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.dialog.LoadingDialog;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.qiniu.QiNiuUploader;
import com.mb.cl.qiniu.UploadHost;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.ImagePickCallback;
import com.mb.cl.util.ImagePicker;

import java.util.ArrayList;

/**
 * 编辑群聊公告
 * 
 *
 */
public class GroupBulletinPublishActivity extends BaseActivity implements
		View.OnClickListener, ImagePickCallback {
	/**
	 * Replaced on every uploadAndPublish call.
	 */
	QiNiuUploader uploader;
	Context context;
	String jid;
	ImagePicker imagePicker;
	/**
	 * Local paths in the order they were added; a non-empty list makes publishing upload first.
	 */
	ArrayList<String> picPaths = new ArrayList<String>();
	/**
	 * Cleared at the start of each upload run, so URLs from an earlier run do not carry over.
	 */
	ArrayList<String> uploadedUrls = new ArrayList<String>();
	LinearLayout picContainer;
	private EditText titleEdit;
	private EditText contentEdit;
	private TextView publishBtn;
	private LinearLayout.LayoutParams imageLayoutParams;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private KeyboardHideFocusListener focusListener;
	final int MSG_PUBLISH_SUCCESS = -9;

	/**
	 * 上传图片并发布公告
	 * 
	 * @param title
	 * @param content
	 */
	private void uploadAndPublish(final String title, final String content) {
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		// While uploading, neither a touch outside nor back dismisses the dialog.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		final ArrayList<String> paths = new ArrayList<String>();
		paths.clear();
		uploadedUrls.clear();
		// paths is a copy of picPaths, so adding or removing previews during the upload does not
		// change the list the callback works through.
		paths.addAll(picPaths);
		uploader = new QiNiuUploader(context,
				new PhotoUploadCallback(this, paths, loadingDialog, title,
						content));
		// Only the first path is started here. Index 0 exists because onPublishClicked calls this
		// method only when picPaths is non-empty.
		uploader.uploadLocalFile(UploadHost.clinkWeb, paths.get(0));
	}

	/**
	 * 图片按屏幕宽度/3计算
	 * 
	 */
	private void computeImageSize() {
		int ScreenW = Analytics.getScreenWidth(this);
		// Screen width minus padding on both sides, split into thirds. For example, 1080px with
		// 30px padding gives (1080 - 60) / 3 = 340px square tiles, with integer division dropping
		// any remainder.
		int imageSize = (ScreenW - 2 * getResources().getDimensionPixelOffset(
				R.dimen.publish_bulletin_padding_size)) / 3;
		imageLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
	}

	/**
	 * 添加图片预览
	 * 
	 * @param path
	 */
	private void addPicView(final String path) {
		View editView = View.inflate(context,
				R.layout.activity_group_bulletin_publish_pic, null);
		editView.setLayoutParams(imageLayoutParams);
		ImageView imgView = (ImageView) editView.findViewById(R.id.imgview);
		ImageButton cacel = (ImageButton) editView.findViewById(R.id.cancel_btn);
		imageLoader.displayImage("file://" + path, imgView, displayOptions);
		imgView.setOnClickListener(new PhotoPreviewClickListener(GroupBulletinPublishActivity.this, path));
		cacel.setOnClickListener(new PhotoRemoveClickListener(this, path, editView));
		picPaths.add(path);
		// Inserted at childCount - 1, just before the last child, which keeps the add-picture
		// button at the end. For example, with one preview plus the button, the new preview goes
		// to index 1.
		picContainer.addView(editView, picContainer.getChildCount() - 1);
	}

	private void readJid() {
		jid = getIntent().getStringExtra("JID");
	}

	private void initTitleBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTextview = (TextView) findViewById(R.id.title_textview);
		backBtn.setOnClickListener(this);
		titleTextview.setText(getResources().getText(
				R.string.publish_group_bulletin));
	}

	private void initViews() {
		titleEdit = (EditText) findViewById(R.id.title_edit);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		titleEdit.setOnFocusChangeListener(focusListener);
		contentEdit.setOnFocusChangeListener(focusListener);
		picContainer = (LinearLayout) findViewById(R.id.upload_pic_container);
		publishBtn = (TextView) findViewById(R.id.publish_btn);
		publishBtn.setOnClickListener(this);

		// The add-picture tile uses imageLayoutParams, so computeImageSize must run before
		// initViews, as onCreate does.
		ImageView defaultImg = new ImageView(this);
		defaultImg.setLayoutParams(imageLayoutParams);
		int margin = getResources().getDimensionPixelOffset(
				R.dimen.publish_bulletin_margin_size);
		defaultImg.setPadding(0, margin, margin, 0);
		defaultImg.setImageResource(R.drawable.upload_pic_btn);
		defaultImg.setOnClickListener(new PublishPhotoClickListener(GroupBulletinPublishActivity.this));
		picContainer.addView(defaultImg);
	}

	private void onPublishClicked() {
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(context, "标题不能为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			Toast.makeText(context, "内容不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// With pictures, they are uploaded before publishing; otherwise the bulletin is
			// published straight away.
			if (picPaths.size() > 0) {
				uploadAndPublish(title, content);
			} else {
				publish(title, content);
			}
		}
	}

	// ///////////////////////////////////////////////////
	// inherited member functions implementation from 'ImagePickCallback'
	// ///////////////////////////////////////////////////

	@Override
	public void onPickCancelled() {

	}

	@Override
	protected void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_PUBLISH_SUCCESS:
			Toast.makeText(GroupBulletinPublishActivity.this, "发布成功",
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}

	@Override
	public void onImageSelected(final String path) {
		addPicView(path);
	}

	protected void publish(final String title, final String content) {
		LoadingDialogHelper.showLoading(context, new PublishBulletinTask(this, title, content));
	}

	public void hideKeyboard(final View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard attached to the window that holds v.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Every activity result goes to the picker before BaseActivity sees it.
		imagePicker.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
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
		case R.id.publish_btn:
			onPublishClicked();
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_bulletin_publish);
		context = this;
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		displayOptions = ImageOptions.createNoCacheOptions();
		// The focus listener and picker must exist before initViews attaches the listener, and
		// computeImageSize before initViews uses the tile size; readJid only needs the intent.
		focusListener = new KeyboardHideFocusListener(this);
		imagePicker = new ImagePicker(this, this);
		computeImageSize();
		readJid();
		initTitleBar();
		initViews();
	}

	@Override
	public void onError() {

	}
}
