/*
 * A Runnable posted to the checker's handler that shows the failed version check's message as a
 * short toast on that handler's thread.
 */
package com.mb.cl.util;

import android.widget.Toast;

import com.mb.cl.common.MBIdException;

class ErrorToast implements Runnable {
    final VersionCheckTask task;
    private final MBIdException error;

    ErrorToast(VersionCheckTask task, MBIdException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(task.checker.context, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
