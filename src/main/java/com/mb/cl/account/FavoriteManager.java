/*
 * Keeps favorites in a local table and exchanges them with a remote API, using the status column
 * as the sync marker. Records made locally start at status 1, and records deleted locally are set
 * to 2. uploadFavorites sends every row whose status is not 0. fetchFavorites pulls the changes
 * since a stored server time, deletes rows that the server returns with status 0, and stores rows
 * it returns with status 1 as status 0. saveFavorite writes one row and starts DataSyncService,
 * and loadFavorites pages through rows with status 0 or 1.
 */
package com.mb.cl.account;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.NewsEntity;
import com.mb.cl.bizmodel.SurveyEntity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.FavoriteRecord;
import com.mb.cl.db.entity.FavoriteSchema;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.ParamMap;
import com.mb.cl.service.DataSyncService;
import com.mb.cl.service.SyncSource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏管理器，用于调用API在远程服务器上对收藏数据记录进行更新操作，以及
 * 对获取到的远程数据进行本地保存
 */
public class FavoriteManager
{
	/**
	 * Builds an unsaved favorite for a news item (type 11) or a survey (type 12) by loading that
	 * item from local storage. The passed title becomes the favorite title and the item's own
	 * title becomes its content; any other type returns null.
	 */
	public static FavoriteRecord buildFavorite(Context context, int dataType, String dataId, String title, String dataUrl) 
	{
		FavoriteRecord record = null;
		switch (dataType) {
		case 11: {
			NewsEntity entity = NewsRepository.loadNews(context, dataId);
			String iconUrl = null;
			// Only the first thumbnail is used, and a null or empty thumbnail list leaves the icon
			// null.
			if (entity.getThumb() != null && entity.getThumb().size() > 0)
				iconUrl = entity.getThumb().get(0);
			record = FavoriteManager.createFavorite(
					title, entity.getTitle(), iconUrl, dataType, dataUrl);
			break;
		}
		case 12: {
			SurveyEntity entity = SurveyManager.loadSurvey(context, dataId);
			String iconUrl = null;
			if (entity.getThumb() != null && entity.getThumb().size() > 0)
				iconUrl = entity.getThumb().get(0);
			// A survey favorite is created with data type 3 rather than the incoming 12, so
			// readers of DataType see 3 for surveys.
			record = FavoriteManager.createFavorite(
					title, entity.getTitle(), iconUrl, 3, dataUrl);
			break;
		}
		default: {
			break;
		}
		}
		
		return record;
	}
	
	/**
	 * 创建一条新的收藏记录对象
	 * @param title 收藏标题
	 * @param content 收藏内容
	 * @param iconUrl 图标地址
	 * @param dataType 数据类型
	 * @param url 数据地址
	 * @return FavoriteRecord 新的收藏记录对象
	 */
	public static FavoriteRecord createFavorite(
			String title, String content, String iconUrl, int dataType, String url) 
	{
		// The record gets a fresh id from Analytics.generateId and status 1, the value
		// uploadFavorites picks up as a pending change; nothing is written to the database here.
		FavoriteRecord favoriteRecord = new FavoriteRecord();
		favoriteRecord.setFavId(Analytics.generateId());
		favoriteRecord.setTitle(title);
		favoriteRecord.setContent(content);
		favoriteRecord.setIconUrl(iconUrl);
		favoriteRecord.setDataType(dataType);
		favoriteRecord.setDataUrl(url);
		favoriteRecord.setStatus(1);
		
		// Create and update time come from one reading of Analytics.currentUnixTime, so a new
		// record starts with equal timestamps.
		int unixTime = Analytics.currentUnixTime();
		favoriteRecord.setCreateTime(unixTime);
		favoriteRecord.setUpdateTime(unixTime);
		
		return favoriteRecord;
	}
	
	/**
	 * 从远程服务器上拿收藏内容的列表，并存入到本地的数据库
	 * @param context 全局Context
	 * @return ArrayList<FavoriteRecord> 返回从远程服务器上转换到的收藏内容列表
	 * @throws MBIdException
	 */
	public static ArrayList<FavoriteRecord> fetchFavorites(Context context) 
	throws MBIdException {
		// The server time saved by the last successful fetch is sent as datetime, so only later
		// changes come back. Concatenating with "" sends the text null if the stored value is
		// null.
		String syncTime = SyncStateStore.getValue(context, "FavoriteUpdateTime");
		ArrayList<FavoriteRecord> records = null;
		
		try {
			ParamMap params = ParamMap.create()
					.putString("datetime", syncTime + "");
			ApiResponse ret = ApiClient.requestApi("http://api.example/appApi/Favorite/GetList", params);
			if (ret.isError()) 
				throw ret.toResult();
			
			// Records are saved before the sync time moves, so if parsing or saving throws, the
			// old time stays and the same changes are requested next time.
			records = parseFavorites(ret.jsonArray);
			saveFavorites(context, records);
			
			SyncStateStore.putValue(context, "FavoriteUpdateTime", ret.serverTime + "");
		} catch (MBIdException mbide) {
			mbide.printStackTrace();
			records = null;
		} catch (Exception e) {
			throw new MBIdException(R.string.common_error);
		}
		
		return records;
	}
	
