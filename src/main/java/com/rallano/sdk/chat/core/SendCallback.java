package com.rallano.sdk.chat.core;

/**
 * Reports the outcome of one message send: success or error code.
 */
public interface SendCallback {
  void onSuccess();

  void onError(int errCode);
}
