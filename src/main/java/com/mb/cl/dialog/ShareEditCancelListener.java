/*
 * Handles the share dialog's cancel button: it closes the dialog and does not call the dialog's
 * listener.
 */
package com.mb.cl.dialog;

import android.view.View;

class ShareEditCancelListener implements View.OnClickListener {
	final ShareEditDialog dialog;

    ShareEditCancelListener(ShareEditDialog dialog) {
		this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
		this.dialog.dismiss();
	}

}
