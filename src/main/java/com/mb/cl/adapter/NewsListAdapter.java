/*
 * Picks the news row type from the thumbnail count: none or null gives 1, one or two give 2, three
 * or more give 3. Items must be NewsEntity objects, or the cast throws.
 */
package com.mb.cl.adapter;

import android.content.Context;

import com.mb.cl.bizmodel.NewsEntity;

import java.util.ArrayList;

public class NewsListAdapter extends MultiTypeListAdapter{

	/**
	 * The constructor
	 */
	public NewsListAdapter(Context context, String category, OnReachEndListener listener) {
		super(context, category, listener);
	}

    @Override
    public int getTypeForPosition(int position) {
        NewsEntity entity = (NewsEntity)items.get(position);
        ArrayList<String> pics = entity.getThumb();
        int type;
        
        if(pics == null || pics.size() == 0){
            type = 1;       //无图片
        }else if(pics.size() < 3){
            type = 2;       //单张图片
        }else{
            type = 3;       //多张图片
        }
        
        return type;
    }
	
}
