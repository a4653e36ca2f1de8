/*
 * Runnable that stops the pull-to-refresh spinner on the chat screen's swipeContainer when it
 * runs.
 */
package com.mb.client;

class ChatRefreshTask implements Runnable {
    final ChatMainActivity outer;

    ChatRefreshTask(ChatMainActivity outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.swipeContainer.setRefreshing(false);
    }
}
