/*
 * The adapter's handler runs this after adding a friend throws. It shows the exception's message
 * as a short toast, using the adapter's context.
 */
package com.mb.cl.adapter;

import android.widget.Toast;

import com.mb.cl.common.MBIdException;

class AddFriendFailedRunnable implements Runnable {
	final AddFriendTask task;
	private final MBIdException exception;

	AddFriendFailedRunnable(AddFriendTask task, MBIdException exception) {
		this.task = task;
		this.exception = exception;
	}

	@Override
	public void run() {
		Toast.makeText(task.adapter.context, exception.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
