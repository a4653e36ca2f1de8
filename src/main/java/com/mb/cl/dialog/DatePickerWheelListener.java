/*
 * Copies a wheel's selection into DatePickerDialog's fields, according to which of the three
 * wheels it was attached to.
 */
package com.mb.cl.dialog;

import com.mb.cl.widget.Callback;

class DatePickerWheelListener extends Callback {
	final DatePickerDialog dialog;
	private int wheelType;

    DatePickerWheelListener(DatePickerDialog dialog, int wheelType) {
		this.dialog = dialog;
		this.wheelType = wheelType;
	}

    @Override
    public void report(int residue, String selectedItem) {
		// wheelType 0 is year, 1 month and 2 day, as assigned in DatePickerDialog.initView.
		switch (wheelType) {
		case 0:
			dialog.year = Integer.parseInt(selectedItem);
			// A year change rebuilds the day list for the new month length and resets the day to
			// 1, so a day such as 31 is not kept for a 30-day month.
			dialog.dayWheel.setItems(dialog.getDayItems());
			dialog.dayWheel.setSeletion(0);
			dialog.day = 1;
			break;
		case 1:
			dialog.month = Integer.parseInt(selectedItem);
			dialog.dayWheel.setItems(dialog.getDayItems());
			dialog.dayWheel.setSeletion(0);
			dialog.day = 1;
			break;
		case 2:
			dialog.day = Integer.parseInt(selectedItem);
			break;

		default:
			break;
		}

		// The label is refreshed after every report, including unknown wheel types.
		dialog.resultView.setText(dialog.formatDate());
	}
}
