/*
 * Called after the single-button confirm dialog's button is pressed and the dialog has closed.
 */
package com.mb.cl.dialog;

public interface ConfirmListener2 {
	void confirm();
}
