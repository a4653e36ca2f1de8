/*
 * Base callback whose report(key, value) does nothing unless a subclass overrides it.
 */
package com.mb.cl.widget;

public class Callback {
    /**
     * 空实现
     */
    public void report(int key, String value) {
    }
}
