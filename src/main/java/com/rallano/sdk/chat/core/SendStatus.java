/*
 * Message send states with integer codes; fromValue turns any unknown code into NONE.
 */
package com.rallano.sdk.chat.core;

public enum SendStatus {
    FAIL(0), SUCCESS(1),SENDING(2),NONE(3);

    /**
     * The initializer is always overwritten by the constructor.
     */
    private int value=3;

    private SendStatus(int value) {
        this.value = value;
    }

    public static SendStatus fromValue(int value) {
        switch (value) {
            case 0:
                return SendStatus.FAIL;
            case 1:
                return SendStatus.SUCCESS;
            case 2:
                return SendStatus.SENDING;
            // Example: fromValue(-1) returns NONE.
            default:
                return SendStatus.NONE;

        }
    }

    public int getValue() {
        return value;
    }

}
