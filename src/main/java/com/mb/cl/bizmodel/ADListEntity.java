package com.mb.cl.bizmodel;

import java.util.ArrayList;

public class ADListEntity {
    /**
     * Both lists start empty rather than null, but the setters accept any list, including null.
     */
    private ArrayList<ADEntity> msg_center = new ArrayList<ADEntity>();
    private ArrayList<ADEntity> discover = new ArrayList<ADEntity>();

    public ArrayList<ADEntity> getDiscover() {
        return discover;
    }

    public ArrayList<ADEntity> getMsg_center() {
        return msg_center;
    }

    public void setDiscover(ArrayList<ADEntity> discover) {
        this.discover = discover;
    }

    public void setMsg_center(ArrayList<ADEntity> msg_center) {
        this.msg_center = msg_center;
    }
}
