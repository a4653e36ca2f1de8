/*
 * Reacts to the update dialog's buttons: confirming opens the version's URL through the checker's
 * openUrl, while cancelling changes nothing.
 */
package com.mb.cl.util;

import com.mb.cl.bizmodel.VersionEntity;
import com.mb.cl.dialog.UpdateListener;

class UpdateConfirmListener implements UpdateListener {
    final VersionChecker checker;
    private final VersionEntity entity;

    UpdateConfirmListener(VersionChecker checker, VersionEntity entity) {
        this.checker = checker;
        this.entity = entity;
    }

    @Override
    public void cancel() {
        // do nothing
    }

    @Override
    public void confirm() {
        checker.openUrl(entity.getUrl());
    }
}
