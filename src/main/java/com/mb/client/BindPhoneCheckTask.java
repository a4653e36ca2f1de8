/*
 * Asks the profile API for the recommend status and passes the boolean to the activity's handler
 * under its toggle code; on an MBIdException no message is sent.
 */
package com.mb.client;

import android.os.Message;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;

class BindPhoneCheckTask implements Runnable {

	final BindPhoneStep1Activity activity;
	
	BindPhoneCheckTask(BindPhoneStep1Activity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try{
			boolean status=ProfileApi.checkRecommendStatus();
			Message msg = new Message();
			msg.what=activity.toggleRecommendBarMsg;
			msg.obj=status;
			activity.sendHandlerMessage(msg);
		}catch(MBIdException e){
			e.printStackTrace();
		}
	}
	
}
