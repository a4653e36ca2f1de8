/*
 * Callbacks for PasswordConfirmDialog: confirm gets the entered text, cancel reports the cancel
 * button.
 */
package com.mb.cl.dialog;

public interface PasswordConfirmListener {
	void confirm(String edit);
	
	void cancel();
}
