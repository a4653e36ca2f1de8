/*
 * Robolectric tests of the contacts screens. Each test signs in a seeded account through the base
 * class, drives activities and fragments by clicking views, and checks the rows, toasts, dialogs
 * and started intents that result. Helpers find list rows by the text in a given view id, build
 * stored chat messages, and log in to the IM server as the app does. Server-side friend data is
 * shared by all tests, so a test that adds or removes a friendship refuses or restores it again at
 * its end. The friend sync of DataSyncService is built and started by hand because Robolectric
 * records started services without running them.
 */
package com.mb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.FriendManager;
import com.mb.cl.account.JidCache;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.KeyedRecord;
import com.mb.cl.db.entity.UserMessageRecord;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ParamMap;
import com.mb.cl.service.DataSyncService;
import com.mb.cl.service.SyncSource;
import com.mb.cl.qiniu.ImageInfo;
import com.mb.cl.widget.AssortView;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.IMCoreClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contacts tab, searching and adding friends, friend requests, deleting, hot lines, sharing. */
public class ContactsTest extends AppTestCase {

	/**
	 * Signs in with an empty cache, opens the main screen and runs the friend sync alone (as
	 * DataSyncStarter asks for it). Robolectric fails an ordered broadcast queued behind a plain one
	 * for the same receiver (e.g. CONTACT_CHANGED behind WIDGET_CHANGED of the full sync, message
	 * notices behind others): so the messages kept for the user while offline arrive first.
	 */
	private MainActivity openMain(String account) throws Exception {
		// The base sign-in comes first, because the cache release, the IM login and the synced
		// message all use the account it sets.
		signIn(account);
		// Drops the contact cache kept in the JVM by an earlier test, so this account's friends
		// and jids are read fresh.
		JidCache.getInstance(app).releaseAll();
		// The password digest and the user id both come from the account signed in just above, so
		// the order of these calls matters.
		imLogin();
		waitUntil("the IM login", IMCoreClient.getInstance()::isLoggedIn);
		// Twenty rounds of 100 ms of real sleep plus 100 ms of main-looper time give the IM
		// session about two seconds to deliver and store what it holds before MainActivity starts.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The activity exists before the sync runs, so its contacts tab can show the friends once
		// the sync has written them.
		MainActivity main = start(MainActivity.class, new Intent());
		sync();
		return main;
	}

	/**
	 * Runs only the CONTACT source of DataSyncService, through create and startCommand on the
	 * calling thread.
	 */
	private void sync() {
		Intent sync = new Intent(app, DataSyncService.class).putExtra("SOURCE", SyncSource.CONTACT.getCode());
		Robolectric.buildService(DataSyncService.class, sync).create().startCommand(0, 1);
	}

	/** Signs in and waits for the friend sync to fill the contact table. */
	private void signInSynced(final String account, final int friends) throws Exception {
		// Unlike openMain, this skips the IM login and MainActivity: it only needs the friend
		// table filled.
		signIn(account);
		JidCache.getInstance(app).releaseAll();
		sync();
		// The expected count must match the server's friends for the account, otherwise the
		// condition never holds; the tests below pass 2 for their account.
		waitUntil("the friend sync", () -> FriendManager.loadFriends(app).size() == friends);
	}

	/** Texts of the views with this id under root, in layout order. */
	private static List<String> texts(View root, int id) {
		// Walks the tree depth first in child order. A view with the id that is not a TextView
		// adds nothing, but its children are still searched; no match gives an empty list.
		List<String> out = new ArrayList<String>();
		if (root.getId() == id && root instanceof TextView)
			out.add(((TextView) root).getText().toString());
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
		return out;
	}

	/** The row of a list that shows this name. */
	private static View row(ViewGroup list, String name) {
		// Only rows currently attached to the list are searched, so a row scrolled out of view is
		// not found and null comes back.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i), R.id.contacts_user_name).contains(name))
				return list.getChildAt(i);
		return null;
	}

	/** A received chat message, as the chat stores it. */
	private static UserMessageRecord message(String id, String jid) {
		// Builds a record with direction 1, type 0 and status 0, keyed by the given id, which
		// tests later look up with findByKey. The user id comes from the cached account, so this
		// needs a prior sign-in.
		UserMessageRecord message = new UserMessageRecord();
		message.setMessageId(id);
		message.setJid(jid);
		message.setUserId(AccountManager.getCachedUserId());
		message.setExtraData("{}");
		message.setUpdateTime(System.currentTimeMillis());
		message.setContent("你好");
		message.setType(0);
		message.setJidType(0);
		message.setStatus(0);
		message.setDirectionType(1);
		return message;
	}

