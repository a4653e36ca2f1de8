/*
 * Called when the back key closes a cancelable LoadingDialog, just before it is dismissed.
 */
package com.mb.cl.dialog;

public interface LoadingCancelListener {
	void onCancel();
}
