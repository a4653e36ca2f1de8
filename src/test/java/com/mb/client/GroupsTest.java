/*
 * Robolectric tests drive the group screens as seeded accounts and check both the views and the
 * local stores behind them (GroupApi, GroupService, MessageDbUtils, GroupNewsHelper). Each test
 * signs in through signInAs, starts an activity, and polls for asynchronous server replies with
 * waitUntil before asserting. Tests that need pushed messages (join requests, bulletin notices)
 * also connect to the IM server through imLogin and log out afterwards. The tests share the
 * server's seed, so those that change group 81's members, bulletins or the group switch put it
 * back before they end.
 */
package com.mb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.AddressBookHelper;
import com.mb.cl.account.FriendManager;
import com.mb.cl.account.GroupApi;
import com.mb.cl.account.GroupNewsHelper;
import com.mb.cl.account.GroupService;
import com.mb.cl.account.JidCache;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.bizmodel.GroupBulletinEntity;
import com.mb.cl.db.entity.GroupRecord;
import com.mb.cl.db.entity.HotlineRecord;
import com.mb.cl.push2.MessagePusher;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.PreferenceStore;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.IMCoreClient;
import com.rallano.sdk.chat.core.MessageDirection;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The group list, joining, members and bulletins (seed group 81 and users 10081-10084). */
public class GroupsTest extends AppTestCase {

	/**
	 * Scans the records in order and compares by JID; an empty list gives false, and equals is
	 * called on the given jid, so it must not be null.
	 */
	private static boolean hasGroup(List<GroupRecord> groups, String jid) {
		for (GroupRecord g : groups) if (jid.equals(g.getJid())) return true;
		return false;
	}

	/** Signs in and, as logging out would, drops the previous user's JidCache. */
	private void signInAs(String account) {
		signIn(account);
		JidCache.getInstance(app).releaseAll();
	}

	/** The system album: one picture at the path given. */
	public static class AlbumProvider extends ContentProvider {
		/**
		 * Set by the publishing test before the provider is registered; every query answers with
		 * this one row, whatever URI, selection or order is asked for.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		/**
		 * The single DATA column is the column the album result is resolved through, so any
		 * content URI handed back as a picked picture maps to the file at path.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Connects the signed-in user to the IM server the way MainActivity does. */
	private void imLogin() throws Exception {
		IMCoreClient im = IMCoreClient.getInstance();
		// Dropping any earlier connection first means the login below is for the user just signed
		// in, not a session kept from another test.
		im.disconnect();
		// a pusher thread left by an earlier test would save into that test's files: let it end
		MessagePusher.setRunning(false);
		// Gives the pusher thread time to notice the running flag is off before the new session
		// starts one.
		Thread.sleep(1500);
		// The IM user name is the numeric user id as a string, and the password is the digest of
		// the account password followed by the app's secret key resource.
		im.login("" + AccountManager.getCurrentUser().getUserId(), Analytics.digest(
				AccountManager.getCurrentUser().getPassword() + app.getString(R.string.xmpp_secret_key)));
		// Login completes asynchronously, so the test polls isLoggedIn instead of asserting at
		// once.
		waitUntil("the IM login", im::isLoggedIn);
	}

	private static void clickShareItem(int index) {
		// Menu entries sit at even child positions, so entry n is child 2n; clickShareItem(1)
		// clicks child 2.
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_container);
		items.getChildAt(2 * index).performClick();
	}

