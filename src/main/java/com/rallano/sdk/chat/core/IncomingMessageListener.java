/*
 * Turns filtered incoming packets into ChatMessage objects and hands them on. Packets that pass
 * MessageFilter arrive in processPacket. Error messages, messages lacking sendtime or msgtype, and
 * unknown types are dropped. Silent (headline) messages go out as an ordered broadcast limited to
 * the app's own package. All other messages go to the client's status callback, and a notification
 * is shown when the client is not paused and the app is not in the foreground. Any exception is
 * printed and the packet dropped.
 */
package com.rallano.sdk.chat.core;

import android.content.Intent;

import com.rallano.sdk.chat.util.ChatUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

class IncomingMessageListener implements PacketListener {

  final IMCoreClient client;

  IncomingMessageListener(IMCoreClient client) {
    this.client = client;
  }

  @Override
  public void processPacket(Packet packet) {
    try {
      ChatUtils.log("IMCoreClient", "---------------------packet------------------->");
      ChatUtils.log("IMCoreClient", "Received one packet form chat server .");
      // The cast holds because MessageFilter only accepts Message packets.
      Message msg = (Message) packet;
      if (msg.getType().equals(Message.Type.error)) {
        ChatUtils.log("IMCoreClient", "error message and do nothing .");
      } else if (!ChatUtils.isEmpty(JivePropertiesManager.getProperty(msg, "sendtime").toString())
          && !ChatUtils.isEmpty(JivePropertiesManager.getProperty(msg, "msgtype").toString())) {
        // Both sendtime and msgtype are required; a property that is absent throws on toString and
        // the outer catch drops the packet.
        final ChatMessage receiveMessage = new ChatMessage();
        // Mapping: chat to CHAT, groupchat to GROUPCHAT, normal to PUSH, headline to SILENT; any
        // other type is dropped.
        if (msg.getType().equals(Message.Type.chat)) {
          receiveMessage.setChatType(ChatType.CHAT);
        } else if (msg.getType().equals(Message.Type.groupchat)) {
          receiveMessage.setChatType(ChatType.GROUPCHAT);
        } else if (msg.getType().equals(Message.Type.normal)) {
          receiveMessage.setChatType(ChatType.PUSH);
        } else if (msg.getType().equals(Message.Type.headline)) {
          receiveMessage.setChatType(ChatType.SILENT);
        } else {
          return;
        }
        receiveMessage.setPacketId(msg.getPacketID());
        // sendtime must be a decimal long string, otherwise the packet is dropped by the outer
        // catch.
        receiveMessage.setSendTime(Long.parseLong(JivePropertiesManager.getProperty(msg, "sendtime").toString()));
        JivePropertiesManager.addProperty(msg, "appid", "clink");
        receiveMessage.setDirection(MessageDirection.RECEIVE);
        try {
          // A non-numeric msgtype drops the message quietly; an unknown number becomes ContentType
          // NONE.
          receiveMessage.setContentType(ContentType.fromValue(Integer.parseInt(JivePropertiesManager.getProperty(msg, "msgtype").toString())));
        } catch (Exception e) {
          return;
        }
        receiveMessage.setStatus(SendStatus.SUCCESS);
        receiveMessage.setSubject(msg.getSubject());
        // Keeps only the part before '@', e.g. "u1@host/res" becomes "u1"; an address without '@'
        // throws and the packet is dropped.
        receiveMessage.setFrom(msg.getFrom().substring(0,msg.getFrom().indexOf("@")));
        receiveMessage.setTo(msg.getTo().substring(0,msg.getTo().indexOf("@")));
        // Parses the JSON body into the message's extras.
        receiveMessage.setBody(msg.getBody());
        // Silent messages skip the status callback and notification and are only broadcast.
        if (receiveMessage.getChatType() == ChatType.SILENT) {
          ChatUtils.log("IMCoreClient", "Received one silent message , no need save to db.");
          Intent broadIntent = new Intent();
          broadIntent.setAction("action_message_silent");
          // Restricting the broadcast to the app's own package keeps it inside the app.
          broadIntent.setPackage(client.context.getPackageName());
          // Works because ChatMessage is Serializable.
          broadIntent.putExtra("message_content", receiveMessage);
          client.context.sendOrderedBroadcast(broadIntent, null);
        } else {
          ChatUtils.log("IMCoreClient", "Received one normal mesage and will nofify");
          client.statusCallback.onMessage(receiveMessage);
          // isForeground needs a ForegroundChecker set on NotificationSettings; without one it
          // throws and the outer catch ends processing after onMessage.
          if (!client.paused && !NotificationSettings.getInstance().isForeground()) {
            client.showNotification("新消息", receiveMessage.getSubject(), NotificationSettings.getInstance().getActivityClass(), receiveMessage.getFrom());
          }
        }
      } else {
        ChatUtils.log("IMCoreClient", "error message msgtype or sendtime");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
