/*
 * Pairs a totalPage count with a list of SearchUserEntity matches.
 */
package com.mb.cl.bizmodel;

import java.util.ArrayList;

public class SearchUserResultEntity {

    private int totalPage;

    private ArrayList<SearchUserEntity> userList;

    public SearchUserResultEntity() {

    }
    /**
     * Stores both values as given. The no-argument constructor above leaves totalPage at 0 and
     * userList null until the setters run.
     */
    public SearchUserResultEntity(int totalPage, ArrayList<SearchUserEntity> userList) {
        this.totalPage = totalPage;
        this.userList = userList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ArrayList<SearchUserEntity> getUserList() {
        return userList;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setUserList(ArrayList<SearchUserEntity> userList) {
        this.userList = userList;
    }
}
