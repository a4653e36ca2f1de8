/*
 * Chat kinds with stable integer codes 0 to 3, and fromValue for decoding them.
 */
package com.rallano.sdk.chat.core;

public enum ChatType {
    CHAT(0), GROUPCHAT(1), PUSH(2),SILENT(3);

    private int value = 0;

    private ChatType(int value) {
        this.value = value;
    }

    public static ChatType fromValue(int value) {
        switch (value) {
            case 0:
                return ChatType.CHAT;
            case 1:
                return ChatType.GROUPCHAT;
            case 2:
                return ChatType.PUSH;
            case 3:
                return ChatType.SILENT;
            // Unknown codes decode as CHAT, e.g. fromValue(7) returns CHAT.
            default:
                return ChatType.CHAT;

        }
    }

    public int getValue() {
        return value;
    }

}
