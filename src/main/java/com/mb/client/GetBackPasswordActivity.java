/*
 * First step of password recovery. On start it runs PasswordRecoveryTask behind a loading dialog,
 * and it shows the service phone and hours when servicePhoneMessage arrives. Submitting an account
 * stores it in account and runs ForgetPasswordFetchTask. stepTwoMessage opens the second step with
 * phone data from the message and the stored account, while noBindPhoneMessage opens the screen
 * for accounts without a bound phone. Both routes set the static countdown of the second step to
 * 60, and both finish this screen.
 */
package com.mb.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.util.DialClickListener;
import com.mb.cl.util.ServiceContact;

/**
 * 个人-找回密码界面
 */
public class GetBackPasswordActivity extends BaseActivity implements
		OnClickListener {

	Context context;
	private EditText accountEdit;
	private TextView getBackButton;

	private TextView servicePhoneView;

	private TextView serviceTimeView;

    /**
     * The last submitted account text, read again when stepTwoMessage arrives.
     */
    String account;

	/**
	 * Message codes matched on msg.what in handleMessage.
	 */
	final int stepTwoMessage = -9;
	final int noBindPhoneMessage = -7;
	final int servicePhoneMessage = -6;

    private void loadServiceInfo() {
		LoadingDialogHelper.showLoading(context, new PasswordRecoveryTask(this));
	}

	/**
     * 跳转到找回密码第二步
     *
     * @param phone 验证手机号
     * @param phoneInfo 手机号提示信息
     * @param account 用户帐号
     */
	private void goToStep2(String phone, String phoneInfo, String account) {
		Intent intent = new Intent(this, GetBackPasswordStep2Activity.class);
		intent.putExtra("phone", phone);
        intent.putExtra("phoneInfo", phoneInfo);
        intent.putExtra("user_account", account);
		startActivity(intent);
		// Finishing removes this screen, so going back from step two does not return here.
		finish();
	}

	private void initTitleBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTxt = (TextView) findViewById(R.id.title_textview);
		backBtn.setOnClickListener(this);

		titleTxt.setText(getResources().getString(R.string.get_back_password));
	}

	private void initViews() {
		accountEdit = (EditText) findViewById(R.id.account_edit);
		getBackButton = (TextView) findViewById(R.id.get_back_pwd_btn);
		getBackButton.setOnClickListener(this);
		
		servicePhoneView = (TextView) findViewById(R.id.service_phone_num);
		serviceTimeView = (TextView) findViewById(R.id.service_time_tips);
	}

	private void showServicePhone(){
		// Html.fromHtml renders the label together with the link from ServiceContact, and
		// DialClickListener handles taps.
		servicePhoneView.setText(Html.fromHtml("客服电话："
				+ ServiceContact.getPhoneLink()));
		// The cast needs context to be an Activity; onCreate sets it to this.
		servicePhoneView.setOnClickListener(new DialClickListener(
				(Activity) context));

		serviceTimeView.setText(ServiceContact.serviceHours);
	}

	/**
     * 提交用户输入的帐号
     */
	private void submitAccount() {
		// The text is not trimmed, so TextUtils.isEmpty rejects only an empty field.
		account = accountEdit.getText().toString();

        if (TextUtils.isEmpty(account)) {
			Toast.makeText(this, R.string.get_back_password_hint,
					Toast.LENGTH_SHORT).show();
			return;
		}

        LoadingDialogHelper.showLoading(this, new ForgetPasswordFetchTask(this));
	}

    private void goToNoBindPhone() {
        Intent intent = new Intent(this, GetBackPasswordNoBindPhoneActivity.class);
        startActivity(intent);
        finish();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case stepTwoMessage: {
			// The static countdownSeconds is set to 60 before the step-two activity starts.
			GetBackPasswordStep2Activity.countdownSeconds = 60;
            // phone and phoneInfo come from the message Bundle, and a missing key gives null.
            goToStep2(msg.getData().getString("phone"),
                    msg.getData().getString("phoneInfo"), account);
			break;
		}

		case noBindPhoneMessage : {
			GetBackPasswordStep2Activity.countdownSeconds = 60;
            goToNoBindPhone();
			break;
		}

		case servicePhoneMessage : {
			showServicePhone();
			break;
		}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_back_pwd_btn: {
			submitAccount();
			break;
		}
		case R.id.back_btn: {
			finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before loadServiceInfo and showServicePhone use it.
		context = this;
		setContentView(R.layout.activity_get_back_password);
		initTitleBar();
		initViews();
		// This runs after initViews, so the service views already exist when servicePhoneMessage
		// is handled.
		loadServiceInfo();
	}

}
