/*
 * Deletes one bulletin on the server by its message id, then tells the activity which position to
 * drop by sending MSG_DELETE with that position.
 */
package com.mb.client;

import com.mb.cl.account.GroupNewsHelper;
import com.mb.cl.bizmodel.GroupBulletinEntity;
import com.mb.cl.common.MBIdException;

class DeleteBulletinTask implements Runnable {
    final GroupBulletinActivity activity;

    private final int position;

    DeleteBulletinTask(GroupBulletinActivity activity,
            int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            // position indexes activity.bulletins, so that list has to hold the same entries when
            // the task runs as when it was created.
            GroupBulletinEntity entity = activity.bulletins.get(position);
            String messageId = entity.getMessageId();
            GroupNewsHelper.deleteBulletin(activity.jid, messageId);
            activity.sendMessage(activity.MSG_DELETE, position);
        } catch (MBIdException e) {
            // On failure no MSG_DELETE is sent and the local list keeps the entry.
            e.printStackTrace();
            activity.showToast(e.getMessage());
        }
    }
}
