/*
 * Runs the server version check and posts at most one follow-up to the checker's handler. It posts
 * an update dialog when the server's version code is higher. Only when showResult is set does it
 * post a no-update toast or an error toast. Results reach the UI only through these posted
 * Runnables.
 */
package com.mb.cl.util;

import com.mb.cl.account.SystemApi;
import com.mb.cl.bizmodel.VersionEntity;
import com.mb.cl.common.MBIdException;

class VersionCheckTask implements Runnable {
    final VersionChecker checker;
    private final int currentVersionCode;
    private final boolean showResult;

    VersionCheckTask(VersionChecker checker, int currentVersionCode, boolean showResult) {
        this.checker = checker;
        this.currentVersionCode = currentVersionCode;
        this.showResult = showResult;
    }

    @Override
    public void run() {
        try {
            VersionEntity versionEntity = SystemApi.checkVersion(checker.context);
            // A null entity or an equal code counts as no update; against a current code of 12, a
            // server code of 12 gives false and 13 gives true.
            boolean hasNewVersion = versionEntity != null && versionEntity.getVersion_code() > currentVersionCode;
            if (hasNewVersion) {
                checker.handler.post(new ShowUpdateTask(this, versionEntity));
            } else if (showResult) {
                checker.handler.post(new NoUpdateToast(this));
            }
        } catch (MBIdException e) {
            e.printStackTrace();
            if (showResult) {
                checker.handler.post(new ErrorToast(this, e));
            }
        }
    }
}
