/*
 * Reports the result of one outgoing message send to its SendCallback.
 */
package com.rallano.sdk.chat.core;

import com.rallano.sdk.chat.util.ChatUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class SendResultListener implements PacketListener {

  final IMCoreClient client;
  private final SendCallback callback;

  SendResultListener(IMCoreClient client, SendCallback callback) {
    this.client = client;
    this.callback = callback;
  }

  @Override
  public void processPacket(Packet packet) {
    // Unregisters itself first, so only the first packet seen after registration is reported.
    client.connection.removePacketSendingListener(this);
    Message msg = (Message) packet;
    if (msg.getType().equals(Message.Type.error)) {
      ChatUtils.log("IMCoreClient", "send message error");
      // Code 2 marks a send whose packet is an error message.
      callback.onError(2);
    } else {
      ChatUtils.log("IMCoreClient", "send message success");
      callback.onSuccess();
    }
  }


}
