/*
 * Submits a password reset on a background thread. On success it sends the change-success message;
 * on failure it shows the error toast.
 */
package com.mb.client;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.Analytics;

class ResetPasswordSubmitTask implements Runnable {

	final GetBackPasswordStep3Activity activity;
	
	private final String password;
	
	ResetPasswordSubmitTask(GetBackPasswordStep3Activity activity, String password){
		this.activity=activity;
		this.password=password;
	}
	
	@Override
	public void run() {
		try{
			// The entered password is passed through Analytics.md5 before being sent with the
			// phoneInfo and verifyCode held by the activity.
			ProfileApi.updateNewPassword(Analytics.md5(password), activity.phoneInfo, activity.verifyCode);
			activity.sendEmptyMessage(activity.MSG_CHANGE_SUCCESS);
		}catch(MBIdException e){
			e.printStackTrace();
			activity.showToast(e.getMessage());
		}
	}

}
