/*
 * Share option callback created by WidgetSurveyLongClickListener: whatever option index is chosen,
 * it opens ShareContactsListActivity with the share bundle built from the survey at the remembered
 * position.
 */
package com.mb.client;

import android.content.Intent;

import com.mb.cl.dialog.ShareItemListener;

class WidgetSurveyShareListener implements ShareItemListener {

	final WidgetSurveyLongClickListener listener;
	private final int position;

	WidgetSurveyShareListener(WidgetSurveyLongClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onItemSelected(int which) {
		Intent intent = new Intent(listener.activity.context, ShareContactsListActivity.class);
		intent.putExtra("share_data", listener.activity.buildShareBundle(listener.activity.surveyList.get(position)));
		listener.activity.startActivity(intent);
	}

}
