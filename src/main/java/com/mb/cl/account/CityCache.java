/*
 * Looks up city records parsed once from the citys.json asset into a static list of nested
 * CityEntity trees. getCityById first fills that list through loadCities, then on its first call
 * walks every tree with indexCity to build an id map and set each node's parent link. Both caches
 * are static, so they persist after the first load.
 */
package com.mb.cl.account;

import android.content.Context;

import com.google.gson.Gson;
import com.mb.cl.bizmodel.CityEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

public class CityCache {
	private static List<CityEntity> cities;
	private static HashMap<Integer, CityEntity> cityIndex;
	
	public static CityEntity getCityById(Context context, int cityId){
		if (cities == null) loadCities(context);
		if (cityIndex == null){
			cityIndex = new HashMap<Integer, CityEntity>();
			for (CityEntity city : cities) indexCity(city, null);
		}
		// Returns null for an id that appears in no tree.
		return cityIndex.containsKey(cityId) ? cityIndex.get(cityId) : null;
	}
	
	public static List<CityEntity> loadCities(Context context){
		if (cities == null) {
			 cities = new Gson().fromJson(readCityJson(context), new CityTypeToken().getType());
		}
		return cities;
	}
	
	static void indexCity(CityEntity entity, CityEntity parent){
		// The first node seen with a given id wins: a later node with the same id is skipped
		// entirely, keeping its old parent and leaving its children unwalked.
		if (cityIndex.containsKey(entity.id)) return;
		entity.parent = parent;
		cityIndex.put(entity.id, entity);
		if (entity.citys != null) for (CityEntity child : entity.citys) indexCity(child, entity);
	}
	
	/**
	 * 读取asset里面存的本地配置
	 */
	static String readCityJson(Context context){
		String result = "";
		BufferedReader br = null;
		try {
		    InputStreamReader isr = new InputStreamReader(context.getAssets().open("citys.json"));
		    br = new BufferedReader(isr);
		    String line;
		    while ((line = br.readLine()) != null){ 
	            // Lines are joined with no separator and empty lines are dropped; any read error
	            // resets the result to an empty string.
	            if (line.length() > 0) result += line;
	        }
		} catch (Exception e) {
		    e.printStackTrace();
		    result = "";
		} finally {
		    if (br != null) try { br.close(); } catch (Exception e) { e.printStackTrace(); }
		}
		return result;
	}
}
