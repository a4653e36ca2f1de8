/*
 * Fetches the public config with the activity context and then always sends the service-phone
 * message. A failed fetch is only printed, so the message goes out regardless.
 */
package com.mb.client;

import com.mb.cl.account.PublicConfigApi;
import com.mb.cl.common.MBIdException;

class PasswordRecoveryTask implements Runnable {

	final GetBackPasswordActivity activity;
	
	PasswordRecoveryTask(GetBackPasswordActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try {
			PublicConfigApi.fetchPublicConfig(activity.context);
		} catch (MBIdException e) {
			e.printStackTrace();
		}
		activity.sendEmptyMessage(activity.servicePhoneMessage);
	}

}
