/*
 * Callback that FavoriteAdapter fires each time its last row is bound.
 */
package com.mb.cl.adapter;

public interface ReachEndListener {
	public void onReachEnd();
}
