/*
 * Click listener that finishes the picture-viewer activity, whichever view it is attached to.
 */
package com.mb.client;

import android.view.View;

class PicShowCloseListener implements View.OnClickListener {
    final PicShowActivity outer;

    PicShowCloseListener(PicShowActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.finish();
    }
}
