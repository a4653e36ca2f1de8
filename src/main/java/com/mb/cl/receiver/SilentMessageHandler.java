/*
 * Reads a serialized chat message from the intent, and lets that message's own "action" extra
 * choose the work. "clearcache" clears widget data for the message's jid. "showtipsforchat" stores
 * the message as a local record and announces it in an ordered message-notice broadcast limited to
 * this app's package. Any exception is printed and swallowed.
 */
package com.mb.cl.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mb.client.WidgetSettingActivity;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.common.ActionNames;
import com.mb.cl.db.entity.UserMessageRecord;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;

public class SilentMessageHandler {

	public static void handleSilentMessage(Context context, Intent intent) {

		ChatMessage message = (ChatMessage) intent.getSerializableExtra("message_content");
		try {
			String action = message.getExtra("action", null);
			if (!TextUtils.isEmpty(action)) {
				if (action.equals("clearcache")) {
					WidgetSettingActivity.clearWidgetData(context,
							message.getExtra("jid", null));
				} else if (action.equals("showtipsforchat")) {
					String jid = message.getExtra("jid", null);
					// When "type" is absent it defaults to "1", which means group chat. Values
					// other than 0 and 1 keep the jid type that toRecord set. A non-numeric value
					// throws before anything is stored.
					int type = Integer.parseInt(message.getExtra("type", "1"));
					UserMessageRecord record = MessageDbUtils.toRecord(message);
					if (type == 0) {
						record.setJidType(ChatType.CHAT.getValue());
					} else if (type == 1) {
						record.setJidType(ChatType.GROUPCHAT.getValue());
					}
					record.setJid(jid);
					record.insert(context);
					Intent intent1 = new Intent();
					intent1.setAction(ActionNames.messageNoticeAction);
					intent1.setPackage(context.getPackageName());
					intent1.putExtra("PushUserJid", jid);
					String contentId = message.getExtra("content_id", null);
					// The notice uses content_id as its message id when present, otherwise the
					// packet id.
					if (TextUtils.isEmpty(contentId)) {
						intent1.putExtra("PushMessageId",
								message.getPacketId());
					} else {
						intent1.putExtra("PushMessageId",
								contentId);
					}
					context.sendOrderedBroadcast(intent1, null);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
