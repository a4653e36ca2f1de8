package com.mb.cl.bizmodel;

/**
 * One entry of SurveyIdListEntity's id list.
 */
public class SurveyIdEntity {
    private int content_id;

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }
}
