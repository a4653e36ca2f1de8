/*
 * Receives the edited time entity when TimePickerDialog's confirm is tapped.
 */
package com.mb.cl.dialog;

import com.mb.cl.bizmodel.NoDiaturbingTimeEntity;

public interface TimePickerListener {

    void confirm(NoDiaturbingTimeEntity timeEntity);
}
