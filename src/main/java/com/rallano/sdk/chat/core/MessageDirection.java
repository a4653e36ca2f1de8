/*
 * Marks whether a message was sent (0) or received (1).
 */
package com.rallano.sdk.chat.core;

public enum MessageDirection {
    SEND(0), RECEIVE(1);
    private int value = 0;

    private MessageDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
