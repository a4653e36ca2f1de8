/*
 * Crop screen for a picked photo. The path comes from the "img_path" extra or, when that is empty,
 * from MBApplication's unhandled-image path, and a file that does not exist shows a toast and
 * closes the screen. Otherwise a PhotoClipLoadThread is started, and the title bar's back and
 * confirm buttons get their own listeners. saveClippedPicture takes the ClipView's cut bitmap,
 * writes it as JPEG at quality 80 to the handled-image path, and then recycles it.
 */
package com.mb.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.MBApplication;
import com.mb.cl.widget.ClipView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述：图片剪切界面
 */
public class UserUploadPhotoClipPictureActivity extends BaseActivity {

	// 屏幕宽高
	int screenWidth;
	int screenHeight;
	String imagePath;
	Bitmap bitmap;
	ClipView clipView;
	LinearLayout loadingBg;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_picture);
		// 获取屏幕宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		clipView = (ClipView) findViewById(R.id.clipview);	
		initTitleBar();	
		Intent intent = getIntent();
        if (intent != null) {  
        	imagePath = intent.getStringExtra("img_path");
        }
        // The fallback path also covers a null intent, since imagePath is then still null.
        if(TextUtils.isEmpty(imagePath))
        	imagePath = MBApplication.getUnhandledImagePath(this);
		// 错误判断
		if (!new File(imagePath).exists()) {			
			Toast.makeText(getApplicationContext(), "请选择系统相册图片", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			loadingBg = (LinearLayout) findViewById(R.id.user_photo_loading_bg);
			// The loading background is only bound on this branch, before the thread starts.
			new PhotoClipLoadThread(this).start();	
		}
		
	}

	final void saveClippedPicture() {
		Bitmap bitmap = clipView.getClipBitmap();
		// recycle is false because this method recycles the bitmap itself right after saving.
		saveBitmap(MBApplication.getHandledImagePath(this), bitmap, 80,
				false);
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}	

	public void initTitleBar() {
		ImageButton ibBack = (ImageButton)findViewById(R.id.back_btn);
		ImageButton ibRightBtn = (ImageButton)findViewById(R.id.top_right_btn);
		TextView mTextView = (TextView)findViewById(R.id.title_textview);	
		ibRightBtn.setVisibility(View.VISIBLE);
		mTextView.setText(R.string.user_info);
		ibBack.setOnClickListener(new UserPhotoCloseListener(this));
		ibRightBtn.setOnClickListener(new UserPhotoConfirmListener(this));
	}	

	private final int MAX_SIZE = 720;

	public void saveBitmap(String path, Bitmap bitmap, int quality,
			boolean recycle) {

		// Only the width is checked, and the result is always square: 1080x1440 becomes 720x720,
		// while a 600-wide image is kept as it is.
		if (bitmap.getWidth() > MAX_SIZE) {// 缩图处理，宽度大于720的图片缩放至720x720
			bitmap = Bitmap.createScaledBitmap(bitmap, MAX_SIZE, MAX_SIZE,
					true);
		}
		FileOutputStream stream = null;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			stream = new FileOutputStream(file);
			// A recycled or null bitmap still creates an empty file, because the stream is opened
			// first.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} finally {
			// Flush and close run in finally, so the stream is closed even when the compress step
			// is skipped.
			try {
				if (stream != null) {
					stream.flush();
					stream.close();
				}
				// The recycle flag applies to the bitmap that was written, which is the scaled
				// copy when scaling happened.
				if (recycle && bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (IOException e) {
				// 关闭失败时忽略
			}
		}
	}

	Handler handler3 = new Handler();
	
}
