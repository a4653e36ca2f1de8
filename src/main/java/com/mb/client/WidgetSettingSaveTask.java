/*
 * Background task that clears the widget data stored for the activity's jid, sets finishWithResult
 * before posting clearDoneMessage, so the flag is already set when that message is sent.
 */
package com.mb.client;

class WidgetSettingSaveTask implements Runnable {

	final WidgetSettingActivity activity;

	WidgetSettingSaveTask(WidgetSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WidgetSettingActivity.clearWidgetData(activity.context, activity.jid);
		activity.finishWithResult = true;
		activity.sendEmptyMessage(activity.clearDoneMessage);
	}

}
