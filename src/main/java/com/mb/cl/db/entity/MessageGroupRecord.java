/*
 * Row object for a message-group record: the constructor attaches the MessageGroupSchema singleton
 * as its schema, and each accessor reads or writes one column through the inherited GetData and
 * SetData, keyed by that schema's column-name constants.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.BaseModel;

public class MessageGroupRecord extends BaseModel {

    public MessageGroupRecord() {
        _tableSchema = MessageGroupSchema.getInstance();
    }

    public String getUserId() {
        return (String) GetData(MessageGroupSchema.userIdColumn);
    }

    public void setSummary(Integer summary) {
        this.SetData(MessageGroupSchema.summaryColumn, summary);
    }

    public void setJid(String jid) {
        this.SetData(MessageGroupSchema.jidColumn, jid);
    }

    public void setUserId(String userId) {
        this.SetData(MessageGroupSchema.userIdColumn, userId);
    }

    public void setJidType(String jidType) {
        this.SetData(MessageGroupSchema.jidTypeColumn, jidType);
    }
}
