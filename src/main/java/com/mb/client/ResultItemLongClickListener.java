/*
 * Passes a long press on a result row to onResultLongClick. Its return value tells the list
 * whether the press was consumed.
 */
package com.mb.client;

import android.view.View;
import android.widget.AdapterView;

class ResultItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final ContactsSearchActivity activity;
	
	ResultItemLongClickListener(ContactsSearchActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return activity.onResultLongClick(position);
	}
}
