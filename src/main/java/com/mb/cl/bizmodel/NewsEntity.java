/*
 * News item extending CommonExtraEntity with ids, flags, timestamps, counts, a summary and a
 * category, plus a toJson that flattens them into a JSON string. The string fields other than
 * messageId start as "", and if_full_data starts at 0. toJson writes praise_num and comment_num
 * under the keys like and comment and updateTime under update_time. It leaves out jid_type,
 * summary and messageId.
 */
package com.mb.cl.bizmodel;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsEntity extends CommonExtraEntity {
    private int if_full_data = 0;
    private String jid_type = "";
    private int create_time;
    private int data_id;
    private int data_type;
    private int is_important;

    private int is_top;
    private int updateTime;

    private String messageId;

    private int praise_num;     //点赞

    private int comment_num;

    private String summary = "";

    private String category = "";

    public String getCategory() {
        return category;
    }

    public int getComment_num() {
        return comment_num;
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

    public int getIf_full_data() {
        return if_full_data;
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

    public String getMessageId() {
        return messageId;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public String getSummary() {
        return summary;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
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

    public void setIf_full_data(int if_full_data) {
        this.if_full_data = if_full_data;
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

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Builds the object key by key and returns its string form. An item with data_id 12, category
     * "tech" and praise_num 4, and nothing else set, gives data_id 12, category "tech", like 4,
     * type "none", title "", an empty thumb array and zero for the other numbers. A category or
     * title set to null drops that key, because put with a null value removes it.
     */
    public String toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("data_id", getData_id());
            result.put("data_type", getData_type());
            result.put("is_top", getIs_top());
            result.put("is_important", getIs_important());
            result.put("category", getCategory());
            result.put("type", getType());
            result.put("title", getTitle());
            JSONArray jsonArray = new JSONArray();
            // If setThumb stored null, this loop throws; the catch prints the trace and the
            // returned JSON keeps only the keys put before thumb.
            for(String s:getThumb()) {
                jsonArray.put(s);
            }
            result.put("thumb", jsonArray);
            result.put("push_time", getPush_time());

            result.put("if_full_data", getIf_full_data());
            result.put("create_time", getCreate_time());
            result.put("update_time", getUpdateTime());
            result.put("like", getPraise_num());
            result.put("comment", getComment_num());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }


}