	/** Puts a friendship back on the server: `asker` asks, `accepter` (signed in last) accepts. */
	private void befriend(String asker, int askerId, String accepter, int accepterId) throws Exception {
		// The asker sends the request through FriendManager under its own session, then the
		// accepter's session calls the accept API with the asker's id; the accepter stays signed
		// in afterwards.
		signIn(asker);
		FriendManager.addFriend(app, accepterId);
		signIn(accepter);
		assertFalse(ApiClient.requestApi("http://api.example/appApi/friend/RequestAccept",
				ParamMap.create().putInt("user_id", askerId)).isError());
	}

	private static void touch(View v, int action, float y) {
		// One event with a single pointer at x 1 and the given y, its down time and event time
		// both set to now.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, y, 0);
		v.dispatchTouchEvent(e);
	}

	@Test
	public void contactsTabShowsFriendsByLetterUnderTheHotLines() throws Exception {
		// Waits for the name of a synced friend because the hot lines and fixed rows appear before
		// the friend data arrives.
		final MainActivity main = openMain("zhangwei");
		main.findViewById(R.id.layContacts).performClick();
		final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.contacts_listview);
		waitUntil("the friends", () -> texts(list, R.id.contacts_user_name).contains("李娜"));
		// The fixed rows (new friends, groups) and the hot lines come before any friend, in this
		// order.
		assertEquals(Arrays.asList("新的朋友", "群组", "IT服务热线", "人事咨询", "李娜"), texts(list, R.id.contacts_user_name));
		// Only one letter header is attached at this point, so texts finds just the header of the
		// first friend group.
		assertEquals(Arrays.asList("L"), texts(list, R.id.contacts_group_item_textview));
		// The first child of the list is its search bar, which opens the local search.
		list.getChildAt(0).performClick();
		assertEquals(ContactsSearchFromLocalActivity.class.getName(), nextStarted().getComponent().getClassName());
		row(list, "新的朋友").performClick();
		assertEquals(NewFriendsActivity.class.getName(), nextStarted().getComponent().getClassName());

