/*
 * Tests MessageDbUtils on the Robolectric application. Saving received and sent messages keeps one
 * summary row per conversation, keyed by jid. Saving the same message twice keeps one history row.
 * Deleting a conversation removes both its summary and its history. History is read newest first,
 * in pages of twenty, before a given send time.
 */
package com.mb.cl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.mb.client.AppTestCase;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.KeyedRecord;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.MessageDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The conversation summaries, their unread badges and the paging of a chat's history. */
@RunWith(RobolectricTestRunner.class)
public class MessageDbUtilsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static ChatMessage message(String id, MessageDirection dir, ChatType type, String peer, String subject, long time) {
		// The local user is 10001: a received message goes from the peer to 10001, and a sent one
		// from 10001 to the peer.
		return AppTestCase.textMessage(id, dir, type, dir == MessageDirection.RECEIVE ? peer : "10001",
				dir == MessageDirection.RECEIVE ? "10001" : peer, subject, time);
	}

	private KeyedRecord summary(String jid) {
		// Null when the conversation has no summary row.
		return RecordDao.findByKey(KeyedRecord.class, app, jid);
	}

	@Test
	public void receivedMessagesAddToTheBadgeASentOneClearsItAndTheNewestIsTheSummary() {
		// Base time in milliseconds; the summary keeps seconds, so t + 5000 shows as t / 1000 + 5.
		long t = 1700000000000L;
		// The newer message is listed first, so a summary that took the last one saved would read
		// "第一" instead.
		MessageDbUtils.saveMessages(app, Arrays.asList(
				message("a", MessageDirection.RECEIVE, ChatType.GROUPCHAT, "g_1", "第二", t + 5000),
				message("b", MessageDirection.RECEIVE, ChatType.GROUPCHAT, "g_1", "第一", t)));
		KeyedRecord s = summary("g_1");
		// Level counts the received messages (two); count holds the chat type's value, and flags
		// the newest time in seconds.
		assertEquals(2, (int) s.getLevel());
		assertEquals("第二", s.getLabel());
		assertEquals(ChatType.GROUPCHAT.getValue(), (int) s.getCount());
		assertEquals((int) (t / 1000 + 5), (int) s.getFlags());

		MessageDbUtils.saveMessages(app, Arrays.asList(message("c", MessageDirection.RECEIVE, ChatType.GROUPCHAT, "g_1", "第三", t + 9000)));
		assertEquals(3, (int) summary("g_1").getLevel());
		MessageDbUtils.saveMessages(app, Arrays.asList(message("c", MessageDirection.RECEIVE, ChatType.GROUPCHAT, "g_1", "第三", t + 9000)));
		// The three rows are a, b and c; the repeated c adds none.
		assertEquals("the same message again is one row", 3, MessageDbUtils.queryMessages(app, "g_1", ChatType.GROUPCHAT, 0).size());

		MessageDbUtils.saveSentMessage(app, message("d", MessageDirection.SEND, ChatType.GROUPCHAT, "g_1", "回复", t + 20000));
		// A sent message sets the badge back to zero and becomes the summary text.
		assertEquals(0, (int) summary("g_1").getLevel());
		assertEquals("回复", summary("g_1").getLabel());

		MessageDbUtils.deleteConversation(app, "g_1");
		assertNull(summary("g_1"));
		assertEquals(0, MessageDbUtils.queryMessages(app, "g_1", ChatType.GROUPCHAT, 0).size());
	}

	@Test
	public void aPageIsTheTwentyNewestOfOneChatAndTypeBeforeTheGivenTime() {
		List<ChatMessage> all = new ArrayList<ChatMessage>();
		for (int i = 0; i < 30; i++) {
			// Messages m0 to m29 are received at 1000 to 30000 ms, with subjects "0" to "29".
			all.add(message("m" + i, MessageDirection.RECEIVE, ChatType.CHAT, "10002", "" + i, 1000L * (i + 1)));
		}
		// This row and the next match only the chat or only the type, and are newest by time, so
		// they must not show up in the pages.
		all.add(message("other-type", MessageDirection.RECEIVE, ChatType.PUSH, "10002", "x", 99000L));
		all.add(message("other-jid", MessageDirection.RECEIVE, ChatType.CHAT, "10003", "y", 99000L));
		MessageDbUtils.saveMessages(app, all);

		// A time of 0 asks for the newest page.
		List<ChatMessage> first = MessageDbUtils.queryMessages(app, "10002", ChatType.CHAT, 0);
		assertEquals(20, first.size());
		assertEquals("29", first.get(0).getSubject());
		assertEquals("10", first.get(19).getSubject());
		// Subject "10" was received at 11000 ms; the strictly older ones are the ten with subjects
		// "9" down to "0".
		List<ChatMessage> older = MessageDbUtils.queryMessages(app, "10002", ChatType.CHAT, first.get(19).getSendTime());
		assertEquals(10, older.size());
		assertEquals("9", older.get(0).getSubject());
		// The bound is exclusive: nothing comes before the first message at 1000 ms.
		assertEquals(0, MessageDbUtils.queryMessages(app, "10002", ChatType.CHAT, 1000L).size());
	}
}
