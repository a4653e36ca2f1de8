/*
 * Click handler that asks WidgetSurveyActivity to load more items.
 */
package com.mb.client;

import android.view.View;

class WidgetSurveyRefreshListener implements View.OnClickListener {

	final WidgetSurveyActivity activity;

	WidgetSurveyRefreshListener(WidgetSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadMore();
	}

}
