package com.mb.client;

class ChatsRefresher implements Runnable {
    final ChatListFragment outer;
    private final String key;

    ChatsRefresher(ChatListFragment chatlistfragment, String s) {
        outer = chatlistfragment;
        key = s;
    }

    @Override
    public void run() {
        // The chat for key is refreshed before the notice icon updates.
        outer.refreshChats(key, null, false);
        outer.updateNoticeIcon();
    }
}
