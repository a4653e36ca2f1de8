/*
 * Background load of the news channel's top list: when online and refreshing is false it gets the
 * id list from NewsRepository, otherwise, or if that gives no top news, it falls back to locally
 * stored top news, then posts refreshDoneMessage.
 */
package com.mb.client;

import com.mb.cl.account.NewsRepository;
import com.mb.cl.bizmodel.NewsEntity;
import com.mb.cl.bizmodel.NewsIdListEntity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.NetworkUtil;

import java.util.ArrayList;

/**
 * 资讯频道加载后台任务
 */
class WidgetNewsLoadTask implements Runnable {

	final WidgetNewsActivity activity;

	WidgetNewsLoadTask(WidgetNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// loading is set true here and is not cleared by this task.
		activity.loading = true;
		if (NetworkUtil.isNetworkConnected(activity.context) && !activity.refreshing) {
			NewsIdListEntity newsIdListEntity = null;
			try {
				// When hasFetchedIds is false the full list is fetched with fetchIdList; otherwise
				// updateIdList is used.
				if (!NewsRepository.hasFetchedIds(activity.context, activity.jid)) {
					newsIdListEntity = NewsRepository.fetchIdList(activity.context, activity.jid);
				} else {
					newsIdListEntity = NewsRepository.updateIdList(activity.context, activity.jid);
				}
			} catch (MBIdException e) {
				// A failed fetch sends -8 and continues to the local fallback and -9.
				e.printStackTrace();
				activity.sendEmptyMessage(-8);
			}
			if (newsIdListEntity != null) {
				ArrayList<NewsEntity> topList = newsIdListEntity.getTop_news_list();
				// A null or empty top list leaves newsList as it was, so the local fallback below
				// can still fill it.
				if (topList != null && topList.size() > 0) {
					activity.newsList = new ArrayList<NewsEntity>();
					activity.newsList.addAll(topList);
				}
			}
			// Set even after a failed fetch, so later runs skip the network step and use only the
			// local fallback.
			activity.refreshing = true;
		}
		// The local top news is read only while newsList is still null.
		if (activity.newsList == null) {
			ArrayList<NewsEntity> topList = NewsRepository.loadTopNews(activity.context, activity.jid);
			if (topList != null) {
				activity.newsList = new ArrayList<NewsEntity>();
				activity.newsList.addAll(topList);
			}
		}
		// refreshDoneMessage is sent even if newsList is still null.
		activity.sendEmptyMessage(activity.refreshDoneMessage);
	}

}
