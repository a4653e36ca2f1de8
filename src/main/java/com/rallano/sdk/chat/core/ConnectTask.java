/*
 * Brings the shared client connection up and wires its listeners. Connecting and logging in are
 * skipped when already done. Incoming message handling, delivery receipts and connection events
 * are then hooked up. Both login listeners are told the result: success only when connected and
 * authenticated, otherwise the exception message.
 */
package com.rallano.sdk.chat.core;

import com.rallano.sdk.chat.util.ChatUtils;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

class ConnectTask implements Runnable {

  final IMCoreClient client;

  ConnectTask(IMCoreClient client) {
    this.client = client;
  }

  @Override
  public void run() {
    try {
      if (!client.connection.isConnected()) {
        client.connection.connect();
        ChatUtils.log("IMCoreClient", "connection connect");
      }
      if (!client.connection.isAuthenticated()) {
        // Logs in with the fixed resource "clink3", then announces availability so the server
        // delivers messages.
        client.connection.login(client.username, client.password, "clink3");
        client.connection.sendPacket(new Presence(Presence.Type.available));
        ChatUtils.log("IMCoreClient", "connection authenticated");
      }
      // Turns on automatic delivery receipts and routes incoming receipts to the client's receipt
      // listener.
      DeliveryReceiptManager.getInstanceFor(client.connection).enableAutoReceipts();
      DeliveryReceiptManager.getInstanceFor(client.connection).addReceiptReceivedListener(client.receiptListener);
      ChatUtils.log("IMCoreClient", "add connection listener");
      client.connection.addConnectionListener(client.connectionListener);
      // Only packets passing MessageFilter reach the incoming message listener.
      client.connection.addPacketListener(client.packetListener, new MessageFilter());

      if (client.connection.isConnected() && client.connection.isAuthenticated()) {
        if (client.primaryLoginListener != null) client.primaryLoginListener.onConnected();
        if (client.secondaryLoginListener != null) client.secondaryLoginListener.onConnected();
      }
      // Keeps the connection alive with a ping every 60 seconds; skipped if anything earlier
      // throws.
      PingManager.getInstanceFor(client.connection).setPingInterval(60);
    } catch (Exception e) {
      e.printStackTrace();
      ChatUtils.log("IMCoreClient", "connect error " + e.getMessage());
      // Any failure, including login, reaches both listeners with the exception message.
      if (client.primaryLoginListener != null) client.primaryLoginListener.onConnectionError(e.getMessage());
      if (client.secondaryLoginListener != null) client.secondaryLoginListener.onConnectionError(e.getMessage());
    }
  }

}
