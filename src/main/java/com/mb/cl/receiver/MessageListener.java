/*
 * Callbacks that MessageBroadcastReceiver calls, one for each group of broadcast actions it
 * handles.
 */
package com.mb.cl.receiver;

import android.content.Intent;

public interface MessageListener {
	
	void onMessageReceived(Intent intent);
	
	void onNetworkReady();
	
	void onUserChanged();
	
	void onSyncRequest();
	
	void onChatChanged();
}
