package com.mb.client;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.BasePage;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.ConfirmDialog2;
import com.mb.cl.common.MBApplication;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.receiver.MessageBroadcastReceiver;
import com.mb.cl.service.DataSyncService;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.DateUtils;
import com.mb.cl.util.PreferenceStore;
import com.mb.cl.util.VersionChecker;
import com.rallano.sdk.chat.core.IMCoreClient;

import java.util.ArrayList;
import java.util.List;

/**
 * tab页面的主类
 */
public class MainActivity extends BaseActivity {
	/**
	 * Holds the live instance returned by getInstance(). It is set in onCreate and onResume and is
	 * not cleared in onDestroy.
	 */
	private static MainActivity instance = null;	/** 实例化MainActivity的静态对象*/
	List<BasePage> fragments;	/** 加载fragment的所有界面数组 */
	public MessageBroadcastReceiver messageReceiver;	/*声明消息提醒接收者*/

	ImageView chatsIcon;		//聊天的图标
	ImageView contactsIcon;		//通讯录的图标
	ImageView discoverIcon;		//发现的图标
	ImageView meIcon;			//我的图标
	TextView chatsText;			//聊天对话的文字
	TextView contactsText;		//通讯录的文字
	TextView discoverText;		//发现里面的文字
	TextView meText;			//我里面的文字
	
	private View chatsLayout;			//聊天布局
	private View discoverLayout;		//发现界面布局
	private View contactsLayout;		//通讯录界面布局
	private View meLayout;				//个人界面布局

	/** 未读数的view */
	private TextView unreadCountView;

	private final int LOGIN_SUCCESS_WHAT = 2001;
	
	/** 需要绑定手机的处理 */
	private final int REBIND_WHAT = 2002;

	private PreferenceStore accountManager;

	int currentTab = 0;
	int tabQuarter0 = 0;

	/**
	 * Returns the most recently created or resumed MainActivity, or null if none has been created
	 * yet.
	 */
	public static MainActivity getInstance() {
		return instance;
	}

	private PopupWindow popup;
	private boolean exitPending = false;
	ViewPager tabPager;

	/**
	 * 选中底部tab页卡
	 */
	void refreshPage(int tabIndex) {
		BasePage page = fragments.get(tabIndex);
		if (page != null) {
			page.initView();
		}
	}

	private void initViews(Bundle savedInstanceState) {
		tabPager = (ViewPager) findViewById(R.id.tabpager);
		tabPager.setOnPageChangeListener(new TabPageChangeListener(this)); //页面切换的界面监听

		chatsIcon = (ImageView) findViewById(R.id.img_chats);
		discoverIcon = (ImageView) findViewById(R.id.img_discover);
		contactsIcon = (ImageView) findViewById(R.id.img_contacts);
		meIcon = (ImageView) findViewById(R.id.img_me);

		chatsText = (TextView) findViewById(R.id.txt_chats);
		discoverText = (TextView) findViewById(R.id.txt_discover);
		contactsText = (TextView) findViewById(R.id.txt_contacts);
		meText = (TextView) findViewById(R.id.txt_me);

		unreadCountView = (TextView) findViewById(R.id.sumCount);

		chatsLayout = findViewById(R.id.layChats);
		discoverLayout = findViewById(R.id.layDiscover);
		contactsLayout = findViewById(R.id.layContacts);
		meLayout = findViewById(R.id.layMe);

		chatsLayout.setOnClickListener(new TabClickListener(this, 0));
		discoverLayout.setOnClickListener(new TabClickListener(this, 1));
		contactsLayout.setOnClickListener(new TabClickListener(this, 2));
		meLayout.setOnClickListener(new TabClickListener(this, 3));

		// Each tab spans a quarter of the display width. On a 1080 px wide display the boundaries
		// are 270, 540 and 810.
		int quarterWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
		tabQuarter1 = quarterWidth;
		tabQuarter2 = quarterWidth * 2;
		tabQuarter3 = quarterWidth * 3;

		// This order fixes the tab indexes: 0 chats, 1 discover, 2 contacts, 3 me.
		// TabClickListener indexes, the ChatListFragment casts on index 0 and setCurrentItem(3)
		// all depend on it.
		fragments = new ArrayList<BasePage>();
		fragments.add(new ChatListFragment(this)); //聊天界面
		fragments.add(new DiscoverFragment(this));  //发现界面
		fragments.add(new ContactsFragment(this)); //联系人界面
		fragments.add(new MineFragment(this));  //个人界面

		// ViewPager Adapter
		View view1 = fragments.get(0).getRootView();
		View view2 = fragments.get(1).getRootView();
		View view3 = fragments.get(2).getRootView();
		View view4 = fragments.get(3).getRootView();

		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		viewList.add(view4);

		MainPagerAdapter mainViewPageAdapter = new MainPagerAdapter(this, viewList);
		// 绑定适配器
		tabPager.setAdapter(mainViewPageAdapter);
		// A limit of 3 keeps all four pages alive off screen, so their views are not rebuilt when
		// switching tabs.
		tabPager.setOffscreenPageLimit(3);

		// onInit runs only after every page's root view is in the adapter.
		for (BasePage fragment : fragments) {
			fragment.onInit(savedInstanceState);
		}

	}

