package com.mb.cl.bizmodel;

/**
 * One notice: its page url and whether the user may close it.
 */
public class NoticeEntity {
    private int id;
    private String url;
    private boolean allowClose;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAllowClose() {
        return allowClose;
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
