/*
 * The retry button in the error view asks for another load through loadNews, which keeps its
 * loading and end guards.
 */
package com.mb.cl.news;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final NewsListFragment fragment;

    RetryClickListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadNews();
    }
}
