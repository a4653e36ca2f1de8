/*
 * Long-press handler that asks the activity to confirm deleting the pressed position, but only
 * when the favorites list exists and is non-empty.
 */
package com.mb.client;

import android.view.View;
import android.widget.AdapterView;

class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final FavoriteListActivity activity;
	
	FavoriteItemLongClickListener(FavoriteListActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.favorites!=null && activity.favorites.size()>0){
			activity.confirmDelete(position);
		}
		// Returning true consumes every long press, even when nothing was done.
		return true;
	}

}