		AssortView letters = (AssortView) main.findViewById(R.id.assort_view);
		// The touch lands 22.5/27 of the way down the letter bar; the test expects that point to
		// select W, and the half step keeps it inside a slice rather than on a boundary.
		touch(letters, MotionEvent.ACTION_DOWN, letters.getHeight() * 22.5f / 27);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The fragment at index 2 of MainActivity is the contacts tab.
		ContactsFragment tab = (ContactsFragment) main.fragments.get(2);
		assertEquals("W", ((TextView) tab.letterPopup.getContentView().findViewById(R.id.content)).getText().toString());
		// Picking the letter scrolls the list so that the W group's friend is now an attached row.
		assertTrue(texts(list, R.id.contacts_user_name).contains("王芳"));
		touch(letters, MotionEvent.ACTION_UP, letters.getHeight() * 22.5f / 27);
		// Lifting the finger dismisses the letter popup and clears the field.
		assertEquals(null, tab.letterPopup);
	}

	@Test
	public void localSearchMatchesFriendsByName() throws Exception {
		signInSynced("zhangwei", 2);
		ContactsSearchFromLocalActivity search = start(ContactsSearchFromLocalActivity.class, new Intent());
		FrameLayout results = (FrameLayout) search.findViewById(R.id.result_container);
		// The filter runs from work posted to the main looper, so it has to idle before the
		// results are read.
		search.searchEdit.setText("王");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("王芳"), texts(results, R.id.contacts_user_name));

		search.searchEdit.setText("赵");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(texts(results, R.id.contacts_user_name).isEmpty());
		// When nothing matches, the result container holds a view other than a ListView.
		assertFalse(results.getChildAt(0) instanceof ListView);

		// A blank query is rejected by the search button with the empty-key toast, without any
		// filtering.
		search.searchEdit.setText(" ");
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(app.getString(R.string.search_key_no_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverSearchFindsAUserAndAddingLeavesTheRowWaiting() throws Exception {
		signIn("c7qin");
		start(ContactsAddActivity.class, new Intent()).findViewById(R.id.search_view).performClick();
		ContactsSearchFromNetActivity search = start(ContactsSearchFromNetActivity.class, nextStarted());
		// A single character is rejected with the too-short toast; the two-character query below
		// is accepted.
		search.searchEdit.setText("陆");
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(app.getString(R.string.search_key_size_too_less), ShadowToast.getTextOfLatestToast());

		search.searchEdit.setText("陆雪");
		search.findViewById(R.id.search_btn).performClick();
		final FrameLayout results = (FrameLayout) search.findViewById(R.id.result_container);
		waitUntil("the result", () -> texts(results, R.id.contacts_user_name).contains("陆雪"));
		final TextView add = (TextView) row(search.resultListView, "陆雪").findViewById(R.id.if_friend_text);
		assertEquals(app.getString(R.string.add_to_contacts), add.getText().toString());
		add.performClick();
		// After a successful request the button shows the waiting text and is disabled, so the
		// request cannot be sent twice.
		waitUntil("the request", () -> "等待验证".equals(add.getText().toString()));
		assertFalse(add.isEnabled());

		// c7lu refuses, so the request is gone again
		signIn("c7lu");
		assertFalse(ApiClient.requestApi("http://api.example/appApi/friend/requestRefuse",
				ParamMap.create().putInt("user_id", 10071)).isError());
	}

	@Test
	public void aContactsPageFromTheListOpensTheChat() throws Exception {
		final MainActivity main = openMain("zhangwei");
		main.findViewById(R.id.layContacts).performClick();
		final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.contacts_listview);
		// The waits check row existence instead of a fixed delay, because the friend rows appear
		// only after the sync.
		waitUntil("the friends", () -> row(list, "李娜") != null);
		row(list, "李娜").performClick();
		final UserHomePagerActivity page = start(UserHomePagerActivity.class, nextStarted());
		// The signature text comes from the server, so its arrival shows the profile has loaded.
		waitUntil("the profile", () -> "每天进步一点点".equals(((TextView) page.findViewById(R.id.txtSign)).getText().toString()));
		page.findViewById(R.id.make_friend_btn).performClick();
		Intent chat = nextStarted();
		assertEquals(ChatMainActivity.class.getName(), chat.getComponent().getClassName());
		// For a friend the button opens the chat, with the friend's user id as the jid string.
		assertEquals("10002", chat.getStringExtra("jid"));
	}

	@Test
	public void aHotLinesSettingsShowTheManageBarToItsAdminAndClearItsMessages() throws Exception {
		final MainActivity main = openMain("zhangwei");
		main.findViewById(R.id.layContacts).performClick();
		final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.contacts_listview);
		waitUntil("the hot lines", () -> row(list, "IT服务热线") != null);
		row(list, "IT服务热线").performClick();
		// A hot-line row opens the chat with the hot line's jid and the hot-line flag set.
		Intent chat = nextStarted();
		assertEquals("h_1", chat.getStringExtra("jid"));
		assertTrue(chat.getBooleanExtra("if_hot_line", false));
		UserMessageRecord message = message("m-h_1", "h_1");
		// A stored message on the hot line gives the clearing below something to delete.
		assertTrue(MessageDbUtils.saveMessage(app, message));

		// goWidgetSetting is called with a null view, as a click handler would be called.
		start(ChatMainActivity.class, chat).goWidgetSetting(null);
		final HotLineSettingActivity settings = start(HotLineSettingActivity.class, nextStarted());
		assertEquals("IT服务热线", ((TextView) settings.findViewById(R.id.widget_name)).getText().toString());
		assertEquals("功能介绍：电脑、网络、账号问题请找我们", ((TextView) settings.findViewById(R.id.widget_info)).getText().toString());
		final View bar = settings.findViewById(R.id.manage_hotline_bar);
		// The manage bar becomes visible only after the server has confirmed that the account
		// administers the hot line.
		waitUntil("the manage bar", () -> bar.getVisibility() == View.VISIBLE);
		// Clearing must remove both the message and the conversation record keyed by the jid, as
		// the two assertions below check.
		settings.clearMessage(null);
		waitUntil("the clearing", () -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(RecordDao.findByKey(UserMessageRecord.class, app, "m-h_1"));
		assertNull(RecordDao.findByKey(KeyedRecord.class, app, "h_1"));

		// lina is no admin of it
		signIn("lina");
		HotLineSettingActivity other = start(HotLineSettingActivity.class, new Intent().putExtra("JID", "h_1"));
		// The check runs behind a dialog, so the bar is read only after no dialog is showing.
		waitUntil("the check", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, other.findViewById(R.id.manage_hotline_bar).getVisibility());
	}

	@Test
	public void aTextSharedFromAnotherAppGoesToThePickedFriendsChat() throws Exception {
		signInSynced("zhangwei", 2);
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "分享一段文字");
		// Limiting the intent to this package checks that the manifest routes text/plain SEND to
		// the share list.
		send.setPackage(app.getPackageName());
		assertEquals(ShareContactsListActivity.class.getName(),
				app.getPackageManager().resolveActivity(send, 0).activityInfo.name);
		ShareContactsListActivity share = start(ShareContactsListActivity.class, send);
		final ExpandableListView list = (ExpandableListView) share.findViewById(R.id.contacts_listview);
		waitUntil("the friends", () -> row(list, "李娜") != null);
		// The share list leaves out the new-friends entry that the contacts tab shows.
		assertNull(row(list, "新的朋友"));
		row(list, "李娜").performClick();
		assertEquals("确定转发？", dialogTitle());
		// Confirming the forward dialog starts the chat with the picked friend's jid.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		Intent chat = nextStarted();
		assertEquals("10002", chat.getStringExtra("jid"));

		start(ChatMainActivity.class, chat);
		// Starting the chat with that intent sends the shared text, which shows up as a stored
		// message with this jid and content.
		waitUntil("the sent text", () -> !RecordDao.findAllBySql(UserMessageRecord.class, app,
				"select * from user_message where jid='10002' and content='分享一段文字'").isEmpty());
	}

	/** Logs in to the IM server as MainActivity.loginChatServer does. */
	private void imLogin() {
		// The IM user name is the user id as a string and the password is the digest of the
		// account password joined with a key from the resources.
		IMCoreClient.getInstance().login("" + AccountManager.getCurrentUser().getUserId(), Analytics.digest(
				AccountManager.getCurrentUser().getPassword() + app.getString(R.string.xmpp_secret_key)));
	}

	/** The row of the new-friends list whose title is this name. */
	private static View request(ListView list, String name) {
		// Same search as row, but by the title view of a new-friends row, and it also sees only
		// attached rows.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i), R.id.txtTitle).contains(name))
				return list.getChildAt(i);
		return null;
	}

	@Test
	public void friendRequestsArriveOverImAndCanBeAgreedRefusedAndCleared() throws Exception {
		// Two accounts each ask user 10072 to be a friend, so the account signed in last receives
		// two requests over IM.
		signIn("c7qin");
		FriendManager.addFriend(app, 10072);
		signIn("c7shen");
		FriendManager.addFriend(app, 10072);
		signIn("c7lu");
		JidCache.getInstance(app).releaseAll();
		imLogin();
		// Both requests arrive through the IM login, as new-friend entries, not through a sync.
		waitUntil("the requests", () -> FriendManager.loadNewFriendEntities(app).size() == 2);

		ActivityController<NewFriendsActivity> screen = Robolectric.buildActivity(NewFriendsActivity.class, new Intent()).setup();
		NewFriendsActivity requests = screen.get();
		final ListView list = (ListView) requests.findViewById(R.id.listview);
		assertEquals("请求添加您为好友", ((TextView) request(list, "秦川").findViewById(R.id.txtRemark)).getText().toString());
		request(list, "秦川").findViewById(R.id.agree_btn).performClick();
		waitUntil("the agreement", () -> texts(list, R.id.txtRemark).contains("添加好友成功"));
		// Once agreed, the row hides its agree and refuse buttons and shows the success remark.
		assertEquals(View.GONE, request(list, "秦川").findViewById(R.id.action_ll).getVisibility());
		// The agreed account is the only friend at this point, so it is at index 0.
		assertEquals("秦川", FriendManager.loadFriends(app).get(0).getRealname());
		request(list, "沈涛").findViewById(R.id.refuse_btn).performClick();
		waitUntil("the refusal", () -> texts(list, R.id.txtRemark).contains("已拒绝加为好友"));

		requests.findViewById(R.id.top_right_btn).performClick();
		// The top-right menu's first item clears every request, emptying the list and showing the
		// empty layout.
		ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, requests.findViewById(R.id.empty_layout).getVisibility());
		assertTrue(FriendManager.loadNewFriendEntities(app).isEmpty());

		// c7qin hears of it over IM and syncs; then they part again. (Robolectric fails ordered
		// broadcasts sent back to back to one receiver, as the message saver sends its notices.)
		screen.destroy();
		endImSession();
		signIn("c7qin");
		JidCache.getInstance(app).releaseAll();
		imLogin();
		// The asking account learns of the agreement over IM and syncs, which brings its friend
		// count to 2.
		waitUntil("c7qin's sync", () -> FriendManager.loadFriends(app).size() == 2);
		// Deleting the friendship restores the seed data; the refused request needs no undoing.
		FriendManager.deleteFriend(app, "10072");
	}

	@Test
	public void serverSearchLoadsTheNextPageOfTenAtTheLastRowOnly() throws Exception {
		signIn("c7qin");
		final ContactsSearchFromNetActivity search = start(ContactsSearchFromNetActivity.class, new Intent());
		search.searchEdit.setText("测试员");
		search.findViewById(R.id.search_btn).performClick();
		// The first page holds ten results, so the wait allows for ten or more rows.
		waitUntil("the first page", () -> search.resultListView != null && search.resultListView.getCount() >= 10);
		// Selecting the tenth row (index 9) reaches the end of the first page and asks for the
		// next one.
		search.resultListView.setSelection(9);
		// The server has 11 matches, so the second page adds one row and the count is 11.
		waitUntil("the second page", () -> search.resultListView.getCount() == 11);
		search.resultListView.setSelection(10);
		waitUntil("the last row", () -> row(search.resultListView, "测试员11") != null);
		// The real-time pause and idle give any further page request the chance to run before the
		// page counter is checked.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The counter holds the number of the next page to ask for, so 3 means pages 1 and 2 were
		// asked for and a third never was.
		assertEquals("2 pages asked for, no third", 3, search.page);
		assertEquals(11, search.items.size());
	}

	@Test
	public void aStrangersPageSendsAFriendRequest() throws Exception {
		signIn("c7qin");
		JidCache.getInstance(app).releaseAll();
		final UserHomePagerActivity page = start(UserHomePagerActivity.class,
				new Intent().putExtra("userId", 10072).putExtra("userName", "陆雪"));
		TextView button = (TextView) page.findViewById(R.id.make_friend_btn);
		// For someone who is not a friend the button offers to add them instead of opening the
		// chat.
		assertEquals("加为好友", button.getText().toString());
		button.performClick();
		waitUntil("the request", () -> app.getString(R.string.addFriendSuccess).equals(ShadowToast.getTextOfLatestToast()));
		// The page finishes itself after the request succeeds.
		assertTrue(page.isFinishing());

		signIn("c7lu");
		// Refusing under the receiver's session removes the request again for later tests.
		assertFalse(ApiClient.requestApi("http://api.example/appApi/friend/requestRefuse",
				ParamMap.create().putInt("user_id", 10071)).isError());
	}

	@Test
	public void aPictureSharedFromAnotherAppGoesToAPickedGroup() throws Exception {
		signInSynced("zhangwei", 2);
		File picture = new File(app.getCacheDir(), "shared.png");
		// ImageIO writes a 300 by 200 black PNG in the cache directory, so a real file backs the
		// shared URI.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
		ShareContactsListActivity share = start(ShareContactsListActivity.class, send);
		final ExpandableListView list = (ExpandableListView) share.findViewById(R.id.contacts_listview);
		waitUntil("the list", () -> row(list, "群组") != null);
		row(list, "群组").performClick();
		final GroupListActivity groups = start(GroupListActivity.class, nextStarted());
		final ListView groupList = (ListView) groups.findViewById(R.id.group_listView);
		waitUntil("the groups", () -> row(groupList, "产品研发群") != null);
		// The click goes through performItemClick with the found row and position 0, the group's
		// place in the list.
		groupList.performItemClick(row(groupList, "产品研发群"), 0, 0);
		Intent chat = nextStarted();
		assertEquals("g_1", chat.getStringExtra("jid"));
		Bundle shared = chat.getBundleExtra("share_data");
		// The shared bundle marks an image with share_type 1 and carries the file's absolute path
		// as the image's preview URL.
		assertEquals(1, shared.getInt("share_type"));
		assertEquals(picture.getAbsolutePath(), ((ImageInfo) shared.getParcelable("img")).getPreviewUrl());

		// The chat sends the picture only over a logged-in IM session, so the login is made before
		// the chat starts.
		imLogin();
		waitUntil("the IM login", IMCoreClient.getInstance()::isLoggedIn);
		ChatMainActivity group = start(ChatMainActivity.class, chat);
		// The outgoing picture is the last item of the message adapter, and its local path is the
		// shared file.
		final ChatMessage sent = (ChatMessage) group.messageAdapter.getItem(group.messageAdapter.getCount() - 1);
		assertEquals(picture.getAbsolutePath(), sent.getExtra("localpath", ""));
		// Status 1 is reached only after the upload and the group's receipt have both come back.
		waitUntil("the upload, then the group's receipt", () -> RecordDao.findByKey(UserMessageRecord.class, app, sent.getPacketId()).getStatus() == 1);
		// After the upload the message carries a thumbnail URL on the picture host whose name
		// starts with the sender's id 10001.
		assertTrue(sent.getExtra("thumb_url", "").startsWith("http://chatpic.example/10001_"));
	}

	@Test
	public void theShareSearchFindsTheFriendToShareWith() throws Exception {
		signInSynced("zhangwei", 2);
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "一段文字");
		ShareContactsListActivity share = start(ShareContactsListActivity.class, send);
		final ExpandableListView list = (ExpandableListView) share.findViewById(R.id.contacts_listview);
		waitUntil("the list", () -> row(list, "李娜") != null);
		// The first child of the share list is its search bar, which opens the share search.
		list.getChildAt(0).performClick();
		ShareContactsSearchActivity search = start(ShareContactsSearchActivity.class, nextStarted());
		// A single character is enough here: the local share search filters without a minimum
		// length.
		search.searchEdit.setText("娜");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Picking a result asks for the same forward confirmation as the share list does.
		search.resultListView.performItemClick(row(search.resultListView, "李娜"), 0, 0);
		assertEquals("确定转发？", dialogTitle());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		Intent chat = nextStarted();
		assertEquals("10002", chat.getStringExtra("jid"));
		// The shared text travels to the chat in the share bundle under the content key.
		assertEquals("一段文字", chat.getBundleExtra("share_data").getString("content"));
	}

	@Test
	public void agreeingToARequestTheServerNoLongerHasDropsIt() throws Exception {
		signIn("c7lu");
		UserMessageRecord stale = message("req-10073", "clink3_sns");
		// The extra data marks the message as a friend request from user 10073, with the title a
		// request row shows.
		stale.setExtraData("{\"data_module\":\"friend\",\"data_type\":0,\"data_id\":10073,\"data_title\":\"沈涛\","
				+ "\"data_icon\":\"\",\"title\":\"请求添加您为好友\",\"push_time\":1}");
		assertTrue(MessageDbUtils.saveMessage(app, stale));
		NewFriendsActivity requests = start(NewFriendsActivity.class, new Intent());
		final ListView list = (ListView) requests.findViewById(R.id.listview);
		request(list, "沈涛").findViewById(R.id.agree_btn).performClick();
		// Agreeing to a request the server no longer holds removes the row, shows the expired
		// toast and deletes the stored message.
		waitUntil("the removal", () -> list.getCount() == 0);
		assertEquals("该好友请求已失效", ShadowToast.getTextOfLatestToast());
		assertNull(RecordDao.findByKey(UserMessageRecord.class, app, "req-10073"));
	}

	@Test
	public void deletingAFriendDropsTheContactAndItsConversation() throws Exception {
		final MainActivity main = openMain("c7qin");
		// A stored message gives the friend a conversation that the deletion must also remove.
		assertTrue(MessageDbUtils.saveMessage(app, message("m-10073", "10073")));
		main.findViewById(R.id.layContacts).performClick();
		final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.contacts_listview);
		waitUntil("the friend", () -> row(list, "沈涛") != null);
		row(list, "沈涛").performLongClick();
		// The long-press dialog names the friend to be deleted.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString().contains("沈涛"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// The row disappears only after the server deletion succeeds, so the wait also covers the
		// request.
		waitUntil("the deletion", () -> row(list, "沈涛") == null);
		assertEquals(app.getString(R.string.delete_friend_success), ShadowToast.getTextOfLatestToast());
		assertTrue(FriendManager.loadFriends(app).isEmpty());
		assertNull(RecordDao.findByKey(KeyedRecord.class, app, "10073"));
		assertNull(RecordDao.findByKey(UserMessageRecord.class, app, "m-10073"));

		// Makes the two accounts friends again on the server (10071 asks, 10073 accepts) for later
		// tests.
		befriend("c7qin", 10071, "c7shen", 10073);
	}
}
