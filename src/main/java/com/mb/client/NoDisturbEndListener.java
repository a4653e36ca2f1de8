/*
 * When the end-time picker is confirmed, saves the activity's endTime field through NoDisturbUtil
 * with 1 as its last argument, then refreshes the time labels.
 */
package com.mb.client;

import com.mb.cl.bizmodel.NoDiaturbingTimeEntity;
import com.mb.cl.dialog.TimePickerListener;
import com.mb.cl.util.NoDisturbUtil;

class NoDisturbEndListener implements TimePickerListener{
	final ConfigNotificationActivity activity;
	
	NoDisturbEndListener(ConfigNotificationActivity activity){
		this.activity=activity;
	}

	@Override
	public void confirm(NoDiaturbingTimeEntity startTime) {
		NoDisturbUtil.setNoDisturbTime(activity,activity.endTime,1);
		activity.refreshTimeLabels();
	}

}
