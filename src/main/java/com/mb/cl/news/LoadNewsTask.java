/*
 * Runs under a loading dialog and loads one page of news into its NewsListFragment. It copies the
 * host activity's widget news for the fragment's category into cachedNews, queries the next page,
 * drops items already cached and appends the rest. All state lives in the fragment's fields, and
 * the final message hands the list to the adapter on the fragment's handler.
 */
package com.mb.cl.news;

import com.mb.client.WidgetNewsActivity;
import com.mb.cl.bizmodel.NewsEntity;

import java.util.ArrayList;

class LoadNewsTask implements Runnable {
    final NewsListFragment fragment;

    LoadNewsTask(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Set first so that loadNews ignores further calls while this run is active.
        fragment.loading = true;
        ArrayList<NewsEntity> widgetNewsList = ((WidgetNewsActivity)fragment.getActivity()).getNewsList();
        if (widgetNewsList != null && widgetNewsList.size() > 0) {
            // The cache is rebuilt on every run from the activity's current list.
            fragment.cachedNews = new ArrayList<NewsEntity>();
            fragment.cacheCategoryNews(widgetNewsList);
        }
        ArrayList<NewsEntity> newsList = fragment.fetchNews();
        // fetchNews returns null only when organizationId or category is missing. This marks the
        // end of data, so no later load runs until refresh.
        if (newsList == null) {
            fragment.noMoreData = true;
            fragment.loading = false;
        } else {
            //去重
            if (newsList.size() > 0) {//最后一条新闻时间
                NewsEntity lastNews = newsList.get(newsList.size() - 1);
                fragment.updatePageTime(lastNews);
                if (fragment.cachedNews != null && fragment.cachedNews.size() > 0) {
                    fragment.removeDuplicates(newsList);
                }
            }
            // Nothing is shown when this page added nothing and either a list already exists or
            // there is no cache. For example, an empty first page with 3 cached items still
            // creates a list of those 3 and posts the message.
            if (newsList.size() == 0 && (fragment.newsList != null
                    || fragment.cachedNews == null || fragment.cachedNews.size() == 0)) {
                fragment.loading = false;
            } else {
        		if (fragment.newsList == null) {
        			fragment.newsList = new ArrayList<NewsEntity>();
                    // cached news go first
                    if (fragment.cachedNews != null && fragment.cachedNews.size() > 0)
                        fragment.newsList.addAll(0, fragment.cachedNews);
        		}
        		fragment.newsList.addAll(newsList);
        		// msgDataLoaded: data loaded message, handled in handleMessage
        		fragment.sendEmptyMessage(fragment.msgDataLoaded);
        		fragment.loading = false;
            }
        }
    }
}
