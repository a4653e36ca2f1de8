/*
 * Callbacks for connection lifecycle events: reconnecting, connected, reconnected, and errors with
 * a reason.
 */
package com.rallano.sdk.chat.core;

public interface ChatCallback {
  void onReconnecting();
  void onConnected();
  void onConnectionError(String reason);
  void onReconnected();
}
