/*
 * Checks the code the user typed for the number passed from step 1, then moves on to step 3.
 * onCreate reads the phone_num and recommendEmployee extras, then sets up the title bar and input.
 * The next button runs BindPhoneVerifyTask behind a loading dialog, and a message with
 * goToStep3Msg opens BindPhoneStep3Activity and closes this screen.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;

public class BindPhoneStep2Activity extends BaseActivity implements View.OnClickListener {

    Context context;

    private EditText captchaNumEdit;

    private ImageButton captchaNumEditClearBtn;

    private TextView nextStepBtn;

    //进入第三步的标记
    final int goToStep3Msg = -9;

    //传递过来的参数 手机号
    String phoneNum;

    //传递过来的参数 推荐的同事
    String recommendEmployee;

    private void initViews() {
        captchaNumEdit = (EditText) findViewById(R.id.captcha_num_edit);
        captchaNumEditClearBtn = (ImageButton) findViewById(R.id.captcha_num_edit_clear_btn);
        nextStepBtn = (TextView) findViewById(R.id.next_step_btn);

        nextStepBtn.setOnClickListener(this);
        captchaNumEditClearBtn.setOnClickListener(this);
    }

    private void verifyCaptcha(String captcha) {
        LoadingDialogHelper.showLoading(context, new BindPhoneVerifyTask(this, captcha));
    }

    private void initTitleBar() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);

        backBtn.setOnClickListener(this);
        titleTextView.setText(getResources().getString(R.string.bind_phone));
    }

    /**
     * finish runs after starting step 3, so leaving step 3 does not come back to the code entry
     * screen.
     */
    private void goToStep3() {
        Intent intent = new Intent();
        intent.setClass(context, BindPhoneStep3Activity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void handleMessage(Message msg) {
        // The case label compiles because goToStep3Msg is a final field with the constant value
        // -9; a sender must use that number.
        switch (msg.what) {
            case goToStep3Msg:
                //跳到第三步
                goToStep3();
                break;

            default:
                break;
        }
        // Every message, handled or not, is still passed to the base class.
        super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.captcha_num_edit_clear_btn:
                //清除验证码输入框
                captchaNumEdit.setText("");
                break;

            case R.id.next_step_btn:
                //下一步 验证验证码
                String captcha = captchaNumEdit.getText().toString();
                // As in step 1, only null or empty text is rejected; the code goes to the task
                // without trimming.
                if (TextUtils.isEmpty(captcha)) {
                    Toast.makeText(context, R.string.captcha_num_can_not_be_null, Toast.LENGTH_SHORT).show();
                    return ;
                }
                verifyCaptcha(captcha);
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
        setContentView(R.layout.activity_bind_phone_step2);
        context = this;
        phoneNum = getIntent().getStringExtra("phone_num");
        recommendEmployee = getIntent().getStringExtra("recommendEmployee");
        // finish only marks the activity to close, so onCreate still goes on to set up the title
        // bar and views below before it is torn down.
        if (TextUtils.isEmpty(phoneNum)) {
            finish();
        }
        initTitleBar();
        initViews();
    }
}
