/*
 * Shows a notice page in a web view, set up from the launching intent's extras. onCreate reads the
 * URL, notice id and the close and auto-popup flags. When WebViewController recognises the URL,
 * onCreate appends device and session query parameters to it. It then builds the title bar, web
 * view and refresh and error views, and loads the page. Closing returns result code 87 carrying
 * the auto-popup flag, but only when closing is allowed. A result with request code 99 and result
 * code 2001 reopens this activity on the returned URL through message 9.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.WebViewController;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.MBApplication;
import com.mb.cl.db.entity.UserRecord;
import com.mb.cl.dialog.EditConfirmDialog;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.LogUtil;
import com.mb.cl.util.NetworkUtil;
import com.mb.cl.util.PreferenceStore;
import com.mb.cl.widget.MyWebView;

import java.util.Timer;

public class NoticeActivity
  extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Set to this activity in onCreate and used as the Context for dialogs.
   */
  Context context;
  private String url;
  private boolean autoPopup;
  private boolean allowClose;
  /**
   * Stays -1 when the intent has no "id" extra, and then the popup checkbox is hidden.
   */
  int noticeId;
  /**
   * Counts title taps for handleTitleTap and goes back to zero on the seventh tap.
   */
  int clickCount = 0;
  private final int clickThreshold = 7;
  private int clickDelay = 3000;
  /**
   * Rescheduled on every tap that is not the seventh, so only the newest tap's clickDelay
   * milliseconds are ever pending.
   */
  private Timer clickTimer;
  ProgressBar progressBar;
  SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Per-user store built from the current user id in onCreate; it must exist before initTitleBar
   * reads it.
   */
  PreferenceStore popupStateStore;
  /**
   * True when the store's isNoPopup is false for this notice id; it chooses the checkbox image.
   */
  boolean popupChecked;
  MyWebView webView;
  private WebViewController webViewHelper;
  View netErrorLayout;
  private TextView retryButton;
  private final int webviewRequestCode = 99;
  private final int msgLoadUrl = 9;
  private final int msgUpdateCheckbox = 98;
  
  private void readExtras()
  {
    // Defaults are id -1, closing allowed and no auto popup.
    this.url = getIntent().getStringExtra("url");
    this.noticeId = getIntent().getIntExtra("id", -1);
    this.allowClose = getIntent().getBooleanExtra("is_allow_close", true);
    this.autoPopup = getIntent().getBooleanExtra("if_auto_popup", false);
    if (WebViewController.isClinkUrl(this.url)) {
      if (this.url.indexOf('?') > 0) {
        this.url += "&";
      } else {
        this.url += "?";
      }
      this.url = (this.url + buildSessionParams());
    }
  }
  
  private void updateCheckImage(View paramView)
  {
    ImageView localImageView = (ImageView)paramView.findViewById(R.id.notice_popup_check_img);
    if (this.popupChecked) {
      localImageView.setImageResource(R.drawable.checkbox_notice_popup_on);
    } else {
      localImageView.setImageResource(R.drawable.checkbox_notice_popup_off);
    }
  }
  
  private String buildSessionParams()
  {
    // Builds the query by plain concatenation with no URL encoding. sysType and lang are fixed,
    // and sessionid is added only when a current user record loads.
    String str = "sysType=android";
    str = str + "&sysVersion=" + Analytics.getSystemVersion();
    str = str + "&networkType=" + NetworkUtil.getNetworkDescription();
    str = str + "&lang=cn";
    str = str + "&appVersion=" + MBApplication.getInstance().getVersionCode();
    UserRecord localUserRecord = AccountManager.loadCurrentUser(true);
    if (null != localUserRecord) {
      str = str + "&sessionid=" + localUserRecord.getSessionId();
    }
    str = str + "&deviceId=" + Analytics.getDeviceId();
    return str;
  }
  
  private void initViews()
  {
    initTitleBar();
    initWebView();
    initContentViews();
  }
  
  private void initContentViews()
  {
    this.progressBar = ((ProgressBar)findViewById(R.id.progressBar));
    
    this.netErrorLayout = findViewById(R.id.net_erro_layout);
    // The retry button sits inside the error layout, so it is looked up there.
    this.retryButton = ((TextView)this.netErrorLayout.findViewById(R.id.retry_btn));
    this.retryButton.setOnClickListener(this);
    this.swipeRefreshLayout = ((SwipeRefreshLayout)findViewById(R.id.swipe_container));
    this.swipeRefreshLayout.setOnRefreshListener(new NoticeRefreshListener(this));
    this.swipeRefreshLayout.setColorSchemeResources(new int[] { R.color.bar_bg, 
      R.color.contacts_search_result_if_friends_true, R.color.contacts_search_result_if_friends_false, R.color.btn_bg });
  }
  
  private void initTitleBar()
  {
    ImageButton localImageButton = (ImageButton)findViewById(R.id.back_btn);
    localImageButton.setImageResource(R.drawable.icon_close);
    TextView localTextView = (TextView)findViewById(R.id.title_textview);
    
    localImageButton.setOnClickListener(this);
    localTextView.setText(getString(R.string.notice));
    
    LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.notice_popup_check);
    // With no notice id the checkbox is GONE; otherwise it is VISIBLE and its image is set through
    // message 98, which handleMessage passes to updateCheckImage.
    if (this.noticeId == -1)
    {
      localLinearLayout.setVisibility(8);
    }
    else
    {
      localLinearLayout.setVisibility(0);
      localLinearLayout.setOnClickListener(this);
      // The store is keyed by the notice id as a string, so id 5 is looked up as "5".
      this.popupChecked = (!this.popupStateStore.isNoPopup(this.noticeId + ""));
      sendMessage(98, localLinearLayout);
    }
    // When closing is disallowed, both the close button and the checkbox are hidden, overriding
    // the visibility set above.
    if (!this.allowClose)
    {
      localImageButton.setVisibility(8);
      localLinearLayout.setVisibility(8);
    }
    localTextView.setOnClickListener(this);
  }
  
  private void initWebView()
  {
    this.webView = ((MyWebView)findViewById(R.id.webview));
    this.webViewHelper = new WebViewController(this, this.webView, new NoticeWebListener(this));
  }
  
  // Seven taps on the title within the delay window open the copy-URL dialog
  private void handleTitleTap()
  {
    if (this.clickTimer != null)
    {
      this.clickTimer.cancel();
      this.clickTimer = null;
    }
    // Six quick taps leave clickCount at 6 with a timer pending; the seventh tap cancels that
    // timer, opens the dialog and resets the count to 0.
    this.clickCount += 1;
    if (this.clickCount == 7)
    {
      showCopyDialog();
      this.clickCount = 0;
    }
    else
    {
      this.clickTimer = new Timer();
      this.clickTimer.schedule(new NoticeResetTimerTask(this), this.clickDelay);
    }
  }
  
  private void showCopyDialog()
  {
    // The dialog shows the current url, including any appended session parameters.
    new EditConfirmDialog(this.context, "点确定复制", this.url, new NoticeCopyListener(this)).show();
  }
  
  @Override
  protected void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    // Message 9 carries a new URL, and the activity restarts itself with only the url extra. Id
    // and flags therefore fall back to their defaults: closing allowed and no checkbox.
    case 9: 
      this.url = ((String)paramMessage.obj);
      Intent localIntent = new Intent(this, NoticeActivity.class);
      localIntent.putExtra("url", this.url);
      startActivity(localIntent);
      finish();
      break;
    case 98: 
      updateCheckImage((View)paramMessage.obj);
    }
    super.handleMessage(paramMessage);
  }
  
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Only request code 99 with result code 2001 and a non-null "webview_url" extra triggers
    // message 9; every result is still forwarded to the web view helper.
    if (paramInt1 == 99) {
      if ((paramInt2 == 2001) && (paramIntent != null))
      {
        String str = paramIntent.getStringExtra("webview_url");
        if (str != null) {
          sendMessage(9, str);
        }
      }
    }
    if (this.webViewHelper != null) {
      this.webViewHelper.onActivityResult(paramInt1, paramInt2, paramIntent);
    }
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }
  
  @Override
  public void onClick(View paramView)
  {
    Intent localIntent;
    switch (paramView.getId())
    {
    case R.id.back_btn: 
      // When closing is disallowed, the close button does nothing.
      if (this.allowClose)
      {
        localIntent = new Intent();
        localIntent.putExtra("if_auto_popup", this.autoPopup);
        // The result echoes back the if_auto_popup flag the caller passed in.
        setResult(87, localIntent);
        finish();
      }
      break;
    case R.id.title_textview: 
      handleTitleTap();
      break;
    case R.id.notice_popup_check: 
      // Toggling runs NoticeToggleTask with the tapped view behind a loading dialog.
      LoadingDialogHelper.showLoading(this.context, new NoticeToggleTask(this, paramView));
      break;
    case R.id.retry_btn: 
      // Hides the error layout if it is VISIBLE, then reloads the current page.
      if ((this.netErrorLayout != null) && (this.netErrorLayout.getVisibility() == 0)) {
        this.netErrorLayout.setVisibility(8);
      }
      this.webView.reload();
    }
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_notice);
    
    this.context = this;
    // Requires a current user, because the result of getCurrentUser is used without a check.
    int i = AccountManager.getCurrentUser().getUserId();
    this.popupStateStore = new PreferenceStore(this.context, i);
    // readExtras must run before initViews, since initTitleBar reads noticeId and allowClose;
    // loadUrl then gets the finished url.
    readExtras();
    initViews();
    // Logs the raw extra, not the url with session parameters appended.
    LogUtil.logWithTag("Notice", getIntent().getStringExtra("url"));
    this.webView.loadUrl(this.url);
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    Intent localIntent;
    // The key-down back press is always consumed, even when the page has no history and closing is
    // disallowed.
    if ((paramKeyEvent.getAction() == 0) && (paramInt == 4))
    {
      if (this.webView.canGoBack()) {
        this.webView.goBack();
      } else if (this.allowClose) {
        localIntent = new Intent();
        localIntent.putExtra("if_auto_popup", this.autoPopup);
        setResult(87, localIntent);
        finish();
      }
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  @Override
  protected void onPause()
  {
    // Pause and resume are passed on to the web view, following the activity lifecycle.
    this.webView.onPause();
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    this.webView.onResume();
  }
}
