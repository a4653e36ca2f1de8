/*
 * Long-press handler that shows the item menu for position minus one, but only for admins. It
 * returns true for admins to consume the press, and false otherwise.
 */
package com.mb.client;

import android.view.View;
import android.widget.AdapterView;

class GroupBulletinItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final GroupBulletinActivity activity;
	
	GroupBulletinItemLongClickListener(GroupBulletinActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		boolean result=false;
		int pos=position-1;
		if(activity.isAdmin){
			activity.showItemMenu(pos);
			result=true;
		}
		return result;
	}

}
