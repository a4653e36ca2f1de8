/*
 * Shows the loading dialog on the main activity and gives it InitCompleteTask to run; an exception
 * while showing it is only printed.
 */
package com.mb.client;

import com.mb.cl.dialog.LoadingDialogHelper;

class InitTask implements Runnable {
	final MainActivity activity;
	InitTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {	
		try {
			LoadingDialogHelper.showLoading(this.activity, 
					new InitCompleteTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
