package com.mb.client;

import android.content.Intent;

import com.mb.cl.bizmodel.NoticeEntity;

class NoticeDisplayer implements Runnable{
    final ChatListFragment outer;
    private final boolean autoPopup;

    NoticeDisplayer(ChatListFragment chatlistfragment, boolean flag) {
        outer = chatlistfragment;
        autoPopup = flag;
    }

    @Override
    public void run() {
        // Notices are consumed from the end of the list. A null or empty list does nothing.
        if (outer.notices != null && outer.notices.size() > 0) {
            NoticeEntity noticeentity = outer.notices.get(outer.notices.size() - 1);
            outer.notices.remove(outer.notices.size() - 1);
            // When auto-popup is on and chatList declines this id, the notice is skipped and the
            // next one is tried. Each skip removes one notice, so this stops when the list runs
            // out.
            if (autoPopup && !outer.chatList.isNoPopup((new StringBuilder()).append(noticeentity.getId()).toString())) {
                outer.scheduleReload(autoPopup);
            } else {
                Intent intent = new Intent();
                intent.putExtra("url", noticeentity.getUrl());
                intent.putExtra("id", noticeentity.getId());
                intent.putExtra("is_allow_close", noticeentity.isAllowClose());
                intent.putExtra("if_auto_popup", autoPopup);
                intent.setClass(outer.getMainActivity(), NoticeActivity.class);
                // Request code 66 identifies this result in MainActivity.
                outer.getMainActivity().startActivityForResult(intent, 66);
            }
        }
    }
}
