/*
 * Lightweight news reference with a content_id, a category string and an int updateTime, each
 * behind a plain accessor pair. category is null until set, and the ints start at 0.
 */
package com.mb.cl.bizmodel;

public class NewsIdEntity {
    private int content_id;
    private String category;
    private int updateTime;

    public String getCategory() {
        return category;
    }

    public int getContent_id() {
        return content_id;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
