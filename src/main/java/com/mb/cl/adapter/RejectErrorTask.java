/*
 * Reports a failed refusal. It shows the exception message in a short toast, and for error code
 * 300 it also deletes the row and its stored record through removeItem.
 */
package com.mb.cl.adapter;

import android.widget.Toast;

import com.mb.cl.common.MBIdException;

class RejectErrorTask implements Runnable {

	final RejectTask task;
	private final MBIdException error;
	private final int position;

	RejectErrorTask(RejectTask task, MBIdException error, int position) {
		this.task = task;
		this.error = error;
		this.position = position;
	}

	@Override
	public void run() {
		Toast.makeText(task.adapter.context, error.getMessage(), 0)
				.show();
		if (error.getErrorCode() == 300) {
			task.adapter.removeItem(position);
		}
	}
}
