/*
 * Background task that submits the stored value through SystemApi.verifyTrapdoor and posts message
 * 2002 to the activity on success; an MBIdException shows its message as a toast instead.
 */
package com.mb.client;

import com.mb.cl.account.SystemApi;
import com.mb.cl.common.MBIdException;

/**
 * 提交口令后台任务
 */
class ConfigSaveTask implements Runnable {

	final ConfigActivity activity;
	private final String value;

	ConfigSaveTask(ConfigActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void run() {
		try {
			SystemApi.verifyTrapdoor(value);
			activity.sendEmptyMessage(2002);
		} catch (MBIdException e) {
			e.printStackTrace();
			activity.showToast(e.getMessage());
		}
	}

}