	private static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Seed user wangfang is in two groups: the adapter, the stored groups and the hidden empty
	 * view must all agree, and a row click must open the chat for that row's JID.
	 */
	@Test
	public void theGroupListShowsTheUsersGroupsAndOpensTheChat() throws Exception {
		signInAs("wangfang");
		GroupListActivity activity = start(GroupListActivity.class, new Intent());
		final ListView list = (ListView) activity.findViewById(R.id.group_listView);
		waitUntil("the groups", () -> list.getAdapter().getCount() == 2);
		assertEquals(2, GroupApi.loadGroups(app).size());
		assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
		shadowOf(list).performItemClick(0);
		Intent chat = nextStarted();
		assertEquals(ChatMainActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(((GroupRecord) list.getAdapter().getItem(0)).getJid(), chat.getStringExtra("jid"));
	}

	@Test
	public void aUserInNoGroupSeesTheEmptyView() throws Exception {
		// The empty view becomes visible only after the group request returns, hence the wait.
		signInAs("liuyang");
		final GroupListActivity activity = start(GroupListActivity.class, new Intent());
		waitUntil("the empty view", () -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
	}

	private boolean groupsRowShown() {
		// The address book gains its groups row, the item with user id -99, only while groups are
		// enabled.
		for (HotlineRecord r : AddressBookHelper.getAddressBookItems(app)) if (r.getUserId() == -99) return true;
		return false;
	}

	@Test
	public void theGroupSwitchIsAskedAtMostEveryTenMinutes() throws Exception {
		signInAs("liuyang");
		// The server's answer is switched to "disabled" for the first question only; it is set
		// back before any assertion so a failure here cannot leave later tests with groups off.
		stub("/_stub/group_disable?value=1");
		boolean whileOff = GroupApi.isGroupEnabled(app);
		stub("/_stub/group_disable?value=0"); // as seeded, for the other tests
		assertFalse("the server says groups are off", whileOff);
		// The server already says "on" again, so a false here proves the answer saved by the
		// previous call was used without asking.
		assertFalse("asked less than 10 minutes ago: the saved answer", GroupApi.isGroupEnabled(app));
		assertFalse(groupsRowShown());
		// Back-dating the saved check time by 11 minutes puts it past the 10-minute window, so the
		// next call asks the server and picks up "on".
		new PreferenceStore(app, 10004).putLong("LastCheckGroupEnableTime", System.currentTimeMillis() - 11 * 60 * 1000);
		assertTrue("the server says groups are on", GroupApi.isGroupEnabled(app));
		assertTrue(groupsRowShown());
	}

	@Test
	public void theGroupSearchNeedsTwoCharactersAndPagesByTen() throws Exception {
		signInAs("g8he");
		final GroupSearchActivity search = start(GroupSearchActivity.class, new Intent());
		EditText keyword = (EditText) search.findViewById(R.id.search_edit_text);
		// One character is below the minimum: a toast is shown and no result list is ever created.
		keyword.setText("分");
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(app.getString(R.string.search_key_size_too_less), ShadowToast.getTextOfLatestToast());
		assertNull(search.resultListView);
		keyword.setText("分页测试");
		search.findViewById(R.id.search_btn).performClick();
		waitUntil("the first page", () -> search.resultListView != null && search.resultListView.getCount() == 10);
		// Selecting the tenth row reaches the end of the first page, which loads the next page;
		// the seed has 11 matches, so page two adds one row and sets noMoreData.
		search.resultListView.setSelection(9);
		waitUntil("the second page", () -> search.resultListView.getCount() == 11);
		assertTrue(search.noMoreData);
		shadowOf(search.resultListView).performItemClick(0);
		Intent intro = nextStarted();
		assertEquals(GroupIntroduceActivity.class.getName(), intro.getComponent().getClassName());
		GroupIntroduceActivity introduction = start(GroupIntroduceActivity.class, intro);
		assertEquals("分页测试群01", ((TextView) introduction.findViewById(R.id.group_name)).getText().toString());
	}

	@Test
	public void aJoinRequestAgreedByTheManagerPutsTheGroupInTheRequestersList() throws Exception {
		signInAs("g8he");
		final GroupSearchActivity search = start(GroupSearchActivity.class, new Intent());
		((EditText) search.findViewById(R.id.search_edit_text)).setText("周会");
		search.findViewById(R.id.search_btn).performClick();
		waitUntil("the result", () -> search.resultListView != null && search.resultListView.getChildCount() == 1);
		final TextView add = (TextView) search.resultListView.getChildAt(0).findViewById(R.id.add_group_btn);
		add.performClick();
		// The button's text changes to the pending label once the server accepts the request.
		waitUntil("the request", () -> "等待验证".equals(add.getText().toString()));

		signInAs("g8zhou");
		// The manager gets the request only as a pushed IM message, so the manager must be
		// connected before it can appear among the new-friend entries.
		imLogin();
		waitUntil("the request message", () -> FriendManager.loadNewFriendEntities(app).size() > 0);
		NewFriendsActivity requests = start(NewFriendsActivity.class, new Intent());
		final ListView list = (ListView) requests.findViewById(R.id.listview);
		// Running the main looper's pending work lays out the list rows so getChildAt(0) is not
		// null.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list.getChildAt(0).findViewById(R.id.agree_btn).performClick();
		// The entry's title changes to the agreed label once the server confirms.
		waitUntil("the agreement", () -> "已同意申请".equals(FriendManager.loadNewFriendEntities(app).get(0).getTitle()));

		signInAs("g8he");
		GroupApi.fetchGroupList(app);
		assertTrue(hasGroup(GroupApi.loadGroups(app), "g_81"));
		// Quitting and logging out return group 81 and the IM session to their seeded state for
		// later tests.
		GroupApi.quitGroup(app, "g_81");
		IMCoreClient.getInstance().logout();
	}

	@Test
	public void quittingFromTheSettingsDropsTheGroup() throws Exception {
		signInAs("g8qian");
		GroupApi.fetchGroupList(app);
		GroupSettingActivity settings = start(GroupSettingActivity.class, new Intent().putExtra("JID", "g_81"));
		// g8qian is an ordinary member, so the bulletin bar is hidden and the quit bar is offered.
		assertEquals(View.GONE, settings.findViewById(R.id.publish_group_bulletin_bar).getVisibility());
		settings.findViewById(R.id.quit_group_bar).performClick();
		clickDialog(R.id.confirm_btn);
		waitUntil("the quit", settings::isFinishing);
		// The local store drops the group at once; fetching again then checks the server no longer
		// lists it either.
		assertFalse(hasGroup(GroupApi.loadGroups(app), "g_81"));
		GroupApi.fetchGroupList(app);
		assertFalse(hasGroup(GroupApi.loadGroups(app), "g_81"));

		signInAs("g8zhou");
		// Only the manager can add members, so the test switches to g8zhou to put user 10084 back
		// into group 81.
		GroupService.addMembers(app, "[10084]", 81);
	}

	@Test
	public void aRefusedJoinRequestLeavesTheGroupOutOfTheList() throws Exception {
		signInAs("g8he");
		// The request goes straight through the service here, skipping the search screen that the
		// join test covers.
		GroupService.requestJoinGroup(app, 81);
		signInAs("g8zhou");
		imLogin();
		waitUntil("the request message", () -> FriendManager.loadNewFriendEntities(app).size() > 0);
		NewFriendsActivity requests = start(NewFriendsActivity.class, new Intent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((ListView) requests.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.refuse_btn).performClick();
		waitUntil("the refusal", () -> "已拒绝申请".equals(FriendManager.loadNewFriendEntities(app).get(0).getTitle()));
		IMCoreClient.getInstance().logout();
		signInAs("g8he");
		GroupApi.fetchGroupList(app);
		// A refused request must leave the requester outside the group even after a fresh fetch
		// from the server.
		assertFalse(hasGroup(GroupApi.loadGroups(app), "g_81"));
	}

	@Test
	public void theManagerSeesTheBulletinBarInsteadOfQuitAndClearsTheMessages() throws Exception {
		signInAs("g8zhou");
		GroupApi.fetchGroupList(app);
		// A received group-chat message is stored first so the clear button has something to
		// delete.
		ChatMessage message = textMessage("g8-clear-1", MessageDirection.RECEIVE, ChatType.GROUPCHAT, "g_81", "10081", null,
				System.currentTimeMillis());
		MessageDbUtils.saveMessage(app, message);
		assertEquals(1, MessageDbUtils.queryMessages(app, "g_81", ChatType.GROUPCHAT, 0).size());

		GroupSettingActivity settings = start(GroupSettingActivity.class, new Intent().putExtra("JID", "g_81"));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.publish_group_bulletin_bar).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.quit_group_bar).getVisibility());
		settings.findViewById(R.id.clear_cache_btn).performClick();
		waitUntil("the toast", () -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, MessageDbUtils.queryMessages(app, "g_81", ChatType.GROUPCHAT, 0).size());
	}

