/*
 * Carries one pushed message's fields and can be passed between Android components as a
 * Parcelable. writeToParcel writes every field in a fixed order, and the Parcel constructor reads
 * them back in exactly that order with matching types. Adding, removing or reordering a field must
 * change both methods together, or later fields read the wrong bytes. CREATOR is the static
 * factory Android looks up to rebuild instances through that constructor.
 */
package com.mb.cl.bizmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 推送的data数据
 */

public class PushDataEntity implements Parcelable {

    /**
     * Returns the static CREATOR; setCreator below replaces it for the whole class, not for one
     * instance.
     */
    public static Creator<PushDataEntity> getCreator() {
        return CREATOR;
    }

    public static void setCreator(Creator<PushDataEntity> creator) {
        CREATOR = creator;
    }

    private String extraData;
    /**
     * msgTime is the only long field, so its parcel slot uses writeLong and readLong, while
     * push_time is an int and uses writeInt and readInt.
     */
    private long msgTime;

    private String msgId;

    private String jid;
    private int jid_type;
    private int messageType;
    private String type;
    private int data_id; // 数据id
    private String module_type; // 数据模块名称
    private String content_title; // 内容标题
    private String list_title; // 列表标题
    /**
     * Starts as an empty list so the Parcel constructor can fill it with readStringList, which
     * needs an existing list. Field initializers run before the constructor body.
     */
    private List<String> thumb = new ArrayList<String>();
    private int push_time; // 推送时间

    private int is_top; // 是否置顶
    private int is_important;
    private String summary;
    private String from_uid;
    private String avatar;
    private String content;
    private String url;

    /**
     * Builds an instance field by field through the setters; every field except thumb is null or
     * zero until set.
     */
    public PushDataEntity() {
    }

    /**
     * Each read must match the type of the write at the same position in writeToParcel. Reading a
     * String where an int was written misaligns every field after it.
     */
    public PushDataEntity(Parcel in) {
        msgId = in.readString();
        jid = in.readString();
        jid_type = in.readInt();
        messageType = in.readInt();
        extraData = in.readString();
        msgTime = in.readLong();

        type = in.readString();
        list_title = in.readString();
        content_title = in.readString();
        // Fills the existing thumb list in place rather than assigning a new one, so getThumb
        // returns the list object created by the field initializer.
        in.readStringList(thumb);
        push_time = in.readInt();

        module_type = in.readString();
        data_id = in.readInt();
        is_top = in.readInt();
        is_important = in.readInt();
        summary = in.readString();

        from_uid = in.readString();
        avatar = in.readString();
        content = in.readString();
        url = in.readString();
    }

    /**
     * Android's Parcelable machinery finds this public static field by the name CREATOR.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size with every slot null.
     */
    public static Creator<PushDataEntity> CREATOR = new Creator<PushDataEntity>() {
        @Override
        public PushDataEntity createFromParcel(Parcel in) {
            return new PushDataEntity(in);
        }

        @Override
        public PushDataEntity[] newArray(int size) {
            return new PushDataEntity[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor, the only content kind this value
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getContent_title() {
        return content_title;
    }

    public int getData_id() {
        return data_id;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public int getIs_important() {
        return is_important;
    }

    public int getIs_top() {
        return is_top;
    }

    public String getJid() {
        return jid;
    }

    public int getJid_type() {
        return jid_type;
    }

    public String getList_title() {
        return list_title;
    }

    public String getMessageId() {
        return msgId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getModule_type() {
        return module_type;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getPush_time() {
        return push_time;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getThumb() {
        return thumb;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public void setIs_important(int is_important) {
        this.is_important = is_important;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setJid_type(int jid_type) {
        this.jid_type = jid_type;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public void setMessageId(String msgId) {
        this.msgId = msgId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setPush_time(int push_time) {
        this.push_time = push_time;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setThumb(List<String> thumb) {
        this.thumb = thumb;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes all twenty fields without consulting flags. This order defines the layout the Parcel
     * constructor depends on; for example, thumb must stay between content_title and push_time on
     * both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(jid);
        dest.writeInt(jid_type);
        dest.writeInt(messageType);
        dest.writeString(extraData);
        dest.writeLong(msgTime);

        dest.writeString(type);
        dest.writeString(list_title);
        dest.writeString(content_title);
        dest.writeStringList(thumb);
        dest.writeInt(push_time);

        dest.writeString(module_type);
        dest.writeInt(data_id);
        dest.writeInt(is_top);
        dest.writeInt(is_important);
        dest.writeString(summary);

        dest.writeString(from_uid);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeString(url);
    }

}
