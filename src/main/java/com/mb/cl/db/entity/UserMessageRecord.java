/*
 * Row object for the user_message table. The constructor takes the shared UserMessageTable schema,
 * and each getter and setter moves one column value through the inherited GetData and SetData. The
 * accessors use the column-name constants, so their keys match the names registered in that
 * schema.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.BaseModel;

public class UserMessageRecord extends BaseModel {

    /**
     * Attaching the schema here means every instance resolves its column keys against the same
     * singleton column list.
     */
    public UserMessageRecord() {
        _tableSchema = UserMessageTable.getInstance();
    }

    /**
     * Each getter casts the stored object to the type its setter accepts. A value of another type
     * stored under the same key would make the cast throw ClassCastException, while a null value
     * passes through the cast as null.
     */
    public String getMessageId() {
        return (String) GetData(UserMessageTable.messageIdColumn);
    }

    public void setType(Integer type) {
        this.SetData(UserMessageTable.typeColumn, type);
    }

    public void setUpdateTime(Long updateTime) {
        this.SetData(UserMessageTable.updateTimeColumn, updateTime);
    }

    public void setMessageId(String messageId) {
        this.SetData(UserMessageTable.messageIdColumn, messageId);
    }

    public String getUserId() {
        return (String) GetData(UserMessageTable.userIdColumn);
    }

    public void setJidType(Integer jidType) {
        this.SetData(UserMessageTable.jidTypeColumn, jidType);
    }

    public void setUserId(String userId) {
        this.SetData(UserMessageTable.userIdColumn, userId);
    }

    public String getContent() {
        return (String) GetData(UserMessageTable.contentColumn);
    }

    public void setStatus(Integer status) {
        this.SetData(UserMessageTable.statusColumn, status);
    }

    public void setTitle(String title) {
        this.SetData(UserMessageTable.titleColumn, title);
    }

    public Integer getType() {
        return (Integer) GetData(UserMessageTable.typeColumn);
    }

    public void setIsFav(Integer isFav) {
        this.SetData(UserMessageTable.isFavColumn, isFav);
    }

    public void setContent(String content) {
        this.SetData(UserMessageTable.contentColumn, content);
    }

    public String getExtraData() {
        return (String) GetData(UserMessageTable.extraDataColumn);
    }

    public void setDirectionType(Integer directionType) {
        this.SetData(UserMessageTable.directionTypeColumn, directionType);
    }

    public void setExtraData(String extraData) {
        this.SetData(UserMessageTable.extraDataColumn, extraData);
    }

    /**
     * update_time is held as a Long here, matching the long type name registered for this column
     * in UserMessageTable, unlike the Integer used for the same column name in UserTable.
     */
    public Long getUpdateTime() {
        return (Long) GetData(UserMessageTable.updateTimeColumn);
    }

    public void setJid(String jid) {
        this.SetData(UserMessageTable.jidColumn, jid);
    }

    public String getJid() {
        return (String) GetData(UserMessageTable.jidColumn);
    }

    public Integer getJidType() {
        return (Integer) GetData(UserMessageTable.jidTypeColumn);
    }

    public Integer getStatus() {
        return (Integer) GetData(UserMessageTable.statusColumn);
    }

    public Integer getDirectionType() {
        return (Integer) GetData(UserMessageTable.directionTypeColumn);
    }
}
