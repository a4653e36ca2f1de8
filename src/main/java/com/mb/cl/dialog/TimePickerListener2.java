/*
 * Receives the minute count chosen in TimePickerDialog2, with the unit suffix removed.
 */
package com.mb.cl.dialog;

public interface TimePickerListener2 {
	void onMinuteSelected(int choice);
}
