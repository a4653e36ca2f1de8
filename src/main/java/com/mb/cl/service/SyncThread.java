/*
 * Runs one sync on its own thread. It picks the manager call that matches its SyncSource and
 * passes the service as the context.
 */
package com.mb.cl.service;

import com.mb.cl.account.FavoriteManager;
import com.mb.cl.account.FriendManager;
import com.mb.cl.account.GroupApi;
import com.mb.cl.account.WidgetSyncer;
import com.mb.cl.common.MBIdException;

class SyncThread extends Thread {
	
	private final SyncSource source;
	final DataSyncService service;
	
	SyncThread(DataSyncService service, SyncSource source){
		super();
		this.service = service;
		this.source = source;
	}
	
	@Override
	public void run() {
		try {
			switch(source){
				case CONTACT:
					FriendManager.updateFriendList(service);
					break;
				case WIDGET:
					WidgetSyncer.syncWidgets(service);
					break;
				case GROUP:
					GroupApi.fetchGroupList(service);
					break;
				case FAVORITE_TO_NET:
					FavoriteManager.uploadFavorites(service);
					break;
				case FAVORITE_TO_LOCAL:
					FavoriteManager.fetchFavorites(service);
					break;
				// HOTLINE, NEW_FRIEND, CURRENT_USER, NEWS_IDS and SURVEY_IDS have no case, so for
				// them the thread ends without doing any work.
				default:
					break;
			}
		} catch (MBIdException e) {
			e.printStackTrace();
		}
	}
}
