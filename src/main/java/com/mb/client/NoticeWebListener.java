/*
 * Web view callback for NoticeActivity that maps page events onto the activity's widgets. A load
 * error reveals the network error layout, progress drives the progress bar and ends
 * pull-to-refresh at 100, and close finishes the activity. A relogin runs NoticeMessageTask under
 * a loading dialog, while a replaced login shows a confirm dialog whose listener goes to
 * LoginActivity. Full-screen and share events are ignored.
 */
package com.mb.client;

import android.view.View;
import android.webkit.WebView;

import com.mb.cl.account.WebViewCallback;
import com.mb.cl.dialog.ConfirmDialog2;
import com.mb.cl.dialog.LoadingDialogHelper;

class NoticeWebListener implements WebViewCallback {
    final NoticeActivity outer;

    NoticeWebListener(NoticeActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onCloseWindow() {
        outer.finish();
    }

    @Override
    public void onFullScreen() {
        // nothing to do
    }

    @Override
    public void onLoadError() {
        // The error layout is shown only when it exists and is GONE, so an INVISIBLE layout stays
        // hidden.
        if (outer.netErrorLayout != null
                && outer.netErrorLayout.getVisibility() == View.GONE) {
            outer.netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // A value of 100 hides the bar and stops any running refresh. Any other value, such as 40,
        // first re-shows a hidden bar and then sets it to 40.
        if (progress == 100) {
            outer.progressBar.setVisibility(View.GONE);

            if (outer.swipeRefreshLayout.isRefreshing()) {
                outer.swipeRefreshLayout.setRefreshing(false);
            }

        } else {
            if (outer.progressBar.getVisibility() == View.GONE) {
                outer.progressBar.setVisibility(View.VISIBLE);
            }
            outer.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onReLogin(String message) {
        LoadingDialogHelper.showLoading(outer.context, new NoticeMessageTask(this, message));
    }

    @Override
    public void onLoginReplaced() {
        new ConfirmDialog2(outer,
                "\u60a8\u7684\u8d26\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u4e2d\u767b\u5f55\uff0c\n\u8bf7\u9000\u51fa\u540e\u91cd\u65b0\u767b\u5f55",
                new NoticeLoginRedirectListener(this)).show();
    }

    @Override
    public void onShare() {
        // nothing to do
    }

}
