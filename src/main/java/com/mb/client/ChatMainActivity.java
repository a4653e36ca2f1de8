/*
 * Shows one conversation's history from the local message store and lets the user add outgoing
 * text, image and image-with-text messages to it, plus copy, delete, collect and share actions
 * picked from a long-press screen. onCreate reads the intent extras into chatJid, chatType,
 * username and the widget and hotline flags. It then sets up views and the adapter, loads the
 * first page of history, sends any shared bundle on a fresh launch, and registers the message
 * receiver. Every send path builds a ChatMessage with a random UUID packet id, SEND direction and
 * status NONE, saves it through MessageDbUtils.saveSentMessage, appends it to the adapter and
 * scrolls to the bottom. Pull-to-refresh prepends older pages, keyed by the adapter's first
 * message time. The static instance lets other screens finish or reload this one, and onDestroy
 * clears it.
 */
package com.mb.client;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.FavoriteManager;
import com.mb.cl.account.JidCache;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.adapter.ChatMessageAdapter;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.MBApplication;
import com.mb.cl.db.entity.FavoriteRecord;
import com.mb.cl.inject.ViewInject;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.qiniu.ImageInfo;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.LogUtil;
import com.mb.cl.util.ShareBundles;
import com.mb.cl.view.faceview.FaceLayout;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.ContentType;
import com.rallano.sdk.chat.core.IMCoreClient;
import com.rallano.sdk.chat.core.MessageDirection;
import com.rallano.sdk.chat.core.SendStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 单聊/群聊/实时推送的聊天界面
 */
