/*
 * Handles the share dialog's confirm button: it closes the dialog, adds the user's comment to the
 * share Bundle, and passes that Bundle to the dialog's listener.
 */
package com.mb.cl.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class ShareEditConfirmListener implements View.OnClickListener {
	final ShareEditDialog dialog;
	private final EditText contentEdit;

    ShareEditConfirmListener(ShareEditDialog dialog, EditText contentEdit) {
		this.dialog = dialog;
		this.contentEdit = contentEdit;
	}

    @Override
    public void onClick(View v) {
		dialog.dismiss();
		String content = contentEdit.getText().toString();
		// Only non-empty text is stored under "user_edit_content"; an empty field leaves any value
		// already under that key unchanged.
		if (!TextUtils.isEmpty(content)) {
			dialog.shareData.putString("user_edit_content", content);
		}
		// This is the same Bundle object handed to ShareEditDialog's constructor, modified in
		// place.
		dialog.listener.confirm(dialog.shareData);
	}
}
