package com.rallano.sdk.chat.core;

/**
 * Gets the client's connection, then calls reconnect, in that order.
 */
class StartupTask implements Runnable {
  final IMCoreClient client;

  StartupTask(IMCoreClient client) {
    this.client = client;
  }

  @Override
  public void run() {
    this.client.getConnection();
    client.reconnect();
  }
}
