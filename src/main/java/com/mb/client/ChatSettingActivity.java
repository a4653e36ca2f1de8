/*
 * Settings screen for a one-to-one chat. It reads "jid" and "userName" from the intent, shows the
 * cached avatar and name, and hides the delete button for hotline contacts and for the user's own
 * jid. handleMessage reacts to the delete-friend and clear-history codes. After a delete it closes
 * both this screen and ChatMainActivity.instance; after a clear it reloads the chat and broadcasts
 * the app's message-notice action.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.AddressBookHelper;
import com.mb.cl.account.JidCache;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.inject.ViewInject;
import com.mb.cl.widget.CircleImageView;
import com.mb.cl.widget.ConfigItemLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 聊天设置界面
 */
public class ChatSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Codes that handleMessage matches on msg.what.
	 */
	final int DELETE_FRIEND_MSG = -9;
	final int CLEAR_HISTORY_MSG = -8; 

	@ViewInject(id = R.id.btn_back)
	private ImageView backButton;// 返回按钮
	@ViewInject(id = R.id.title)
	private TextView titleView;

	// data
	private String userName;
	private String avatarUrl = "";
	String jid;
	Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		imageLoader = ImageLoader.getInstance();
		// readExtras may call finish(); when an extra is missing, onCreate also returns before
		// setting the layout, so no views are touched.
		readExtras();
		if (jid == null || userName == null) {
			return;
		}
		setContentView(R.layout.activity_chat_setting_layout);
		titleView.setText(getString(R.string.chat_config));
		backButton.setOnClickListener(this);

		initSettingViews();
	}

	private void readExtras() {
		jid = getIntent().getStringExtra("jid");
		userName = getIntent().getStringExtra("userName");
        // ""+jid turns a null jid into "null" before the lookup. avatarUrl stays "" when the cache
        // has no contact.
        if (JidCache.getInstance(context).getByJid(""+jid) != null) {
            avatarUrl = JidCache.getInstance(context).getByJid(""+jid).getAvatar();
        }
		if (jid == null || userName == null) {
			finish();
		}
	}

	/**
	 * 聊天属性配置界面
	 * 
	 */
	private void initSettingViews() {
		ConfigItemLayout groupIconLayout = (ConfigItemLayout) findViewById(R.id.group_icon_ll);
		ImageView groupIconArrow = (ImageView) findViewById(R.id.group_icon_arrow);
		groupIconLayout.setOnClickListener(this);

		CircleImageView groupAvatar = (CircleImageView) findViewById(R.id.group_avatar);
		TextView userNameView = (TextView) findViewById(R.id.user_name);
		TextView deleteFriendButton = (TextView)findViewById(R.id.delete_friend_btn);
		
		displayOptions = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);
		imageLoader.displayImage(avatarUrl, groupAvatar,displayOptions);
		userNameView.setText(userName);


		// Hotline contacts cannot be deleted, and their header row is disabled with the arrow
		// hidden; for the user's own jid only the delete button is hidden.
		if (AddressBookHelper.containsHotline(context,jid)){
			deleteFriendButton.setVisibility(View.GONE);
			groupIconLayout.setEnabled(false);
			groupIconArrow.setVisibility(View.INVISIBLE);
		}
		// 自己的jid
		if (jid.equals(""+AccountManager.getCurrentUser().getUserId())) {
			deleteFriendButton.setVisibility(View.GONE);
		}
	}

	// 显示好友信息
    public void openUserHomePage() {
        Intent intent = new Intent(context,UserHomePagerActivity.class);
        // jid is parsed as an int user id, so a non-numeric jid throws NumberFormatException.
        intent.putExtra("userId", Integer.parseInt(jid));
        intent.putExtra("userName", userName);
        intent.putExtra("avatar", avatarUrl);
        context.startActivity(intent);
    }

    @Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// A successful delete closes this screen and, if it is open, the chat screen too.
		case DELETE_FRIEND_MSG:
			Toast.makeText(context, R.string.delete_friend_success,
					Toast.LENGTH_SHORT).show();
			finish();
			// 关闭聊天主界面
			if (ChatMainActivity.instance != null)
				ChatMainActivity.instance.finish();
			break;			
		case CLEAR_HISTORY_MSG:
			Toast.makeText(context,
					R.string.clear_history_success,
					Toast.LENGTH_SHORT).show();
			// The open chat screen is reloaded first. The broadcast is limited to this package and
			// uses the action ChatMainActivity's receiver listens for.
			if (ChatMainActivity.instance != null){
				ChatMainActivity.instance.reloadMessages();
			}
            Intent intent = new Intent();
            intent.setAction(ActionNames.messageNoticeAction);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

    // 清除会话
    public void clearMessageHistory(View view) {
        // Clearing runs as ChatSettingClearTask behind a loading dialog.
        LoadingDialogHelper.showLoading(context,
                new ChatSettingClearTask(this));
    }
	

	/**
	 * 删除好友
	 * 
	 * @param view
	 */
	public void deleteFriend(View view) {
		// Nothing is deleted until the user confirms; ChatSettingDeleteListener handles the
		// answer.
		new ConfirmDialog(context, null,
				"将联系人"+userName+"删除，同时将我从对方好友列表中删除？",
				new ChatSettingDeleteListener(this)).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_icon_ll:
			openUserHomePage();
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
