/*
 * Receives the date chosen in DatePickerDialog as year, month and day joined by hyphens.
 */
package com.mb.cl.dialog;

public interface DatePickerListener {
	void confirm(String choiceDate);
}
