/*
 * Holds a token string and a long deadline with plain accessors; nothing here compares the
 * deadline to the current time.
 */
package com.mb.cl.bizmodel;

public class QiNiuTokenEntity {
    private String token; // 七牛请求Token
    private long deadline;

    public long getDeadline() {
        return deadline;
    }

    public String getToken() {
        return token;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
