/*
 * Callback pair for UpdateDialog, whose confirm button calls confirm.
 */
package com.mb.cl.dialog;

public interface UpdateListener {

    void confirm();

    void cancel();
}
