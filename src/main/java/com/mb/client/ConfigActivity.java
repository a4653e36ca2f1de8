/*
 * Settings screen of the personal area: it shows the app version, opens the password, network,
 * notification and about screens, checks for updates, clears the cache and logs out. Logout and
 * the password check run helper tasks behind LoadingDialogHelper's loading dialog. Results come
 * back through handleMessage: logoutMessage closes this screen and restarts the app, and
 * hideConfigMessage opens HideConfigActivity. Seven title taps in a row open a password dialog,
 * and the taps share one Timer kept in refreshTimer.
 */
package com.mb.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.dialog.PasswordConfirmDialog;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.MessageUtil;
import com.mb.cl.util.VersionChecker;

import java.util.Timer;

/**
 * 个人-设置界面
 */
public class ConfigActivity extends BaseActivity implements OnClickListener {
    /**
     * Message codes matched on msg.what in handleMessage.
     */
    private final int logoutMessage = 2001;
    private final int hideConfigMessage = 2002;

    /**
     * Guard for clearCache: it is set to true when a clearing thread starts, and this class never
     * sets it back to false.
     */
    boolean cacheClearing = false;

    private void showVersionName() {
        TextView titleTxt = (TextView) findViewById(R.id.version_code);

        String versionName = Analytics.getVersionName(this);
        // Appending "" turns a null version name into the text "null" instead of passing null to
        // setText.
        titleTxt.setText(versionName + "");
    }

    private void setupTitleBar() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        TextView titleTxt = (TextView) findViewById(R.id.title_textview);
        backBtn.setOnClickListener(this);

        titleTxt.setText(getResources().getString(R.string.config));

        // The title listens for clicks so that onTitleTapped can count taps toward the password
        // dialog.
        titleTxt.setOnClickListener(this);
    }

    /**
     * Timer from the most recent title tap; it is null when no reset is pending.
     */
    private Timer refreshTimer;

    private void showPasswordDialog() {
        PasswordConfirmDialog dlg = new PasswordConfirmDialog(this, "请输入密码", new ConfigInputListener(this));
        dlg.show();
    }

    int tapCount = 0;
    /**
     * tapLimit is the number of taps that opens the dialog; tapResetDelay is in milliseconds, as
     * Timer.schedule expects.
     */
    private final int tapLimit = 7;
    private int tapResetDelay = 3000;

    private void onTitleTapped() {
        // Cancelling first means at most one ResetTimerTask is ever pending, and it is the one
        // from the latest tap.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        tapCount++;
        // Example: on the seventh counted tap, tapCount reaches 7, the dialog opens, the count
        // returns to 0 and no timer is scheduled.
        if (tapCount == tapLimit) {
            showPasswordDialog();
            tapCount = 0;
        }
        else {
            // 未满7次: 重新计时
            refreshTimer = new Timer();
            // ResetTimerTask runs 3000 ms later unless another tap cancels it first.
            refreshTimer.schedule(new ResetTimerTask(this), tapResetDelay);
        }
    }

    public void logout() {
        Analytics.onEvent(this, "MineSettingQuit");
        // ConfigInitRunnable runs while the loading dialog is shown.
        LoadingDialogHelper.showLoading(this, new ConfigInitRunnable(this));
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case logoutMessage:
                // Closes this screen, then asks the MainActivity instance to restart the app;
                // MainActivity.getInstance() must return a live instance at this point.
                finish();
                MainActivity.getInstance().restartApp();
                break;
            case hideConfigMessage : {
                Intent intent = new Intent();
		            intent.setClass(this, HideConfigActivity.class);
		            startActivity(intent);
            }
            break;
        }
    }

    /**
     * 提交输入的密码
     *
     * @param password 输入的密码
     */
    protected void verifyPassword(String password) {
        // A null or empty password only shows a toast, and no task starts.
        if (TextUtils.isEmpty(password)) {
            MessageUtil.showLongToast("请输入密码");
            return;
        }

        // ConfigSaveTask receives the password and runs behind the loading dialog.
        LoadingDialogHelper.showLoading(this, new ConfigSaveTask(this, password));
    }

    /**
     * This method and the other public methods that take a View have the signature of layout
     * onClick handlers.
     */
    public void aboutApp(View view) {
        Analytics.onEvent(this, "MineSettingAbout");
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", getString(R.string.about_app));
        // Opens WebViewActivity, passing the about-app title and a fixed page address in the
        // "title" and "url" extras.
        intent.putExtra("url", "http://portal.example/api/setWeb/About");
        startActivity(intent);
    }

    public void changePwd(View view) {
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        startActivity(intent);
    }

    public void checkVersion(View view) {
        Analytics.onEvent(this, "MineSettingVersion");
        // VersionChecker gets the inherited handler, and true is passed to checkVersion.
        VersionChecker checker = new VersionChecker(this, handler);
        checker.checkVersion(true);
    }

    /**
     * 清除缓存
     * @param view
     */
    public void clearCache(View view) {
        Analytics.onEvent(this, "MineSettingCache");
        // A tap while cacheClearing is true only logs the event and does not start another
        // CacheClearThread.
        if (!cacheClearing) {
            Toast.makeText(this, R.string.clearing_cache, Toast.LENGTH_SHORT).show();
            cacheClearing = true;
            new CacheClearThread(this).start();
        }
    }

    public void configNetwork(View view) {
        Intent intent = new Intent(this, ConfigNetworkActivity.class);
        startActivity(intent);
    }

    public void configNotification(View view) {
        Intent intent = new Intent(this, ConfigNotificationActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the title are registered with this listener, in setupTitleBar.
        switch (v.getId()) {
            case R.id.back_btn : {
                finish();

            }
            break;

            case R.id.title_textview : {
                onTitleTapped();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        // Both setup methods look up views, so they must run after setContentView.
        setupTitleBar();
        showVersionName();
    }

    /**
     *  显示退出登录提示框
     *
     * @param view View
     */
    public void showLogOutDialog(View view) {
        String title = getString(R.string.log_out);
        String content = getString(R.string.log_out_tips);

        // ConfirmDialog is built with this activity, and ConfigDialogListener handles the choice
        // the user makes.
        ConfirmDialog dlg = new ConfirmDialog(this, title, content, new ConfigDialogListener(this));
        dlg.show();
    }
}
