/*
 * Confirm callback for a dialog; accepting it restarts the app through the main activity.
 */
package com.mb.client;

import com.mb.cl.dialog.ConfirmListener2;

class ActivityConfirmListener implements ConfirmListener2 {
	final MainActivity activity;
	
	ActivityConfirmListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirm() {
		activity.restartApp();
	}

}
