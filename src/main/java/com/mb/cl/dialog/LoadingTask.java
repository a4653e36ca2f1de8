/*
 * Runs a background task on the calling thread, then dismisses the loading dialog in a finally
 * block, so the dialog also closes when the task throws.
 */
package com.mb.cl.dialog;

class LoadingTask implements Runnable {
	private final LoadingDialog dialog;
	private final Runnable task;

    LoadingTask(LoadingDialog dialog, Runnable task) {
		this.dialog = dialog;
		this.task = task;
	}

    @Override
    public void run() {
		try {
			task.run();
		} finally {
			dialog.dismiss();
		}
	}
}
