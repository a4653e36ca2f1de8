package com.mb.client;

import android.view.View;

/**
 * Passes a tap on the login control to the login activity's loginBtnClick with the tapped view.
 */
class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginBtnClick(v);
    }
}
