/*
 * Callback notified with the index of the newly selected page.
 */
package com.mb.cl.widget.indicator;

public interface OnPageSelectedListener {

    void onPageSelected(int position);

}
