/*
 * Form for changing the password, with three fields, a clear button per field, a done button and a
 * back button. submitPassword checks the current field, then the new field, then whether the
 * repeat matches the new one, and shows a short toast for the first failure. Otherwise it runs
 * UpdatePasswordTask with the current and new passwords behind a loading dialog. handleMessage
 * treats message -9 as success, showing a toast and finishing.
 */
package com.mb.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;

public class UpdatePasswordActivity
  extends BaseActivity
  implements View.OnClickListener
{
  Context context;
  private EditText currentPwdEdit;
  private EditText newPwdEdit;
  private EditText newPwdAgainEdit;
  private ImageButton currentPwdClearBtn;
  private ImageButton newPwdClearBtn;
  private ImageButton newPwdAgainClearBtn;
  /**
   * Used as a case label, so it must stay a compile-time constant.
   */
  final int msgPasswordChanged = -9;
  
  private void initViews()
  {
    Button localButton = (Button)findViewById(R.id.done_btn);
    
    this.currentPwdEdit = ((EditText)findViewById(R.id.current_pwd_edit));
    this.newPwdEdit = ((EditText)findViewById(R.id.new_pwd_edit));
    this.newPwdAgainEdit = ((EditText)findViewById(R.id.new_pwd_again_edit));
    
    this.currentPwdClearBtn = ((ImageButton)findViewById(R.id.current_pwd_edit_clear_btn));
    this.newPwdClearBtn = ((ImageButton)findViewById(R.id.new_pwd_edit_clear_btn));
    this.newPwdAgainClearBtn = ((ImageButton)findViewById(R.id.new_pwd_again_edit_clear_btn));
    
    localButton.setOnClickListener(this);
    this.currentPwdClearBtn.setOnClickListener(this);
    this.newPwdClearBtn.setOnClickListener(this);
    this.newPwdAgainClearBtn.setOnClickListener(this);
  }
  
  private void initTitleBar()
  {
    ImageButton localImageButton = (ImageButton)findViewById(R.id.back_btn);
    TextView localTextView = (TextView)findViewById(R.id.title_textview);
    
    localImageButton.setOnClickListener(this);
    localTextView.setText(getResources().getString(R.string.change_password));
  }
  
  private void submitPassword()
  {
    // Passwords are taken exactly as typed, without trimming.
    String str1 = this.currentPwdEdit.getText().toString();
    if (TextUtils.isEmpty(str1))
    {
      Toast.makeText(this.context, R.string.current_password_can_not_be_null, 0).show();
    }
    else
    {
      String str2 = this.newPwdEdit.getText().toString();
      if (TextUtils.isEmpty(str2))
      {
        Toast.makeText(this.context, R.string.new_password_can_not_be_null, 0).show();
      }
      else
      {
        String str3 = this.newPwdAgainEdit.getText().toString();
        // A new password of "abc1" with a repeat of "abc2" shows the mismatch toast; an empty
        // repeat shows the same toast.
        if ((TextUtils.isEmpty(str3)) || (!str3.equals(str2))) {
          Toast.makeText(this.context, R.string.two_password_is_not_same, 0).show();
        } else {
          // At this point str3 equals str2, so passing the repeat passes the new password.
          LoadingDialogHelper.showLoading(this.context, new UpdatePasswordTask(this, str1, str3));
        }
      }
    }
  }
  
  @Override
  protected void handleMessage(Message paramMessage)
  {
    // The base handling runs before the success case.
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    case msgPasswordChanged: 
      Toast.makeText(this.context, R.string.change_password_success, 0).show();
      finish();
      break;
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.done_btn: 
      submitPassword();
      break;
    case R.id.current_pwd_edit_clear_btn: 
      // Each clear button empties only its own field.
      this.currentPwdEdit.setText("");
      break;
    case R.id.new_pwd_edit_clear_btn: 
      this.newPwdEdit.setText("");
      break;
    case R.id.new_pwd_again_edit_clear_btn: 
      this.newPwdAgainEdit.setText("");
      break;
    case R.id.back_btn: 
      finish();
    }
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_update_password);
    
    this.context = this;
    initTitleBar();
    initViews();
  }
}
