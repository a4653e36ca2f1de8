/*
 * Holds a list of NoticeEntity items with an int displayStyle and a string listUrl, all set
 * through plain accessors. notice has no initializer, so getNotice returns null until setNotice
 * runs, and displayStyle starts at 0.
 */
package com.mb.cl.bizmodel;

import java.util.ArrayList;

/**
 * @description
 * 公告返回类
 */

public class NoticeDataEntity {
	private ArrayList<NoticeEntity> notice;
	private int displayStyle;
	private String listUrl;    //跳转链接
	
	public int getDisplayStyle() {
		return displayStyle;
	}
	public String getListUrl() {
		return listUrl;
	}
	public ArrayList<NoticeEntity> getNotice() {
		return notice;
	}
	public void setDisplayStyle(int displayStyle) {
		this.displayStyle = displayStyle;
	}
	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}
	public void setNotice(ArrayList<NoticeEntity> notice) {
		this.notice = notice;
	}
	
}
