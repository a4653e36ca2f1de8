/*
 * Posted after a successful accept; it rebinds that one row through the adapter's refreshItem.
 */
package com.mb.cl.adapter;

class RefreshAfterAgreeTask implements Runnable {

	final AgreeTask task;
	private final int position;

	RefreshAfterAgreeTask(AgreeTask task, int position) {
		this.task = task;
		this.position = position;
	}

	@Override
	public void run() {
		task.adapter.refreshItem(position);
	}
}
