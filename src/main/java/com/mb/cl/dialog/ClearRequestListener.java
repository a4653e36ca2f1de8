/*
 * Single callback ClearFriendRequestDialog calls when its action row is tapped.
 */
package com.mb.cl.dialog;

public interface ClearRequestListener {

	void confirm(); 
}
