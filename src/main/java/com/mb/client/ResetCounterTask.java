package com.mb.client;

import java.util.TimerTask;

class ResetCounterTask extends TimerTask {
    final ChatListFragment outer;

    ResetCounterTask(ChatListFragment chatlistfragment) {
        outer = chatlistfragment;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread and only clears titleClickCount.
        outer.titleClickCount = 0;
    }
}
