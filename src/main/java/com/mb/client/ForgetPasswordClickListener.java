/*
 * Passes a tap on its view straight to the login activity's forgetPwdClick, along with the tapped
 * view.
 */
package com.mb.client;

import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgetPasswordClickListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forgetPwdClick(v);
    }
}
