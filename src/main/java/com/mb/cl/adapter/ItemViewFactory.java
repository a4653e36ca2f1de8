/*
 * Creates and binds feed item views by a numeric view type. Types 1 to 3 go to
 * NewsItemViewHelper's no-pic, single-pic and multi-pic methods, and type 4 goes to
 * SurveyItemViewHelper. createView and bindView must be given the same type, because bindView
 * casts the item to NewsEntity or SurveyEntity according to it.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.view.View;

import com.mb.cl.bizmodel.NewsEntity;
import com.mb.cl.bizmodel.SurveyEntity;

public class ItemViewFactory {
	private NewsItemViewHelper newsViewFactory;
	private SurveyItemViewHelper surveyViewFactory;

	private Context context;

	public ItemViewFactory(Context context) {
		this.context = context;
		newsViewFactory = new NewsItemViewHelper(context);
		surveyViewFactory = new SurveyItemViewHelper(context);
	}

	public View createEmptyView() {
		return new View(context);
	}

	public View createView(int itemViewType) {
		View view;
		switch (itemViewType) {
		case 1:
			view = newsViewFactory.createNoPicView();
			break;
		case 2:
			view = newsViewFactory.createSinglePicView();
			break;
		case 3:
			view = newsViewFactory.createMultiPicView();
			break;
		case 4:
			view = surveyViewFactory.createView();
			break;
		// Unknown types get an empty view, which bindView then leaves unbound.
		default:
			view = createEmptyView();
		}
		return view;
	}

	public void bindView(View view, int itemViewType, Object item) {
		switch (itemViewType) {
		case 1:
			newsViewFactory.bindNoPicItem(view, (NewsEntity) item);
			break;
		case 2:
			newsViewFactory.bindSinglePicItem(view, (NewsEntity) item);
			break;
		case 3:
			newsViewFactory.bindMultiPicItem(view, (NewsEntity) item);
			break;
		case 4:
			surveyViewFactory.bindView(view, (SurveyEntity) item);
			break;
		}
	}
}
