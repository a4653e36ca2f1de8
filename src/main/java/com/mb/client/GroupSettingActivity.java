/*
 * Shows settings for one group chat: its avatar and name, plus entries for members, the bulletin,
 * clearing cached messages and leaving. readExtras takes the JID, display flags, name and avatar
 * from the intent, then prefers the JidCache record when one exists; initViews uses the result to
 * decide which entries a manager or an ordinary member sees. Clearing and quitting finish through
 * handler messages, and finish reports changes to the caller through result codes 98 and 99.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.account.JidCache;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.GroupRecord;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.inject.ViewInject;
import com.mb.cl.widget.CircleImageView;
import com.mb.cl.widget.ConfigItemLayout;

/**
 * 群设置界面
 **/

public class GroupSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts from the IF_MANAGER extra, but a cached group overrides it: role 1 means manager.
     */
    private boolean isManager = false;

    @ViewInject(id = R.id.back_btn)
    private ImageView backButton;

    @ViewInject(id = R.id.title_textview)
    private TextView titleView;

    @ViewInject(id = R.id.clear_cache_btn)
    private TextView clearCacheButton;

    private String avatarUrl = "";

    private String groupName = null;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    String jid;
    /**
     * False hides the member, bulletin and clear-cache entries.
     */
    private boolean showMembers = true;

    private GroupRecord group;

    Context context;

    private void readExtras() {
        Intent intent = getIntent();
        jid = intent.getStringExtra("JID");
        showMembers = intent.getBooleanExtra("IF_SHOW_MEMBER", true);
        groupName = intent.getStringExtra("GNAME");
        avatarUrl = intent.getStringExtra("GAVATAR");
        isManager = intent.getBooleanExtra("IF_MANAGER", false);
        // context must already be assigned, which onCreate does before calling this.
        group = (GroupRecord) JidCache.getInstance(context).getByJid(jid);
        if (group != null) {
            isManager = group.getRole() == 1;
        }

    }

    boolean groupChanged;
    /**
     * Guards clearCache so repeated taps start only one SaveGroupSettingsTask; the clearCacheWhat
     * message resets it.
     */
    private boolean clearing;

    @Override
    public void finish() {
        if (groupChanged){
            setResult(99);
        }
        super.finish();
    }

    private void initViews() {
        // Values from the cached group win over the name and avatar extras.
        if (group!=null){
            avatarUrl = group.getAvatar();
            groupName = group.getName();
        }

        ImageView groupIconArrow = (ImageView) findViewById(R.id.group_change_avatar_arrow);
        CircleImageView avatarView = (CircleImageView) findViewById(R.id.group_avatar);
        ConfigItemLayout groupIcon = (ConfigItemLayout) findViewById(R.id.group_icon_ll);
        ConfigItemLayout groupBulletinView = (ConfigItemLayout) findViewById(R.id.publish_group_bulletin_bar);
        ConfigItemLayout quitGroupView = (ConfigItemLayout) findViewById(R.id.quit_group_bar);

        LinearLayout checkMembersLayout = (LinearLayout) findViewById(R.id.check_members_bar);

        TextView groupNameTextView = (TextView) findViewById(R.id.group_name);
        TextView manageMemberButton = (TextView) findViewById(R.id.manage_group_members);

        if (!showMembers){
            checkMembersLayout.setVisibility(View.GONE);
            groupBulletinView.setVisibility(View.GONE);
            clearCacheButton.setVisibility(View.GONE);
        }

        // The avatar entry is shown without its arrow and disabled, so the avatar cannot be
        // changed from this screen.
        groupIconArrow.setVisibility(View.GONE);
        groupIcon.setEnabled(false);

        if (groupName != null) {
            groupNameTextView.setText(groupName);
        }
        // Managers keep the bulletin entry and lose the quit entry, while members see a
        // check-members label and no bulletin entry. This runs after the showMembers rule, so a
        // bulletin hidden there stays hidden.
        if (!isManager) {
            manageMemberButton.setText(R.string.check_group_members);
            groupBulletinView.setVisibility(View.GONE);
        } else {
            quitGroupView.setVisibility(View.GONE);
        }
        displayOptions = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);

        // A null avatar URL leaves the view's default image in place.
        if (avatarUrl != null) {
            imageLoader.displayImage(avatarUrl, avatarView, displayOptions);
        }


    }


    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case clearCacheWhat:
                Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
                clearing = false;
                // The static ChatMainActivity.instance is checked for null before that screen's
                // messages are reloaded after the clear.
                if (ChatMainActivity.instance != null) {
                    ChatMainActivity.instance.reloadMessages();
                }
                Intent intent = new Intent();
                intent.setAction(ActionNames.messageNoticeAction);
                // Setting the package keeps the notice broadcast inside this app.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                break;
            case quitGroupWhat:
                Toast.makeText(context, "退出群组成功", Toast.LENGTH_SHORT).show();
                if (ChatMainActivity.instance != null) {
                    ChatMainActivity.instance.finish();
                }
                // 98 reports that the user left the group; finish overwrites it with 99 if
                // groupChanged is set.
                setResult(98);
                finish();
                break;
        }
        super.handleMessage(msg);
    }

    final int clearCacheWhat = -8;
    final int quitGroupWhat = -7;

    public void clearCache(View view) {
        if (!clearing) {
            clearing = true;
            LoadingDialogHelper.showLoading(this, new SaveGroupSettingsTask(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    public void quitGroup(View view) {
        // Quitting starts only after the user answers the dialog, which QuitGroupDialogListener
        // handles.
        new ConfirmDialog(context, "确定退出该群组？", "", new QuitGroupDialogListener(this)).show();
    }

    public void showGroupMembers(View view) {
        Intent intent = new Intent();
        intent.setClass(this, GroupMembersActivity.class);
        intent.putExtra("JID", jid);
        // The resolved manager flag is forwarded so GroupMembersActivity shows the add button only
        // to managers.
        intent.putExtra("IF_MANAGER", isManager);
        startActivity(intent);
    }

    public void publishGroupBulletin(View view) {
        Intent intent = new Intent();
        intent.setClass(this, GroupBulletinPublishActivity.class);
        intent.putExtra("JID",jid);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_config);
        context = this;
        readExtras();

        // imageLoader must be set before initViews, which uses it for the avatar. readExtras must
        // run first so group and isManager are known.
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);
        titleView.setText(getString(R.string.group_config));
        backButton.setOnClickListener(this);

        initViews();
    }

}
