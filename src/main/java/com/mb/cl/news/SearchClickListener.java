/*
 * Opens the web news search for the fragment's organization and category when the header is
 * tapped, unless the error view or the empty view is showing.
 */
package com.mb.cl.news;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mb.client.WebViewActivity;

class SearchClickListener implements View.OnClickListener {
	final NewsListFragment fragment;

	SearchClickListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if ((fragment.errorLayout != null && fragment.errorLayout.getVisibility() == View.VISIBLE) 
				|| (fragment.emptyLayout != null && fragment.emptyLayout.getVisibility() == View.VISIBLE)) {
			return; //涉及出错时不跳转
		}
		Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
		String baseUrl = "http://api.example/appApi/newsWeb/search?oid=" + fragment.organizationId + "&category=";
		// An empty category searches with the fixed value for all categories.
		String url = TextUtils.isEmpty(fragment.category) ? baseUrl + "全部" : baseUrl + fragment.category;
		intent.putExtra("url", url);
		intent.putExtra("title", "新闻搜索");
		fragment.startActivity(intent);
	}

}