	int tabQuarter1;
	int tabQuarter2;
	int tabQuarter3;

	private void showMessageText(String text) {
		ChatListFragment fragment = (ChatListFragment) fragments.get(0);

		if (fragment != null) {
			fragment.setTitleCount(text);
		}
	}

	private void checkVersion() {
		Analytics.onEvent(this, "MineSettingVersion");
		VersionChecker checker = new VersionChecker(this, handler);
		checker.checkVersion(false);
	}

	final com.mb.cl.util.PreferenceStore getAccountManager() {
		if (accountManager == null) {
			// Created on first use for the current user's id. It stays bound to that id for this
			// activity's lifetime.
			accountManager = new com.mb.cl.util.PreferenceStore(this, AccountManager.getCurrentUser().getUserId());
		}
		return accountManager;
	}

	private void goToPage() {
		String action = getIntent().getStringExtra("GO_PAGE_ACTION");
		// Only "USER_CENTER" switches pages, to tab 3 with a smooth scroll.
		if (!TextUtils.isEmpty(action) && action.equals("USER_CENTER")) {
			tabPager.setCurrentItem(3, true);
		}
	}

	private void handleShare() {
		String action = getIntent().getAction();

		// A share launch is passed on, extras included, to ShareContactsListActivity.
		if (action != null && action.equals(Intent.ACTION_SEND)) {
			Intent intent = getIntent();
			intent.setClass(this, ShareContactsListActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 登录聊天服务器
	 */
	private void loginChatServer() {
		com.mb.cl.util.LogUtil.logDebug("login to chat server");

		// The listener is set before login so events from this login attempt reach
		// ChatConnectionListener.
		IMCoreClient.getInstance().setPrimaryLoginListener(new ChatConnectionListener(this));

		// The user id goes as a decimal string. The password is not sent as is, but as a digest of
		// the password joined with a string resource.
		IMCoreClient.getInstance().login(
				"" + AccountManager.getCurrentUser().getUserId(),
				Analytics.digest(AccountManager.getCurrentUser().getPassword() + getResources().getString(R.string.xmpp_secret_key)));

		com.mb.cl.util.LogUtil.logDebug("IMCoreClient.getInstance().login userid = "
				+ AccountManager.getCurrentUser().getUserId());

	}

	/**
	 * 显示另一台设备登录的提示框
	 */
	final void showConflict() {
		// Posted to the handler, so the prompt is shown from the message queue rather than inside
		// the current callback.
		handler.post(new InitTask(this));
	}

	/**
	 * A sync is due when no time is stored (0), when the stored day is not today, or while
	 * isDebugMode is false.
	 */
	private boolean needSyncData() {
		int timeStamp = com.mb.cl.util.PreferenceStore.getLastSyncTime(this);

		return timeStamp == 0
				|| !DateUtils.formatDate(timeStamp).equals(DateUtils.currentDate()) || !MBApplication.isDebugMode;

	}

	private void syncContacts() {
		AdLoadThread loadRunnable = new AdLoadThread(this);

		loadRunnable.start();
	}

	/**
	 * 开始后台运行的线程任务
	 */
	private void startBackgroundTask() {
		RateAppThread rateAppThread = new RateAppThread(this);
		rateAppThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// 加载主页面布局文件
		MainActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		instance = this;

		initViews(savedInstanceState);
		registerMessageReceiver();

		loginChatServer();

		startService(new Intent(MBApplication.getInstance(), DataSyncService.class));

		// The sync time is saved right after starting the service, so the onResume that follows
		// creation sees today's date. That onResume still syncs again while isDebugMode is false.
		com.mb.cl.util.PreferenceStore.saveLastSyncTime(this);

		syncContacts();

		checkVersion();		//检查是否为最新版本

		handleShare();		//分享页面

		startBackgroundTask();		//启动后台任务
	}

	private void registerMessageReceiver() {
		if (messageReceiver == null) {
			messageReceiver = new MessageBroadcastReceiver(new MainReceiverCallback(this));
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionNames.messageNoticeAction);
		filter.addAction(ActionNames.contactChanged);
		filter.addAction(ActionNames.hotlineChanged);
		filter.addAction(ActionNames.widgetChanged);
		filter.addAction(ActionNames.login);
		filter.addAction(ActionNames.groupDeleted);

		filter.addAction("action_message_silent");

		filter.addAction("MESSAGE_RECEIPT");

		// Priority 3 ranks this receiver among receivers of the same ordered broadcasts.
		filter.setPriority(3);

		registerReceiver(messageReceiver, filter);
	}

	private void unregisterMessageReceiver() {
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -9:
			// msg.obj must be non-null. Its text becomes the count in the chat tab title.
			showMessageText(msg.obj.toString());
			break;
		case LOGIN_SUCCESS_WHAT:
			showLoginConflictDialog();
			break;
		case REBIND_WHAT:
			String message = "请绑定手机号用于找回密码或兑奖";

			ConfirmDialog dialog = new ConfirmDialog(
					this, "温馨提示", message, "去绑定", "取消", new BindPhoneListener(this));
			dialog.show();
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}

	public void onNewMessage(String jid) {
		ChatListFragment fragment = (ChatListFragment) fragments.get(0);
		fragment.removeChat(jid);
		refreshUnreadCount();
	}

	public void showLoginConflictDialog() {
		ConfirmDialog2 dialog = new ConfirmDialog2(
				this, "您的账号已在其他设备中登录，\n请退出后重新登录", new ActivityConfirmListener(this));
		dialog.show();
	}

	public void restartApp() {
		Intent intent = new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(new Intent(this, LoginActivity.class));
		finish();
		System.exit(0);
	}

	public void refreshUnreadCount() {
		ChatListFragment fragment = (ChatListFragment) fragments.get(0);

		int count = fragment.getUnreadCount();

		// A count of 0 or less hides the badge, 1 to 99 shows the number, and above 99 shows "99+"
		// (150 → "99+").
		if (count <= 0) {
			unreadCountView.setText("0");
			unreadCountView.setVisibility(View.GONE);
		} else if (count > 99) {
			unreadCountView.setText("99+");
			unreadCountView.setVisibility(View.VISIBLE);
		} else {
			unreadCountView.setText(count + "");
			unreadCountView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The null check covers callbacks that arrive before initViews has built the list.
		if (fragments != null) {
			for (BasePage fragment : fragments) {
				fragment.onActivityResult(requestCode, resultCode,
						data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {

		unregisterMessageReceiver();

		if (fragments != null) {
			for (BasePage fragment : fragments) {
				fragment.onDestroyView();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key counts. It closes a pending exit popup,
		// otherwise it moves the task to the back instead of finishing.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (exitPending) {
				popup.dismiss();
				exitPending = false;
			} else {
				moveTaskToBack(false);
			}
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that getIntent() here, in goToPage and in later onResume calls
		// reads the new extras.
		setIntent(intent);
		boolean conflict = getIntent().getBooleanExtra("conflict", false);
		if (conflict) {
			showConflict();
		}
		goToPage();
	}

	@Override
	protected void onPause() {
		if (fragments != null) {
			for (BasePage fragment : fragments) {
				fragment.onPause();
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		

		boolean flag = needSyncData();

		if (flag) {
			com.mb.cl.util.LogUtil.logDebug("needSyncData - startService - DataSyncService");

			//通讯录数据同步
			startService(new Intent(this, DataSyncService.class));

			//更新消息通知页
			((ChatListFragment) fragments.get(0)).loadNotices(true);

			syncContacts();
			checkVersion();
			com.mb.cl.util.PreferenceStore.saveLastSyncTime(this);

			MBApplication.isDebugMode = true;
		}

		if (fragments != null) {
			for (BasePage fragment : fragments) {
				fragment.onResume();
			}
		}

		// The chat page is refreshed on resume only when it is the current page.
		if (tabPager.getCurrentItem() == 0) {
			refreshPage(0);
			ChatListFragment fragment = (ChatListFragment) fragments.get(0);
			fragment.refreshTitle();
		}

		Handler handler = new Handler();
		// RefreshTask runs 500 ms later on a handler created on the main thread.
		handler.postDelayed(new RefreshTask(this), 500);

		// The extra is read on every resume, so the prompt repeats while the current intent
		// carries conflict=true.
		boolean conflict = getIntent().getBooleanExtra("conflict", false);

		if (conflict) {
			showConflict();
		}
	}

	@Override
	protected void onStart() {
		super.onStart(); // 调用父方法
		if (fragments != null) {
			for (BasePage fragment : fragments) {
				fragment.onStart();
			}
		}
	}

	// 重写onstop()方法
	@Override
	protected void onStop() {
		if (fragments != null) {
			for (BasePage fragment : fragments) {
				fragment.onStop();
			}
		}
		super.onStop(); // 调用父方法
	}
}
