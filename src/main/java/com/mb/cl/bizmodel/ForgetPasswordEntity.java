/*
 * Mutable bean carrying a phone string and a phoneInfo string through plain accessors; both are
 * null until set.
 */
package com.mb.cl.bizmodel;

public class ForgetPasswordEntity {
    private String phone;
    private String phoneInfo;

    public String getPhone() {
        return phone;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

}
