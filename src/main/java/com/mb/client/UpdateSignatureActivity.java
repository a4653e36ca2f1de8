/*
 * Edits the user signature, capped at 20 characters. onCreate puts the "signature" extra into the
 * edit field. A TextWatcher then updates the remaining-count label after each change and removes
 * any characters past the cap. The done button records an analytics event and runs
 * UpdateSignatureTask behind a loading dialog.
 */
package com.mb.client;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.util.Analytics;

public class UpdateSignatureActivity
  extends BaseActivity
  implements View.OnClickListener
{
  private String signature;
  private final int maxLength = 20;
  EditText editText;
  private TextView maxLengthView;
  
  private void initTitleBar()
  {
    ImageButton localImageButton1 = (ImageButton)findViewById(R.id.back_btn);
    TextView localTextView = (TextView)findViewById(R.id.title_textview);
    ImageButton localImageButton2 = (ImageButton)findViewById(R.id.top_right_btn);
    
    localImageButton1.setOnClickListener(this);
    localTextView.setText(getResources().getString(R.string.user_signature));
    
    localImageButton2.setVisibility(0);
    localImageButton2.setImageResource(R.drawable.icon_done);
    localImageButton2.setOnClickListener(this);
  }
  
  private void initEditText()
  {
    this.editText = ((EditText)findViewById(R.id.edit_text));
    this.maxLengthView = ((TextView)findViewById(R.id.max_length_words));
    // A missing extra leaves the field empty.
    if (this.signature != null) {
      this.editText.setText(this.signature);
    } else {
      this.editText.setText("");
    }
    updateRemainingCount();
    
    this.editText.addTextChangedListener(this.textWatcher);
  }
  
  final void updateRemainingCount()
  {
    // 15 characters show 5 remaining; 21 show -1 until the watcher trims the text and runs this
    // again.
    int i = 20 - this.editText.getText().toString().length();
    this.maxLengthView.setText(i + "");
  }
  
  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.top_right_btn: 
      Analytics.trackEvent(this, "MineProfileChangeSignatureSubmit");
      LoadingDialogHelper.showLoading(this, new UpdateSignatureTask(this));
      
      break;
    case R.id.back_btn: 
      finish();
    }
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_update_signature);
    this.signature = getIntent().getStringExtra("signature");
    // The "signature" extra must be read before initEditText, which puts it into the field.
    initTitleBar();
    initEditText();
  }
  
  /**
   * Assigned when the activity is constructed, so it exists before initEditText registers it in
   * onCreate.
   */
  TextWatcher textWatcher = new TextWatcher()
  {
    private int editStart;
    private int editEnd;
    
    public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
    
    public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
    
    public void afterTextChanged(Editable paramAnonymousEditable)
    {
      // The count is updated first. Over 20 characters, the text from one place before the cursor
      // to the selection end is deleted and set back into the field, which fires this watcher
      // again. For example, a 21st character typed at the end gives delete(20, 21), leaving 20
      // characters with the cursor at 20.
      UpdateSignatureActivity.this.updateRemainingCount();
      this.editStart = UpdateSignatureActivity.this.editText.getSelectionStart();
      this.editEnd = UpdateSignatureActivity.this.editText.getSelectionEnd();
      if (paramAnonymousEditable.length() > 20)
      {
        paramAnonymousEditable.delete(this.editStart - 1, this.editEnd);
        int i = this.editStart - 1;
        UpdateSignatureActivity.this.editText.setText(paramAnonymousEditable);
        UpdateSignatureActivity.this.editText.setSelection(i);
        // A short toast tells the user the limit was exceeded.
        Toast.makeText(UpdateSignatureActivity.this, "超出字数限制", 
          0).show();
      }
    }
  };
}