public class ChatMainActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * These FLAG values are result codes that come back with request code 1, the long-press action
	 * screen, and onActivityResult dispatches on them, so they must match what that screen
	 * returns.
	 */
	private static final int FLAG_DELETE = 2;
	private static final int FLAG_SHARE = 3;
	private static final int FLAG_COPY = 1;
	private static final int FLAG_COLLECT = 4;
    /**
     * Static handle to the live chat screen, set in onCreate and nulled in onDestroy;
     * ChatSettingActivity uses it to finish this screen or call reloadMessages, so callers must
     * check for null.
     */
    public static ChatMainActivity instance = null;
    // UI
    @ViewInject(id = R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @ViewInject(id = R.id.btn_send)
    private Button sendButton;
    @ViewInject(id = R.id.btn_back)
    private ImageView backButton;// 返回按钮
    @ViewInject(id = R.id.right_btn_setting)
    private ImageView settingButton;// 设置按钮
    @ViewInject(id = R.id.right_btn_group_notice)
    ImageView groupNoticeButton;// 群公告按钮
    @ViewInject(id = R.id.right_btn_group_setting)
    private ImageView groupSettingButton;// 群设置按钮
    @ViewInject(id = R.id.right_btn_widget_setting)
    private ImageView widgetSettingButton;// 接待组/热线配置按钮
    @ViewInject(id = R.id.title)
    private TextView titleView;
    @ViewInject(id = R.id.et_sendmessage)
    private EditText inputEdit;
    @ViewInject(id = R.id.listview)
    ListView listView;
    /**
     * Holds the conversation as displayed; the load, send, delete and refresh paths all change it
     * and then call notifyDataSetChanged.
     */
    ChatMessageAdapter messageAdapter;
    @ViewInject(id = R.id.ll_face_container)
    private LinearLayout faceContainer;
    @ViewInject(id = R.id.ll_more_container)
    private LinearLayout moreContainer;
    @ViewInject(id = R.id.FaceRelativeLayout)
    FaceLayout faceLayout;
    @ViewInject(id = R.id.bar_bottom)
    private LinearLayout bottomBar;
    @ViewInject(id = R.id.empty_layout)
    private View emptyLayout;
    @ViewInject(id = R.id.empty_textview)
    private TextView emptyText;
    @ViewInject(id = R.id.empty_imgview)
    private ImageView emptyImage;

    // data
    ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
    /**
     * Conversation id from the "jid" extra. It is the recipient of every outgoing message and the
     * key for history queries, and for groups it becomes the group id once "g_" is removed.
     */
    String chatJid;
    private ChatType chatType;
    private String username;
    private boolean isWidget;  // 是否是接待组
    private boolean isHotLine; // 是否是热线
    private long lastTime=0;

    private InputMethodManager inputMethodManager;
    private ClipboardManager clipboardManager;
    /**
     * File the camera app is asked to write into; takePicture sets it and the result for request
     * code 8 reads it back.
     */
    private File captureFile;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	public BroadcastReceiver messageReceiver = new ChatMessageReceiver(this);

    /**
     * Sets CHAT as the default so chatType is not null if reading the "type" extra in
     * initChatParams throws.
     */
    public ChatMainActivity(){
        chatType = ChatType.CHAT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_main);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        instance = this;
        // The order matters. initViews reads username, isWidget and isHotLine, so the intent must
        // be parsed first. reloadMessages needs the adapter that initViews creates. Shared content is
        // sent last so it lands after the loaded history.
        initChatParams(); // 初始化聊天界面的参数
        initViews(); // 初始化聊天界面上的view
        reloadMessages();
        // A null state means a fresh launch; after the activity is recreated, the same intent
        // would still carry the share bundle, so sending it again is skipped.
        if (savedInstanceState == null) {
            handleShareData();
        }
        registerMessageReceiver();
    }

    /**
     * 获取分享数据并且处理发送
     */
    private void handleShareData() {
        // "share_data" is the same key shareToContacts uses when it forwards a bundle from
        // ShareBundles; a missing extra gives null, which handleShareIntent ignores.
        Bundle shareData = getIntent().getBundleExtra("share_data");
        handleShareIntent(shareData);
    }


    /**
     * 按分享类型发送文本、图片或图文消息
     * @param shareData
     */
    private void handleShareIntent(Bundle shareData) {
        if (shareData == null)
            return;
        // share_type 0 sends "content" as text, 1 sends the ImageInfo under "img", and 2 sends a
        // rich message and then an optional follow-up text; other values do nothing. A bundle
        // without the key reads as 0 and takes the text path.
        switch (shareData.getInt("share_type")) {
        case 0: // 文本
            sendTextMessage(chatType,shareData.getString("content"));
            break;
        case 1: // 图片
            ImageInfo info = shareData.getParcelable("img");
            if (info != null) {
                if (!TextUtils.isEmpty(info.getDisplayUrl())) {
                    // An already uploaded display URL is preferred and goes out with its size as
                    // strings, e.g. 640 and 480 become "640" and "480". Otherwise the preview URL
                    // is passed to sendLocalImage as a local path, and if both are empty nothing
                    // is sent.
                    sendImageMessage(chatType,info.getDisplayUrl(),info.getDisplayWidth() + "",info.getDisplayHeight() + "",info.getUrl());
                } else if (!TextUtils.isEmpty(info.getPreviewUrl())) {
                    sendLocalImage(chatType,info.getPreviewUrl());
                }
            }
            break;
        case 2: // 图文
            // The bundle's "img" lands in the oUrl parameter, stored as "pic", and "url" lands in
            // sUrl; an empty title makes sendMixMessage send nothing, but the user's own text
            // below is still sent.
            sendMixMessage(chatType,
                    shareData.getString("title"), shareData.getString("content"),
                    shareData.getString("img"),
                    shareData.getString("url"));
            if (!TextUtils.isEmpty(shareData.getString("user_edit_content"))) {
                sendTextMessage(chatType,shareData.getString("user_edit_content"));
            }
            break;
        default:
            break;
        }
    }


    /**
     * Turns a picked image Uri into a file path and sends it. With a cursor, the path comes from
     * the "_data" column of the first row; with no cursor, the Uri path is used as a file path.
     */
    private void loadImageFromUri(Uri uri){
        ContentResolver resolver= this.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            String imgPath = null;
            try {
                int column = cursor.getColumnIndex("_data");
                if (column >= 0 && cursor.moveToFirst()) {
                    imgPath = cursor.getString(column);
                }
            } finally {
                // Closing in finally releases the cursor even if reading the column throws.
                cursor.close();
            }
            // A stored literal "null" string counts as no path, the same as a missing column or an
            // empty cursor, and produces the not-found toast.
            if (imgPath != null && !imgPath.equals("null")){
                sendLocalImage(chatType,imgPath);
            }
            else{
                Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            // Reached only when the resolver returns no cursor; the file must exist on disk before
            // it is sent.
            File file = new File(uri.getPath());
            if (!file.exists()){
                Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
            }
            else{
                sendLocalImage(chatType, file.getAbsolutePath());
            }
        }
    }

    /**
     * 发送文本消息
     *
     * @param msg
     */
    private void sendTextMessage(ChatType chatType,String msg) {
        // Empty text is ignored. The send button checks this too, but the share path relies on
        // this check.
        if (msg.length() > 0) {
            ChatMessage message = new ChatMessage();
            String packetId = UUID.randomUUID().toString();
            message.setPacketId(packetId);
            message.setDirection(MessageDirection.SEND);
            message.setChatType(chatType);
            message.setContentType(ContentType.TXT);
            message.setStatus(SendStatus.NONE);
            message.setSubject(msg);
            message.setTo(chatJid);
            message.setFrom("" + AccountManager.getCurrentUser().getUserId());
            message.setSendTime(Long.valueOf(System
                    .currentTimeMillis()));

            // The message is saved first and then shown. The messages field is only a scratch
            // buffer: it is cleared and refilled with this single message, so addMessages appends
            // exactly one row.
            MessageDbUtils.saveSentMessage(this, message);

            messages.clear();
            messages.add(message);
            messageAdapter.addMessages(messages);

            messageAdapter.notifyDataSetChanged();
            updateEmptyView();
            // getCount() - 1 is the row just appended, so the list jumps to the newest message.
            listView.setSelection(messageAdapter.getCount() - 1);

            inputEdit.setText("");
        }
    }

    /**
     * 发送图片消息，url
     * @param chatType
     */
    private void sendImageMessage(ChatType chatType,String sUrl,String imgW,String imgH,String oUrl) {

        // Image message for a picture that already has remote URLs. The thumbnail URL, its width
        // and height, and the original URL are stored as extras, and buildBody runs only after all
        // of them are set.
        ChatMessage message = new ChatMessage();
        message.setDirection(MessageDirection.SEND);
        String packetId = UUID.randomUUID().toString();
        message.setPacketId(packetId);
        message.setChatType(chatType);
        message.setSubject("图片消息");
        message.setContentType(ContentType.IMAGE);
        message.setStatus(SendStatus.NONE);
        message.setTo(chatJid);
        message.setFrom("" + AccountManager.getCurrentUser().getUserId());
        message.setSendTime(Long.valueOf(System.currentTimeMillis()));
        message.putExtra("thumb_url", sUrl);
        message.putExtra("thumb_w", imgW);
        message.putExtra("thumb_h", imgH);
        // "thumb_url" and "originurl" are the same keys collectMessage reads back when an image is
        // collected.
        message.putExtra("originurl", oUrl);
        message.buildBody();

        MessageDbUtils.saveSentMessage(this, message);
        messages.clear();
        messages.add(message);
        messageAdapter.addMessages(messages);

        messageAdapter.notifyDataSetChanged();
        updateEmptyView();
        listView.setSelection(messageAdapter.getCount() - 1);
        inputEdit.setText("");
    }
    private void shareToContacts(String packetIds) {
        // Hands the packet id to ShareBundles to build the bundle for the contact picker;
        // FLAG_ACTIVITY_SINGLE_TOP reuses the picker if it is already on top.
        Intent intent = new Intent(ChatMainActivity.this,
                ShareContactsListActivity.class);
        intent.putExtra("share_data", ShareBundles.buildShareBundle(
                ChatMainActivity.this, packetIds));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Maps a message onto a favorite record. TXT gives source type 1, with the sender's name and
     * the text. MIX gives type 3, with the title as name and the "desp", "pic" and "url" extras.
     * IMAGE gives type 2, with the thumbnail as picture and the original URL. Any other type gives
     * 0, with all fields empty.
     */
    private void collectMessage(ChatMessage message) {
        // The sender is looked up by the message's from id; a contact not in the cache leaves the
        // name and avatar empty.
        ChatContact chatContact = JidCache.getInstance(ChatMainActivity.this).getByJid(message.getFrom());
        String headpic = chatContact == null ? "" : chatContact.getAvatar();

        int sourceType;
        String desc;
        String url;
        String nick_name;
        if (message.getContentType() == ContentType.TXT) {
            nick_name = chatContact == null ? "" : chatContact.getName();
            desc = message.getSubject();
            sourceType = 1;
            url = "";
        } else if (message.getContentType() == ContentType.MIX) {
            // 多媒体
            nick_name = message.getSubject();
            desc = message.getExtra("desp", "");
            headpic = message.getExtra("pic", "");
            url = message.getExtra("url", "");
            sourceType = 3;
        } else if (message.getContentType() == ContentType.IMAGE) {
            // 图片：保存缩略图和原图地址
            nick_name = chatContact == null ? "" : chatContact.getName();
            headpic = message.getExtra("thumb_url", "");
            url = message.getExtra("originurl", "");
            desc = "";
            sourceType = 2;
        } else {
            sourceType = 0;
            desc = "";
            nick_name = "";
            headpic = "";
            url = "";
        }

        FavoriteRecord favoriteRecord = FavoriteManager.createFavorite(nick_name, desc, headpic, sourceType, url);

        // A failure toast is shown both when createFavorite returns null and when saving returns
        // false.
        if (favoriteRecord != null
                && FavoriteManager.saveFavorite(ChatMainActivity.this, favoriteRecord)) {
            Toast.makeText(ChatMainActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ChatMainActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 发送本地图片消息
     * @param chatType
     */
    private void sendLocalImage(ChatType chatType,String localPath) {
        // Image message for a picture that is only on this device: only the "localpath" extra is
        // stored, and there are no remote URLs or sizes.
        ChatMessage message = new ChatMessage();
        String packetId = UUID.randomUUID().toString();
        message.setPacketId(packetId);
        message.setDirection(MessageDirection.SEND);
        message.setChatType(chatType);
        message.setSubject("图片消息");
        message.setContentType(ContentType.IMAGE);
        message.setStatus(SendStatus.NONE);
        message.setTo(chatJid);
        message.setFrom("" + AccountManager.getCurrentUser().getUserId());
        message.setSendTime(Long.valueOf(System.currentTimeMillis()));
        message.putExtra("localpath",localPath);
        message.buildBody();
        MessageDbUtils.saveSentMessage(this, message);
        messages.clear();
        messages.add(message);
        messageAdapter.addMessages(messages);

        messageAdapter.notifyDataSetChanged();
        updateEmptyView();
        listView.setSelection(messageAdapter.getCount() - 1);
        inputEdit.setText("");
    }

    /**
     * 发送图文消息
     * @param chatType
     */
    private void sendMixMessage(ChatType chatType,String title,String body,String oUrl,String sUrl) {
        // The title becomes the subject, so an empty title sends nothing; a null title would throw
        // on length().
        String msg = title;
        if (msg.length() > 0) {
            ChatMessage message = new ChatMessage();
            String packetId = UUID.randomUUID().toString();
            message.setPacketId(packetId);
            message.setDirection(MessageDirection.SEND);
            message.setChatType(chatType);
            message.setContentType(ContentType.MIX);
            message.setStatus(SendStatus.NONE);
            message.setSubject(msg);
            message.setTo(chatJid);
            message.setFrom("" + AccountManager.getCurrentUser().getUserId());
            message.setSendTime(Long.valueOf(System
                    .currentTimeMillis()));
            // "desp", "pic" and "url" are the extra keys collectMessage reads back for MIX
            // messages.
            message.putExtra("desp", body);

            message.putExtra("pic", oUrl);
            message.putExtra("url", sUrl);
            message.buildBody();

            MessageDbUtils.saveSentMessage(this, message);
            messages.clear();
            messages.add(message);
            messageAdapter.addMessages(messages);

            messageAdapter.notifyDataSetChanged();
            updateEmptyView();
            listView.setSelection(messageAdapter.getCount() - 1);
            inputEdit.setText("");
        }
    }

    private void initViews(){
        emptyText.setText("暂无消息");
        emptyImage.setImageResource(R.drawable.message_empty_icon);
        titleView.setText(username);
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(R.color.bar_bg,
                R.color.contacts_search_result_if_friends_true,
                R.color.contacts_search_result_if_friends_false,
                R.color.btn_bg);
        // The adapter gets isWidget through setGroupChat and isHotLine through setHasMore, and
        // must exist before reloadMessages and any send.
        messageAdapter = new ChatMessageAdapter(this);
        messageAdapter.setGroupChat(isWidget);
        messageAdapter.setHasMore(isHotLine);
        listView.setAdapter(messageAdapter);
        listView.setOnTouchListener(new ChatTouchListener(this));
    }

    /**
     * 获取传过来的参数，并初始化UI界面
     */
    private void initChatParams() {
        // If reading the extras throws, finish() is called, but the method still runs on below;
        // chatType then keeps the CHAT default unless fromValue had already returned.
        try {
            chatType = ChatType.fromValue(getIntent().getIntExtra("type",0));
            chatJid = getIntent().getStringExtra("jid");
            username = getIntent().getStringExtra("username");
            isWidget = getIntent().getBooleanExtra("ifWidget", false);
            isHotLine = getIntent().getBooleanExtra("if_hot_line", false);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // CHAT shows the settings button, except that widget and hotline chats swap it for widget
        // settings. A widget chat also hides the input bar and shows the empty placeholder.
        // GROUPCHAT shows the notice and group-settings buttons. PUSH hides every button and the
        // input bar, so it can only be read.
        if (chatType.equals(ChatType.CHAT)) {
            // 聊天
            settingButton.setVisibility(View.VISIBLE);
            groupNoticeButton.setVisibility(View.GONE);
            groupSettingButton.setVisibility(View.GONE);
            if (isWidget) {
                // 接待组
                settingButton.setVisibility(View.GONE);
                widgetSettingButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else if (isHotLine) {
                // 热线
                settingButton.setVisibility(View.GONE);
                widgetSettingButton.setVisibility(View.VISIBLE);
            } else {
                widgetSettingButton.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        } else if (chatType.equals(ChatType.GROUPCHAT)) {
            // 群聊
            settingButton.setVisibility(View.GONE);
            groupNoticeButton.setVisibility(View.VISIBLE);
            groupSettingButton.setVisibility(View.VISIBLE);
            widgetSettingButton.setVisibility(View.GONE);
            // 群消息群公告提示
            bottomBar.setVisibility(View.VISIBLE);
            // A red notice icon means AppPreferences has an unread notice flag for this group;
            // goGroupNotice clears the flag.
            if (new AppPreferences(this).isGroupNoticeOn(chatJid)) {
                groupNoticeButton.setImageResource(R.drawable.icon_group_rednotice);
            } else {
                groupNoticeButton.setImageResource(R.drawable.icon_group_notice);
            }
        } else if (chatType.equals(ChatType.PUSH)) {
            // 实时推送
            settingButton.setVisibility(View.GONE);
            groupNoticeButton.setVisibility(View.GONE);
            groupSettingButton.setVisibility(View.GONE);
            widgetSettingButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only widget chats switch the empty placeholder on and off by row count; for other chat types
     * its visibility stays as initChatParams or the layout left it.
     */
    final void updateEmptyView(){
        if (isWidget) {
            if (messageAdapter.getCount() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    private void registerMessageReceiver() {
        if (messageReceiver != null) {
            // Listens for the app's message-notice action, which ChatSettingActivity also
            // broadcasts after clearing history, and for "MESSAGE_RECEIPT". The priority only
            // affects the order of ordered broadcasts.
            IntentFilter filter = new IntentFilter();
            filter.addAction(ActionNames.messageNoticeAction);
            filter.addAction("MESSAGE_RECEIPT");
            filter.setPriority(8);
            this.registerReceiver(messageReceiver, filter);
        }
    }

    private void unregisterMessageReceiver() {
        if (messageReceiver != null) {
            this.unregisterReceiver(messageReceiver);
        }
    }

    /**
     * Public so ChatSettingActivity can call it after clearing history. It empties the adapter and
     * loads a page with 0 as the time argument, while onRefresh passes the oldest shown message's
     * time.
     */
    public void reloadMessages() {
        messageAdapter.clear();
        List<ChatMessage> messageList = MessageDbUtils.queryMessages(this, chatJid, chatType, 0);
        messageAdapter.prependMessages(messageList);
        messageAdapter.notifyDataSetChanged();
        updateEmptyView();
        listView.setSelection(messageAdapter.getCount() - 1);
    }

    public void refresh() {
        reloadMessages();
    }


	/**
	 * 拍照
	 */
    public void takePicture() {
        // The photo file is named after the current milliseconds with ".jpg", in the app's temp
        // pictures folder, and missing parent folders are created. The camera gets that Uri as
        // EXTRA_OUTPUT under request code 8, and any exception, such as no camera app, shows a
        // toast.
        try {
            MBApplication app = (MBApplication) this.getApplication();
            String dir = MBApplication.getTempPicsDir(this);
            String fileName = String.valueOf(System.currentTimeMillis());
            String fileNameAppending =fileName+".jpg";
            captureFile = new File(dir, fileNameAppending);
            captureFile.getParentFile().mkdirs();
            startActivityForResult(new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(captureFile)),
                    8);
        } catch (Exception en) {
            Toast.makeText(this, "拍照异常",
                    Toast.LENGTH_SHORT).show();
        }

    }

	/**
	 * 获取图库图片
	 */
    public void pickPicture() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent,
                9);
    }

    // ------------------------ 群公告、群配置、聊天内用户属性-----------------

    // 群公告
    public void goGroupNotice(View view) {
        Intent i = new Intent(this, GroupBulletinActivity.class);
        i.putExtra("JID", chatJid);
        i.putExtra("GID",
                chatJid.replace("g_", ""));
        i.putExtra("GNAME", username);
        startActivity(i);
        // Opening the notice counts as reading it, so the flag is cleared and the icon goes back
        // to normal.
        new AppPreferences(this).setGroupNoticeOff(chatJid);
        groupNoticeButton.setImageResource(R.drawable.icon_group_notice);
    }

    // 群设置
    public void goGroupSetting(View view) {
        Intent intent = new Intent(this, GroupSettingActivity.class);
        intent.putExtra("JID", chatJid);
        intent.putExtra("GID",
                chatJid.replace("g_", ""));
        startActivity(intent);
    }

    // 用户属性设置
    public void goSetting(View view) {
        Intent chatDetail = new Intent(this, ChatSettingActivity.class);
        chatDetail.putExtra("jid", chatJid);
        chatDetail.putExtra("userName", username);
        startActivity(chatDetail);
    }

    // 接待组/热线设置
    public void goWidgetSetting(View view) {
        Intent widgetDetail = new Intent();
        // isWidget is checked first, so a chat flagged as both opens the widget settings.
        if (isWidget) {
            widgetDetail.setClass(this, WidgetSettingActivity.class);
        } else if (isHotLine) {
            widgetDetail.setClass(this, HotLineSettingActivity.class);
        }

        widgetDetail.putExtra("JID", chatJid);
        startActivity(widgetDetail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: 长按消息后的操作
        if (requestCode == 1) {
            switch (resultCode) {
                case FLAG_DELETE: {
                    int position = data.getIntExtra("position", 0);
                    ChatMessage chatMessage = (ChatMessage) messageAdapter.getItem(position);
                    // The row is removed from the adapter whether or not the database delete
                    // succeeded; the result is only logged.
                    boolean b = MessageDbUtils.deleteMessageById(this,
                            chatMessage.getPacketId());
                    if (b) {
                        LogUtil.logDebug("delete success "
                                + chatMessage.getPacketId());
                    }
                    messageAdapter.removeMessage(chatMessage);
                    // Scrolls to the row above the deleted one, e.g. deleting row 5 selects row 4;
                    // with no position extra it selects the last row.
                    listView.setSelection(data.getIntExtra("position",
                            messageAdapter.getCount()) - 1);
                    updateEmptyView();
                }
                    break;
                case FLAG_COPY: {
                    int position = data.getIntExtra("position", 0);
                    ChatMessage msg = (ChatMessage) messageAdapter.getItem(position);
                    // Image messages are not copied, because their subject is only the fixed
                    // placeholder text.
                    if (msg.getContentType() != ContentType.IMAGE) {
                        clipboardManager.setText(msg.getSubject());
                    }
                }
                    break;
                case FLAG_COLLECT: {
                    int position = data.getIntExtra("position", 0);
                    ChatMessage chatMessage = (ChatMessage) messageAdapter.getItem(position);
                    collectMessage(chatMessage);
                }
                    break;
                case FLAG_SHARE: {
                    // Sharing needs the IM client to be logged in; otherwise a toast is shown and
                    // the method returns at once.
                    if (!IMCoreClient.getInstance().isLoggedIn()) {
                        Toast.makeText(this,
                                "网络异常，请稍后重试",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int position = data.getIntExtra("position", 0);
                    ChatMessage chatMessage = (ChatMessage) messageAdapter.getItem(position);
                    shareToContacts(chatMessage.getPacketId());
                    break;
                }
                default:
                    break;
            }
        }
        // Only the camera (8) and gallery (9) results are handled here, and only on RESULT_OK;
        // codes 1 and 3 are left out on purpose.
        if (resultCode == RESULT_OK && requestCode != 1
                && requestCode != 3){
            if (requestCode == 9){
                // 选择图库图片
                if (data != null){
                    Uri uri = data.getData();
                    if (uri != null) {
                        loadImageFromUri(uri);
                    }
                }
            }
            else if ( requestCode == 8){
                // 分享拍摄图片到会话
                if (captureFile != null && captureFile.exists()){
                    sendLocalImage(chatType, captureFile.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the face panel first, then the more panel, and leaves the screen only when
        // neither is open.
        if (faceContainer.getVisibility() == View.VISIBLE) {
            faceContainer.setVisibility(View.GONE);
        } else if (moreContainer.getVisibility() == View.VISIBLE) {
            moreContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                // Empty input is ignored.
                if (inputEdit.getText().toString().length()>0){
                    sendTextMessage(chatType,inputEdit.getText().toString());
                }
                break;
            case R.id.btn_choose_picture:
                pickPicture();
                break;
            case R.id.btn_take_picture:
                takePicture();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate. The static instance is cleared so
        // no other screen acts on a destroyed activity, and MainActivity is told which jid was
        // open.
        unregisterMessageReceiver();
        if (messages != null){
            messages.clear();
        }
        instance = null;
        if (MainActivity.getInstance() != null){
            MainActivity.getInstance().onNewMessage(chatJid);
        }
        super.onDestroy();
    }


    @Override
    public void onRefresh() {
        // A first message time of 0 means nothing is loaded, so the spinner is stopped at once.
        if (messageAdapter.getFirstMessageTime() == 0) {
            swipeContainer.setRefreshing(false);
        }else {
            // Loads the page before the oldest shown message and prepends it. After the adapter is
            // set again, selecting the last row of the new batch keeps the view near where it was,
            // e.g. 20 older rows put row 19 just above the previous top message.
            List<ChatMessage> messageList = MessageDbUtils.queryMessages(this, chatJid, chatType, messageAdapter.getFirstMessageTime());
            messageAdapter.prependMessages(messageList);
            messageAdapter.notifyDataSetChanged();
            listView.setAdapter(messageAdapter);
            listView.setSelection(messageList.size() - 1);
            updateEmptyView();
            // ChatRefreshTask runs 100 ms later through a Handler on the main thread.
            new Handler().postDelayed(new ChatRefreshTask(this), 100);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
