package com.mb.cl.util;

import com.mb.cl.common.MBApplication;
import com.mb.cl.dialog.ChoiceListener;
import com.mb.cl.qiniu.BitmapUtils;

/**
 * Item 0 takes a photo into the pending image path (request 70), item 1 opens the album
 * (request 71); cancel reaches the picker's callback.
 */
class PhotoChoiceListener implements ChoiceListener {
	final AvatarPicker picker;

	PhotoChoiceListener(AvatarPicker picker) {
		this.picker = picker;
	}

	@Override
	public void confirm(int selected) {
		if (selected == 0) {
			BitmapUtils.doTakePhoto(picker.activity, MBApplication.getUnhandledImagePath(picker.activity));
		} else {
			BitmapUtils.doPickPhotoFromSystem(picker.activity);
		}
	}

	@Override
	public void cancel() {
		picker.callback.cancel();
	}
}
