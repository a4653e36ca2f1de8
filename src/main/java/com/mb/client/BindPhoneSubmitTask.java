/*
 * Sends a verification code request for the entered phone number and, on success, hands the phone
 * number and recommender value to the activity handler under goToStep2Msg. A failed request shows
 * the exception message as a toast and sends no message, so the activity gets no step-two message.
 */
package com.mb.client;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;

/**
 * 提交手机号码到服务器校验
 */
class BindPhoneSubmitTask implements Runnable {
    final BindPhoneStep1Activity activity;

    private final String phoneNumber;

    BindPhoneSubmitTask(BindPhoneStep1Activity activity, String phoneNumber) {
        super();
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        try {
            String recommendEmployee = "";
            // The recommender field is read only while it is visible; otherwise an empty string is
            // sent to the server and stored in the bundle.
            if (activity.recommendEmployeeEdit.isShown()) {
                recommendEmployee = activity.recommendEmployeeEdit.getText()
                        .toString();
            }
            ProfileApi.sendVerificationCode(recommendEmployee, phoneNumber);
            Message msg = new Message();
            msg.what = activity.goToStep2Msg;
            Bundle data = new Bundle();
            data.putString("phoneNumber", phoneNumber);
            data.putString("recommendEmployee", recommendEmployee);
            msg.setData(data);
            activity.sendHandlerMessage(msg);
        } catch (MBIdException e) {
            activity.showToast(e.getMessage());
            e.printStackTrace();
        }
    }
}
