/*
 * When the start-time picker is confirmed, saves the activity's startTime field through
 * NoDisturbUtil with 0 as its last argument, then refreshes the time labels.
 */
package com.mb.client;

import com.mb.cl.bizmodel.NoDiaturbingTimeEntity;
import com.mb.cl.dialog.TimePickerListener;
import com.mb.cl.util.NoDisturbUtil;

class NoDisturbStartListener implements TimePickerListener{
	final ConfigNotificationActivity activity;
	
	NoDisturbStartListener(ConfigNotificationActivity activity){
		this.activity=activity;
	}

	@Override
	public void confirm(NoDiaturbingTimeEntity startTime) {
		NoDisturbUtil.setNoDisturbTime(activity,activity.startTime,0);
		activity.refreshTimeLabels();
	}

}
