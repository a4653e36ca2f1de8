/*
 * Lists group bulletins in three row layouts, chosen by how many thumbnails each bulletin has.
 * NewsItemRenderer builds and fills each layout. setBulletins replaces the list and refreshes the
 * view. getView tells the LoadMoreCallback when the last row is bound.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mb.cl.bizmodel.GroupBulletinEntity;

import java.util.ArrayList;

public class BulletinAdapter extends BaseAdapter{
	
	private ArrayList<GroupBulletinEntity> bulletins=new ArrayList<GroupBulletinEntity>();
	private NewsItemRenderer itemViews;
	private LoadMoreCallback loadMoreCallback;
	
	public BulletinAdapter(Context context,LoadMoreCallback callback){
		this.itemViews=new NewsItemRenderer(context);
		this.loadMoreCallback=callback;
	}
	
	public void setBulletins(ArrayList<GroupBulletinEntity> bulletins){
		this.bulletins.clear();
		this.bulletins.addAll(bulletins);
		this.notifyDataSetChanged();
	}
	
	
	
	@Override
	public int getCount() {
		return bulletins!=null?bulletins.size():0;
	}

	@Override
	public Object getItem(int position) {
		return bulletins!=null?bulletins.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Type 0 is for a null or empty thumbnail list, type 1 for one or two thumbnails, and type 2
	 * for three or more; e.g. 4 thumbnails give type 2. Types must stay in
	 * 0..getViewTypeCount()-1.
	 */
	@Override
	public int getItemViewType(int position){
		ArrayList<String> images=bulletins.get(position).getThumb();
		if(images==null||images.size()==0){
			return 0;
		}
		if(images!=null&&images.size()<3){
			return 1;
		}
		if(images!=null&&images.size()>=3){
			return 2;
		}
		
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list only hands back a recycled view of the same type, so a row is created only when
		// none is passed in. It is then bound in either case.
		if(convertView==null){
			switch(this.getItemViewType(position)){
			case 0:
				convertView=itemViews.createNoPicView();
				break;
			case 1:
				convertView=itemViews.createSinglePicView();
				break;
			case 2:
				convertView=itemViews.createThreePicView();
				break;
			}
		}
		switch(this.getItemViewType(position)){
		case 0:itemViews.bindNoPicItem(convertView,bulletins.get(position));break;
		case 1:itemViews.bindSinglePicItem(convertView,bulletins.get(position));break;
		case 2:itemViews.bindThreePicItem(convertView,bulletins.get(position));break;
		}
		
		// This runs every time the last row is bound, so the callback can fire again whenever that
		// row is redrawn.
		if(position==this.getCount()-1){
			loadMoreCallback.onReachEnd();
		}
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the three types returned by getItemViewType.
		return 3;
	}

}
