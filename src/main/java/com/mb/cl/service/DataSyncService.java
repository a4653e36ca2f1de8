/*
 * Service that runs data syncs, each on a new SyncThread. An intent with an int "SOURCE" extra
 * runs just that source. A null intent, or one without that key, runs the widget, contact, group
 * and both favorite syncs.
 */
package com.mb.cl.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.mb.cl.util.LogUtil;

public class DataSyncService extends Service {
		
	private void startAllSyncs(){
		startSync(SyncSource.WIDGET);
		startSync(SyncSource.CONTACT);
		startSync(SyncSource.GROUP);
		startSync(SyncSource.FAVORITE_TO_LOCAL);
		startSync(SyncSource.FAVORITE_TO_NET);
	}
	
	private void startSync(SyncSource source){
		new SyncThread(this, source).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logDebug("DataSyncService", "onCreate");
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug("DataSyncService", "onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logDebug("DataSyncService", "onStartCommand");
		Bundle bundle = intent == null ? null : intent.getExtras();
		if(bundle != null && bundle.containsKey("SOURCE")) {
			int source = bundle.getInt("SOURCE");
			startSync(SyncSource.fromCode(source));
		}else {
			startAllSyncs();
		}
		// With START_STICKY the system may restart a killed service with a null intent, and that
		// null intent takes the full-sync branch.
		return START_STICKY;
	}
}
