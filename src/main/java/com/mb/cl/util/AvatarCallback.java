/*
 * Reports how an avatar upload ended, keyed by the picker type that was given to the picker.
 */
package com.mb.cl.util;

public interface AvatarCallback {
	public void onAvatarUploaded(int pickerType, String avatarPath);
	public void onAvatarFailed(int pickerType);
	public void cancel();
}
