/*
 * Collects the phone number for binding, requests a code, then hands off to step 2. onCreate sets
 * up the title bar and inputs, then runs BindPhoneCheckTask behind a loading dialog, and the send
 * button runs BindPhoneSubmitTask the same way. handleMessage either shows or hides the referrer
 * bar, or opens BindPhoneStep2Activity with the number and referrer and closes this screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;

/**
 * 绑定手机流程
 * 第一步，填写推荐人和手机号 发送验证
 *
 */
public class BindPhoneStep1Activity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private EditText phoneNumEdit;

    private ImageButton phoneNumEditClearBtn;

    //推荐同事 layout
    private RelativeLayout recommendEmployeeBar;

    //推荐同事 输入框
    EditText recommendEmployeeEdit;

    //推荐同事的清除按钮
    private ImageButton recommendEmployeeEditClearBtn;

    //点击发送验证码
    private TextView getCaptchaBtn;

    //控制是否显示推荐同事的标识
    final int toggleRecommendBarMsg = -8;

    //执行到第二步的标识
    final int goToStep2Msg = -9;

    private void initViews() {
        //输入手机号
        phoneNumEdit = (EditText) findViewById(R.id.phone_num_edit);
        //推荐同事的bar
        recommendEmployeeBar = (RelativeLayout) findViewById(R.id.recommend_employee_bar);
        //推荐同事名称输入框
        recommendEmployeeEdit = (EditText) findViewById(R.id.recommend_employee_edit);
        //手机号码清除按钮
        phoneNumEditClearBtn = (ImageButton) findViewById(R.id.phone_num_edit_clear_btn);
        //推荐同事名称清除按钮
        recommendEmployeeEditClearBtn = (ImageButton) findViewById(R.id.recommend_employee_edit_clear_btn);
        getCaptchaBtn = (TextView) findViewById(R.id.get_captcha);

        getCaptchaBtn.setOnClickListener(this);
        phoneNumEditClearBtn.setOnClickListener(this);
        recommendEmployeeEditClearBtn.setOnClickListener(this);
    }

    private void sendCaptcha(String phoneNumber) {
        LoadingDialogHelper.showLoading(this, new BindPhoneSubmitTask(this, phoneNumber));
    }

    private void initTitleBar() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);

        backBtn.setOnClickListener(this);
        titleTextView.setText(getResources().getString(R.string.bind_phone));
    }

    private void checkRecommendEnabled() {
        LoadingDialogHelper.showLoading(context, new BindPhoneCheckTask(this));
    }

    @Override
    protected void handleMessage(Message msg) {
        // These case labels compile only because toggleRecommendBarMsg and goToStep2Msg are final
        // fields with constant values; a sender must use -8 or -9.
        switch (msg.what) {
            // The sender must put a Boolean in obj: unboxing null throws NullPointerException, and
            // any other type throws ClassCastException.
            case toggleRecommendBarMsg:
                //切换显示 推荐同事
                boolean recommendEnabled = (boolean) msg.obj;
                //根据标识显示或隐藏推荐同事的Bar
                if (recommendEnabled) {
                    recommendEmployeeBar.setVisibility(View.VISIBLE);
                } else {
                    recommendEmployeeBar.setVisibility(View.GONE);
                }
                break;

            case goToStep2Msg:
                //跳到第二步 填写验证码
                Intent intent = new Intent(context, BindPhoneStep2Activity.class);
                // The Bundle key phoneNumber becomes the extra phone_num, the name
                // BindPhoneStep2Activity reads in onCreate; if phoneNumber is missing, getString
                // gives null and step 2 closes itself.
                intent.putExtra("phone_num", msg.getData().getString("phoneNumber"));
                intent.putExtra("recommendEmployee", msg.getData().getString("recommendEmployee"));
                startActivity(intent);
                // Closing this screen after starting step 2 keeps it off the back stack, so
                // backing out of step 2 skips it.
                finish();
                break;

            default:
                break;
        }
        // The base class still sees every message, including the two handled above.
        super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_num_edit_clear_btn:
                phoneNumEdit.setText("");
                break;

            case R.id.recommend_employee_edit_clear_btn:
                recommendEmployeeEdit.setText("");
                break;

            case R.id.get_captcha:
                //发送验证码
                String phoneNum = phoneNumEdit.getText().toString();
                // isEmpty rejects only null or zero-length text, so a number typed as " " passes
                // and is sent as is.
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(context, R.string.phone_num_can_not_be_null, Toast.LENGTH_SHORT).show();
                    return ;
                }
                sendCaptcha(phoneNum);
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
        setContentView(R.layout.activity_bind_phone_step1);
        context = this;
        initTitleBar();
        initViews();
        // Runs last, after initViews has found recommendEmployeeBar, so a result that toggles the
        // bar finds the field already set.
        checkRecommendEnabled();
    }
}
