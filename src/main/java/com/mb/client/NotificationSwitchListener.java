/*
 * Stores the switch state as the no-disturbing setting and shows the given config row while the
 * switch is on. When the switch is off, the row becomes INVISIBLE rather than GONE, so it keeps
 * its space in the layout.
 */
package com.mb.client;

import android.widget.CompoundButton;

import com.mb.cl.widget.ConfigItemLayout;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener{
	final ConfigNotificationActivity activity;
	private final ConfigItemLayout layout;
	
	NotificationSwitchListener(ConfigNotificationActivity activity,ConfigItemLayout layout){
		this.activity=activity;
		this.layout=layout;
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.notificationSettings.setNoDisturbing(isChecked);
		if(isChecked){
			layout.setVisibility(ConfigItemLayout.VISIBLE);
		}else{
			layout.setVisibility(ConfigItemLayout.INVISIBLE);
		}
	}
}
