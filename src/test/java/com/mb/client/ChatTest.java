package com.mb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.FriendManager;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.KeyedRecord;
import com.mb.cl.db.entity.UserMessageRecord;
import com.mb.cl.push2.MessagePusher;
import com.mb.cl.util.Analytics;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.ConnectionFactory;
import com.rallano.sdk.chat.core.ContentType;
import com.rallano.sdk.chat.core.SendStatus;
import com.rallano.sdk.chat.core.IMCoreClient;

import java.time.Duration;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import javax.imageio.ImageIO;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: sending, receiving and the chat list, between the app and a plain Smack client. */
public class ChatTest extends AppTestCase {

	private XMPPTCPConnection peer;
	private final LinkedBlockingQueue<Message> peerInbox = new LinkedBlockingQueue<Message>();

	@After
	public void closePeer() throws Exception {
		if (peer != null) peer.disconnect();
	}

	/** Signs in as a seed user and logs the app's IM client in as MainActivity does. */
	private void imLogin(String account) throws Exception {
		signIn(account);
		MessagePusher.setRunning(false); // a pusher of an earlier test holds that test's context
		IMCoreClient.getInstance().logout();
		IMCoreClient.getInstance().login("" + AccountManager.getCurrentUser().getUserId(), Analytics.digest(
				AccountManager.getCurrentUser().getPassword() + app.getString(R.string.xmpp_secret_key)));
		waitUntil("the IM login", () -> IMCoreClient.getInstance().isLoggedIn());
	}

