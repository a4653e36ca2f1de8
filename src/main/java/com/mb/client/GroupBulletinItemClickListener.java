/*
 * Opens a tapped group bulletin in the web view. The detail URL is a fixed base plus "/id/" and
 * the bulletin's data id, and opening it is preceded by a debug log and an analytics event.
 */
package com.mb.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mb.cl.util.Analytics;
import com.mb.cl.util.LogUtil;

class GroupBulletinItemClickListener implements AdapterView.OnItemClickListener {

	final GroupBulletinActivity activity;
	
	GroupBulletinItemClickListener(GroupBulletinActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions are shifted down by one, so position 0 is ignored and position 3 reads
		// bulletin index 2.
		int pos = position-1;
		if(pos<0){
			return;
		}
		
		String url = "http://api.example/api/groupNewsWeb/detail";
		if(url!=null){
			String urlStr= url+"/id/"+activity.bulletins.get(pos).getData_id();
			LogUtil.logDebug("urlString = "+urlStr);
			Analytics.recordEvent(activity, "AddressBookGroupOpenNotice");
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", urlStr);
			intent.putExtra("title", "群组公告");
			activity.startActivity(intent);
		}
	}

}
