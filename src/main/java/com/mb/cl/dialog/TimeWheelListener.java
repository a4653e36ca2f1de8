/*
 * Writes a wheel's chosen label back into the dialog's timeEntity as soon as the wheel reports it,
 * picking the field by the type code given in setupWheel.
 */
package com.mb.cl.dialog;

import com.mb.cl.widget.Callback;

class TimeWheelListener extends Callback {

	final TimePickerDialog dialog;
	
    private int type;

    TimeWheelListener(TimePickerDialog dialog,int type) {
        super();
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void report(int relative, String val) {
        switch (type) {
            case 0:
            	dialog.timeEntity.setHour(Integer.parseInt(val));
                break;

            case 1:
            	dialog.timeEntity.setMinute(Integer.parseInt(val));
                break;

            case 2:
                // Only the first day label sets true; any other string, including the second
                // label, sets false.
                if (val.equals("上午")) {
                	dialog.timeEntity.setIfDay(true);
                } else {
                	dialog.timeEntity.setIfDay(false);
                }
                break;

            default:
                break;
        }

    }
}
