/*
 * Click listener that leaves the user guide through exitGuide, whichever page is showing.
 */
package com.mb.client;

import android.view.View;

class UserGuideNextListener implements View.OnClickListener {
    final UserGuideActivity outer;

    UserGuideNextListener(UserGuideActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.exitGuide();
    }
}
