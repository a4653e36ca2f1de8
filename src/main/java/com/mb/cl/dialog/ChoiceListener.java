/*
 * Receives ChoiceDialog's result: the picked option as 0 or 1, or a cancel.
 */
package com.mb.cl.dialog;

public interface ChoiceListener {

	void confirm(int selected);

	void cancel();
}
