/*
 * Shows the last bind-phone screen, where both actions close it: the back button and the button
 * with id get_captcha each call finish. Steps 1 and 2 each finish after starting the next, so
 * closing this screen returns past the whole flow.
 */
package com.mb.client;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;

/**
 * 绑定手机流程
 * 第三步，返回
 */
public class BindPhoneStep3Activity extends BaseActivity implements View.OnClickListener {

    private void initViews() {
        ((TextView) findViewById(R.id.get_captcha)).setOnClickListener(this);
    }

    private void initTitleBar() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);

        backBtn.setOnClickListener(this);
        titleTextView.setText(getResources().getString(R.string.bind_phone));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This shares an id with the send button in step 1, but here it only ends the flow,
            // the same as back.
            case R.id.get_captcha:
                finish();
                break;

            case R.id.back_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_step3);
        initTitleBar();
        initViews();
    }
}
