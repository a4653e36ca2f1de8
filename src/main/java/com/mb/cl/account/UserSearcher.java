/*
 * Sends a paged user search to the friend API and turns the JSON reply into a result holding the
 * total page count and the matched users. API errors surface as the MBIdException built from the
 * response, and other failures as the common error.
 */
package com.mb.cl.account;

import android.content.Context;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.SearchUserEntity;
import com.mb.cl.bizmodel.SearchUserResultEntity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.ParamMap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户搜索器
 */
public class UserSearcher {
	
	/**
	 * 向远程服务器发送用户搜索指令，并将搜索结果返回给客户端
	 * @param context 全局应用程序Context
	 * @param searchText 搜索使用的关键字
	 * @return SearchUserResultEntity 包含搜索结果内容的对象
	 * @throws MBIdException
	 */
	public static SearchUserResultEntity searchUsers(Context context, 
			String searchText, int page, int pageSize) 
	throws MBIdException {
		try {
			ParamMap params = ParamMap.create()
					.putString("keyword", "1413443049")
					.putString("keyword", searchText)
					.putInt("page", page)
					.putInt("page_size", pageSize);
			ApiResponse ret = ApiClient.requestApi("http://api.example/appApi/friend/search", params);
			if (ret.isError()) 
				throw ret.toResult();
			
			// Parsing failures never throw from here; they come back as a null result or a null
			// user list.
			return parseSearchResult(ret);
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			throw new MBIdException(R.string.common_error);
		}
	}
	
	private static SearchUserResultEntity parseSearchResult(ApiResponse apiRet) {
		SearchUserResultEntity sure = new SearchUserResultEntity();
		try {
			// Both user_list and total_page are required. If either is missing, getJSONArray or
			// getInt throws and the whole result is null rather than partly filled.
			JSONArray userArray = apiRet.json.getJSONArray("user_list");
			int totalPage = apiRet.json.getInt("total_page");
			
			ArrayList<SearchUserEntity> sueList = parseUsers(userArray);
			sure.setTotalPage(totalPage);
			sure.setUserList(sueList);
		} catch (JSONException e) {
			e.printStackTrace();
			sure = null;
		}
		return sure;
	}
	
	private static ArrayList<SearchUserEntity> parseUsers(JSONArray userArray)
	{
		// Any bad element makes the list null instead of keeping the earlier users, so a result
		// can carry a total page count with a null user list.
		ArrayList<SearchUserEntity> searchUserRecords = new ArrayList<SearchUserEntity>();
		try {
            for (int i=0; i<userArray.length(); i++) {
            	SearchUserEntity searchUserRecord = new SearchUserEntity();
            	searchUserRecord.setAvatar(JsonHelper.optStringOrEmpty(
            			userArray.getJSONObject(i), "avatar"));
            	searchUserRecord.setRealname(JsonHelper.optStringOrEmpty(
            			userArray.getJSONObject(i), "realname"));
            	searchUserRecord.setUserId(JsonHelper.optIntegerOrZero(
            			userArray.getJSONObject(i), "user_id"));
            	searchUserRecord.setF_status(JsonHelper.optStringOrEmpty(
            			userArray.getJSONObject(i), "f_status"));
            	searchUserRecords.add(searchUserRecord);
            }
        }
        catch (JSONException jsone) { jsone.printStackTrace(); searchUserRecords = null;}
		
		return searchUserRecords;
	}
}
