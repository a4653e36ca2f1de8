/*
 * Keeps a list of ChangeListeners and calls each one, passing itself, when a subclass calls
 * notifyListeners.
 */
package com.mb.cl.common;

import java.util.ArrayList;
import java.util.List;

public class Notifier {

	private List<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public void addListener(ChangeListener changeListener) {
		this.listeners.add(changeListener);
	}

	protected void notifyListeners() {
		// Listeners run in the order they were added. A listener added twice runs twice, and null
		// entries are skipped.
		for (ChangeListener listener : listeners) {
			if (listener != null)
				listener.onChanged(this);
		}
	}
}
