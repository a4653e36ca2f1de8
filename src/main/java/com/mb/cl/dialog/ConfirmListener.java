/*
 * Callback pair that ConfirmDialog calls from its confirm and cancel buttons.
 */
package com.mb.cl.dialog;

public interface ConfirmListener {

    void confirm();

    void cancel();
}
