/*
 * Runs the last password-recovery step. onCreate reads the code and phoneInfo extras from step 2
 * and binds the two password boxes. resetPwd has the public (View) signature that an
 * android:onClick layout attribute calls. It checks both entries and then hands a
 * ResetPasswordSubmitTask to the loading dialog helper. handleMessage shows a success toast and
 * finishes on MSG_CHANGE_SUCCESS.
 */
package com.mb.client;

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

/**
 * 找回密码之第3步~输入新密码
 * 
 *
 */
public class GetBackPasswordStep3Activity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Package-private, unlike the edit boxes, so other classes in this package can read it; both
	 * this field and phoneInfo come from the step 2 intent.
	 */
	String verifyCode; // 验证码
	String phoneInfo; // 手机号info
	private EditText newPwdEdit; // 新密码
	private EditText newPwdAgainEdit; // 再次输入新密码
	/**
	 * Same number as step 2's MSG_CODE_SUCCESS; each activity switches only on its own messages,
	 * so the values do not clash.
	 */
	final int MSG_CHANGE_SUCCESS = -9; // 修改密码成功

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_back_password_step3);
		verifyCode = getIntent().getStringExtra("verify_code"); // 验证码
		phoneInfo = getIntent().getStringExtra("phoneInfo"); // 手机号info
		initTitleBar();
		initViews();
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

	private void initViews() {
		newPwdEdit = (EditText) findViewById(R.id.new_pwd_edit);
		newPwdAgainEdit = (EditText) findViewById(R.id.new_pwd_again_edit);
	}

	// ///////////////////////////////////////////////////
	// inherited member functions implementation from 'BaseActivity'
	// ///////////////////////////////////////////////////
	@Override
	protected void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case MSG_CHANGE_SUCCESS:
			Toast.makeText(GetBackPasswordStep3Activity.this,
					R.string.change_password_success, Toast.LENGTH_SHORT)
					.show();
			finish();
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
		}
	}
	/**
	 * 重置密码
	 * @param v
	 */
	public void resetPwd(final View v) {
		final String newPwd = newPwdEdit.getText().toString();
		// Checks run in order: an empty first box, then a second box that is empty or different.
		// For example, "abc" then "abd" stops at the second check.
		if (TextUtils.isEmpty(newPwd)) {
			Toast.makeText(GetBackPasswordStep3Activity.this,
					R.string.new_password_can_not_be_null, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		final String newPwdAgain = newPwdAgainEdit.getText().toString();
		if (TextUtils.isEmpty(newPwdAgain) || !newPwdAgain.equals(newPwd)) {
			Toast.makeText(GetBackPasswordStep3Activity.this,
					R.string.two_password_is_not_same, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// newPwdAgain equals newPwd at this point, so either value would be the same.
		LoadingDialogHelper.showLoading(this, new ResetPasswordSubmitTask(
				this, newPwdAgain));
	}
}
