/*
 * Checks the entered captcha together with the phone number and recommender kept on the activity,
 * then records the bind state for the current user and moves the activity on with goToStep3Msg.
 * When the check throws, the bind flag is left unchanged and only a toast is shown.
 */
package com.mb.client;

import com.mb.cl.account.AccountManager;
import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.PreferenceStore;

/**
 * 校验用户输入的手机号码验证码
 */
class BindPhoneVerifyTask implements Runnable {
    final BindPhoneStep2Activity activity;

    private final String captcha;

    BindPhoneVerifyTask(BindPhoneStep2Activity activity, String captcha) {
        super();
        this.activity = activity;
        this.captcha = captcha;
    }

    @Override
    public void run() {
        try {
            ProfileApi.checkCodeForBoundPhone(activity.context,
                    captcha, activity.recommendEmployee, activity.phoneNum);

            int userId = AccountManager.getCurrentUser().getUserId();
            // The flag is stored per user id and is written before the step-three message is sent.
            PreferenceStore pStore = new PreferenceStore(activity, userId);
            pStore.setIfBindPhone(true);
            
            activity.sendEmptyMessage(activity.goToStep3Msg);
        } catch (MBIdException e) {
            e.printStackTrace();
            activity.showToast(e.getMessage());
        }
    }
}
