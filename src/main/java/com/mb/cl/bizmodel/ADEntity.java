/*
 * Plain mutable bean for one ad entry with four string fields (image, url, viewId and viewParams).
 * Each getter and setter returns or stores the value as given with no checks, so every field stays
 * null until it is set.
 */
package com.mb.cl.bizmodel;

public class ADEntity {
    private String image;
    private String url;
    private String viewId;
    private String viewParams;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getViewId() {
        return viewId;
    }

    public String getViewParams() {
        return viewParams;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setViewParams(String viewParams) {
        this.viewParams = viewParams;
    }
}
