/*
 * Touch listener that calls faceLayout.hideAllPanels on any touch, then returns false so the
 * touched view still receives and handles the event.
 */
package com.mb.client;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatMainActivity outer;

    ChatTouchListener(ChatMainActivity outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        outer.faceLayout.hideAllPanels();
        return false;
    }
}
