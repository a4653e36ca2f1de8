package com.rallano.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallano.sdk.chat.core.IMCoreClient;
import com.rallano.sdk.chat.core.IMCoreService;
import com.rallano.sdk.chat.util.ChatUtils;
import com.rallano.sdk.chat.util.NetworkUtils;

/**
 * Woken by the repeating alarm that IMCoreClient.startService sets: starts IMCoreService again if it
 * is gone (its onStartCommand logs in), else logs in again when the connection has dropped.
 */
public class TimerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ChatUtils.log("TimerReceiver", "this is onReceive " + intent.getAction());
		IMCoreClient client = IMCoreClient.getInstance();
		if (!client.isServiceRunning(context, IMCoreService.class.getName())) {
			client.startService(context.getApplicationContext());
		} else if (NetworkUtils.isNetworkAvailable(context)) {
			client.relogin();
		}
	}
}