	/**
	 * 从数据库行中加载收藏内容的列表
	 * @param context 全局Context
	 * @param lastIndex 起始位置
	 * @param pageSize 最多加载的数量
	 * @return ArrayList<FavoriteRecord> 返回从数据库行收藏内容的列表
	 */
	public static ArrayList<FavoriteRecord> loadFavorites(Context context, int lastIndex, int pageSize)
	{
		// Rows with status 2 (deleted locally) are left out. The limit clause is offset then
		// count: lastIndex 20 and pageSize 10 return the 21st to 30th newest rows.
		String sql = "select * from " + FavoriteSchema.TABLE_NAME;
		sql += " where status = 0 or status = 1";
		sql += " order by " + FavoriteSchema.CREATE_TIME + " desc";
		sql += " limit " + lastIndex + "," + pageSize;
		
		return RecordDao.findAllBySql(FavoriteRecord.class, context, sql);
	}

	/**
	 * 把返回的收藏记录JSONArray转换为FavoriteRecord对象
	 * @param dataArray 获取的收藏记录JSONArray
	 * @return ArrayList<FavoriteRecord> 转换后的收藏记录对象列表
	 */
	private static ArrayList<FavoriteRecord> parseFavorites(JSONArray dataArray)
	{
		ArrayList<FavoriteRecord> records = new ArrayList<FavoriteRecord>();
		for (int i=0; i<dataArray.length(); i++) { // 解析失败的记录将被跳过
			try {
				FavoriteRecord record = new FavoriteRecord();
				JSONObject jsonObj = dataArray.getJSONObject(i);
				record.setFavId(JsonHelper.optStringOrEmpty(jsonObj, "fav_id"));
				record.setTitle(JsonHelper.optStringOrEmpty(jsonObj, "title"));
				record.setContent(JsonHelper.optStringOrEmpty(jsonObj, "content"));
				record.setIconUrl(JsonHelper.optStringOrEmpty(jsonObj, "icon_url"));
				record.setDataType(JsonHelper.optIntegerOrZero(jsonObj, "data_type"));
				record.setDataUrl(JsonHelper.optStringOrEmpty(jsonObj, "data_url"));
				record.setExtraData(JsonHelper.optStringOrEmpty(jsonObj, "extra_data"));
				record.setStatus(JsonHelper.optIntegerOrZero(jsonObj, "status"));
				record.setCreateTime(JsonHelper.optIntegerOrZero(jsonObj, "create_time"));
				record.setUpdateTime(JsonHelper.optIntegerOrZero(jsonObj, "update_time"));
				
				records.add(record);
			} catch (JSONException e) { e.printStackTrace(); }
		}
		
		return records;
	}
	
	public static void saveFavorites(Context context, ArrayList<FavoriteRecord> favorites)
	{
		// 保存到本地数据库中收藏表
		for (FavoriteRecord record : favorites) {
			// Server status 0 removes the local row, and server status 1 is stored as 0 so the row
			// counts as in sync and is not uploaded again. Other status values are ignored.
			if (record.getStatus() == 0) {
				RecordDao.deleteRecord(context, record);
			} else if (record.getStatus() == 1) {
				record.setStatus(0);
				saveFavorite(context, record);
			}
		}
	}
	
	/**
	 * 将收藏内容保存到本地数据库中的收藏表，并启动同步服务
	 * @param context 全局Context
	 * @param record 收藏记录
	 * @return boolean true 表示保存成功；false 表示保存失败
	 */
	public static boolean saveFavorite(Context context, FavoriteRecord record)
	{
		boolean result = false;
		try {
			// Upsert by fav id: a lookup picks insert or update, so saving the same record twice
			// updates it instead of duplicating it.
			FavoriteRecord favRecord = RecordDao.findByKey(FavoriteRecord.class, context, record.getFavId());
			if (favRecord == null)
				record.insert(context);
			else
				record.update(context);
			
			Intent intent = new Intent(context, DataSyncService.class);
			intent.putExtra("SOURCE", SyncSource.FAVORITE_TO_NET.getCode());
			context.startService(intent);
			
			result = true;
		} catch (Exception e) { e.printStackTrace(); }
		return result;
	}
	
	public static void uploadFavorites(Context context) 
	throws MBIdException
	{
		// Collects every row whose status is not 0, oldest first, and returns without a request
		// when there are none.
		String sql = "select * from " + FavoriteSchema.TABLE_NAME;
		sql += " where status != 0";
		sql += " order by " + FavoriteSchema.CREATE_TIME;
		ArrayList<FavoriteRecord> favRecords = RecordDao.findAllBySql(FavoriteRecord.class, context, sql);
		ArrayList<Object> favDataCollections = new ArrayList<Object>();
		if (favRecords == null || favRecords.size() <= 0)
			return;
		
		// 使用JSON方式上传收藏数据
		for (FavoriteRecord favRecord : favRecords) {
			favDataCollections.add(favRecord.GetDataCollection());
		}
		Gson gson = new Gson();
		// Each record's GetDataCollection result becomes one element of the JSON array sent as the
		// data parameter.
		String jsonStr = gson.toJson(favDataCollections);
		try {
			ParamMap params = ParamMap.create()
					.putString("data", jsonStr);
			ApiResponse ret = ApiClient.requestApi("http://api.example/appApi/Favorite/Synchro", params);
			if (ret.isError()) 
				throw ret.toResult();
		} catch (MBIdException mbide) {
			mbide.printStackTrace();
		} catch (Exception e) {
			throw new MBIdException(R.string.common_error);
		}
	}
	
	public static void deleteFavorite(Context context, FavoriteRecord favorite) {
		// Deletion is local only. The record is marked status 2 and upserted by fav id, so it
		// drops out of loadFavorites and is sent by the next uploadFavorites; no sync service is
		// started.
		favorite.setStatus(2);
		FavoriteRecord favRecord = RecordDao.findByKey(FavoriteRecord.class, context, favorite.getFavId());
		if (favRecord == null)
			favorite.insert(context);
		else
			favorite.update(context);
	}
}
