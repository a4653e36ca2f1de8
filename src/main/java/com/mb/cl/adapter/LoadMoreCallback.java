/*
 * Tells the owner that the list's last row was bound.
 */
package com.mb.cl.adapter;

public interface LoadMoreCallback {
	public void onReachEnd();
}
