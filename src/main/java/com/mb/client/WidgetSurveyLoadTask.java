/*
 * Background page load for the survey list: a network step gets pinned top surveys into
 * hiddenList, local top surveys fill hiddenList if that left it null, then querySurveys returns
 * the next page, which is appended to surveyList with the pinned items placed in front on the
 * first page. loadingMore stays true for the run and is cleared on each return path.
 */
package com.mb.client;

import com.mb.cl.account.SurveyManager;
import com.mb.cl.bizmodel.SurveyEntity;
import com.mb.cl.bizmodel.SurveyIdListEntity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.NetworkUtil;

import java.util.ArrayList;

/**
 * 问卷调查加载后台任务
 */
class WidgetSurveyLoadTask implements Runnable {

	final WidgetSurveyActivity activity;

	WidgetSurveyLoadTask(WidgetSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingMore = true;
		SurveyIdListEntity surveyIdListEntity = null;
		if (NetworkUtil.isNetworkConnected(activity.context) && !activity.loading) {
			// A failed first fetch clears loadingMore, posts errorMessage and ends the run; a
			// failed update only toasts and carries on with a null list.
			if (!SurveyManager.hasFetchedIds(activity.context, activity.jid)) {
				try {
					surveyIdListEntity = SurveyManager.fetchIdList(activity.context, activity.jid);
				} catch (MBIdException e) {
					e.printStackTrace();
					activity.loadingMore = false;
					activity.sendEmptyMessage(activity.errorMessage);
					return;
				}
			} else {
				try {
					surveyIdListEntity = SurveyManager.updateIdList(activity.context, activity.jid);
				} catch (MBIdException e) {
					e.printStackTrace();
					activity.showToast(e.getMessage());
				}
			}
			if (surveyIdListEntity != null) {
				ArrayList<SurveyEntity> topList = surveyIdListEntity.getTop_survey();
				if (topList != null && topList.size() > 0) {
					activity.hiddenList = new ArrayList<SurveyEntity>();
					activity.hiddenList.addAll(topList);
				}
			}
			// Set after the network step whatever its result, so later runs go straight to the
			// local and paging steps.
			activity.loading = true;
		}
		// pendingRefresh limits the local read to one success: it is set only when the local list
		// is non-null.
		if (activity.hiddenList == null && !activity.pendingRefresh) {
			ArrayList<SurveyEntity> surveyList =
					SurveyManager.loadTopSurveys(activity.context, activity.jid);
			if (surveyList != null) {
				activity.hiddenList = new ArrayList<SurveyEntity>();
				activity.hiddenList.addAll(surveyList);
				activity.pendingRefresh = true;
			}
		}
		// A null page sets noMore and stops; an empty page stops without posting refreshMessage.
		ArrayList<SurveyEntity> appendList = activity.querySurveys();
		if (appendList == null) {
			activity.noMore = true;
			activity.loadingMore = false;
			return;
		}
		// For a page of 10 the cursor moves to its 10th entry before removeHiddenSurveys is
		// called, so the cursor always comes from the page as queried.
		if (appendList.size() > 0) {
			SurveyEntity lastEntity = appendList.get(appendList.size() - 1);
			activity.updateCursor(lastEntity);
			if (activity.hiddenList != null && activity.hiddenList.size() > 0) {
				activity.removeHiddenSurveys(appendList);
			}
		}
		if (appendList.size() == 0) {
			activity.loadingMore = false;
			return;
		}
		// Hidden items are inserted at the front only when surveyList is first created; later
		// pages are appended after them.
		if (activity.surveyList == null) {
			activity.surveyList = new ArrayList<SurveyEntity>();
			if (activity.hiddenList != null && activity.hiddenList.size() > 0) {
				activity.surveyList.addAll(0, activity.hiddenList);
			}
		}
		activity.surveyList.addAll(appendList);
		activity.sendEmptyMessage(activity.refreshMessage);
		activity.loadingMore = false;
	}

}
