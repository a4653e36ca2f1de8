/*
 * Deletes the favorite at a fixed position through the favorite manager and then drops it from the
 * activity's list.
 */
package com.mb.client;

import com.mb.cl.account.FavoriteManager;

class FavoriteDeleteTask implements Runnable {

	final FavoriteDeleteConfirm confirm;
	
	private final int position;
	
	FavoriteDeleteTask(FavoriteDeleteConfirm confirm, int position){
		this.confirm=confirm;
		this.position=position;
	}
	
	@Override
	public void run() {
		try {
			FavoriteManager.deleteFavorite(confirm.activity.context, confirm.activity.favorites.get(position));
			// The list entry is removed only after the delete call returns, so any exception
			// leaves the list unchanged and sends the delete-failed message instead.
			confirm.activity.favorites.remove(position);
			confirm.activity.sendEmptyMessage(confirm.activity.listRefreshedMessage);
		} catch (Exception e) {
			e.printStackTrace();
			confirm.activity.sendEmptyMessage(confirm.activity.deleteFailedMessage);
		}
	}

}
