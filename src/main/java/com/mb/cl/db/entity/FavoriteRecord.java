/*
 * Typed accessors for one favorite row. Each stores or reads its value under a FavoriteSchema
 * column name through SetData and GetData, casting on read, and the constructor binds the record
 * to the FavoriteSchema singleton.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.BaseModel;

/**
 * 收藏记录
 *
 */
public class FavoriteRecord extends BaseModel {
	public FavoriteRecord() {
		_tableSchema = FavoriteSchema.getInstance();
	}
	
	public String getFavId() {
		// The favorite id is a String, unlike the Integer ids of the company, group and hotline
		// records.
		return (String)GetData(FavoriteSchema.FAV_ID);
	}
	
	public void setDataType(Integer dataType) {
		SetData(FavoriteSchema.DATA_TYPE, dataType);
	}
	
	public void setFavId(String favId) {
		SetData(FavoriteSchema.FAV_ID, favId);
	}
	
	public String getTitle() {
		return (String)GetData(FavoriteSchema.TITLE);
	}
	
	public void setStatus(Integer status) {
		SetData(FavoriteSchema.STATUS, status);
	}
	
	public void setTitle(String title) {
		SetData(FavoriteSchema.TITLE, title);
	}
	
	public String getContent() {
		return (String)GetData(FavoriteSchema.CONTENT);
	}
	
	public void setCreateTime(Integer createTime) {
		SetData(FavoriteSchema.CREATE_TIME, createTime);
	}
	
	public void setContent(String content) {
		SetData(FavoriteSchema.CONTENT, content);
	}
	
	public String getIconUrl() {
		return (String)GetData(FavoriteSchema.ICON_URL);
	}
	
	public void setUpdateTime(Integer updateTime) {
		SetData(FavoriteSchema.UPDATE_TIME, updateTime);
	}
	
	public void setIconUrl(String iconUrl) {
		SetData(FavoriteSchema.ICON_URL, iconUrl);
	}
	
	public String getDataUrl() {
		return (String)GetData(FavoriteSchema.DATA_URL);
	}
	
	public void setDataUrl(String dataUrl) {
		SetData(FavoriteSchema.DATA_URL, dataUrl);
	}
	
	/**
	 * data_type is an Integer; a value of another type stored under it makes this cast throw
	 * ClassCastException.
	 */
	public Integer getDataType() {
		return (Integer)GetData(FavoriteSchema.DATA_TYPE);
	}
	
	public void setExtraData(String extraData) {
		SetData(FavoriteSchema.EXTRA_DATA, extraData);
	}
	
	public Integer getStatus() {
		return (Integer)GetData(FavoriteSchema.STATUS);
	}
	
	/**
	 * Creation time is held as an Integer, as are update time and status.
	 */
	public Integer getCreateTime() {
		return (Integer)GetData(FavoriteSchema.CREATE_TIME);
	}
	
}
