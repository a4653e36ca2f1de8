/*
 * A Runnable posted to the checker's handler that shows a short toast saying the installed version
 * is already the latest.
 */
package com.mb.cl.util;

import android.widget.Toast;

import com.kofsoft.mobile.R;

class NoUpdateToast implements Runnable {
    final VersionCheckTask task;

    NoUpdateToast(VersionCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.checker.context, R.string.last_version_already, Toast.LENGTH_SHORT).show();
    }
}
