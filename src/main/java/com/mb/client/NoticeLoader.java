/*
 * Fetches the notice data off the UI thread and hands it to ChatListFragment according to its
 * display style. Style 2 stores the notice list on the fragment and posts message 86 with the
 * refresh flag, while style 1 posts message 85 with the list URL. A null result or any other style
 * posts nothing.
 */
package com.mb.client;

import com.mb.cl.account.NoticeRepository;
import com.mb.cl.bizmodel.NoticeDataEntity;
import com.mb.cl.common.MBIdException;

class NoticeLoader implements Runnable {
    final ChatListFragment outer;
    private final boolean forceRefresh;

    NoticeLoader(ChatListFragment chatlistfragment, boolean resetCounter) {
        outer = chatlistfragment;
        forceRefresh = resetCounter;
    }

    @Override
    public void run() {
        try {
            NoticeDataEntity noticedataentity = NoticeRepository.fetchNotice(outer.getMainActivity(), forceRefresh);
            if (noticedataentity != null)
                if (noticedataentity.getDisplayStyle() == 2) {
                    outer.notices = noticedataentity.getNotice();
                    // Only a forced refresh marks the notices unread; tapping the notice button clears it.
                    if (forceRefresh)
                        outer.hasUnreadNotice = true;
                    outer.sendMessage(86, Boolean.valueOf(forceRefresh));
                } else if (noticedataentity.getDisplayStyle() == 1) {
                    String s = noticedataentity.getListUrl();
                    if (forceRefresh)
                        outer.hasUnreadNotice = true;
                    outer.sendMessage(85, s);
                }
        } catch (MBIdException mbidexception) {
            mbidexception.printStackTrace();
        }
    }
}
