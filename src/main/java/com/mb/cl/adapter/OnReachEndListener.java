/*
 * Callback that MultiTypeListAdapter calls when it draws its last row.
 */
package com.mb.cl.adapter;

public interface OnReachEndListener {
    public void onReachEnd();
}
