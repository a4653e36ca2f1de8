package com.mb.client;

import android.content.Intent;
import android.view.View;

/**
 * Opens the survey page in the web view activity, passing a fixed URL and the page title as the
 * url and title extras.
 */
class SurveyClickListener implements View.OnClickListener {
    final LoginActivity activity;

    SurveyClickListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("url", "http://app.example/api/survey");
        intent.putExtra("title", "问题咨询");
        activity.startActivity(intent);
    }
}
