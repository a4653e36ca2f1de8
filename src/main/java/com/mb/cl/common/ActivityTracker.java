/*
 * Notifies the listeners registered on this tracker whenever onBackgrounded is called.
 */
package com.mb.cl.common;

public class ActivityTracker extends Notifier {

	public void onBackgrounded() {
		notifyListeners();
	}

}
