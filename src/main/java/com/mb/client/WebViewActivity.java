/*
 * Shows a web page in a WebView inside a pull-to-refresh container, with a close button, an
 * optional favorite button and a hidden copy-URL dialog. onCreate reads the intent extras in
 * initData, then builds the title bar, the WebView controller and the refresh views before loading
 * the URL. initData appends device, network, version and session query parameters to URLs that
 * WebViewController.isClinkUrl accepts. Every activity result goes to the controller. A result
 * carrying a new URL becomes urlChangeMessage, and handleMessage then replaces this activity with
 * a fresh instance for that URL.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.FavoriteManager;
import com.mb.cl.account.WebViewController;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.MBApplication;
import com.mb.cl.db.entity.FavoriteRecord;
import com.mb.cl.db.entity.UserRecord;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.EditConfirmDialog;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.LogUtil;
import com.mb.cl.util.NetworkUtil;
import com.mb.cl.widget.MyWebView;

import java.util.Timer;

/**
 * 显示WebView Activity
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    MyWebView webView;

    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    View netErrorLayout;
    private TextView retryButton;

    private String url;
    private String title;
    private String messageId;
    private String widgetName;
    private int favoriteType = 0;
    private ImageButton favoriteButton;

    RelativeLayout titleBar;
    Context context;
    Bundle shareData;
    /**
     * WebView的控制器
     */
    private WebViewController webController;

    /**
     * 用于连续点击标题的计时
     */
    private Timer timer;
    /**
     * Matched in onActivityResult; only a result for this code with result code 2001 can change
     * the page URL.
     */
    private final int requestCode = 99;
    private final int urlChangeMessage = 9;

    int clickCount = 0;
    /**
     * 显示复制地址对话框所需的连续点击次数
     */
    private final int clickThreshold = 7;
    /**
     * 连续点击的间隔毫秒数，超时后重新计数
     */
    private int reloadDelayMillis = 3000;

    private void initData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        shareData = getIntent().getBundleExtra("share_data");
        messageId = getIntent().getStringExtra("messageId");
        widgetName = getIntent().getStringExtra("widgetName");
        favoriteType = getIntent().getIntExtra("favoriteType", 0);

        // Only controller-recognized URLs get the common parameters. A '?' after index 0 means a
        // query already exists, so '&' joins them; otherwise '?' starts one. For example,
        // "a/b?x=1" becomes "a/b?x=1&sysType=android&...".
        if (WebViewController.isClinkUrl(url)) {
            if (url.indexOf('?') > 0) {
                url += "&";
            } else {
                url += "?";
            }

            url += buildCommonParams();
        }

        // Falls back to the app name, so the title bar and an instance restarted by handleMessage
        // always get a non-null title.
        if (title == null) {
            title = getString(R.string.app_name);
        }
    }

    /**
     * The parameters are built in a fixed order. sessionid is added only when AccountManager
     * returns a current user, so without one the string holds just the system, network, language,
     * version and device fields.
     */
    private String buildCommonParams() {
        StringBuilder sb = new StringBuilder();

        sb.append("sysType=android");
        sb.append("&sysVersion=");
        sb.append(Analytics.getSystemVersion());
        sb.append("&networkType=");
        sb.append(NetworkUtil.getNetworkDescription());
        sb.append("&lang=cn");

        sb.append("&appVersion=");
        sb.append(MBApplication.getInstance().getVersionCode());

        UserRecord user = AccountManager.loadCurrentUser(false);
        if (user != null) {
            sb.append("&sessionid=");
            sb.append(user.getSessionId());
        }

        sb.append("&deviceId=");
        sb.append(Analytics.getDeviceId());

        return sb.toString();
    }

    private void initViews() {
        initTitleBar();
        initWebView();
        initSwipeRefresh();
    }

    /**
     * 初始化下拉刷新相关组件
     */
    private void initSwipeRefresh() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        netErrorLayout = findViewById(R.id.net_erro_layout);
        retryButton = (TextView) netErrorLayout.findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // 下拉刷新监听
        refreshLayout.setOnRefreshListener(new WebRefreshListener(this));

        // 下拉刷新动画的颜色
        refreshLayout.setColorSchemeResources(R.color.bar_bg, R.color.contacts_search_result_if_friends_true,
                R.color.contacts_search_result_if_friends_false, R.color.btn_bg);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = (RelativeLayout) findViewById(R.id.title);
        ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setImageResource(R.drawable.icon_close);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);

        backButton.setOnClickListener(this);
        titleTextView.setText(title);

        // 如果消息ID不为空，则显示收藏按钮
        if (messageId != null) {
            // favoriteButton is assigned only here, so it stays null whenever the intent had no
            // messageId.
            favoriteButton = (ImageButton) findViewById(R.id.top_right_btn);
            favoriteButton.setImageResource(R.drawable.icon_favorite);
            favoriteButton.setOnClickListener(this);
            favoriteButton.setVisibility(View.VISIBLE);
        }

        titleTextView.setOnClickListener(this);
    }

    private void initWebView() {
        webView = (MyWebView) findViewById(R.id.webview);
        // The controller gets this activity, the WebView and a callbacks object; onActivityResult
        // forwards every result to it.
        webController = new WebViewController(this, webView, new WebViewCallbacks(this));
    }

    private void showFavoriteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context, null, "确定要收藏吗？", new WebRefreshDialogListener(this));
        dialog.show();
    }

    final void addFavorite() {
        // Uses the URL exactly as passed in the intent, not the url field, so the appended common
        // parameters and session id are not stored in the favorite.
        FavoriteRecord favorite = FavoriteManager.buildFavorite(context, favoriteType, messageId, widgetName, getIntent().getStringExtra("url"));
        // A null record from buildFavorite and a failed save both show the failure toast. On
        // success the button is disabled, so the same page cannot be saved again from this screen.
        if (favorite != null && FavoriteManager.saveFavorite(context, favorite)) {
            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
            favoriteButton.setEnabled(false);
        } else {
            Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 连续点击标题达到次数后显示复制地址对话框
     */
    private void onTitleClick() {
        // Cancelling the previous timer leaves only the latest click's task pending. For example,
        // seven clicks each less than 3000 ms apart reach clickThreshold and open the dialog; a
        // longer pause lets the scheduled WebScrollResetTask run before the next click.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        clickCount++;
        if (clickCount == clickThreshold) {
            showCopyDialog();
            clickCount = 0;
        } else {
            timer = new Timer();
            timer.schedule(new WebScrollResetTask(this), reloadDelayMillis);
        }
    }

    private void showCopyDialog() {
        // Offers the current url field, which includes any appended common parameters.
        EditConfirmDialog dialog = new EditConfirmDialog(context, "点确定复制", url, new WebCopyListener(this));
        dialog.show();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case urlChangeMessage:
            // Closes this instance and starts a new one with only the url and title extras.
            // messageId, widgetName, favoriteType and share data are not carried over, so the
            // favorite button stays hidden there.
            url = (String) msg.obj;
            finish();
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
            break;
        }
        super.handleMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == this.requestCode && resultCode == 2001 && data != null) {
            String webviewUrl = data.getStringExtra("webview_url");

            if (webviewUrl != null) {
                sendMessage(urlChangeMessage, webviewUrl);
            }
        }

        // Guarded because webController exists only after initViews. Every result, including the
        // URL-change one, is still passed on to it.
        if (webController != null) {
            webController.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            this.finish();
            break;
        case R.id.title_textview:
            onTitleClick();
            break;
        case R.id.top_right_btn:
            showFavoriteDialog();
            break;
        case R.id.retry_btn:
            // 隐藏网络错误提示view
            if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                netErrorLayout.setVisibility(View.GONE);
            }
            webView.reload();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        context = this;
        // initData must run before initViews, since the title bar reads title and messageId.
        initData();
        initViews();

        LogUtil.logDebug("WebView", url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        try {
            webView.stopLoading();
            // The WebView is detached from the refresh container before destroy. Any exception is
            // printed and swallowed, so super.onDestroy still runs.
            refreshLayout.removeView(webView);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Consuming the key keeps the activity open while the page has history; with no
            // history the key falls through to the default handling, which closes the activity.
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }

}
