/*
 * Looks up the account's bound phone through the profile API. Phone and phoneInfo travel in a
 * bundle under the step-two message. A null entity, or an empty value in either field, sends the
 * no-bound-phone message instead. An MBIdException only shows its message as a toast.
 */
package com.mb.client;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.bizmodel.ForgetPasswordEntity;
import com.mb.cl.common.MBIdException;

class ForgetPasswordFetchTask implements Runnable {

	final GetBackPasswordActivity activity;
	
	ForgetPasswordFetchTask(GetBackPasswordActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try{
			ForgetPasswordEntity entity=ProfileApi.forgetPassword(activity.account);
			if(entity!=null && !TextUtils.isEmpty(entity.getPhoneInfo()) && !TextUtils.isEmpty(entity.getPhone())){
				Message msg=new Message();
				msg.what=activity.stepTwoMessage;
				Bundle bundle=new Bundle();
				bundle.putString("phone", entity.getPhone());
				bundle.putString("phoneInfo", entity.getPhoneInfo());
				msg.setData(bundle);
				activity.sendHandlerMessage(msg);
			}else{
				activity.sendEmptyMessage(activity.noBindPhoneMessage);
			}
		}catch(MBIdException e){
			activity.showToast(e.getMessage());
			e.printStackTrace();
		}
	}

}
