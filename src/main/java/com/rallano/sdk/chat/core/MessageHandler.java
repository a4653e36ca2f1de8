package com.rallano.sdk.chat.core;

/**
 * Base type with one abstract hook that receives a ChatMessage.
 */
public abstract class MessageHandler {
  public abstract void onMessage(ChatMessage msg);
}
