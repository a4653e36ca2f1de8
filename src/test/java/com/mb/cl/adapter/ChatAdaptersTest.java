package com.mb.cl.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mb.client.AppTestCase;
import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.JidCache;
import com.mb.cl.db.entity.KeyedRecord;
import com.mb.cl.util.Analytics;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.ContentType;
import com.rallano.sdk.chat.core.MessageDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unread badges of the chat list, a group row without its speaker, and rows without a text body. */
@RunWith(RobolectricTestRunner.class)
public class ChatAdaptersTest {

	private static KeyedRecord chat(String jid, Integer unread) {
		KeyedRecord r = new KeyedRecord();
		r.setKey(jid);
		r.setLevel(unread);
		r.setFlags(1700000000);
		r.setCount(ChatType.CHAT.getValue());
		r.setLabel("摘要");
		return r;
	}

	@Test
	public void badgesCapAt99PlusHideAtZeroAndTheTotalSumsThem() {
		AccountManager.login(RuntimeEnvironment.getApplication(), "zhangwei", Analytics.hash("123456"));
		JidCache.getInstance(RuntimeEnvironment.getApplication()).releaseAll(); // Robolectric keeps it across tests
		ChatListAdapter adapter = new ChatListAdapter(RuntimeEnvironment.getApplication());
		List<KeyedRecord> items = new ArrayList<KeyedRecord>(Arrays.asList(chat("10002", 150), chat("10003", 42), chat("g_1", 0)));
		adapter.setItems(items);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		assertEquals("99+", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.txtCount)).getText().toString());
		assertEquals("42", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.txtCount)).getText().toString());
		assertEquals(View.GONE, adapter.getView(2, null, parent).findViewById(R.id.txtCount).getVisibility());
		assertEquals(192, adapter.getUnreadTotal());
		adapter.clearUnread("10002");
		assertEquals(42, adapter.getUnreadTotal());
	}

	@Test
	public void aGroupMessageWithoutASpeakerIsShownWithoutCrashing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChatMessageAdapter adapter = new ChatMessageAdapter(activity);
		ChatMessage m = AppTestCase.textMessage("no-speaker", MessageDirection.RECEIVE, ChatType.GROUPCHAT, "g_1", "10001",
				"没有发言人", 1700000000000L);
		adapter.addMessages(Arrays.asList(m));
		View row = adapter.getView(0, null, new FrameLayout(activity));
		assertEquals("没有发言人", ((TextView) row.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void aVoiceMessageAndAnImageNoticeAreShownWithoutCrashing() {
		AccountManager.login(RuntimeEnvironment.getApplication(), "zhangwei", Analytics.hash("123456"));
		JidCache.getInstance(RuntimeEnvironment.getApplication()).releaseAll();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChatMessageAdapter adapter = new ChatMessageAdapter(activity);
		ChatMessage voice = AppTestCase.textMessage("voice", MessageDirection.RECEIVE, ChatType.CHAT, "10002", "10001",
				"[语音]", 1700000000000L);
		voice.setContentType(ContentType.VOICE);
		ChatMessage notice = AppTestCase.textMessage("notice", MessageDirection.RECEIVE, ChatType.CHAT, "10002", "10001",
				"", 1700000001000L);
		notice.setContentType(ContentType.IMAGE);
		notice.putExtra("ismiddle", "1");
		notice.putExtra("content", "对方撤回了一张图片");
		adapter.addMessages(Arrays.asList(voice, notice));
		assertEquals(View.VISIBLE, adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.avatar).getVisibility());
		View row = adapter.getView(1, null, new FrameLayout(activity));
		assertEquals("对方撤回了一张图片", ((TextView) row.findViewById(R.id.time)).getText().toString());
	}
}
