/*
 * Drives choosing, cropping and uploading a profile image. showChoosePhotoDialog records the
 * picker type and offers a choice between camera and album, and the host activity must pass its
 * onActivityResult calls here. Album results (71) and camera results (70) both open the crop
 * activity under request 72. A successful crop starts an upload task, whose outcome reaches the
 * AvatarCallback through the handler.
 */
package com.mb.cl.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.client.UserUploadPhotoClipPictureActivity;
import com.mb.cl.dialog.ChoiceDialog;
import com.mb.cl.dialog.LoadingDialogHelper;

public class AvatarPicker {
	Activity activity;
	Handler handler;

	String avatarPath = null;

	AvatarCallback callback;

	int pickerType;

	public AvatarPicker(Activity activity, Handler handler, AvatarCallback callback) {
		this.activity = activity;
		this.handler = handler;
		this.callback = callback;
	}

	/**
	 * Called after a successful crop. The task reads the image from MBApplication's handled-image
	 * path rather than from an argument.
	 */
	public void uploadAvatar() {
		// 读取裁剪后的图片，以base64上传
		LoadingDialogHelper.showLoading(activity, new AvatarUploadTask(this));
	}

	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		if (requestCode == 71) {
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();

				// Looks up the file path behind the picked content uri in the media DATA column,
				// because the crop activity takes a path through img_path.
				String[] proj = { Media.DATA };
				Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					try {
						// 获得用户选择的图片路径所在列的索引值
						int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						String path = cursor.getString(column_index);

						Intent intent = new Intent();
						intent.putExtra("img_path", path);
						intent.setClass(activity, UserUploadPhotoClipPictureActivity.class);
						activity.startActivityForResult(intent, 72);
					} catch (Exception e) {
						Toast.makeText(activity, activity.getString(R.string.please_choose_system_album_pic), Toast.LENGTH_SHORT).show();
					}

				} else {
					// 找不到uri
					Toast.makeText(activity, activity.getString(R.string.please_choose_system_album_pic), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == 70) {
			// 用户拍完照片
			if (resultCode == Activity.RESULT_OK) {

				Intent intent = new Intent();
				// Camera results send no img_path, unlike the album branch.
				intent.setClass(activity, UserUploadPhotoClipPictureActivity.class);
				activity.startActivityForResult(intent, 72);
			}
		} else if (requestCode == 72) {
			if (resultCode == Activity.RESULT_OK) {
				uploadAvatar();
			}
		}
	}

	public void showChoosePhotoDialog(int type) {
		// Stored for AvatarUploadTask, which uses it to choose between avatar (-99) and background
		// (-98).
		pickerType = type;

		new ChoiceDialog(activity, "拍照", "从相册中选择", 0, false, new PhotoChoiceListener(this)).show();
	}

}