	@Test
	public void theManagerSeesMembersByLetterAndRemovesOne() throws Exception {
		signInAs("g8zhou");
		final GroupMembersActivity activity = start(GroupMembersActivity.class,
				new Intent().putExtra("JID", "g_81").putExtra("IF_MANAGER", true));
		// The adapter's groups are the member initials, three for the seed's three members.
		waitUntil("the members", () -> activity.adapter.getGroupCount() == 3);
		assertEquals(3, GroupService.getActiveGroupMembers(app, 81).size());
		// getSectionPosition maps a letter to its group index, S being the second group, and gives
		// -1 for a letter no member's name starts with.
		assertEquals("the letter bar's sections", 1, activity.adapter.getSectionPosition("S"));
		assertEquals(-1, activity.adapter.getSectionPosition("A"));
		ExpandableListView list = activity.membersListView;
		// header, then Q 钱波, S 孙悦, Z 周杰
		View sun = list.getChildAt(4);
		assertEquals("孙悦", ((TextView) sun.findViewById(R.id.contacts_user_name)).getText().toString());
		sun.performClick();
		// Clicking a member opens that member's profile with the user id as an int extra.
		assertEquals(10082, nextStarted().getIntExtra("userId", 0));
		sun.performLongClick();
		clickDialog(R.id.confirm_btn);
		waitUntil("the removal", () -> activity.adapter.getGroupCount() == 2);
		assertEquals(2, GroupService.getActiveGroupMembers(app, 81).size());
		// Adds user 10082 back so group 81 keeps its three seed members.
		GroupService.addMembers(app, "[10082]", 81);
	}

