/*
 * Runs on the Timer's own thread and sets the settings activity's tap counter back to zero.
 */
package com.mb.client;

import java.util.TimerTask;

class ResetTimerTask extends TimerTask {
	final ConfigActivity activity;
	
	ResetTimerTask(ConfigActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.tapCount=0;
	}
}
