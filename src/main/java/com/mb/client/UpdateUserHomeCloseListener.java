/*
 * Click listener that finishes the hometown picker activity and saves nothing.
 */
package com.mb.client;

import android.view.View;

class UpdateUserHomeCloseListener implements View.OnClickListener {
    final UpdateUserHomeActivity outer;

    UpdateUserHomeCloseListener(UpdateUserHomeActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.finish();
    }
}
