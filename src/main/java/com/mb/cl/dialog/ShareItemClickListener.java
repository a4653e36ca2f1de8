/*
 * Click handler for one ShareDialog row; it calls the dialog's listener with the row index and
 * then dismisses the dialog.
 */
package com.mb.cl.dialog;

import android.view.View;

class ShareItemClickListener implements android.view.View.OnClickListener {

	final ShareDialog dialog;
    private final int index;

    ShareItemClickListener(ShareDialog dialog, int index ) {
        this.dialog = dialog;  
        this.index = index;
    }

    @Override
    public void onClick(View v) {
    	dialog.listener.onItemSelected(index);
    	dialog.dismiss();
    }
}
