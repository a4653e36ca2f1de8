/*
 * Holds the resource id that showNotification uses as its small icon.
 */
package com.rallano.sdk;

public final class IconIds {
    public static final int ic_launcher;

    static {
        ic_launcher = 2130837634;
    }
}
