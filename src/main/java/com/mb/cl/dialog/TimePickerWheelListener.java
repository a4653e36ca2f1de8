/*
 * Keeps TimePickerDialog2's selectedMinute in step with the wheel by storing the reported item
 * text as is; the int argument is not used.
 */
package com.mb.cl.dialog;

import com.mb.cl.widget.Callback;

class TimePickerWheelListener extends Callback {
	final TimePickerDialog2 dialog;

    TimePickerWheelListener(TimePickerDialog2 dialog) {
		this.dialog = dialog;
	}

    @Override
    public void report(int residue, String selectedItem) {
        dialog.selectedMinute = selectedItem;
    }
}
