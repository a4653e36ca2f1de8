/*
 * Fetches the ad list off the main thread and posts the result to the main activity's handler, so
 * the banners are updated on that handler's thread.
 */
package com.mb.client;

import com.mb.cl.account.NoticeRepository;
import com.mb.cl.bizmodel.ADListEntity;
import com.mb.cl.common.MBIdException;

class AdLoadThread extends Thread {
	final MainActivity activity;
	
	AdLoadThread(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			final ADListEntity entity = NoticeRepository.fetchAdList();
			activity.handler.post(new AdUpdateRunnable(this, entity));
		} catch (MBIdException e) {
			e.printStackTrace();
		}
	}
}
