/*
 * Checks the IM core's message rules under Robolectric without a connection. MessageFilter decides
 * by stanza type and the msgtype property. IncomingMessageListener turns accepted stanzas into
 * ChatMessage objects for the IMCoreClient callback or for a broadcast. ChatMessage keeps its
 * extras as a flat JSON body. The stanza helper builds every test message with the same addresses,
 * subject and body.
 */
package com.rallano.sdk.chat.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which stanzas the IM core takes, how it reads them, and the JSON body of a message. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageRulesTest {

	private static Message stanza(Message.Type type, String msgtype, Long sendtime) {
		Message m = new Message("10001@im.chat.example", type);
		m.setFrom("g_2@group.im.chat.example/x");
		m.setSubject("通知");
		m.setBody("{\"speaker\":\"10003\"}");
		// A null msgtype or sendtime leaves that property out entirely, which is how the tests
		// build stanzas lacking it.
		if (msgtype != null) JivePropertiesManager.addProperty(m, "msgtype", msgtype);
		if (sendtime != null) JivePropertiesManager.addProperty(m, "sendtime", sendtime);
		return m;
	}

	@Test
	public void theFilterTakesTheFourTypesWithTextImageOrMixOnly() {
		MessageFilter filter = new MessageFilter();
		// Each of the four types accepts msgtypes 0, 1 and 3 and rejects 2; a stanza without
		// msgtype or of type error is rejected too.
		for (Message.Type t : new Message.Type[] {Message.Type.chat, Message.Type.normal, Message.Type.groupchat, Message.Type.headline}) {
			for (String msgtype : new String[] {"0", "1", "3"}) {
				assertTrue(t + " " + msgtype, filter.accept(stanza(t, msgtype, 1L)));
			}
			assertFalse("voice", filter.accept(stanza(t, "2", 1L)));
		}
		assertFalse("no msgtype", filter.accept(stanza(Message.Type.chat, null, 1L)));
		assertFalse("error", filter.accept(stanza(Message.Type.error, "0", 1L)));
	}

	@Test
	public void incomingStanzasNeedASendtimeAndKeepTheNodesOfTheirAddresses() throws Exception {
		final List<ChatMessage> got = new ArrayList<ChatMessage>();
		IMCoreClient client = IMCoreClient.getInstance();
		// The callback collects every message the client passes on, so got shows what was
		// delivered and what was not.
		client.setStatusCallback(new MessageHandler() {
			@Override
			public void onMessage(ChatMessage msg) {
				got.add(msg);
			}
		});
		IncomingMessageListener listener = new IncomingMessageListener(client);
		// A stanza with no sendtime property is dropped before it reaches the callback.
		listener.processPacket(stanza(Message.Type.normal, "0", null));
		assertTrue("dropped without sendtime", got.isEmpty());

		listener.processPacket(stanza(Message.Type.normal, "0", 1234L));
		ChatMessage push = got.get(0);
		assertEquals(ChatType.PUSH, push.getChatType());
		assertEquals(MessageDirection.RECEIVE, push.getDirection());
		assertEquals(SendStatus.SUCCESS, push.getStatus());
		// Sender and receiver are cut to the node before the @, dropping the domain and resource.
		assertEquals("g_2", push.getFrom());
		assertEquals("10001", push.getTo());
		assertEquals(1234L, (long) push.getSendTime());
		// The extras are read from the stanza's JSON body.
		assertEquals("10003", push.getExtra("speaker", ""));

		// A headline stanza becomes a SILENT message sent only as a broadcast, so the callback
		// list stays at one and the first broadcast carries the message.
		listener.processPacket(stanza(Message.Type.headline, "0", 1234L));
		assertEquals("a silent message is only broadcast", 1, got.size());
		Intent silent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("action_message_silent", silent.getAction());
		assertEquals(ChatType.SILENT, ((ChatMessage) silent.getSerializableExtra("message_content")).getChatType());
	}

	@Test
	public void theBodyIsAFlatJsonObjectOfTheExtras() throws Exception {
		ChatMessage m = new ChatMessage();
		// With no extras the body is an empty JSON object.
		assertEquals("{}", m.getBody());
		m.putExtra("thumb_url", "http://chatpic.example/a.jpg?imageView2/0/h/160");
		m.putExtra("thumb_w", "240");
		JSONObject body = new JSONObject(m.buildBody());
		assertEquals(2, body.length());
		assertEquals("240", body.getString("thumb_w"));

		// setBody replaces all extras with the fields of the new JSON, while a body that does not
		// parse leaves the extras as they were.
		m.setBody("{\"desp\":\"摘要\"}");
		assertEquals("摘要", m.getExtra("desp", ""));
		assertNull("replaced", m.getExtra("thumb_w", null));
		m.setBody("not json");
		assertEquals("a broken body keeps the extras", "摘要", m.getExtra("desp", ""));
	}
}
