/*
 * Runs the phone-verification step of password recovery. onCreate reads the phone, phoneInfo and
 * account extras, builds the views and starts a CountdownThread. postMessage posts a
 * CountdownUiUpdater to the handler only while the activity is active. Submitting a non-empty code
 * hands a NewPasswordSubmitTask to the loading dialog helper. handleMessage answers MSG_GO_STEP3
 * by opening step 3 with the entered code and phoneInfo, and shows toasts for the two code-request
 * outcomes. Resending resets the shared countdown and requests a new code with a VerifyCodeTask.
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
 * 找回密码之第二步~手机验证
 * 
 *
 */
public class GetBackPasswordStep2Activity extends BaseActivity implements
		View.OnClickListener {
	String userAccount; // 账号
	String resendText; // 重新发送验证码文字
	private EditText codeEdit; // 验证码
	/**
	 * Set from the edit box on submit and forwarded to step 3 as "verify_code" when MSG_GO_STEP3
	 * arrives.
	 */
	private String verifyCode; // 验证码
	private String phone; // 手机号
	private TextView submitBtn;
	/**
	 * Read from the "phoneInfo" extra and passed unchanged to step 3.
	 */
	String phoneInfo; // 验证token
	TextView resendBtn; // 重新验证按钮
	/**
	 * Static, so one value is shared by every instance of this activity and outlives each one;
	 * resendVerifyCode puts it back to 60 before starting a new countdown.
	 */
	public static int countdownSeconds = 60;
	private Context context;

	/**
	 * The three message codes are distinct negative values that handleMessage switches on.
	 */
	final int MSG_CODE_SUCCESS = -9; // 获取验证码成功
	private final int MSG_CODE_FAILED = -8; // 获取验证码失败
	final int MSG_GO_STEP3 = -7; // 跳到下一个页面
	/**
	 * Cleared in onDestroy; postMessage checks it so no UI update is posted to a destroyed screen.
	 */
	private boolean active = true;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.activity_get_back_password_step2);
		phone = getIntent().getStringExtra("phone");
		phoneInfo = getIntent().getStringExtra("phoneInfo");
		userAccount = getIntent().getStringExtra("user_account");
		resendText = getString(R.string.resend_verification_code);

		initTitleBar();
		initViews();
		new CountdownThread(this).start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
	}

	// ///////////////////////////////////////////////////
	// private member functions
	// ///////////////////////////////////////////////////

	private void initTitleBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTextview = (TextView) findViewById(R.id.title_textview);

		backBtn.setOnClickListener(this);
		titleTextview.setText(getResources().getString(R.string.get_back_password));
	}

	/**
	 * 检查一下验证码是否这正确的,正确的志愿跳转到填写密码页面,调到下一步修改密码
	 * 
	 * @param code
	 *            验证码
	 */
	private void checkVerifyCode(final String code) {
		// This only queues the check behind the loading dialog; moving on to step 3 happens later
		// in handleMessage on MSG_GO_STEP3.
		LoadingDialogHelper.showLoading(this, new NewPasswordSubmitTask(this,
				code));
	}

	private void initViews() {
		TextView phoneTips = (TextView) findViewById(R.id.phone_num_tips);
		codeEdit = (EditText) findViewById(R.id.verification_code_edit);
		resendBtn = (TextView) findViewById(R.id.resend_verification_code_btn);
		submitBtn = (TextView) findViewById(R.id.get_back_pwd_btn);

		resendBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		// Without a phone extra the tip keeps its layout text; with one, the text becomes the
		// "already sent" string, a space, then the number.
		if (!TextUtils.isEmpty(phone)) {
			String tips = getString(R.string.verification_code_send_already);
			phoneTips.setText(tips + " " + phone);
		}
		TextView servicePhone = (TextView) findViewById(R.id.service_phone_num);
		TextView serviceTime = (TextView) findViewById(R.id.service_time_tips);
		servicePhone.setText(Html.fromHtml("客服电话："+ServiceContact.getPhoneLink()));
		serviceTime.setText(ServiceContact.serviceHours);
		servicePhone.setOnClickListener(new DialClickListener((Activity)context));
	}

	/**
	 * 发送消息让handler做‘秒’UI更新
	 * 
	 * @param complete
	 *            是否计时结束
	 * @param count
	 *            剩余秒
	 */
	void postMessage(final boolean complete, final int count) {
		if (active) {
			handler.post(new CountdownUiUpdater(this, complete, count));
		}
	}

	/**
	 * 重新验证
	 */
	private void resendVerifyCode() {
		// Resets the shared counter to 60 before a new CountdownThread starts, then requests a
		// fresh code through a VerifyCodeTask behind the loading dialog.
		countdownSeconds = 60;
		new CountdownThread(this).start();
		LoadingDialogHelper.showLoading(this, new VerifyCodeTask(this));
	}

	// ///////////////////////////////////////////////////
	// inherited member functions implementation from 'BaseActivity'
	// ///////////////////////////////////////////////////
	@Override
	protected void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_GO_STEP3:
			Intent intent = new Intent(GetBackPasswordStep2Activity.this,
					GetBackPasswordStep3Activity.class);
			// verifyCode is the text read from the edit box at submit time, not a value returned
			// by any task.
			intent.putExtra("verify_code", verifyCode);
			intent.putExtra("phoneInfo", phoneInfo);
			startActivity(intent);
			// Finishing here takes this screen off the back stack, so pressing back in step 3 does
			// not return to code entry.
			finish();
			break;
		case MSG_CODE_SUCCESS:
			Toast.makeText(GetBackPasswordStep2Activity.this,
					R.string.get_verification_code_success, Toast.LENGTH_SHORT)
					.show();
			break;
		case MSG_CODE_FAILED:
			Toast.makeText(GetBackPasswordStep2Activity.this,
					R.string.get_verification_code_failed, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	// ///////////////////////////////////////////////////
	// inherited member functions implementation from 'OnClickListener'
	// ///////////////////////////////////////////////////

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.resend_verification_code_btn:
			resendVerifyCode();
			break;
		case R.id.get_back_pwd_btn:
			verifyCode = codeEdit.getText().toString();
			// An empty code only shows a toast. Any other text is sent as typed, with no trimming,
			// so " 1234 " keeps its spaces.
			if (TextUtils.isEmpty(verifyCode)) {
				Toast.makeText(this, R.string.please_input_verification_code,
						Toast.LENGTH_SHORT).show();
			} else {
				checkVerifyCode(verifyCode);
			}
			break;
		default:
			break;
		}
	}
}
