/*
 * Confirm-dialog listener for one favorites position: confirming runs a delete task for that
 * position behind a loading dialog, while cancelling does nothing.
 */
package com.mb.client;

import com.mb.cl.dialog.ConfirmListener;
import com.mb.cl.dialog.LoadingDialogHelper;

class FavoriteDeleteConfirm implements ConfirmListener {

	final FavoriteListActivity activity;
	
	private final int position;
	
	FavoriteDeleteConfirm(FavoriteListActivity activity, int position){
		this.activity=activity;
		this.position=position;
	}
	
	@Override
	public void confirm() {
		LoadingDialogHelper.showLoading(activity.context, new FavoriteDeleteTask(this, position));
	}

	@Override
	public void cancel() {
		
	}

}
