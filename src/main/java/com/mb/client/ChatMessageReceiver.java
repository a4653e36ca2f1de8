package com.mb.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kofsoft.mobile.R;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.common.ActionNames;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.LogUtil;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;

/**
 * Receiver for the open chat screen; both handled actions are aborted, which only has effect on
 * ordered broadcasts.
 */
class ChatMessageReceiver extends BroadcastReceiver {

	final ChatMainActivity activity;
	
	ChatMessageReceiver(final ChatMainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.logDebug("Broadcast", "chatmain recipt message1" + action);
		if (action.equals(ActionNames.messageNoticeAction)) {
			LogUtil.logDebug("Broadcast", "chatmain recipt message2");
			String messageId = intent.getStringExtra("PushMessageId");
			String chatJid = intent.getStringExtra("PushUserJid");
			// Only messages for the chat on screen are handled and aborted; others go on to the
			// chat list.
			if(activity.chatJid.equals(chatJid)) {
				this.abortBroadcast();
				try {
					ChatMessage messageEntity = MessageDbUtils.loadMessage(context, messageId);
					// Push messages only mark the group notice as on and light its button;
					// anything else is appended to the list, which scrolls to the end.
					if (messageEntity != null && messageEntity.getChatType() == ChatType.PUSH) {
						// 是通知
						AppPreferences sp = new AppPreferences(activity);
						sp.setGroupNoticeOn(activity.chatJid);
						activity.groupNoticeButton.setImageResource(R.drawable.icon_group_rednotice);
					} else if (messageEntity != null) {
						activity.messages.clear();
						activity.messages.add(messageEntity);
						
						activity.messageAdapter.addMessages(activity.messages);
						activity.messageAdapter.notifyDataSetChanged();
						activity.updateEmptyView();
						activity.listView.setSelection(
								activity.messageAdapter.getCount() - 1);		
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if (action.equals("MESSAGE_RECEIPT")) {
			this.abortBroadcast();
			LogUtil.logDebug("Broadcast", "chatmain recipt message");
			String messageid = intent.getStringExtra("messageid");
			// Receipts only update the adapter, matched by message id.
			activity.messageAdapter.markSendSuccess(messageid);
		}
	}

}
