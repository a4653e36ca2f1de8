/*
 * Tests the friend sync for signed-in accounts. The first sync turns a stale local contact into
 * the server's friend, stores hot lines and a sync time. After the other side deletes the friend,
 * the next sync drops him. A second test checks that saving a friend notice while the jid cache is
 * held cannot block loading friends.
 */
package com.mb.cl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.db.entity.HotlineRecord;
import com.mb.cl.db.entity.UserMessageRecord;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ParamMap;
import com.mb.client.AppTestCase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The friend sync (appApi/friend/list) upserts friends and hot lines and drops deleted friends. */
public class FriendSyncTest extends AppTestCase {

	/**
	 * Only id, jid and real name are set; the jid is the user id written as text.
	 */
	private static ContactRecord contact(int id, String name) {
		ContactRecord c = new ContactRecord();
		c.setUserId(id);
		c.setJid("" + id);
		c.setRealname(name);
		return c;
	}

	@Test
	public void syncUpdatesKnownFriendsAndRemovesThoseWhoDeletedYou() throws Exception {
		signIn("c7shen");
		JidCache.getInstance(app).releaseAll();
		contact(10071, "旧名").insert(app);
		FriendManager.updateFriendList(app);
		List<ContactRecord> friends = FriendManager.loadFriends(app);
		assertEquals(1, friends.size());
		assertEquals("秦川", friends.get(0).getRealname());
		assertEquals(2, FriendManager.loadHotlines(app).size());
		assertEquals("0", SyncStateStore.getValue(app, "ENABLE_GROUP"));
		// Index 1 must exist, so the address-book list has at least two rows here, and that row
		// carries the user id -99 rather than a contact's id.
		assertEquals(-99, (int) AddressBookHelper.getAddressBookItems(app).get(1).getUserId());
		String since = SyncStateStore.getValue(app, "ContactUpdateTime");
		assertFalse(since.isEmpty());

		// c7qin deletes c7shen: the next sync (since the last one) drops him, hot lines stay
		signIn("c7qin");
		// Signed in as the other side, the deletion names the first account's user id, 10073,
		// while 10071 is the friend the first account holds.
		FriendManager.deleteFriend(app, "10073");
		signIn("c7shen");
		FriendManager.updateFriendList(app);
		assertEquals(0, FriendManager.loadFriends(app).size());
		assertEquals(2, FriendManager.loadHotlines(app).size());
		// The contact row itself is removed from the table, not only left out of loadFriends.
		assertNull(RecordDao.findByKey(ContactRecord.class, app, 10071));

		// with the group switch off the groups row goes
		SyncStateStore.putValue(app, "ENABLE_GROUP", "1");
		List<HotlineRecord> rows = AddressBookHelper.getAddressBookItems(app);
		assertEquals(-98, (int) rows.get(0).getUserId());
		assertEquals(3, rows.size());

		signIn("c7qin");
		FriendManager.addFriend(app, 10073);
		signIn("c7shen");
		// After the other side adds the friend again, the first account's accept request for user
		// 10071 must not come back as an error.
		assertFalse(ApiClient.requestApi("http://api.example/appApi/friend/RequestAccept",
				ParamMap.create().putInt("user_id", 10071)).isError());
	}

	@Test
	public void aFriendNoticeSavedWhileTheCacheReloadsLetsTheReloadRead() throws Exception {
		signIn("c7shen");
		final JidCache cache = JidCache.getInstance(app);
		final UserMessageRecord notice = new UserMessageRecord();
		notice.setMessageId("accepted-1");
		notice.setJid("clink3_sns");
		notice.setUserId("10073");
		notice.setUpdateTime(System.currentTimeMillis());
		notice.setType(0);
		notice.setJidType(0);
		notice.setStatus(0);
		notice.setDirectionType(1);
		Thread saver = new Thread(() -> MessageDbUtils.saveRecords(app, Arrays.asList(notice), true, true, false));
		Thread reader = new Thread(() -> FriendManager.loadFriends(app));
		// as JidCache.resetData holds the cache while it reads the tables
		synchronized (cache) {
			saver.start();
			// The half-second pause lets the saver reach the point where it waits for the cache
			// before the reader starts.
			Thread.sleep(500);
			reader.start();
			reader.join(5000);
			// If the reader is still alive after five seconds, the saver is holding the tables
			// while it waits, and the reader is stuck behind it.
			assertFalse("the saver's friend sync waits for the cache: it must not hold the tables", reader.isAlive());
		}
		// Once the cache monitor is released, the saver must finish; twenty seconds bounds the
		// wait.
		saver.join(20000);
		assertFalse(saver.isAlive());
	}
}
