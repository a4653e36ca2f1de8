/*
 * Calls the forgot-password API again for the activity's userAccount and ignores the returned
 * entity. It sends only the code-success message; failures show the error toast.
 */
package com.mb.client;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;

class VerifyCodeTask implements Runnable {

	final GetBackPasswordStep2Activity activity;
	
	VerifyCodeTask(GetBackPasswordStep2Activity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try{
			ProfileApi.forgetPassword(activity.userAccount);
			activity.sendEmptyMessage(activity.MSG_CODE_SUCCESS);
		}catch(MBIdException e){
			activity.showToast(e.getMessage());
			e.printStackTrace();
		}
	}

}
