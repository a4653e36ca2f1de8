/*
 * Holds four lists: id_list of NewsIdEntity references, deleted ids, top_news_list, and data_list
 * of full NewsEntity items. None has an initializer, so each getter returns null until its setter
 * runs.
 */
package com.mb.cl.bizmodel;

import java.util.ArrayList;

/**
 * @description
 * 资讯ID列表返回类
 */

public class NewsIdListEntity {
    private ArrayList<NewsIdEntity> id_list;

    // 删除的信息id数组
    private ArrayList<Integer> deleted;

    //置顶新闻
    private ArrayList<NewsEntity> top_news_list;

    /**
     * Holds complete NewsEntity items, while id_list entries carry only an id, a category and an
     * update time.
     */
    private ArrayList<NewsEntity> data_list;

    public ArrayList<NewsEntity> getData_list() {
        return data_list;
    }

    public ArrayList<Integer> getDeleted() {
        return deleted;
    }

    public ArrayList<NewsIdEntity> getId_list() {
        return id_list;
    }

    public ArrayList<NewsEntity> getTop_news_list() {
        return top_news_list;
    }

    public void setData_list(ArrayList<NewsEntity> data_list) {
        this.data_list = data_list;
    }

    public void setDeleted(ArrayList<Integer> deleted) {
        this.deleted = deleted;
    }

    public void setId_list(ArrayList<NewsIdEntity> id_list) {
        this.id_list = id_list;
    }

    public void setTop_news_list(ArrayList<NewsEntity> top_news_list) {
        this.top_news_list = top_news_list;
    }
}
