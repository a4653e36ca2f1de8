/*
 * Keeps the local widget table in step with the server. syncWidgets asks only for widgets changed
 * since the stored update time, parses each JSON entry, and upserts them all in one transaction
 * under RecordDao.LOCK. Only after the transaction commits does it store the server's time, reset
 * the widget entries in JidCache and send an ordered widget-changed broadcast. loadWidgets reads
 * the table back ordered by sort id, highest first.
 */
package com.mb.cl.account;

import android.content.Context;
import android.content.Intent;

import com.mb.cl.common.ActionNames;
import com.mb.cl.database.DbFactory;
import com.mb.cl.database.DbOpenHelper;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.WidgetRecord;
import com.mb.cl.db.entity.WidgetTable;
import com.mb.cl.push2.ContactType;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.LogUtil;
import com.mb.cl.util.ParamMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetSyncer {
	private static WidgetRecord parseWidget(JSONObject json) {
		WidgetRecord widget = new WidgetRecord();
		widget.setId(JsonHelper.optIntegerOrZero(json, "id"));
		widget.setJid(JsonHelper.optStringOrEmpty(json, "jid"));
		widget.setIconUrl(JsonHelper.optStringOrEmpty(json, "icon_url"));
		widget.setWidgetKey(JsonHelper.optStringOrEmpty(json, "widget_key"));
		widget.setWidgetName(JsonHelper.optStringOrEmpty(json, "widget_name"));
		widget.setNameColor(JsonHelper.optStringOrEmpty(json, "name_color"));
		int status = JsonHelper.optIntegerOrZero(json, "status");
		// A status of 0 forces style 0 whatever the JSON says: for example, status 0 with style 3
		// stores 0, while status 1 with style 3 stores 3.
		if (status == 0){
			widget.setStyle(0);
		} else {
			widget.setStyle(JsonHelper.optIntegerOrZero(json, "style"));
		}
		widget.setLabel(JsonHelper.optStringOrEmpty(json, "label"));
		widget.setSortId(JsonHelper.optIntegerOrZero(json, "sort_id"));
		widget.setCompanyData(JsonHelper.optStringOrEmpty(json, "company_data"));
		widget.setSummary(JsonHelper.optStringOrEmpty(json, "summary"));
		widget.setViewType(JsonHelper.optIntegerOrZero(json, "view_type"));
		widget.setModelData(JsonHelper.optStringOrEmpty(json, "model_data"));
		return widget;
	}

	public static synchronized List<WidgetRecord> loadWidgets(Context context) {
		String sql = "select * from widget order by " + WidgetTable.sortIdColumn + " desc";
		return RecordDao.findAllBySql(WidgetRecord.class, context, sql);		
	}
	
	/**
	 * 同步后返回获取到的记录数量，当没有新记录或失败时返回0
	 */
	public static int syncWidgets(Context context) {
        LogUtil.logDebug("syncWidget", "syncWidget start");
		// This time is saved only after a successful write, so sending it as update_time asks the
		// server for changes since the last committed sync.
		String timeStamp = SyncStateStore.getValue(context, "WidgetUpdateTime");
		ApiResponse resp = ApiClient.requestApiSilent("http://app.example/appApi/widget/list", ParamMap.create().putString("update_time", timeStamp));
		// On error the stored time is left unchanged, so the next run asks for the same range
		// again.
		if (resp.isError()) {
			LogUtil.logDebug(resp.toResult());
			return 0;
		} else if (resp.jsonArray.length() > 0){
			List<WidgetRecord> widgets = new ArrayList<WidgetRecord>();
			for (int i = 0; i < resp.jsonArray.length(); i++) {
				JSONObject json = null;
				try {
					json = resp.jsonArray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
					// One unreadable entry aborts the whole sync before any database write.
					return 0;
				}
				widgets.add(parseWidget(json));
			}
	        LogUtil.logDebug("syncWidget", "syncWidget increaseDataList:" + widgets.size());
			boolean saveOkay = false;
			synchronized (RecordDao.LOCK) {
				DbOpenHelper dbOpen = DbFactory.open(context);
				try {
					dbOpen.acquireWritable().beginTransaction();
					for (WidgetRecord item : widgets) {
						// Upserts by id: for example, if id 5 already exists and id 9 does not,
						// row 5 is updated and row 9 is inserted.
						WidgetRecord current = RecordDao.findByKey(WidgetRecord.class, dbOpen, item.getId());
						if (current != null) {
							RecordDao.updateRow(item, dbOpen);
						} else {
							RecordDao.insertRow(item, dbOpen);
						}
					}
					// This is reached only if every row was written; endTransaction in finally
					// then commits, and otherwise it rolls back.
					dbOpen.acquireWritable().setTransactionSuccessful();
					saveOkay = true;
				} catch (Exception e) {
			        LogUtil.logDebug("syncWidget", "syncWidget Exception:" + e.getMessage());
					e.printStackTrace();
				} finally {
					dbOpen.acquireWritable().endTransaction();
					dbOpen.close();
				}
			}
	        LogUtil.logDebug("syncWidget", "syncWidget result:" + saveOkay);
			if (saveOkay) {
				// Stores the server's time rather than the device clock, so the next request lines
				// up with the server's notion of update time.
				SyncStateStore.putValue(context, "WidgetUpdateTime", resp.serverTime + "");
		        LogUtil.logDebug("syncWidget", "syncWidget ParameterHelper setValue:WidgetUpdateTime" + "   " + resp.serverTime);
				JidCache.getInstance(context).resetData(ContactType.WIDGET);
				
				LogUtil.logDebug("Broadcast", "sendOrderedBroadcast WIDGET_CHANGED");
				context.sendOrderedBroadcast(new Intent(ActionNames.widgetChanged), null);
				// Returns how many records the server sent, not how many rows actually changed.
				return resp.jsonArray.length();
			}
		}
		return 0;
	}
}
