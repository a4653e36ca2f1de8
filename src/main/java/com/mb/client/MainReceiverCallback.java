/*
 * Listener for main-screen events. A sync request starts the data sync service. Message, chat,
 * user and network events refresh main activity pages by index. A push that carries a user jid
 * first loads that message by id and shows a notification.
 */
package com.mb.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.receiver.MessageListener;
import com.mb.cl.service.DataSyncService;
import com.mb.cl.util.LogUtil;
import com.rallano.sdk.chat.core.ChatMessage;

class MainReceiverCallback implements MessageListener {
	final MainActivity activity;
	
	MainReceiverCallback(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSyncRequest() {
		Intent syncIntent = new Intent(activity, DataSyncService.class);
		activity.startService(syncIntent);
	}

	@Override
	public void onMessageReceived(final Intent intent) {
		Bundle extras = intent.getExtras();

		if (extras != null) {
			if (extras.containsKey("PushUserJid")) {
				String messageId = intent.getStringExtra("PushMessageId");
				ChatMessage msg = MessageDbUtils.loadMessage(activity, messageId);
				activity.showNotification(msg);
			}
		}

		activity.refreshPage(0);
		
		//delayed refresh
		Handler h = new Handler();
		h.postDelayed(new DelayedRefreshTask(this), 500L);
	}

	@Override
	public void onChatChanged() {
		activity.refreshPage(0);
	}

	@Override
	public void onUserChanged() {
		LogUtil.logDebug("WIDGET_CHANGED Received");
		activity.refreshPage(0);
		activity.refreshPage(1);
	}

	@Override
	public void onNetworkReady() {
		activity.refreshPage(0);
		activity.refreshPage(2);
	}
	
}
