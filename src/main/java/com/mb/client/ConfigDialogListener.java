package com.mb.client;

import com.mb.cl.dialog.ConfirmListener;

/**
 * Confirming the dialog calls the activity's logout; cancelling does nothing.
 */
class ConfigDialogListener implements ConfirmListener{
	final ConfigActivity activity;
	
	ConfigDialogListener(ConfigActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void confirm() {
		activity.logout();
	}

	@Override
	public void cancel() {
	}

}
