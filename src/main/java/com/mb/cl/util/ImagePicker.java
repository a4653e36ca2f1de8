/*
 * Drives choosing a photo from the camera or the system album and reports the result through an
 * ImagePickCallback. showChoosePhotoDialog records the camera output path and opens a two-choice
 * dialog that starts the capture or the pick. The host must forward its activity results here:
 * request code 70 reads the remembered camera file, and 71 resolves the album URI to a file path.
 * When the flag is set, the image is first copied through BitmapUtils.saveBitmapToCache and the
 * copy's path is reported instead.
 */
package com.mb.cl.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.common.MBApplication;
import com.mb.cl.dialog.ChoiceDialog;
import com.mb.cl.qiniu.BitmapUtils;

public class ImagePicker {
	ImagePickCallback listener;
	/**
	 * The camera output path set by showChoosePhotoDialog; the camera branch reads it, and an
	 * empty value there is treated as an error.
	 */
	private String photoPath;

    public ImagePicker(Activity activity, ImagePickCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    Activity activity;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This entry point always copies the image into the cache before reporting it.
		handleActivityResult(requestCode, resultCode, data, true);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data, boolean flag) {
		// Any other request code falls through both branches, and no callback fires.
		if(requestCode == 71) { // picked from album
            if (resultCode == Activity.RESULT_OK) {
                // managedQuery ties the cursor to the activity's lifecycle; a null cursor means
                // the URI could not be queried for its DATA column.
                Uri originaluri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                @SuppressWarnings("deprecation")
                Cursor actualimagecursor = activity.managedQuery(originaluri, proj, null, null, null);
                if(actualimagecursor == null){
                    Toast.makeText(activity, activity.getString(R.string.please_choose_system_album_pic), Toast.LENGTH_SHORT).show();
                    listener.onError();
                }else {
                    try {
                        // This throws if the provider has no DATA column; that failure, and any
                        // other below, lands in the catch, which shows the same toast and reports
                        // onError.
                        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        actualimagecursor.moveToFirst();
                        String img_path = actualimagecursor.getString(actual_image_column_index);
                        if(flag) {
                            // saveBitmapToCache's null result becomes onError rather than a null
                            // path.
                            String rPath = BitmapUtils.saveBitmapToCache(activity, img_path);
                            if (rPath != null) {
                                listener.onImageSelected(rPath);
                            } else {
                                listener.onError();
                            }
                        } else {
                            // With the flag cleared, the raw album file path is passed through
                            // uncopied.
                            listener.onImageSelected(img_path);
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, activity.getString(R.string.please_choose_system_album_pic), Toast.LENGTH_SHORT).show();
                        listener.onError();
                    }
                }
            } else {
                // A non-OK result, including the user backing out, is reported as onError.
                listener.onError();
            }
        } else if(requestCode == 70) { // taken with camera
            // Both RESULT_OK and a recorded path are required; a result that arrives when
            // photoPath is null or empty yields onError.
            if(resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(photoPath)) {
                if(flag) {
                    String rPath = BitmapUtils.saveBitmapToCache(activity, photoPath);
                    if (rPath != null) {
                        listener.onImageSelected(rPath);
                    } else {
                        listener.onError();
                    }
                } else {
                    listener.onImageSelected(photoPath);
                }
            } else {
                listener.onError();
            }
        }
	}

    public void showChoosePhotoDialog() {
        // Asks the application for the file path the camera should write to.
        String photoPath = MBApplication.getUnhandledImagePath(activity);
        showChoosePhotoDialog(photoPath);
    }

    public void showChoosePhotoDialog(String photoPath) {
        // The path is stored before the dialog opens so the code-70 branch can find the file once
        // the camera returns.
        this.photoPath = photoPath;
        final String finalPhotoPath = photoPath;
        new ChoiceDialog(activity, "拍照", "从相册中选择", 0, false,
                new com.mb.cl.dialog.ChoiceListener() {
                @Override
                public void confirm(int listener) {
                    // Index 0 is the first option, taking a photo; any other index opens the
                    // album.
                    if(listener == 0) {
                        BitmapUtils.doTakePhoto(activity, finalPhotoPath);
                    } else {
                        BitmapUtils.doPickPhotoFromSystem(activity);
                    }
                }

                @Override
                public void cancel() {
                }
            }).show();
	}
}
