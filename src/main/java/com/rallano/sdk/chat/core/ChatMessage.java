/*
 * Holds one chat message, whose body is a JSON object mirrored into a key-value map of extras.
 * setBody parses incoming JSON into extras, putExtra and getExtra work on that map, and buildBody
 * serializes the map back into body. Fields like chat type, direction, status and send time are
 * plain properties filled in by the receiving code. The class is Serializable so a whole message
 * can travel as an Intent extra, as the silent-message broadcast does.
 */
package com.rallano.sdk.chat.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import com.rallano.sdk.chat.util.ChatUtils;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Serializable so the object can be put into an Intent extra; all fields, including the extras
 * map, must stay serializable.
 */
public class ChatMessage implements Serializable {
    private String from;
    private String to;
    private String packetId;
    private String body;
    private SendStatus status = SendStatus.NONE;
    private String subject;
    private Long sendTime = 0L;
    private MessageDirection direction;
    /**
     * Mirror of the JSON body; each value is kept as a string after setBody and written back by
     * buildBody.
     */
    private HashMap<String,Object> extras=new HashMap<String,Object>();

    private ContentType contentType = ContentType.TXT;

    private ChatType chatType;

    /**
     * Body starts as an empty JSON object, so buildBody and setBody always have valid JSON to work
     * from.
     */
    public ChatMessage(){
        body="{}";
    }

    public void setDirection(MessageDirection direction) {
        this.direction = direction;
    }
    public MessageDirection getDirection(){
        return this.direction;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    /**
     * Example: after setBody("{\"k\":\"v\"}"), getExtra("k","d") returns "v" and getExtra("x","d")
     * returns "d".
     */
    public String getExtra(String key,String defaultValue)
    {
        return extras.get(key)!=null ? extras.get(key).toString():defaultValue;
    }
    public void putExtra(String key,String value)
    {
        extras.put(key,value);
    }
    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Long getSendTime() {
        return this.sendTime;
    }
    public String getPacketId() {
        return packetId;
    }
    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }
    public SendStatus getStatus() {
        return status;
    }
    public void setStatus(SendStatus status) {
        this.status = status;
    }
    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }
    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }
    public void setFrom(String from) {
        this.from = from;
    }
    public void setTo(String to) {
        this.to = to;
    }
    /**
     * An empty body is ignored, leaving both body and extras unchanged.
     */
    public void setBody(String body) {
        if(!ChatUtils.isEmpty(body))
        {
            this.body =  body;
            try {
                // If parsing throws here, body is already replaced but extras keep their previous
                // entries, since clear has not yet run.
                JSONObject obj=new JSONObject(this.body);
                // Extras are replaced, not merged, so keys missing from the new body disappear.
                extras.clear();
                Iterator<String> iter= obj.keys();
                while(iter.hasNext())
                {
                    String key=iter.next();
                    extras.put(key,obj.getString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public ContentType getContentType() {
        return contentType;
    }
    public ChatType getChatType() {
        // A message whose chat type was never set reports PUSH.
        return chatType==null?ChatType.PUSH:chatType;
    }
    public String getFrom() {
        return from;
    }
    public String getTo() {
        return to;
    }
    public String getBody() {
        return body;
    }
    /**
     * Rebuilds body from extras, so it must be called after putExtra for the change to appear in
     * getBody.
     */
    public String buildBody()
    {

        try {
            JSONStringer  body=new JSONStringer();
            Iterator<String> iter=extras.keySet().iterator();
            JSONStringer bodyObj=body.object();
            while(iter.hasNext()) {
                String key=iter.next().toString();
                bodyObj.key(key).value(extras.get(key));
            }
            this.body = bodyObj.endObject().toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any serialization failure body falls back to an empty JSON object, not the
            // previous body.
            this.body="{}";
        }

        return this.body;
    }
}
