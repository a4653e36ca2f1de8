/*
 * Shows chat messages in a list, choosing a left or right row layout from each message's content
 * type and direction, and starts sending any outgoing message whose status is still unset the
 * first time its row is bound. getView inflates or reuses a row and fills a ChatViewHolder for new
 * rows. It then sets the time header, the avatar and the name, and hands off to the bind method
 * for the content type. Text and mix messages are sent through IMCoreClient; an image without a
 * thumb_url is first uploaded with QiNiuUploader. The list-changing methods here, except
 * removeMessage and markSendSuccess, leave notifyDataSetChanged to the caller.
 */
package com.mb.cl.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.account.GroupService;
import com.mb.cl.account.JidCache;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.db.entity.GroupMemberRecord;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.qiniu.ImageInfo;
import com.mb.cl.qiniu.QiNiuUploader;
import com.mb.cl.qiniu.UploadHost;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.DateUtils;
import com.mb.cl.util.LogUtil;
import com.mb.cl.view.faceview.ExpressionManager;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.ContentType;
import com.rallano.sdk.chat.core.IMCoreClient;
import com.rallano.sdk.chat.core.MessageDirection;
import com.rallano.sdk.chat.core.SendStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Index 0 is the top row: getFirstMessageTime reads it, and getView compares each row's time
     * with the row before it.
     */
    private LinkedList<ChatMessage> messages;
    /**
     * Both option sets cache in memory and on disc. avatarOptions shows the small no-avatar
     * drawable while loading, for an empty URI and on failure; imageOptions does the same with the
     * news-picture drawable and also applies EXIF orientation.
     */
    private DisplayImageOptions imageOptions,avatarOptions;
    private ImageLoader imageLoader;

    /**
     * Holds speaker ids, not list positions, whose group-member lookup is running. getView checks
     * it before calling fetchSpeaker, so one fetch is started per speaker id even when many rows
     * show that speaker.
     */
    private ArrayList<Integer> loadingPositions = new ArrayList<Integer>();

    boolean groupChat;

    Context context;

    public ChatMessageAdapter(Context context) {
        super();
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.avatarOptions = new Builder().showStubImage(R.drawable.no_avatar_small).showImageForEmptyUri(R.drawable.no_avatar_small)
                .showImageOnFail(R.drawable.no_avatar_small).cacheInMemory().cacheOnDisc().build();
        this.imageOptions = new Builder().showStubImage(R.drawable.icon_no_newspic)
                .showImageForEmptyUri(R.drawable.icon_no_newspic).showImageOnFail(R.drawable.icon_no_newspic)
                .considerExifParams(true).cacheInMemory().cacheOnDisc().build();
        this.messages = new LinkedList<ChatMessage>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates with a null parent. VOICE and any other content type fall back to the text layouts,
     * which is why getView reads the same holder fields for VOICE rows as for text rows.
     */
    private View inflateItemView(ChatMessage message, int position) {
        View v = null;
        switch (message.getContentType()) {
            case TXT:
                if (message.getDirection() == MessageDirection.RECEIVE) {
                    v = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
                } else {
                    v = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                }
                break;
            case IMAGE:
                if (message.getDirection() == MessageDirection.RECEIVE)
                    v = inflater.inflate(R.layout.chatting_item_msg_image_left, null);
                else
                    v = inflater.inflate(R.layout.chatting_item_msg_image_right, null);
                break;
            case MIX:
                if (message.getDirection() == MessageDirection.RECEIVE)
                    v = inflater.inflate(R.layout.chatting_item_msg_mix_left, null);
                else
                    v = inflater.inflate(R.layout.chatting_item_msg_mix_right, null);
                break;
            default:
                if (message.getDirection() == MessageDirection.RECEIVE) {
                    v = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
                } else {
                    v = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                }
                break;
        }
        return v;
    }

    ImageInfo currentImage;
    boolean hasMore;

    /**
     * Callers pass a speaker id as pos; see loadingPositions.
     */
    void setLoading(int pos, boolean isLoading) {
        if (isLoading) {
            this.loadingPositions.add(pos);
        } else {
            // Boxing with Integer.valueOf makes this remove(Object), which removes the value;
            // remove(pos) with a plain int would remove by index instead and could throw or drop
            // the wrong entry.
            this.loadingPositions.remove(Integer.valueOf(pos));
        }
    }

    /**
     * Marks the holder as loading and runs LoadMessageTask on a new thread, giving it a
     * RefreshHandler bound to this holder and speaker id.
     */
    private void fetchSpeaker(final ChatViewHolder holder, final String groupId, final int speaker) {
        holder.loading = true;
        RefreshHandler handler = new RefreshHandler(this, holder, speaker);
        new Thread(new LoadMessageTask(this, speaker, groupId, handler)).start();
    }

    /**
     * Unlike sendMessage, this rebuilds the message body before sending and uses
     * TimedSendCallback, whose onSuccess arms a 30-second check that marks the message failed
     * unless markSendSuccess has set SUCCESS first. bindImageMessage uses it once an image already
     * has a thumb_url.
     */
    private void sendTextMessage(final ChatMessage message, final ChatViewHolder holder) {
        message.setStatus(SendStatus.SENDING);
        message.buildBody();
        IMCoreClient.getInstance().sendMessage(message, new TimedSendCallback(this, message, holder));
    }

    /**
     * Emoticon codes in the subject are turned into spans by ExpressionManager. For sent messages
     * the status decides what shows: FAIL shows the resend icon, SENDING shows the progress bar,
     * and any other unset status starts the send, so binding a row is what triggers sending.
     */
    private void bindTextMessage(final ChatMessage message, final ChatViewHolder holder,
            final int position) {
        holder.contentView.setText(ExpressionManager.getInstance().buildSpannable(
                this.context, message.getSubject()));
        holder.contentView.setOnLongClickListener(new TextLongClickListener(this, position));
        holder.contentView.setOnClickListener(new MsgJumpClickListener(this, message));
        if (message.getDirection() == MessageDirection.SEND) {
            holder.resendView.setOnClickListener(new ResendClickListener2(this, message));
            switch (message.getStatus()) {
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.resendView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.resendView.setVisibility(View.GONE);
                    break;
                case SENDING:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.resendView.setVisibility(View.GONE);
                    break;
                default:
                    // not sent yet: start sending
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.resendView.setVisibility(View.GONE);
                    sendMessage(message, holder);
            }
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so each
     * of those returns fallback; for example "12" gives 12 and "" with fallback 0 gives 0.
     */
    private static int parseIntOrDefault(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Comparing an Integer with an int unboxes it, so ids are compared by value.
     */
    private boolean isLoading(int position) {
        for (Integer pos : loadingPositions) {
            if (pos == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads the file named by the localpath extra to the clinkChat host; the outcome goes to
     * UploadImageCallback with this message and holder.
     */
    private void uploadImage(final ChatMessage message, final ChatViewHolder holder) {
        message.setStatus(SendStatus.SENDING);
        QiNiuUploader qiuploader = new QiNiuUploader(this.context, new UploadImageCallback(this, message, holder));
        qiuploader.uploadLocalFile(UploadHost.clinkChat, message.getExtra("localpath", ""));
    }

    /**
     * Sizes the image box so its longer side is 160dp and the other side keeps the aspect ratio; a
     * square image takes the else branch and becomes 160 by 160. For example, if dpToPx(160)
     * returns 320, an 800 by 600 picture gets width 320 and height 600*320/800 = 240.
     */
    private void bindImageMessage(final ChatMessage message, final ChatViewHolder holder,
            final int position) {
        // This branch is taken for a sent message that has a localpath, and for any direction
        // other than SEND or RECEIVE. Received messages, and sent ones without a localpath, use
        // the thumb_url branch below.
        if (message.getDirection() != MessageDirection.RECEIVE
                && (message.getDirection() != MessageDirection.SEND || message.getExtra(
                        "localpath", "").length() > 0)) {
            Log.v("chat send", "send image message success and msgid is " + message.getPacketId());
            if (new File(message.getExtra("localpath", "")).exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the width and height are read; no pixel data is decoded or allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(message.getExtra("localpath", ""), options);
                if (options.outWidth > options.outHeight) {
                    holder.statusImage.getLayoutParams().width = Analytics.dpToPx(context, 160.0F);
                    holder.statusImage.getLayoutParams().height = options.outHeight
                            * Analytics.dpToPx(context, 160.0F) / options.outWidth;
                    holder.statusImage.invalidate();
                } else {
                    holder.statusImage.getLayoutParams().width = options.outWidth
                            * Analytics.dpToPx(context, 160.0F) / options.outHeight;
                    holder.statusImage.getLayoutParams().height = Analytics.dpToPx(context, 160.0F);
                    holder.statusImage.invalidate();
                }
                imageLoader.displayImage("file://" + message.getExtra("localpath", ""),
                        holder.statusImage, imageOptions);
            } else {
                String thumb = message.getExtra("thumb_url", "");
                imageLoader.displayImage(thumb, holder.statusImage, imageOptions);
                // Math.max keeps the divisors at least 1, so a missing, zero or non-numeric size
                // cannot divide by zero: "0" parses to 0 and becomes 1.
                int thumb_w = Math.max(1, parseIntOrDefault(message.getExtra("thumb_w", "0"), 1));
                int thumb_h = Math.max(1, parseIntOrDefault(message.getExtra("thumb_h", "0"), 1));
                if (thumb_w > thumb_h) {
                    holder.statusImage.getLayoutParams().width = Analytics.dpToPx(context, 160.0F);
                    holder.statusImage.getLayoutParams().height = thumb_h * Analytics.dpToPx(context, 160.0F)
                            / thumb_w;
                    holder.statusImage.invalidate();
                } else {
                    holder.statusImage.getLayoutParams().width = thumb_w * Analytics.dpToPx(context, 160.0F)
                            / thumb_h;
                    holder.statusImage.getLayoutParams().height = Analytics.dpToPx(context, 160.0F);
                    holder.statusImage.invalidate();
                }
            }
        } else {
            String thumb = message.getExtra("thumb_url", "");
            imageLoader.displayImage(thumb, holder.statusImage, imageOptions);
            int thumb_w = Math.max(1, parseIntOrDefault(message.getExtra("thumb_w", "1"), 1));
            int thumb_h = Math.max(1, parseIntOrDefault(message.getExtra("thumb_h", "1"), 1));
            if (thumb_w > thumb_h) {
                holder.statusImage.getLayoutParams().width = Analytics.dpToPx(context, 160.0F);
                holder.statusImage.getLayoutParams().height = thumb_h * Analytics.dpToPx(context, 160.0F)
                        / thumb_w;
                holder.statusImage.invalidate();
            } else {
                holder.statusImage.getLayoutParams().width = thumb_w * Analytics.dpToPx(context, 160.0F)
                        / thumb_h;
                holder.statusImage.getLayoutParams().height = Analytics.dpToPx(context, 160.0F);
                holder.statusImage.invalidate();
            }
        }
        ((View) holder.statusImage.getParent()).setOnLongClickListener(new MixLongClickListener(this, position));

        ((View) holder.statusImage.getParent()).setOnClickListener(new
                ZoomImageClickListener(this, message));

        if (message.getDirection() == MessageDirection.SEND) {
            holder.resendView.setOnClickListener(new ResendRetryClickListener(this, message));
            switch (message.getStatus()) {
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.resendView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.resendView.setVisibility(View.GONE);
                    break;
                case SENDING:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.resendView.setVisibility(View.GONE);
                    break;
                default:
                    // not sent yet: send directly if already uploaded, else upload first
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.resendView.setVisibility(View.GONE);
                    if (message.getExtra("thumb_url", "").length() > 0) {
                        sendTextMessage(message, holder);
                    } else {
                        uploadImage(message, holder);
                    }
            }
        }
    }

    /**
     * Plain send used for text and mix messages; results go to SendMessageCallback rather than
     * TimedSendCallback.
     */
    private void sendMessage(final ChatMessage message, final ChatViewHolder holder) {
        message.setStatus(SendStatus.SENDING);
        IMCoreClient.getInstance().sendMessage(message, new SendMessageCallback(this, message, holder));
    }

    /**
     * The subject goes into contentView, the desp extra into statusView and the pic extra URL into
     * statusImage. A click on the bubble opens the message's url extra through OpenLinkListener.
     */
    private void bindMixMessage(final ChatMessage message, final ChatViewHolder holder,
            final int position) {
        holder.contentView.setText(ExpressionManager.getInstance().buildSpannable(
                this.context, message.getSubject()));

        holder.statusView.setText(ExpressionManager.getInstance().buildSpannable(
                this.context, message.getExtra("desp", "")));

        imageLoader.displayImage(message.getExtra("pic", ""), holder.statusImage, imageOptions);

        ((View) holder.contentView.getParent()).setOnLongClickListener(new MixContextMenuListener(this, position));

        ((View) holder.contentView.getParent()).setOnClickListener(new OpenLinkListener(this, message));

        if (message.getDirection() == MessageDirection.SEND) {
            holder.resendView.setOnClickListener(new ResendClickListener(this,
                    message));
            switch (message.getStatus()) {
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.resendView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.resendView.setVisibility(View.GONE);
                    break;
                case SENDING:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.resendView.setVisibility(View.GONE);
                    break;
                default:
                    // not sent yet: start sending
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.resendView.setVisibility(View.GONE);
                    sendMessage(message, holder);
            }
        }
    }

    /**
     * Callbacks can arrive off the UI thread, so SendStatusTask is posted with runOnUiThread. This
     * needs the adapter to have been built with an Activity context; any other Context makes the
     * cast throw ClassCastException.
     */
    final void postSendFailed(final ChatMessage message, final ChatViewHolder holder) {
        NotifyHandler handler = new NotifyHandler(this);
        ((Activity) context).runOnUiThread(new SendStatusTask(this, message, holder, handler));
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh the list.
     */
    public void clear() {
        messages.clear();
    }

    public void removeMessage(ChatMessage message) {
        messages.remove(message);
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list, so every entry with this packet id is set to SUCCESS, has its status
     * ordinal saved through MessageDbUtils and triggers a refresh. A SUCCESS set here is what
     * stops a pending SendTimeoutTask from marking the message failed.
     */
    public void markSendSuccess(String packetId) {
        LogUtil.logDebug("Broadcast", "send success " + packetId);
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getPacketId().equals(packetId)) {
                LogUtil.logDebug("Broadcast", "send success ");
                messages.get(i).setStatus(SendStatus.SUCCESS);
                MessageDbUtils.updateStatus(context, packetId, SendStatus.SUCCESS.ordinal());
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends at the bottom and does not refresh the list.
     */
    public void addMessages(List<ChatMessage> messages) {
        this.messages.addAll(messages);
    }

    public void setGroupChat(boolean isGroupChat) {
        this.groupChat = isGroupChat;
    }

    /**
     * Returns 0 when the list is empty.
     */
    public long getFirstMessageTime() {
        return (messages.size() > 0) ? messages.get(0).getSendTime() : 0;
    }

    /**
     * Each item is put at the head in turn, so the order is reversed: passing [a, b, c] leaves c,
     * b, a above the existing messages. Callers must pass newest first for the oldest to end up on
     * top.
     */
    public void prependMessages(List<ChatMessage> msgList) {
        for (ChatMessage c : msgList) {
            messages.addFirst(c);
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Values 0 to 7 must stay below getViewTypeCount, so ListView only hands getView a recycled
     * row of the same layout and its holder has the fields this type needs. Any other content type
     * returns -1, which ListView treats as a type that is never recycled.
     */
    @Override
    public int getItemViewType(int position) {
        final ChatMessage msg = messages.get(position);
        if (msg.getContentType() == ContentType.TXT) {
            return msg.getDirection() == MessageDirection.RECEIVE ? 0 : 1;
        } else if (msg.getContentType() == ContentType.IMAGE) {
            return msg.getDirection() == MessageDirection.RECEIVE ? 3 : 2;
        } else if (msg.getContentType() == ContentType.VOICE) {
            return msg.getDirection() == MessageDirection.RECEIVE ? 5 : 4;
        } else if (msg.getContentType() == ContentType.MIX) {
            return msg.getDirection() == MessageDirection.RECEIVE ? 7 : 6;
        } else {
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMessage message = (ChatMessage) getItem(position);

        final ChatViewHolder holder;
        View v = convertView;
        // The holder is filled only when a new row is inflated. Which fields are set depends on
        // the content type, and VOICE rows get the same fields as text rows.
        if (v == null) {
            holder = new ChatViewHolder(this);
            v = inflateItemView(message, position);
            if (message.getContentType() == ContentType.TXT || message.getContentType() == ContentType.VOICE) {
                try {
                    holder.avatar = (ImageView) v.findViewById(com.kofsoft.mobile.R.id.avatar);
                    holder.timeView = (TextView) v.findViewById(R.id.time);
                    holder.nameView = (TextView) v.findViewById(R.id.name);
                    holder.contentView = (TextView) v.findViewById(com.kofsoft.mobile.R.id.content);
                    holder.resendView = (ImageView) v.findViewById(com.kofsoft.mobile.R.id.pb_sendfail);
                    holder.progressBar = (ProgressBar) v.findViewById(com.kofsoft.mobile.R.id.pb_sending);
                } catch (Exception e) {

                }
            } else if (message.getContentType() == ContentType.IMAGE) {
                try {
                    holder.avatar = (ImageView) v.findViewById(com.kofsoft.mobile.R.id.avatar);
                    holder.timeView = (TextView) v.findViewById(R.id.time);
                    holder.nameView = (TextView) v.findViewById(R.id.name);
                    holder.statusImage = (ImageView) v.findViewById(com.kofsoft.mobile.R.id.pic);
                    holder.resendView = (ImageView) v.findViewById(com.kofsoft.mobile.R.id.pb_sendfail);
                    holder.progressBar = (ProgressBar) v.findViewById(com.kofsoft.mobile.R.id.pb_sending);
                } catch (Exception e) {

                }
            } else if (message.getContentType() == ContentType.VOICE) {

            } else if (message.getContentType() == ContentType.MIX) {
                try {
                    holder.avatar = (ImageView) v.findViewById(com.kofsoft.mobile.R.id.avatar);
                    holder.timeView = (TextView) v.findViewById(R.id.time);
                    holder.nameView = (TextView) v.findViewById(R.id.name);
                    holder.contentView = (TextView) v.findViewById(com.kofsoft.mobile.R.id.content);
                    holder.statusView = (TextView) v.findViewById(com.kofsoft.mobile.R.id.desp);
                    holder.statusImage = (ImageView) v.findViewById(com.kofsoft.mobile.R.id.pic);
                    holder.resendView = (ImageView) v.findViewById(com.kofsoft.mobile.R.id.pb_sendfail);
                    holder.progressBar = (ProgressBar) v.findViewById(com.kofsoft.mobile.R.id.pb_sending);
                } catch (Exception e) {

                }
            }

            // Storing the holder on the row lets a recycled convertView skip the findViewById
            // lookups.
            v.setTag(holder);
        } else {
            holder = (ChatViewHolder) v.getTag();
        }
        // A received message with ismiddle set to 1 is drawn as a centred notice: its content
        // extra goes into the time view, the other views are hidden, and the method returns before
        // any avatar or content binding. The else branch shows the views again, because a recycled
        // row may have been hidden by an earlier notice.
        if (message.getDirection() == MessageDirection.RECEIVE) {
            int isMiddle = parseIntOrDefault(message.getExtra("ismiddle", "0"), 0);
            if (isMiddle == 1) {
                String content = message.getExtra("content", "");
                holder.timeView.setText(content);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                if (holder.contentView != null) {
                    holder.contentView.setVisibility(View.GONE);
                }
                return v;
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                if (holder.contentView != null) {
                    holder.contentView.setVisibility(View.VISIBLE);
                }
            }
        }
        // The first row always shows its time; later rows show it only when it falls outside the
        // time window of the row above.
        if (position == 0) {
            holder.timeView.setText(DateUtils.formatTime(message.getSendTime() / 1000));
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            try {
                // hide the time when it falls in the same window as the previous message
                if (DateUtils.isSameTimeWindow(messages.get(position - 1).getSendTime() / 1000,
                        message.getSendTime() / 1000)) {
                    holder.timeView.setVisibility(View.GONE);
                } else {
                    holder.timeView.setText(DateUtils.formatTime(message.getSendTime() / 1000));
                    holder.timeView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The speaker extra defaults to 0 when missing or non-numeric. The group id is the sender
        // id without its first two characters, so "ab123" gives "123", and a sender id shorter
        // than two characters makes substring throw.
        if (message.getChatType() == ChatType.GROUPCHAT && message.getDirection() == MessageDirection.RECEIVE) {
            int speaker = parseIntOrDefault(message.getExtra("speaker", ""), 0);
            String groupId = message.getFrom().substring(2);
            GroupMemberRecord groupMember = GroupService.findGroupMember(context, groupId, String.valueOf(speaker));
            String imageUrl = "";

            if (groupMember != null) {
                imageUrl = groupMember == null ? "" : groupMember.getAvatar();
                ImageLoader.getInstance().displayImage(imageUrl, holder.avatar, avatarOptions);//用于显示图片
                holder.nameView.setText(groupMember.getUserName());
            } else {
                // While the member is unknown the row shows "loading" and an empty avatar URI,
                // which makes avatarOptions show its placeholder. Only the first row for a given
                // speaker starts a fetch.
                if (!isLoading(speaker)) {
                    setLoading(speaker, true);
                    fetchSpeaker(holder, groupId, speaker);
                }
                holder.nameView.setText("loading");
                ImageLoader.getInstance().displayImage("", holder.avatar,
                        avatarOptions);
            }
            // groupMember may be null here; OpenProfileListener ignores clicks in that case.
            holder.avatar.setOnClickListener(new OpenProfileListener(this, groupMember));
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            // Sent messages and one-to-one chats take the avatar from JidCache by sender id, with
            // an empty URL when the sender is not cached, and hide the name.
            String imageUrl = "";
            ChatContact info = JidCache.getInstance(context).getByJid(message.getFrom());
            imageUrl = info == null ? "" : info.getAvatar();
            ImageLoader.getInstance().displayImage(imageUrl, holder.avatar, avatarOptions);
            holder.avatar.setOnClickListener(new UserAvatarClickListener(this, info));
            holder.nameView.setVisibility(View.GONE);
        }

        // VOICE rows and any content type not listed get no content binding.
        switch (message.getContentType()) {
            case TXT:
                bindTextMessage(message, holder, position);
                break;
            case IMAGE:
                bindImageMessage(message, holder, position);
                break;
            case VOICE:
                break;
            case MIX:
                bindMixMessage(message, holder, position);
                break;
        }
        return v;
    }

}
