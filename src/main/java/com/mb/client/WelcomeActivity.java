/*
 * Splash screen that picks the first screen after launch. onCreate posts a WelcomeReadyTask on the
 * main thread after 1500 ms and starts a WelcomeStartTask on a new thread. loadData restores the
 * saved session, and navigateIfReady chooses between the main, guide and login screens.
 */
package com.mb.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.JidCache;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.LogUtil;

/**
 * 启动的 Activity
 */
public class WelcomeActivity extends BaseActivity {
    boolean loggedIn = false;

    boolean navigated = false;
    boolean dataLoaded = false;
    boolean delayElapsed = false;

    /**
     * Synchronized with navigateIfReady, so the flags are read and written under one lock. An
     * MBIdException counts as logged out, and dataLoaded is set on both paths.
     */
    final synchronized void loadData() {
        try {
            loggedIn = AccountManager.restoreSession(this);
            if (loggedIn) {
                JidCache.getInstance(this);
            }
        } catch (MBIdException e) {
            e.printStackTrace();
            loggedIn = false;
        }

        dataLoaded = true;
        navigateIfReady();
    }

    final synchronized void navigateIfReady() {
        // navigated makes finish and startActivity happen at most once; the gate also needs
        // delayElapsed to be true.
        if (!navigated && delayElapsed) {
            navigated = true;
            finish();

            Intent intent;

            if (loggedIn) {
                intent = new Intent(this, MainActivity.class);
            } else {
                if (isFirstUse()) {
                    intent = new Intent(this, UserGuideActivity.class);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                }
            }

            // Every destination receives isfirst set to true.
            intent.putExtra("isfirst", true);
            startActivity(intent);
        }
    }

    /**
     * 判断用户是否第一次使用
     */
    boolean isFirstUse() {
        AppPreferences preferences = new AppPreferences(this);
        return preferences.isFirstUse();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        LogUtil.logDebug("WelcomeActivity-----------WelcomeActivity");

        // 进入首页
        // 启动延迟
        new Handler().postDelayed(new WelcomeReadyTask(this), 1500L);
        // 加载数据
        new Thread(new WelcomeStartTask(this)).start();

    }

}
