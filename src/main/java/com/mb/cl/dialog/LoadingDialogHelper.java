package com.mb.cl.dialog;

import android.content.Context;

/**
 * The utility to display a LoadingDialog while a background task runs and
 * dismiss it after the task completes.
 */
public class LoadingDialogHelper {

	/**
	 * Loading a background task, with key back pressed cancelable
	 */
	public static LoadingDialog showLoading(Context context, Runnable background) {
		// The back key may dismiss the dialog while the task keeps running on its thread.
		return showLoadingCancelable(context, true, background);
	}

	/**
	 * Loading a background task with custom setting
	 * 
	 * @param cancelable
	 *            set false, as the key back pressed disabled
	 */
	public static LoadingDialog showLoadingCancelable(Context context,
			boolean cancelable, Runnable background) {
		// Touching outside never cancels. The back key cancels only when cancelable is true.
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(cancelable);
		dialog.show();
		// The task runs on a new thread. It starts after show(), and the caller gets the dialog
		// back at once.
		new Thread(new LoadingTask(dialog, background)).start();
		return dialog;
	}
}
