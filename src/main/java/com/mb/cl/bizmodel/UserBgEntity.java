package com.mb.cl.bizmodel;

/**
 * One background picture offered for the user's home page.
 */
public class UserBgEntity {
    private String imgId;
    private String imgUrl;

    public String getImgId() {
        return imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
