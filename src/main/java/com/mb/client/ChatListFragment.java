/*
 * Chat list tab: it shows stored conversations in a list, with an ad banner as its header, a
 * notice button, and a title that can carry a count. Updates arrive as handler messages: 87 sets
 * the list, 86 schedules a notice display, and 85 schedules a title change, each applied after a
 * short delay. Tapping a row chooses a screen from the contact's type and then clears that row's
 * unread badge; a long press asks before deleting. Seven title taps, each within three seconds of
 * the previous one, open the server info screen.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.JidCache;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.adapter.BannerAdapter;
import com.mb.cl.adapter.ChatListAdapter;
import com.mb.cl.bizmodel.ADListEntity;
import com.mb.cl.bizmodel.NoticeEntity;
import com.mb.cl.common.BasePage;
import com.mb.cl.common.MsgRouter;
import com.mb.cl.db.entity.GroupRecord;
import com.mb.cl.db.entity.KeyedRecord;
import com.mb.cl.db.entity.WidgetRecord;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.push2.ContactType;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.LogUtil;
import com.mb.cl.util.PreferenceStore;
import com.mb.cl.widget.BannerView;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.IMCoreClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class ChatListFragment extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Holds the list rows; the banner header sits before them, so list positions are one higher
	 * than adapter positions.
	 */
	ChatListAdapter chatAdapter;

	private ListView listView;
	private ImageButton noticeButton;
	private LinearLayout emptyLayout;
	private TextView titleView;
	private BannerView bannerView;
	
	private LayoutInflater inflater;
	
	Context context;
	
	/**
	 * Preference store keyed by the current user's id.
	 */
	PreferenceStore chatList;
	
	//标题点击 //点击7次
	private Timer reloadTimer;
	/**
	 * Chooses the unread or plain bulletin icon in updateNoticeIcon; a tap on the notice button
	 * clears it.
	 */
	boolean hasUnreadNotice;
	private boolean firstResume = true;
	/**
	 * Codes for handleMessage; 87 is also the result code that onActivityResult expects from the
	 * notice screen.
	 */
	private final int msgUpdateChats = 87;
	private final int msgRefreshNotice = 86;
	private final int msgSetTitle = 85;
	//标题点击 //点击7次
	int titleClickCount=0;
	/**
	 * Number of title taps that opens the server info screen.
	 */
	private final int titleTapLimit=7;
	/**
	 * Delay in ms before the scheduled ResetCounterTask runs after a title tap; the next tap
	 * cancels that task first.
	 */
	private int reloadDelay=3000;
	/**
	 * List header that holds the banner view; showBanner empties it when there are no ads.
	 */
	private FrameLayout bannerContainer;
	
	ArrayList<NoticeEntity> notices;

	/**
	 * A user must be logged in, because the preference store is keyed by the current user's id.
	 */
	public ChatListFragment(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		final int userId = AccountManager.getCurrentUser().getUserId();
		chatList = new PreferenceStore(this.getMainActivity(), userId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.main_tab_chats;
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request 66 comes only from openNotice when a reload is wanted. Result 87 leads to a
		// delayed notice display that uses the screen's auto-popup flag.
		if (requestCode == 66 && resultCode == msgUpdateChats) {
			boolean noBadge = data.getBooleanExtra("if_auto_popup", false);
			scheduleReload(noBadge);
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * When requireReloadAfterClose is set, the notice screen starts for a result under request 66
	 * so that onActivityResult can react. Otherwise it starts without a result. An empty or null
	 * id is left out of the intent.
	 */
	void openNotice(final String url, final String id, boolean requireReloadAfterClose) {
		Intent intent = new Intent(this.getMainActivity(), NoticeActivity.class);
		intent.putExtra("url", url);
		if (!TextUtils.isEmpty(id))
			intent.putExtra("id", id);
		if (requireReloadAfterClose)
		{
			this.getMainActivity().startActivityForResult(intent, 66);
		}
		else
			this.getMainActivity().startActivity(intent);
	}
	
	void sortRecords(List<KeyedRecord> data) {
		// Sorts the list in place with MessageComparator, which is given this fragment.
		Collections.sort(data, new MessageComparator(this));
	}
	
	void scheduleReload(final boolean noautopopup) {
		NoticeDisplayer r = new NoticeDisplayer(this, noautopopup);
		// Runs NoticeDisplayer with the flag 300 ms later on the fragment's handler.
		handler.postDelayed(r, 300);
	}
	
	private void scheduleTitleUpdate(final String message) {
		ChatsRefresher r = new ChatsRefresher(this, message);
		// Runs ChatsRefresher with the given text 500 ms later.
		handler.postDelayed(r, 500);
	}
	
	/**
	 * Must run before the list, title or banner is used; onInit calls it.
	 */
	private void initViews(){
		this.initNoticeButton();
		this.emptyLayout = (LinearLayout)findView(R.id.empty_layout);
		
		this.titleView = (TextView) findView(R.id.top_title_name);
		//标题点击 //点击7次
		titleView.setOnClickListener(this);
		
		this.listView = (ListView)findView(R.id.listView);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		
		findView(R.id.txtNotice).setOnClickListener(this);
	
		this.chatAdapter = new ChatListAdapter(this.getContext());
		
		this.bannerContainer = new FrameLayout(this.getMainActivity());
		this.bannerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		
		// The header is added before setAdapter and takes list position 0, so the click handlers
		// subtract one.
		this.listView.addHeaderView(this.bannerContainer);
		this.listView.setAdapter(this.chatAdapter);
		
	}
	
	private void initNoticeButton() {
		noticeButton = (ImageButton)findView(R.id.txtNotice);
		// The button stays hidden until updateNoticeIcon first shows it.
		noticeButton.setVisibility(View.GONE);
	}
	
	/**
	 * Picks the icon from hasUnreadNotice and then makes the button visible.
	 */
	final void updateNoticeIcon() {
		if (this.hasUnreadNotice) {
			noticeButton.setImageResource(R.drawable.icon_bulletin_unread);
		}
		else {
			noticeButton.setImageResource(R.drawable.icon_bulletin);
		}
		noticeButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 标题点击 //点击7次
	 */
	private void onTitleTapped() {
		// Each tap cancels the pending reset, so the count keeps growing while taps come less than
		// reloadDelay apart. For example, taps one second apart open the screen on the seventh,
		// but a four-second pause lets the reset run first.
		if(reloadTimer!=null){
			reloadTimer.cancel();
			reloadTimer=null;
		}
			
		titleClickCount++;
		//点击7次打开Server地址配置
		if(titleClickCount==titleTapLimit){
			Intent intent = new Intent();
			intent.setClass(context, XmppInfoActivity.class);
			context.startActivity(intent);
			// The count starts again, so another seven taps are needed.
			titleClickCount = 0;
		}else{
			// A new Timer is made for each tap because a cancelled java.util.Timer cannot schedule
			// again.
			reloadTimer = new Timer();
			reloadTimer.schedule(new ResetCounterTask(this), reloadDelay);
		}

	}
	

	@Override
	public void onInit(Bundle args) {
		super.onInit(args);
		this.initViews();
	}

	@Override
	protected void handleMessage(Message msg) {
		ArrayList<KeyedRecord> messageList;
		switch (msg.what) {
		// obj is the chat record list and may be null. A null or empty list shows the empty
		// layout, and the adapter receives the list in either case.
		case msgUpdateChats:
			messageList = (ArrayList<KeyedRecord>)msg.obj;
			if(messageList == null || messageList.size() == 0)
				this.emptyLayout.setVisibility(View.VISIBLE);
			else
				this.emptyLayout.setVisibility(View.GONE);
			
			this.chatAdapter.setItems(messageList);
			break;
		case msgRefreshNotice:
			// obj is the auto-popup flag. The notice display is scheduled 300 ms later, while the
			// icon is updated now.
			boolean autoPopup = (Boolean)msg.obj;
			scheduleReload(autoPopup);
			updateNoticeIcon();
			break;
		case msgSetTitle:
			// obj is the title text, which is applied 500 ms later.
			String title = (String)msg.obj;
			scheduleTitleUpdate(title);
			break;
		default:
			break;
		}
	}
	
	public void showBanner(final ADListEntity entity) {
		// The old banner's auto scroll is stopped before the banner is dropped, so it does not
		// keep scrolling.
		if (this.bannerView != null) {
			bannerView.stopAutoScroll();
			this.bannerView = null;
		}
		
		// With no entity or no message-center ads, the header is emptied and no banner view
		// remains.
		if (entity == null || entity.getMsg_center() == null
				|| entity.getMsg_center().size() == 0) {
			bannerContainer.removeAllViews();
			return;
		}
		
		View view = inflater.inflate(R.layout.main_tab_chats_banner, null);
		bannerView = (BannerView) view.findViewById(R.id.viewpager);
		
		BannerAdapter adapter = new BannerAdapter(this.getMainActivity(), bannerView, entity.getMsg_center());
		bannerView.setAdapter(adapter);
		bannerView.setCurrentItem(1000);
		// Auto scroll starts only with two or more ads; onResume uses the same test.
		if (entity.getMsg_center().size() > 1)
			bannerView.startAutoScroll();
		
		bannerContainer.removeAllViews();
		bannerContainer.addView(view);
	}
	
	/**
	 * A null or empty count shows the app name alone; a count of "3" shows the app name followed
	 * by "(3)". Nothing happens before initViews has set the title view.
	 */
	public void setTitleCount(String count){
		if(titleView != null){
			if(TextUtils.isEmpty(count)){
				titleView.setText(context.getString(R.string.app_name));
			}else{
				StringBuilder sb = new StringBuilder();
				sb.append(this.context.getString(R.string.app_name)).append("(").append(count).append(")");
				titleView.setText(sb.toString());
			}
		}
	}
	
	/**
	 * The flag is passed to NoticeLoader. When it is set, the loader runs on a plain background
	 * thread; otherwise it runs through the loading dialog helper.
	 */
	public void loadNotices(boolean forceRefresh) {
		NoticeLoader loader = new NoticeLoader(this, forceRefresh);
		if (forceRefresh)
		{
			Thread t = new Thread(loader);
			t.start();
		}
		else
			LoadingDialogHelper.showLoading(this.getMainActivity(), loader);
		
	}
	
	public int getUnreadCount() {
		return chatAdapter.getUnreadTotal();
	}
	
	/**
	 * The badge is cleared in both the database and the adapter, so the stored and shown unread
	 * counts agree.
	 */
	public void removeChat(final String jid) {
		MessageDbUtils.clearGroupBadge(context, jid);
		chatAdapter.clearUnread(jid);
	}
	
	@Override
	public void initView() {
		// DataSyncStarter runs on a new thread, not on the UI thread.
		Thread t = new Thread(new DataSyncStarter(this));
		t.start();
	}

	/**
	 * Resets the title to the app name only while the chat client is logged in; otherwise the
	 * current title stays.
	 */
	public void refreshTitle() {
		IMCoreClient chatClient = IMCoreClient.getInstance();
		if (chatClient.isLoggedIn()) {
			titleView.setText(context.getString(R.string.app_name));
		}
	}

	

	@Override
	public void onResume() {
		// Scrolling resumes only for a banner with more than one ad, the same test showBanner
		// uses.
		if(bannerView != null && ((BannerAdapter) bannerView.getAdapter()).getAdCount() > 1){
			bannerView.startAutoScroll();
		}
		super.onResume();
	}
	

	@Override
	public void onPause() {
		super.onPause();
		
		// Scrolling stops on pause and restarts in onResume.
		if (this.bannerView != null)
			bannerView.stopAutoScroll();
		
		firstResume = false;
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.top_title_name:
			onTitleTapped();
			break;
		case R.id.txtNotice:
			Analytics.logEvent(context, "Notice");
			// A tap marks notices as read, switches to the plain icon, and loads the notices with
			// the loading dialog.
			noticeButton.setImageResource(R.drawable.icon_bulletin);
			hasUnreadNotice = false;
			loadNotices(false);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id){
		// Position 0 is the banner header, so the row index is position minus one.
		KeyedRecord oneEntity = (KeyedRecord) chatAdapter.getItem(position - 1);
		// The contact found by the row's key chooses the target. If there is no contact, nothing
		// opens and the badge stays.
		ChatContact c = JidCache.getInstance(this.getContext()).getByJid(
				oneEntity.getKey());
		LogUtil.logDebug("oneEntity.getJid():"+oneEntity.getKey());
		if (c != null) {
			ContactType contactType = c.getMessageSource();
			if (contactType == ContactType.CONTACT || contactType == ContactType.CURRENT_USER) {
				Analytics.logEvent(context, "MessageChat");
				Intent chatMainIntent = new Intent(context,
						ChatMainActivity.class);
				chatMainIntent.putExtra("type", ChatType.CHAT.ordinal());
				chatMainIntent.putExtra("jid", c.getJid());
				chatMainIntent.putExtra("username", c.getName());
				chatMainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(chatMainIntent);
			} else if (contactType == ContactType.GROUP) {
				// For a group row, the record's count is compared with chat type values: group
				// chat opens the chat screen, and push opens the group bulletin screen.
				if (oneEntity.getCount() == ChatType.GROUPCHAT.getValue()) {
					
					Intent chatMainIntent = new Intent(context,
							ChatMainActivity.class);
					chatMainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					chatMainIntent.putExtra("type", ChatType.GROUPCHAT.ordinal());
					chatMainIntent.putExtra("jid", oneEntity.getKey());
					chatMainIntent.putExtra("username", c.getName());
					context.startActivity(chatMainIntent);
				} else if (oneEntity.getCount() == ChatType.PUSH.getValue()) {
					Intent noticeIntent = new Intent(context,
							GroupBulletinActivity.class);
					noticeIntent.putExtra("showchat", true);
					noticeIntent.putExtra("JID", c.getJid());
					// A GROUP contact on the push path must be a GroupRecord, or this cast fails.
					GroupRecord group = (GroupRecord)c;
					noticeIntent.putExtra("GNAME", group.getName());
					context.startActivity(noticeIntent);
				}

			} else if (contactType == ContactType.NEW_FRIEND) {
				Analytics.logEvent(context, "MessageFriends");
				Intent addFriendIntent = new Intent();
				addFriendIntent.setClass(context, NewFriendsActivity.class);
				context.startActivity(addFriendIntent);
			} else if (contactType == ContactType.WIDGET) {
				// A WIDGET contact must be a WidgetRecord; the router opens it by its type.
				WidgetRecord widgetCon = (WidgetRecord)c;
				MsgRouter.openWidgetByType(this.getMainActivity(), widgetCon, true);
			} else if (contactType == ContactType.HOTLINE) {
				Analytics.logEvent(context, "MessageChat");
				Intent chatMainIntent = new Intent(context,
						ChatMainActivity.class);
				chatMainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				chatMainIntent.putExtra("type", ChatType.CHAT.ordinal());
				chatMainIntent.putExtra("jid", c.getJid());
				chatMainIntent.putExtra("username", c.getName());
				// A hotline opens the one-to-one chat screen with the extra if_hot_line flag.
				chatMainIntent.putExtra("if_hot_line", true);
				chatMainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(chatMainIntent);
			}
			// Whichever branch ran, the row's unread badge is cleared once a contact was found.
			removeChat(oneEntity.getKey());

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id){
		String title = context.getResources().getString(R.string.chat_grop_delconfirm_title);
		String message = context.getResources().getString(R.string.chat_grop_delconfirm_content);
		// The delete confirmation gets the row index already adjusted for the header. Returning
		// true keeps a normal click from firing as well.
		MessageDeleteConfirm listener = new MessageDeleteConfirm(this, position - 1);
		ConfirmDialog dialog = new ConfirmDialog(context, title, message, listener);
		dialog.show();
		return true;
	}

}
