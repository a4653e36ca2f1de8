/*
 * Opens the detail screen for a tapped favorite, choosing the target screen by the record's data
 * type and copying the fields that screen needs into intent extras.
 */
package com.mb.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mb.cl.db.entity.FavoriteRecord;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener{

	final FavoriteListActivity activity;
	
	FavoriteItemClickListener(FavoriteListActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FavoriteRecord item = (FavoriteRecord) activity.adapter.getItem(position);
		int dataType = item.getDataType();
		Intent intent = new Intent();
		// Type 1 opens the text screen with title, content and add time. Type 2 opens the picture
		// screen with image url, title and add time. Type 3 and every other value open the web
		// view with url and title only.
		switch (dataType) {
		case 1:
			intent.setClass(activity.context, FavoriteTextActivity.class);
			intent.putExtra("title", item.getTitle());
			intent.putExtra("content", item.getContent());
			intent.putExtra("addTime", item.getCreateTime());
			break;
		case 2:
			intent.setClass(activity.context, FavoritePicActivity.class);
			intent.putExtra("img_url", item.getDataUrl());
			intent.putExtra("title", item.getTitle());
			intent.putExtra("addTime", item.getCreateTime());
			break;
		case 3:
			intent.setClass(activity.context, WebViewActivity.class);
			intent.putExtra("url", item.getDataUrl());
			intent.putExtra("title", item.getTitle());
			break;
		default:
			intent.setClass(activity.context, WebViewActivity.class);
			intent.putExtra("url", item.getDataUrl());
			intent.putExtra("title", item.getTitle());
		}
		activity.startActivity(intent);
	}

}