	/** Logs a second seed user in with a plain Smack client that collects what it receives. */
	private void peerLogin(String userId) throws Exception {
		peer = ConnectionFactory.getInstance().createConnection();
		peer.connect();
		peer.login(userId, Analytics.md5(Analytics.md5("123456") + "kofsoft-im"), "peer");
		peer.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet p) {
				if (((Message) p).getSubject() != null) peerInbox.add((Message) p);
			}
		}, new PacketTypeFilter(Message.class));
		peer.sendPacket(new org.jivesoftware.smack.packet.Presence(org.jivesoftware.smack.packet.Presence.Type.available));
	}

	private void peerSend(String to, Message.Type type, String subject, String body, String msgtype) throws Exception {
		Message m = new Message(to, type);
		m.setSubject(subject);
		m.setBody(body);
		JivePropertiesManager.addProperty(m, "sendtime", System.currentTimeMillis());
		JivePropertiesManager.addProperty(m, "msgtype", msgtype);
		peer.sendPacket(m);
	}

	private static Intent chatIntent(int type, String jid, String name) {
		return new Intent().putExtra("type", type).putExtra("jid", jid).putExtra("username", name);
	}

	/** The row view of the last message on screen. */
	private static View lastRow(ChatMainActivity chat) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) chat.findViewById(R.id.listview);
		return list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
	}

	private UserMessageRecord row(String messageId) {
		return RecordDao.findByKey(UserMessageRecord.class, app, messageId);
	}

	@Test
	public void textWithEmojiIsSentConfirmedAndAnswered() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10002", "李娜"));
		assertEquals("李娜", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.bar_bottom).getVisibility());

		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		input.setText("你好");
		input.setSelection(2);
		chat.findViewById(R.id.btn_face).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) chat.findViewById(R.id.faceViewPager);
		GridView faces = findGrid(pager);
		faces.performItemClick(null, 0, 0);
		assertEquals("你好[微笑]", input.getText().toString());
		chat.findViewById(R.id.btn_send).performClick();

		waitUntil("the peer gets the message", () -> !peerInbox.isEmpty());
		Message got = peerInbox.poll();
		assertEquals("你好[微笑]", got.getSubject());
		assertEquals("0", JivePropertiesManager.getProperty(got, "msgtype"));
		assertTrue(JivePropertiesManager.getProperty(got, "sendtime") instanceof Long);
		final String id = got.getPacketID();
		waitUntil("the receipt marks it sent", () -> row(id).getStatus() == 1);
		assertEquals(View.GONE, lastRow(chat).findViewById(R.id.pb_sending).getVisibility());

		peerSend("10001@im.chat.example", Message.Type.chat, "收到[大笑]", "{}", "0");
		waitUntil("the answer on screen", () -> "收到[大笑]".equals(
				((TextView) lastRow(chat).findViewById(R.id.content)).getText().toString()));
	}

	@Test
	public void pictureIsUploadedSentShownZoomedAndSaved() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		File png = new File(app.getCacheDir(), "album.png");
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10002", "李娜"));
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(R.id.btn_choose_picture).performClick();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

		waitUntil("the peer gets the picture", () -> !peerInbox.isEmpty());
		Message got = peerInbox.poll();
		assertEquals("1", JivePropertiesManager.getProperty(got, "msgtype"));
		JSONObject body = new JSONObject(got.getBody());
		String origin = body.getString("originurl");
		assertTrue(origin, origin.startsWith("http://chatpic.example/10001_"));
		assertEquals(200, ((HttpURLConnection) new URL(origin).openConnection()).getResponseCode());
		assertTrue(body.getString("thumb_url").startsWith(origin));
		assertTrue(Integer.parseInt(body.getString("thumb_w")) > Integer.parseInt(body.getString("thumb_h")));

		peerSend("10001@im.chat.example", Message.Type.chat, "图片消息", got.getBody(), "1");
		waitUntil("the picture on the left", () -> lastRow(chat).findViewById(R.id.pb_sending) == null);
		((View) lastRow(chat).findViewById(R.id.pic).getParent()).performClick();
		Intent zoom = nextStarted();
		assertEquals(origin, zoom.getStringArrayListExtra("pic_array").get(0));
		ZoomImageShowActivity viewer = start(ZoomImageShowActivity.class, zoom);
		viewer.saveButton.performClick();
		File dir = new File(Environment.getExternalStorageDirectory(), "Download");
		waitUntil("the saved picture", () -> dir.list() != null && dir.list().length == 1);
	}

	@Test
	public void aMessageSentOfflineFailsAndATapSendsItAgain() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10002", "李娜"));
		waitUntil("the relogin of onResume", () -> IMCoreClient.getInstance().isLoggedIn());
		IMCoreClient.getInstance().disconnect();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("离线消息");
		chat.findViewById(R.id.btn_send).performClick();
		View failed = lastRow(chat).findViewById(R.id.pb_sendfail);
		assertEquals(View.VISIBLE, failed.getVisibility());
		String id = ((ChatMessage) chat.messageAdapter.getItem(0)).getPacketId();
		assertEquals(0, (int) row(id).getStatus());

		IMCoreClient.getInstance().relogin();
		waitUntil("the IM login", () -> IMCoreClient.getInstance().isLoggedIn());
		failed.performClick();
		assertEquals("你确定要重发消息吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		waitUntil("the peer gets it", () -> !peerInbox.isEmpty());
		assertEquals("离线消息", peerInbox.poll().getSubject());
		waitUntil("the receipt marks it sent", () -> row(id).getStatus() == 1);
		assertEquals(View.GONE, lastRow(chat).findViewById(R.id.pb_sendfail).getVisibility());
	}

	@Test
	public void aMessageNotConfirmedIn30SecondsFails() throws Exception {
		imLogin("zhangwei");
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "99999", "无人"));
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("没有回执");
		chat.findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.pb_sending).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.pb_sendfail).getVisibility());
		assertEquals(0, (int) row(((ChatMessage) chat.messageAdapter.getItem(0)).getPacketId()).getStatus());
	}

	@Test
	public void groupMessagesCarryTheSpeakerBothWays() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(1, "g_1", "产品研发群"));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.right_btn_group_notice).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.right_btn_setting).getVisibility());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("大家好");
		chat.findViewById(R.id.btn_send).performClick();
		waitUntil("the member gets it", () -> !peerInbox.isEmpty());
		Message got = peerInbox.poll();
		assertEquals(Message.Type.groupchat, got.getType());
		assertEquals("g_1@group.im.chat.example", got.getFrom());
		assertEquals("10001", new JSONObject(got.getBody()).getString("speaker"));

		peerSend("g_1@group.im.chat.example", Message.Type.groupchat, "欢迎", "{}", "0");
		waitUntil("the speaker's name on the answer", () -> "欢迎".equals(((TextView) lastRow(chat).findViewById(R.id.content)).getText().toString())
				&& "李娜".equals(((TextView) lastRow(chat).findViewById(R.id.name)).getText().toString()));
	}

	@Test
	public void theChatListOrdersByTimeCountsUnreadClearsOnOpenAndDeletes() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		ChatMessage old = new ChatMessage();
		old.setPacketId("older-chat");
		old.setChatType(ChatType.CHAT);
		old.setContentType(ContentType.TXT);
		old.setStatus(SendStatus.SUCCESS);
		old.setSubject("早");
		old.setFrom("10001");
		old.setTo("10003");
		old.setSendTime(System.currentTimeMillis() - 3600000L);
		MessageDbUtils.saveSentMessage(app, old);
		FriendManager.updateFriendList(app); // the contact sync DataSyncService runs
		MainActivity main = start(MainActivity.class, new Intent());
		TextView tabBadge = (TextView) main.findViewById(R.id.sumCount);
		peerSend("10001@im.chat.example", Message.Type.chat, "一", "{}", "0");
		// one at a time: Robolectric gives two ordered broadcasts posted at once one PendingResult
		waitUntil("one unread on the tab", () -> "1".equals(tabBadge.getText().toString()));
		peerSend("10001@im.chat.example", Message.Type.chat, "二", "{}", "0");
		waitUntil("two unread on the tab", () -> "2".equals(tabBadge.getText().toString()) && tabBadge.getVisibility() == View.VISIBLE);
		ListView list = (ListView) main.findViewById(R.id.listView);
		waitUntil("both chats listed", () -> list.getChildCount() == 3);
		View first = list.getChildAt(1);
		assertEquals("李娜", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("二", ((TextView) first.findViewById(R.id.txtRemark)).getText().toString());
		assertEquals("2", ((TextView) first.findViewById(R.id.txtCount)).getText().toString());
		assertEquals("王芳", ((TextView) list.getChildAt(2).findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.txtCount).getVisibility());

		list.performItemClick(first, 1, 0);
		Intent open = nextStarted();
		assertEquals("10002", open.getStringExtra("jid"));
		assertEquals(0, (int) RecordDao.findByKey(KeyedRecord.class, app, "10002").getLevel());
		Robolectric.buildActivity(ChatMainActivity.class, open).setup().destroy();
		waitUntil("the tab badge hidden", () -> tabBadge.getVisibility() == View.GONE);

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertNull(RecordDao.findByKey(KeyedRecord.class, app, "10003"));
		assertNull(row("older-chat"));
		waitUntil("one chat left", () -> list.getChildCount() == 2);
	}

	private static GridView findGrid(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof GridView) return (GridView) pager.getChildAt(i);
		}
		return null;
	}
}
