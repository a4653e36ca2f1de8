/*
 * New-friend message view that links to the UserMessageRecord it came from and merges its own
 * fields into that record's extraData JSON. toJson parses the record's current extraData,
 * overwrites nine keys and returns the result. resetUserMessage then writes that string back onto
 * the record. setUserMessageEntity must run before either call, or the getter returns null and the
 * call fails.
 */
package com.mb.cl.bizmodel;

import com.mb.cl.db.entity.UserMessageRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendEntity extends CommonExtraEntity {

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    private int group_id;

    private int jid_type;
    private String data_module;
    private int data_id;
    private String data_title;
    private int data_type;
    private String data_icon;

    private int user_id;

    private String message_id;

    private UserMessageRecord userMessageEntity;

    public String getData_icon() {
        return data_icon;
    }

    public int getData_id() {
        return data_id;
    }

    public String getData_module() {
        return data_module;
    }

    public String getData_title() {
        return data_title;
    }

    public int getData_type() {
        return data_type;
    }

    public int getJid_type() {
        return jid_type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public UserMessageRecord getUserMessageEntity() {
        return userMessageEntity;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * Round-trips through toJson, so any keys already in extraData that this class does not write
     * are kept in the stored string.
     */
    public void resetUserMessage() {
        getUserMessageEntity().setExtraData(toJson());
    }

    public void setData_icon(String data_icon) {
        this.data_icon = data_icon;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public void setData_module(String data_module) {
        this.data_module = data_module;
    }

    public void setData_title(String data_title) {
        this.data_title = data_title;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public void setJid_type(int jid_type) {
        this.jid_type = jid_type;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setUserMessageEntity(UserMessageRecord userMessageEntity) {
        this.userMessageEntity = userMessageEntity;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * For example, extraData {"msg":"hi","title":"old"} with only data_id 3 set gives an object
     * holding msg "hi", title "" and data_id 3, with zero for the other ints, because the
     * inherited title defaults to "". A null field such as data_module removes that key from the
     * merged object. If extraData is not valid JSON, the JSONException branch returns it
     * unchanged.
     */
    public String toJson() {
        String jsonStr = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(getUserMessageEntity().getExtraData());
            jsonObject.put("jid_type", getJid_type());
            jsonObject.put("data_module", getData_module());
            jsonObject.put("data_id", getData_id());
            jsonObject.put("data_title", getData_title());
            jsonObject.put("data_icon", getData_icon());
            jsonObject.put("data_type", getData_type());
            jsonObject.put("title", getTitle());
            jsonObject.put("user_id", getUser_id());
            jsonObject.put("group_id", getGroup_id());
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonStr = getUserMessageEntity().getExtraData();
        }
        return jsonStr;

    }
}