	@Test
	public void searchingMembersFiltersByNameAndTheMenuMutesAndUnmutes() throws Exception {
		signInAs("g8zhou");
		final GroupMembersActivity members = start(GroupMembersActivity.class,
				new Intent().putExtra("JID", "g_81").putExtra("IF_MANAGER", true));
		waitUntil("the members", () -> members.adapter.getGroupCount() == 3);
		// Child 0 is the list header, which opens the member search.
		members.membersListView.getChildAt(0).performClick();
		Intent searchIntent = nextStarted();
		final GroupSearchMemberActivity search = start(GroupSearchMemberActivity.class, searchIntent);
		((EditText) search.findViewById(R.id.search_edit_text)).setText("孙");
		search.findViewById(R.id.search_btn).performClick();
		waitUntil("the match", () -> search.resultListView != null && search.resultListView.getChildCount() == 1);
		final View row = search.resultListView.getChildAt(0);
		assertEquals("孙悦", text(row, R.id.contacts_user_name));

		// The first pass mutes the member (icon shown, status 2) and the second unmutes (icon
		// hidden, status 1), so the member leaves the test as seeded.
		for (final int shown : new int[] {View.VISIBLE, View.GONE}) {
			search.resultListView.getOnItemLongClickListener().onItemLongClick(search.resultListView, row, 0, 0);
			// Menu entry 1 toggles the mute, and each toggle asks for confirmation.
			clickShareItem(1);
			clickDialog(R.id.confirm_btn);
			waitUntil("the mute sign", () -> row.findViewById(R.id.if_silence_icon).getVisibility() == shown);
			assertEquals(shown == View.VISIBLE ? 2 : 1, (int) GroupService.findGroupMember(app, "81", "10082").getStatus());
		}
		search.finish();
		// Finishing the search reports result code 99 to the members screen.
		assertEquals(99, shadowOf(search).getResultCode());
	}

	@Test
	public void theAddMembersSearchLoadsTheNextPageAtTheEndOfTheList() throws Exception {
		signInAs("g8zhou");
		final GroupAddMemberActivity add = start(GroupAddMemberActivity.class, new Intent().putExtra("GID", 81));
		((EditText) add.findViewById(R.id.search_edit_text)).setText("g8");
		add.findViewById(R.id.search_btn).performClick();
		waitUntil("the first page", () -> add.resultListView != null && add.resultListView.getCount() == 10);
		// As in the group search, selecting row 9 loads the second page, which holds one row.
		add.resultListView.setSelection(9);
		waitUntil("the second page", () -> add.resultListView.getCount() == 11);
		add.resultListView.setSelection(10);
		waitUntil("the last row", () -> add.resultListView.getLastVisiblePosition() == 10);
		// After the last row is reached the page counter must still be 3: the empty end sends no
		// further page request.
		assertEquals("no third page", 3, add.page);
	}

	@Test
	public void theManagerAddsAFriendFoundBySearch() throws Exception {
		signInAs("g8zhou");
		final GroupAddMemberActivity add = start(GroupAddMemberActivity.class, new Intent().putExtra("GID", 81));
		((EditText) add.findViewById(R.id.search_edit_text)).setText("何敏");
		add.findViewById(R.id.search_btn).performClick();
		waitUntil("the result", () -> add.resultListView != null && add.resultListView.getChildCount() == 1);
		// Ticking the single result and pressing the top-right button sends the addition; a dialog
		// whose title confirms success follows.
		add.resultListView.getChildAt(0).findViewById(R.id.check_box).performClick();
		add.findViewById(R.id.top_right_btn).performClick();
		waitUntil("the confirmation", () -> "添加成功！".equals(dialogTitle()));
		GroupService.syncGroupMembers(app, 81);
		assertEquals(4, GroupService.getActiveGroupMembers(app, 81).size());
		// Removes user 10083 again so later tests see three members.
		GroupService.removeMember(app, "10083", 81);
	}

