/*
 * Long-press handler for survey items: it opens a ShareDialog titled with the screen title and a
 * single forward option, passing the pressed position to WidgetSurveyShareListener, and returns
 * true so the long press counts as handled.
 */
package com.mb.client;

import android.view.View;
import android.widget.AdapterView;

import com.mb.cl.dialog.ShareDialog;

import java.util.ArrayList;

/**
 * 问卷列表项目长按监听
 */
class WidgetSurveyLongClickListener implements AdapterView.OnItemLongClickListener {

	final WidgetSurveyActivity activity;

	WidgetSurveyLongClickListener(WidgetSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
		ArrayList<String> list = new ArrayList<String>();
		list.add("转发");
		ShareDialog dialog = new ShareDialog(activity.context, activity.title, list, new WidgetSurveyShareListener(this, i));
		dialog.show();
		return true;
	}

}
