/*
 * Group bulletin record that adds counters, flags, ids and text to the CommonExtraEntity fields
 * and flattens them into a JSON string with toJson. toJson reads every value through its getter,
 * so inherited defaults such as type "none" appear when unset. messageId and jid_type are held on
 * the object but are not written by toJson.
 */
package com.mb.cl.bizmodel;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupBulletinEntity extends CommonExtraEntity {
    private int comment;

    private int create_time;
    private int data_id;
    private int data_type;
    private int is_important;
    private int is_top;
    private String jid_type;

    private String messageId;

    private int like;

    private String summary;

    /**
     * Starts at 1, unlike the other int fields, so toJson reports status 1 until setStatus is
     * called.
     */
    private int status = 1;

    public int getComment() {
        return comment;
    }

    public int getCreate_time() {
        return create_time;
    }

    public int getData_id() {
        return data_id;
    }

    public int getData_type() {
        return data_type;
    }

    public int getIs_important() {
        return is_important;
    }

    public int getIs_top() {
        return is_top;
    }

    public String getJid_type() {
        return jid_type;
    }

    public int getLike() {
        return like;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public void setIs_important(int is_important) {
        this.is_important = is_important;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setJid_type(String jid_type) {
        this.jid_type = jid_type;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Builds a JSONObject key by key and returns its string form. A bulletin with only data_id 7
     * set yields data_id 7, title "", type "none", thumb [], status 1 and zero for the other
     * numbers. A null summary or title leaves that key out, because JSONObject.put with a null
     * value removes the key.
     */
    public String toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("data_id", getData_id());
            result.put("data_type", getData_type());
            result.put("is_top", getIs_top());
            result.put("is_important", getIs_important());
            result.put("summary", getSummary());
            result.put("create_time", getCreate_time());
            result.put("type", getType());
            result.put("title", getTitle());
            JSONArray jsonArray = new JSONArray();
            // Copies the thumb list into a JSONArray so it serializes as an array of strings. If
            // setThumb stored null, this loop throws, the catch prints the trace, and the returned
            // JSON keeps only the keys put before this point.
            for(String s:getThumb()) {
                jsonArray.put(s);
            }
            result.put("thumb", jsonArray);
            result.put("push_time", getPush_time());

            result.put("create_time", getCreate_time());
            result.put("like", getLike());
            result.put("comment", getComment());
            result.put("status", getStatus());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
