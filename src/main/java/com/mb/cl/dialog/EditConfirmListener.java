/*
 * Callbacks for EditConfirmDialog: confirm gets the entered text, cancel reports the cancel
 * button.
 */
package com.mb.cl.dialog;

public interface EditConfirmListener {
	void confirm(String edit);
	
	void cancel();
}
