/*
 * Screens that a message jump or widget tap can open.
 */
package com.mb.cl.common;

public enum JumpTarget {
    WIDGET_LIST,
    WEB_PAGE,
    GROUP_LIST,
    HOT_LINE,
    BIND_PHONE,
    CHANGE_PASSWORD,
    FAVORITE_LIST,
    USER_CENTER,
    USER_INFO,
    CIQ
}
