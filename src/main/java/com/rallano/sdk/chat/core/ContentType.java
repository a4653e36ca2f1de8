/*
 * Message content kinds with integer codes; fromValue decodes them, and any unknown code becomes
 * NONE (-1).
 */
package com.rallano.sdk.chat.core;

public enum ContentType {
    TXT(0), IMAGE(1), VOICE(2), MIX(3), NONE(-1);

    private int value = 0;

    private ContentType(int value) {
        this.value = value;
    }

    public static ContentType fromValue(int value) {
        switch (value) {
            case 0:
                return ContentType.TXT;
            case 1:
                return ContentType.IMAGE;
            case 2:
                return ContentType.VOICE;
            case 3:
                return ContentType.MIX;
            // Example: fromValue(5) returns NONE, which MessageFilter rejects.
            default:
                return ContentType.NONE;

        }
    }

    public int getValue() {
        return value;
    }

}
