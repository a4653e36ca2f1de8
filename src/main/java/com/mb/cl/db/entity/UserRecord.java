/*
 * Row object for the user table that also serves as a chat contact. Plain accessors move column
 * values through the inherited GetData and SetData against the UserTable singleton. The
 * ChatContact methods map user columns onto contact fields, so the current user can be shown
 * wherever a contact is expected.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.BaseModel;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.push2.ContactType;

public class UserRecord extends BaseModel implements ChatContact {

    /**
     * Binding the UserTable singleton here is what lets GetData and SetData resolve the
     * column-name keys used by every accessor below.
     */
    public UserRecord() {
        _tableSchema = UserTable.getInstance();
    }

    /**
     * Returned as Integer because user_id is registered with type Integer; getJid builds the
     * contact id from this value.
     */
    public Integer getUserId() {
        return (Integer) GetData(UserTable.userIdColumn);
    }

    public void setUserId(Integer userId) {
        this.SetData(UserTable.userIdColumn, userId);
    }

    public void setEmployeeId(String employeeId) {
        this.SetData(UserTable.employeeIdColumn, employeeId);
    }

    public Integer getCompanyId() {
        return (Integer) GetData(UserTable.companyIdColumn);
    }

    public void setCompanyId(Integer value) {
        SetData(UserTable.companyIdColumn, value);
    }

    public void setSessionId(String value) {
        SetData(UserTable.sessionIdColumn, value);
    }

    public String getEmployeeId() {
        return (String) GetData(UserTable.employeeIdColumn);
    }

    public void setStatus(Integer status) {
        this.SetData(UserTable.statusColumn, status);
    }

    public void setRealname(String realname) {
        this.SetData(UserTable.realnameColumn, realname);
    }

    public String getSessionId() {
        return (String) GetData(UserTable.sessionIdColumn);
    }

    public void setDepartmentId(Integer departmentId) {
        this.SetData(UserTable.departmentIdColumn, departmentId);
    }

    public void setSignature(String signature) {
        this.SetData(UserTable.signatureColumn, signature);
    }

    public String getRealname() {
        return (String) GetData(UserTable.realnameColumn);
    }

    public void setGender(Integer gender) {
        this.SetData(UserTable.genderColumn, gender);
    }

    public void setAvatar(String avatar) {
        this.SetData(UserTable.avatarColumn, avatar);
    }

    public String getSignature() {
        return (String) GetData(UserTable.signatureColumn);
    }

    public void setCityId(Integer cityId) {
        this.SetData(UserTable.cityIdColumn, cityId);
    }

    public void setDepartment(String department) {
        this.SetData(UserTable.departmentColumn, department);
    }

    public Integer getGender() {
        return (Integer) GetData(UserTable.genderColumn);
    }

    /**
     * update_time is an Integer in this table, so the setter takes Integer, not the Long that
     * UserMessageRecord uses.
     */
    public void setUpdateTime(Integer value) {
        this.SetData(UserTable.updateTimeColumn, value);
    }

    public void setTitle(String title) {
        this.SetData(UserTable.titleColumn, title);
    }

    public String getBirthday() {
        return (String) GetData(UserTable.birthdayColumn);
    }

    public void setConstellation(String constellation) {
        this.SetData(UserTable.constellationColumn, constellation);
    }

    public String getPhone() {
        return (String) GetData(UserTable.phoneColumn);
    }

    public void setBirthday(String value) {
        SetData(UserTable.birthdayColumn, value);
    }

    public Integer getCityId() {
        return (Integer) GetData(UserTable.cityIdColumn);
    }

    public void setPhone(String phone) {
        this.SetData(UserTable.phoneColumn, phone);
    }

    public String getAccount() {
        return (String) GetData(UserTable.accountColumn);
    }

    public void setEmail(String email) {
        this.SetData(UserTable.emailColumn, email);
    }

    public String getPassword() {
        return (String) GetData(UserTable.passwordColumn);
    }

    public void setQq(String qq) {
        this.SetData(UserTable.qqColumn, qq);
    }

    public String getHomeBj() {
        return (String) GetData(UserTable.homeBjColumn);
    }

    public void setAddress(String value) {
        this.SetData(UserTable.addressColumn, value);
    }

    public void setWechat(String value) {
        this.SetData(UserTable.wechatColumn, value);
    }

    public void setAccount(String value) {
        this.SetData(UserTable.accountColumn, value);
    }

    public void setPassword(String value) {
        this.SetData(UserTable.passwordColumn, value);
    }

    public void setHomeBj(String value) {
        this.SetData(UserTable.homeBjColumn, value);
    }

    /**
     * The contact avatar comes straight from the avatar column.
     */
    @Override
    public String getAvatar() {
        return  (String) GetData(UserTable.avatarColumn);
    }

    /**
     * A user contact carries no extra data, so this returns an empty string rather than null,
     * unlike a widget contact, which returns its company data.
     */
    @Override
    public String getExtra() {
        return "";
    }

    /**
     * Converts the numeric user id to text by string concatenation. A user id of 1024 gives
     * "1024", and a null user id gives the four-letter text "null" rather than a null reference.
     */
    @Override
    public String getJid() {
        return getUserId() + "";
    }

    /**
     * Marks contacts built from this record as the current user, which is how callers can tell
     * them apart from widget contacts.
     */
    @Override
    public ContactType getMessageSource() {
        return ContactType.CURRENT_USER;
    }

    /**
     * The contact name is the realname column; no fallback applies when it is empty or null.
     */
    @Override
    public String getName() {
        return getRealname();
    }
}