	private GroupBulletinActivity openBulletins(final int count) throws Exception {
		final GroupBulletinActivity activity = start(GroupBulletinActivity.class, new Intent().putExtra("JID", "g_81"));
		// The activity fills bulletins asynchronously; after the expected count arrives, idling
		// the main looper lays out the rows tests read with getChildAt.
		waitUntil("the bulletins", () -> activity.bulletins != null && activity.bulletins.size() == count);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void bulletinsListWithCountsOpenTheirPageAndTheManagerDeletesOne() throws Exception {
		signInAs("g8zhou");
		GroupApi.fetchGroupList(app);
		// The posted bulletin is newer than the seed's, so it lists first and the seed bulletin
		// moves to row 2.
		GroupNewsHelper.postBulletin(81, "待删除公告", "内容", null);
		final GroupBulletinActivity activity = openBulletins(2);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		View seed = list.getChildAt(2); // after the header and the newer bulletin
		assertEquals("周会改到周四", text(seed, R.id.title));
		assertEquals("3", text(seed, R.id.praise_counts));
		assertEquals("1", text(seed, R.id.comment_counts));
		shadowOf(list).performItemClick(0); // the header row opens nothing
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(list).performItemClick(2);
		// A bulletin row opens a web page whose URL ends with the group-news detail path for that
		// bulletin.
		assertTrue(nextStarted().getStringExtra("url").endsWith("/api/groupNewsWeb/detail/id/81"));

		// Row 1 is the newly posted bulletin; menu entry 0 deletes it, leaving the seed's one.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		clickShareItem(0);
		waitUntil("the deletion", () -> activity.bulletins.size() == 1);
		// the next opening's update brings the deletion since the saved sync time
		Thread.sleep(1100);
		assertEquals("周会改到周四", openBulletins(1).bulletins.get(0).getTitle());
	}

	@Test
	public void theManagerPublishesABulletinWithPhotosAndTheMembersGetItsNotice() throws Exception {
		signInAs("g8zhou");
		GroupBulletinPublishActivity activity = start(GroupBulletinPublishActivity.class, new Intent().putExtra("JID", "g_81"));
		((EditText) activity.findViewById(R.id.title_edit)).setText("带图公告");
		((EditText) activity.findViewById(R.id.content_edit)).setText("请看图片");
		android.widget.LinearLayout pics = (android.widget.LinearLayout) activity.findViewById(R.id.upload_pic_container);
		// A real 40x30 PNG is written where the fake album points, so the picked picture can be
		// read and uploaded.
		AlbumProvider.path = app.getCacheDir() + "/album.png";
		try (FileOutputStream out = new FileOutputStream(AlbumProvider.path)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Registering under the media authority makes the content URI returned below resolve
		// through AlbumProvider.
		Robolectric.setupContentProvider(AlbumProvider.class, MediaStore.AUTHORITY);
		for (int i = 0; i < 2; i++) {
			// The last child of the container is the add-picture button; dialog item2 picks from
			// the album, and the result is fed back with a content URI.
			pics.getChildAt(pics.getChildCount() - 1).performClick();
			clickDialog(R.id.item2);
			Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
			shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/1")));
			Thread.sleep(5);
		}
		// Two added pictures plus the add button give three children.
		assertEquals(3, pics.getChildCount());
		activity.findViewById(R.id.publish_btn).performClick();
		waitUntil("the publication", activity::isFinishing);
		// Asks for the history just past the server's current time, one item, and expects the
		// bulletin just published to be first.
		GroupBulletinEntity posted = GroupNewsHelper.fetchBulletins(app, "g_81", "history", "" + (Analytics.getServerTime() + 1), 1).get(0);
		assertEquals("带图公告", posted.getTitle());
		assertEquals(2, posted.getThumb().size());
		assertEquals(activity.uploadedUrls, posted.getThumb());
		// The second thumbnail's URL starts with the picture host followed by the uploader's user
		// id 10081 and an underscore.
		assertTrue(posted.getThumb().get(1).startsWith("http://pic.example/10081_"));
		// Deleting the published bulletin leaves group 81's bulletins as seeded.
		GroupNewsHelper.deleteBulletin("g_81", posted.getMessageId());

		signInAs("g8sun");
		imLogin();
		// The member gets the bulletin only as a pushed notice, stored locally once the IM session
		// receives it.
		waitUntil("the member's group notice", () -> GroupNewsHelper.loadLocalBulletins(app, "g_81", 0, 10).size() > 0);
		IMCoreClient.getInstance().logout();
		// the notice's chat row opens the bulletins with a button to the group chat
		GroupBulletinActivity notices = start(GroupBulletinActivity.class,
				new Intent().putExtra("JID", "g_81").putExtra("showchat", true));
		// With showchat set, the top-right button opens the group chat for the same JID.
		notices.findViewById(R.id.top_right_btn).performClick();
		assertEquals("g_81", nextStarted().getStringExtra("jid"));
	}
}
