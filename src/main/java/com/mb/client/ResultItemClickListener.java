/*
 * Passes a tap on a search result row to the activity's onResultClick, with the row's position.
 */
package com.mb.client;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener{
	final ContactsSearchActivity activity;
	
	ResultItemClickListener(ContactsSearchActivity activity){
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.onResultClick(position);
	}

}
