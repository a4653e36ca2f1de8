/*
 * Reads the cropped image file, Base64-encodes it and uploads it as an avatar or a background
 * depending on the picker type, then stores the returned path on the picker. Success or failure is
 * reported by posting a notifier to the picker's handler.
 */
package com.mb.cl.util;

import android.util.Base64;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

class AvatarUploadTask implements Runnable {
	final AvatarPicker owner;

	AvatarUploadTask(AvatarPicker avatarPicker) {
		owner = avatarPicker;
	}

	@Override
	public void run() {
		String imagePath = MBApplication.getHandledImagePath(owner.activity);

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		File file = new File(imagePath);
		if (file.exists()) {
			try {
				FileInputStream input = new FileInputStream(file);
				byte[] buffer = new byte[128];
				int n = 0;
				while (-1 != (n = input.read(buffer))) {
					output.write(buffer, 0, n);
				}
				// The DEFAULT flag inserts line breaks into the encoded text.
				String base64Str = new String(Base64.encode(output.toByteArray(), Base64.DEFAULT));
				input.close();
				output.close();

				// -99: 头像，-98: 背景图
				if (owner.pickerType == -99) {
					owner.avatarPath = ProfileApi.updateAvatar(owner.activity, base64Str);
				} else if(owner.pickerType == -98){
					owner.avatarPath = ProfileApi.updateBackground(owner.activity, base64Str);
				}

				// Posted even when the type is neither -99 nor -98; in that case no upload happens
				// and avatarPath keeps its earlier value.
				owner.handler.post(new AvatarUploadSuccess(this));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reached when the file is missing or when any read or upload step throws.
		owner.handler.post(new AvatarUploadFailure(this));
	}
}
