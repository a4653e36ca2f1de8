/*
 * Sticky Android service that keeps the chat client running. Each start command calls relogin on
 * the shared IMCoreClient. When it is destroyed and a network is available, it asks the client to
 * start it again. It offers no binding.
 */
package com.rallano.sdk.chat.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rallano.sdk.chat.util.ChatUtils;
import com.rallano.sdk.chat.util.NetworkUtils;

public class IMCoreService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		ChatUtils.log("IMCoreService", "this is onBind");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		ChatUtils.log("IMCoreService", "this is onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		ChatUtils.log("IMCoreService", "this is onStartCommand");

			IMCoreClient.getInstance().relogin();
		
		// START_STICKY asks Android to recreate the service after killing it, which runs
		// onStartCommand, and with it relogin, again.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		
		ChatUtils.log("IMCoreService", "this is onDestroy");

		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			ChatUtils.log("IMCoreService", "this is onDestroy and restart service");
			// This service becomes the client's context, since startService stores whatever
			// context it is given.
			IMCoreClient.getInstance().startService(this);
		}
		super.onDestroy();
	}
}
