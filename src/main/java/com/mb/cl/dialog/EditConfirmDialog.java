/*
 * Shows a text field with confirm and cancel buttons and an optional title, and reports the
 * outcome to an EditConfirmListener. The constructor loads the button labels from resources and
 * inflates the layout, prefilling the field when initial text is given. Both buttons dismiss first
 * and then call the listener. Touching outside does not close the dialog, and show() centers the
 * window and sizes it to the screen width minus 60/640 of it.
 */
package com.mb.cl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.util.Analytics;

public class EditConfirmDialog extends Dialog implements View.OnClickListener {
	private EditConfirmListener listener;
	private EditText editText;
	private Context context;

	public EditConfirmDialog(Context context, String title, String edit,
			EditConfirmListener listener) {
		super(context, R.style.LoadingDialog);
		this.context = context;
		this.listener = listener;
		initDefault(title, edit);
	}

	private void initDefault(String title, String edit) {
		String confirm = context.getResources().getString(R.string.confirm);
		String cancle = context.getResources().getString(R.string.cancel);
		initView(title, edit, confirm, cancle);
	}

	private void initView(String title, String edit, String cofirmBtn,
			String cancleBtn) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_edit_confirm, null);
		TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
		editText = (EditText) view.findViewById(R.id.dialog_edit);
		TextView confirmView = (TextView) view.findViewById(R.id.confirm_btn);
		TextView cancelView = (TextView) view.findViewById(R.id.cancel_btn);

		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}

		// Null or empty initial text leaves the field as the layout defines it.
		if (!TextUtils.isEmpty(edit)) {
			editText.setText(edit);
		}

		confirmView.setText(cofirmBtn);
		cancelView.setText(cancleBtn);

		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		setContentView(view);

		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			dismiss();
			// Cancel also notifies the listener, so the caller can tell cancel from confirm.
			listener.cancel();
			break;
		case R.id.confirm_btn:
			dismiss();
			// editText is assigned in initView during construction. Confirm passes the text as
			// typed, untrimmed and possibly empty.
			if (editText != null) {
				String edit = editText.getText().toString();
				listener.confirm(edit);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void show() {
		super.show();
		WindowManager.LayoutParams param = getWindow().getAttributes();
		// The constructor's Context must be an Activity, or this cast throws ClassCastException.
		int width = Analytics.getScreenWidth((Activity) context);
		int dw = 60;
		param.width = width - width * dw / 640;
		param.gravity = Gravity.CENTER;
		getWindow().setAttributes(param);
	}
}
