/*
 * Pull-to-refresh handler for the notice screen that reloads the web view when one exists.
 * NoticeWebListener stops the spinner once progress reaches 100.
 */
package com.mb.client;

import android.support.v4.widget.SwipeRefreshLayout;

class NoticeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NoticeActivity outer;

    NoticeRefreshListener(NoticeActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onRefresh() {
        if (outer.webView != null) {
            outer.webView.reload();
        }
    }
}
