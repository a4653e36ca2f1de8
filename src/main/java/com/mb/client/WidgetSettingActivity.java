/*
 * Settings screen for one widget. It shows the widget's avatar, name and summary from the JidCache
 * record for the JID extra, and lets the user clear the widget's stored messages. clearMessage
 * runs WidgetSettingSaveTask behind a loading dialog. The clearDoneMessage handler then shows a
 * toast, refreshes the chat list when ChatMainActivity is alive, and broadcasts the message-notice
 * action. finish can return result code -9 to the caller.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.JidCache;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.account.SyncStateStore;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.WidgetRecord;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 功能消息设置
 */
public class WidgetSettingActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    String jid;
    private DisplayImageOptions avatarOptions;
    private WidgetRecord widgetEntity;

    /**
     * When true, finish reports result code -9; otherwise the default result is kept.
     */
    boolean finishWithResult;
    /**
     * Set while a clear is running and reset in handleMessage, so repeated taps start only one
     * task at a time.
     */
    private boolean clearing;

    final int clearDoneMessage = -8;

    private void initData() {
        jid = getIntent().getStringExtra("JID");
        // The cache entry is cast to WidgetRecord; a null entry leaves widgetEntity null, which
        // initViews and initTitleBar both tolerate.
        widgetEntity = (WidgetRecord) JidCache.getInstance(this).getByJid(jid);
    }

    /**
     * 清空功能消息数据
     * 
     * @param context
     * @param jid
     *            职能号的JID
     */
    public static void clearWidgetData(Context context, String jid) {
        // Clears the sync id flag for the JID, then deletes its direct and group messages; being
        // static, it needs only a Context and the JID.
        SyncStateStore.clearIdsFlag(context, jid);
        MessageDbUtils.deleteMessagesByJid(context, jid);
        MessageDbUtils.deleteGroupMessagesByJid(context, jid);
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        CircleImageView avatarView = (CircleImageView) findViewById(R.id.widget_avatar);
        TextView nameView = (TextView) findViewById(R.id.widget_name);
        TextView summaryView = (TextView) findViewById(R.id.widget_info);

        // With no record the views keep their layout defaults.
        if (widgetEntity == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(widgetEntity.getAvatar(), avatarView, avatarOptions);
        nameView.setText(widgetEntity.getWidgetName());
        // The label prefix is always shown; an empty or null summary leaves only the prefix.
        if (!TextUtils.isEmpty(widgetEntity.getSummary())) {
            summaryView.setText("功能介绍：" + widgetEntity.getSummary());
        } else {
            summaryView.setText("功能介绍：");
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);

        backButton.setOnClickListener(this);
        if (widgetEntity != null && widgetEntity.getWidgetName() != null) {
            titleTextView.setText(widgetEntity.getWidgetName());
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case clearDoneMessage:
            Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
            clearing = false;
            // The chat list is refreshed only when its static instance is non-null.
            if (ChatMainActivity.instance != null) {
                ChatMainActivity.instance.refresh();
            }
            // 发送消息通知广播
            Intent intent = new Intent();
            intent.setAction(ActionNames.messageNoticeAction);
            // Restricting the broadcast to this package keeps it from reaching other apps.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            break;
        }

        super.handleMessage(msg);
    }

    public void clearMessage(View view) {
        if (!clearing) {
            clearing = true;
            LoadingDialogHelper.showLoading(this, new WidgetSettingSaveTask(this));
        }
    }

    @Override
    public void finish() {
        if (finishWithResult) {
            setResult(-9);
        }

        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            this.finish();
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_setting);
        context = this;

        // The options must exist before initViews, which passes them to ImageLoader.
        avatarOptions = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);

        // initData must come first, because both the title bar and the views read widgetEntity.
        initData();
        initTitleBar();
        initViews();

    }

}
