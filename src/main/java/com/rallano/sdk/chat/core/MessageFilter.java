/*
 * Decides which packets reach the incoming message listener.
 */
package com.rallano.sdk.chat.core;

import com.rallano.sdk.chat.util.ChatUtils;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

public class MessageFilter implements PacketFilter {
	@Override
	public boolean accept(Packet packet) {
		// Accepts only Message packets of type chat, normal, groupchat or headline whose msgtype
		// is non-empty and decodes to TXT, IMAGE or MIX.
		if (packet instanceof Message) {
			Message message = (Message) packet;
			ChatUtils.log("packet type:", message.getType().toString());
			Object property = JivePropertiesManager.getProperty(message,"msgtype");
			if(property != null && !ChatUtils.isEmpty(property.toString())){
				if ((message.getType().equals(Message.Type.chat)
						|| message.getType().equals(Message.Type.normal)
						|| message.getType().equals(Message.Type.groupchat) || message
						.getType().equals(Message.Type.headline))) {
					// msgtype must be a decimal integer string; e.g. "3" decodes to MIX and
					// passes.
					ContentType type = ContentType
							.fromValue(Integer.parseInt(JivePropertiesManager
									.getProperty(message, "msgtype")
									.toString())); // 0:文本消息，1：图片消息，2：语音消息，3:图片和文本

					// VOICE and unknown codes (NONE) are rejected, so such messages never reach
					// the listener.
					if (type.equals(ContentType.TXT)
							|| type.equals(ContentType.IMAGE)
							|| type.equals(ContentType.MIX)) {
						return true;
					}
				}
			}

		}

		return false;
	}
}
