/*
 * Opens a tapped news item in WebViewActivity, passing its link, the channel name as widget name
 * and title, its message id and a share bundle.
 */
package com.mb.cl.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mb.client.WebViewActivity;
import com.mb.cl.bizmodel.NewsEntity;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
		final NewsListFragment fragment;
	
		NewsItemClickListener(NewsListFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
			// Shifted by one because the search header takes list position 0.
			int newsId = position - 1;
			// Without a base url from the channel extras, taps do nothing.
			if (fragment.url != null) {
				String url = fragment.url + "id/" + fragment.newsList.get(newsId).getData_id();
				Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("widgetName", fragment.channel.getName());
				intent.putExtra("favoriteType", 11);
				intent.putExtra("messageId", fragment.newsList.get(newsId).getMessageId());
				intent.putExtra("title", fragment.channel.getName());
				intent.putExtra("share_data", fragment.buildShareData(fragment.newsList.get(newsId)));
				fragment.startActivity(intent);
			}
		}
	}
