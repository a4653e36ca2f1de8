/*
 * Loads the next page of favorites unless the activity has flagged the end. Rows are appended to
 * the shared list, the page counter advances, and the handler is told the list loaded.
 */
package com.mb.client;

import com.mb.cl.db.entity.FavoriteRecord;

import java.util.ArrayList;

class FavoriteLoadTask implements Runnable {

	final FavoriteListActivity activity;
	
	FavoriteLoadTask(FavoriteListActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		if(!activity.noMoreData){
			ArrayList<FavoriteRecord> favoriteRows = activity.loadFavoritePage();
			if(favoriteRows!=null && favoriteRows.size()>0){
				// A page shorter than 10 rows, such as 7, is taken as the last page. An empty or
				// null page sets the end flag without sending any message.
				if(favoriteRows.size()<10){
					activity.noMoreData=true;
				}
				if(activity.favorites==null){
					activity.favorites=favoriteRows;
				}else{
					activity.favorites.addAll(favoriteRows);
				}
				activity.page+=1;
				activity.sendEmptyMessage(activity.listLoadedMessage);
				activity.loadingMore=false;
			}else{
				activity.loadingMore=false;
				activity.noMoreData=true;
			}
		}
	}

}
