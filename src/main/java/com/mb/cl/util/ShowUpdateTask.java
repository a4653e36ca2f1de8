/*
 * A Runnable that hands a newer version's details to the checker's showUpdateDialog, running on
 * the handler's thread so the dialog is built there.
 */
package com.mb.cl.util;

import com.mb.cl.bizmodel.VersionEntity;

class ShowUpdateTask implements Runnable {
    final VersionCheckTask task;
    private final VersionEntity entity;

    ShowUpdateTask(VersionCheckTask task, VersionEntity entity) {
        this.task = task;
        this.entity = entity;
    }

    @Override
    public void run() {
        task.checker.showUpdateDialog(entity);
    }
}
