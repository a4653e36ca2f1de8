/*
 * Timer task that sets the notice activity's clickCount back to zero when it fires, on the timer's
 * thread.
 */
package com.mb.client;

import java.util.TimerTask;

class NoticeResetTimerTask extends TimerTask {
    final NoticeActivity outer;

    NoticeResetTimerTask(NoticeActivity outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.clickCount = 0;
    }
}
