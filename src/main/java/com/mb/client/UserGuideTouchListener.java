package com.mb.client;

import android.view.MotionEvent;
import android.view.View;

class UserGuideTouchListener implements View.OnTouchListener {
    boolean scrolledNext;
    final UserGuideActivity outer;
    float touchStartX;

    UserGuideTouchListener(UserGuideActivity outer) {
        this.outer = outer;
        this.touchStartX = 0;
        this.scrolledNext = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = motionEvent.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = motionEvent.getX();
                // Any leftward move after a down fires exitGuide, for example from 300 to 299.
                // scrolledNext is never reset, so it fires once per listener, and only that move
                // is consumed.
                if (touchStartX > currentX && !scrolledNext) {
                    scrolledNext = true;
                    outer.exitGuide();
                    return true;
                }

                break;
        }

        return false;
    }
}
