/*
 * Routes each broadcast by its action string to one callback on the MessageListener given at
 * construction. The silent-message action goes instead to SilentMessageHandler, which reads the
 * broadcast's extras. Receipt broadcasts are only logged, and unmatched actions are ignored.
 */
package com.mb.cl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mb.cl.common.ActionNames;
import com.mb.cl.util.LogUtil;

public class MessageBroadcastReceiver extends BroadcastReceiver {
	
	private MessageListener listener;
	
	public MessageBroadcastReceiver(MessageListener listener){
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.logDebug("Broadcast", "BroadcastReceiver Action:" + action);
		// Each action reaches at most one branch. Both the contact-changed and hotline-changed
		// actions lead to the same network-ready callback.
		if(action.equals(ActionNames.messageNoticeAction)){
			listener.onMessageReceived(intent);
		}else if(action.equals(ActionNames.contactChanged) || action.equals(ActionNames.hotlineChanged)){
			listener.onNetworkReady();
		}else if(action.equals(ActionNames.widgetChanged)){
			listener.onUserChanged();
		}else if(action.equals(ActionNames.login)){
			listener.onSyncRequest();
		}else if(action.equals("action_message_silent")){
			SilentMessageHandler.handleSilentMessage(context,intent);
		}else if(action.equals("MESSAGE_RECEIPT")){
			LogUtil.logDebug("Broadcast", "mainactivity recipt message");
		}else if(action.equals(ActionNames.groupDeleted)){
			listener.onChatChanged();
		}
	}

}
