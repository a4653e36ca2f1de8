/*
 * Holds one survey record with its counters and time stamps as plain fields and turns it into a
 * JSON string through toJson. That string mixes these fields with type, title, thumb and push_time
 * read from the CommonExtraEntity parent. Setters only store values; nothing is checked or
 * converted until toJson runs.
 */
package com.mb.cl.bizmodel;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyEntity extends CommonExtraEntity {

    private int create_time;

    private int data_id;

    private int data_type;

    private int end_time;

    private int is_anonymity;

    private int is_finish;

    private int is_important;

    private int is_top;

    private int start_time;

    /**
     * Starts at 0 and is written to JSON as a number.
     */
    private int if_full_data = 0;

    /**
     * The string fields start as empty strings, so their getters return "" rather than null until
     * a setter stores something else.
     */
    private String message_id = "";

    private String gold_num = ""; //金币数

    private String finish_num = ""; //完成数

    public int getCreate_time() {
        return create_time;
    }

    public int getData_id() {
        return data_id;
    }

    public int getData_type() {
        return data_type;
    }

    public int getEnd_time() {
        return end_time;
    }

    public String getFinish_num() {
        return finish_num;
    }

    public String getGold_num() {
        return gold_num;
    }

    public int getIf_full_data() {
        return if_full_data;
    }

    public int getIs_anonymity() {
        return is_anonymity;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public int getIs_important() {
        return is_important;
    }

    public int getIs_top() {
        return is_top;
    }

    public String getMessage_id() {
        return message_id;
    }

    public int getStart_time() {
        return start_time;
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

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setFinish_num(String finish_num) {
        this.finish_num = finish_num;
    }

    public void setGold_num(String gold_num) {
        this.gold_num = gold_num;
    }

    public void setIf_full_data(int if_full_data) {
        this.if_full_data = if_full_data;
    }

    public void setIs_anonymity(int is_anonymity) {
        this.is_anonymity = is_anonymity;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public void setIs_important(int is_important) {
        this.is_important = is_important;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }
    
    /**
     * Builds a new JSONObject on each call and returns its string form; the keys come from this
     * class and from the inherited getters.
     */
    public String toJson() {
		JSONObject object = new JSONObject();
		// JSONObject.put declares a checked JSONException, so the whole build sits in one try; if
		// any step throws, the trace is printed and the keys put before it are still returned.
		try {
			object.put("data_id", this.getData_id() );
			// data_type is written as the constant string "2" whatever the field holds, while the
			// other int fields go out as JSON numbers.
			object.put("data_type", "2");
			object.put("is_anonymity", this.getIs_anonymity() );
			object.put("is_important", this.getIs_important());
			object.put("is_top", this.getIs_top());
			object.put("finish_num", this.getFinish_num());
			object.put("gold_num", this.getGold_num());
			object.put("end_time", this.getEnd_time());
			object.put("start_time", this.getStart_time());
			object.put("type", this.getType());
			object.put("title", this.getTitle());
			object.put("is_finish", this.getIs_finish());
			
			// thumb is copied item by item into a JSONArray so it is serialized as an array of
			// strings in the same order; an empty thumb gives [].
			JSONArray array = new JSONArray();
			for (String str : this.getThumb()) {
				array.put(str);
			}
			object.put("thumb", array);
			
			object.put("push_time", this.getPush_time());
			object.put("create_time", this.getCreate_time() );
			object.put("if_full_data", this.getIf_full_data());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return object.toString();
	}

}
