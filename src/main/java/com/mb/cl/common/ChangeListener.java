/*
 * Callback for objects that report a change through a Notifier.
 */
package com.mb.cl.common;

public interface ChangeListener {
	void onChanged(Notifier notifier);
}
