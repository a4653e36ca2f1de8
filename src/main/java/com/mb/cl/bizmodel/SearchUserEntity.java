/*
 * ContactRecord subclass that adds one string, f_status, with an accessor pair; f_status is null
 * until set.
 */
package com.mb.cl.bizmodel;

import com.mb.cl.db.entity.ContactRecord;

public class SearchUserEntity extends ContactRecord{

    private String f_status;

    public String getF_status() {
        return f_status;
    }

    public void setF_status(String f_status) {
        this.f_status = f_status;
    }
}
