/*
 * Receives the zero-based position of the row tapped in ShareDialog.
 */
package com.mb.cl.dialog;

public interface ShareItemListener {

    void onItemSelected(int index);
}
