package com.mb.client;

import com.mb.cl.account.GroupNewsHelper;
import com.mb.cl.common.MBIdException;

/**
 * Posts a bulletin with the given title, content and uploaded image URLs to the group taken from
 * the activity's jid, then sends MSG_PUBLISH_SUCCESS; a failure shows a toast instead.
 */
class PublishBulletinTask implements Runnable {
    final GroupBulletinPublishActivity activity;

    private final String title;

    private final String content;

    PublishBulletinTask(GroupBulletinPublishActivity activity,
            String title, String content) {
        super();
        this.activity = activity;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        // Removing "g_" leaves the numeric group id, for example jid g_42 gives 42.
        int groupId = Integer.parseInt((activity.jid.replace("g_", "")));
        try {
            GroupNewsHelper.postBulletin(groupId, title, content, activity.uploadedUrls);
            activity.sendEmptyMessage(activity.MSG_PUBLISH_SUCCESS);
        } catch (MBIdException e) {
            e.printStackTrace();
            activity.showToast(e.getMessage());
        }
    }
}
