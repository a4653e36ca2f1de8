/*
 * Base bean for GroupBulletinEntity, NewFriendEntity and NewsEntity, holding a title, a type, a
 * thumbnail list and a push time that the subclasses' toJson methods read.
 */
package com.mb.cl.bizmodel;

import java.util.ArrayList;

public class CommonExtraEntity {
    /**
     * Defaults are title "", type "none", an empty thumb list and push_time 0, so an untouched
     * subclass writes these values instead of leaving the keys out.
     */
    private String title = "";
    private String type = "none";

    private ArrayList<String> thumb = new ArrayList<String>();      //缩略图
    private long push_time = 0;
    public CommonExtraEntity() {

    }

    public long getPush_time() {
        return push_time;
    }

    public ArrayList<String> getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setPush_time(long push_time) {
        this.push_time = push_time;
    }

    public void setThumb(ArrayList<String> thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
