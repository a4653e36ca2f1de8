/*
 * Sends the activity's phoneInfo with the entered newPassword to the profile API's check call. If
 * that call does not throw, the flow moves on with the step-three message; otherwise only an error
 * toast appears.
 */
package com.mb.client;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;

class NewPasswordSubmitTask implements Runnable {

	final GetBackPasswordStep2Activity activity;
	
	private final String newPassword;
	
	NewPasswordSubmitTask(GetBackPasswordStep2Activity activity, String newPassword){
		this.activity=activity;
		this.newPassword=newPassword;
	}
	
	@Override
	public void run() {
		try{
			ProfileApi.checkCodeForForgetPassword(activity.phoneInfo, newPassword);
			activity.sendEmptyMessage(activity.MSG_GO_STEP3);
		}catch(MBIdException e){
			activity.showToast(e.getMessage());
			e.printStackTrace();
		}
	}
}
