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
        // The notice list page at key (message 85) opens before the notice icon updates.
        outer.openNotice(key, null, false);
        outer.updateNoticeIcon();
    }
}
