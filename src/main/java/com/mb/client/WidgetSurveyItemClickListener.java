/*
 * Survey list click handler: it builds the detail URL from the tapped item's data id and opens
 * WebViewActivity with that URL, the screen title as both title and widget name, favorite type 12,
 * the item's message id and a share bundle.
 */
package com.mb.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 问卷列表项目点击监听
 */
class WidgetSurveyItemClickListener implements AdapterView.OnItemClickListener {

	final WidgetSurveyActivity activity;

	WidgetSurveyItemClickListener(WidgetSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		String detailUrl = activity.buildDetailUrl(activity.surveyList.get(i).getData_id());
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", detailUrl);
		intent.putExtra("title", activity.title);
		intent.putExtra("widgetName", activity.title);
		intent.putExtra("favoriteType" , 12);
		intent.putExtra("messageId" ,activity.surveyList.get(i).getMessage_id());
		intent.putExtra("share_data", activity.buildShareBundle(activity.surveyList.get(i)));
		activity.startActivity(intent);
	}

}
