/*
 * Dialog listener whose confirm opens the bind-phone screen through the message router; its cancel
 * does nothing.
 */
package com.mb.client;

import com.mb.cl.common.JumpTarget;
import com.mb.cl.common.MsgRouter;
import com.mb.cl.dialog.ConfirmListener;

class BindPhoneListener implements ConfirmListener {
	final MainActivity activity;
	
	BindPhoneListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancel() {

	}

	@Override
	public void confirm() {
		MsgRouter.openJumpTarget(this.activity, JumpTarget.BIND_PHONE, null);
		
	}

}
