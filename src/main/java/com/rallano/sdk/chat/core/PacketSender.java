package com.rallano.sdk.chat.core;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;

/**
 * Sends one Message when run, on whichever thread runs it, and reports a send that finds the
 * connection gone to its SendCallback.
 */
class PacketSender implements Runnable {
  final IMCoreClient client;
  private final Message message;
  private final SendCallback callback;

  PacketSender(IMCoreClient client, Message message, SendCallback callback) {
    this.client = client;
    this.message = message;
    this.callback = callback;
  }

  @Override
  public void run() {
    try {
      client.connection.sendPacket(message);
    } catch (SmackException.NotConnectedException e) {
      e.printStackTrace();
      callback.onError(0);
    }
  }
}
