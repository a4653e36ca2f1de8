package com.rallano.sdk.chat.core;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;

/**
 * Sends one Message when run, on whichever thread runs it.
 */
class PacketSender implements Runnable {
  final IMCoreClient client;
  private final Message message;

  PacketSender(IMCoreClient client, Message message) {
    this.client = client;
    this.message = message;
  }

  @Override
  public void run() {
    try {
      client.connection.sendPacket(message);
    } catch (SmackException.NotConnectedException e) {
      e.printStackTrace();
    }
  }
}
