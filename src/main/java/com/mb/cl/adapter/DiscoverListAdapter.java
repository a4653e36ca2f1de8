/*
 * Renders a discover list that mixes divider rows and widget rows. A record whose widget key
 * equals "division" in any letter case becomes a divider, and any other record becomes an item
 * with an icon and a colored title. getViewTypeCount and getItemViewType report the two layouts,
 * so the list only recycles a row into a position of the same type. That is what lets getView
 * return a divider as it is and read the DiscoverViewHolder from an item row's tag.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.WidgetRecord;

import java.util.ArrayList;
import java.util.List;

public class DiscoverListAdapter extends BaseAdapter{
	
	private ImageLoader imageLoader;
    private DisplayImageOptions placeholderImage = ImageOptions.createSizedOptions(R.drawable.icon_erro_circle);           //图标加载前和加载失败时的占位图片
	private Context context = null;
	List<WidgetRecord> items = new ArrayList<WidgetRecord>();
	/**
	 * Type ids must run from 0 to TYPE_COUNT-1, because the list indexes its recycled-view pools
	 * by them.
	 */
	private final int TYPE_COUNT = 2;
	private final int TYPE_DIVISION = 0;
	private final int TYPE_ITEM = 1;

	/**
	 * 构造函数
	 * @param context 作用域
	 */
	public DiscoverListAdapter(Context context) {
		super();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}
	
	public List<WidgetRecord> getItems() {
        return this.items;
    }

    /**
     * Replaces the contents with a copy of the given list and redraws.
     */
    public synchronized void setItems(List<WidgetRecord> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The comparison ignores case, so "Division" and "DIVISION" also produce divider rows.
		return items.get(position).getWidgetKey().equalsIgnoreCase("division")? TYPE_DIVISION: TYPE_ITEM;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
	    final int itemViewType = getItemViewType(position);
	    View row = convertView;
	    
	    switch (itemViewType){
	        case TYPE_DIVISION:
	            // Divider rows carry no data, so a recycled divider is returned without rebinding.
	            if (row == null) {
	                row = LayoutInflater.from(context).inflate(R.layout.main_tab_discover_divider_item, null);
	            }
	            break;
	        
	        case TYPE_ITEM:
                DiscoverViewHolder viewHolder;
                if (row == null) {
                    viewHolder = new DiscoverViewHolder();
                    row = LayoutInflater.from(context).inflate(R.layout.main_tab_discover_item, null);
                    viewHolder.titleView = (TextView)row.findViewById(R.id.txtTitle);
                    viewHolder.iconView = (ImageView)row.findViewById(R.id.imgIcon);
                    viewHolder.subMenuView = (ImageView) row.findViewById(R.id.subMenu);
                    viewHolder.divisionView = row.findViewById(R.id.division);
                    // Storing the holder as the tag lets a recycled item row skip the findViewById
                    // lookups.
                    row.setTag(viewHolder);
                } else {
                    viewHolder = (DiscoverViewHolder)row.getTag();
                }
                
                // Binds data only when the position lies within the current list.
                if(items.size()>position){
                    WidgetRecord entity = items.get(position);
                    
                    row.setBackgroundResource(R.drawable.discover_list_item_bg);
                    imageLoader.displayImage(entity.getIconUrl(), viewHolder.iconView, placeholderImage);
                    viewHolder.titleView.setText(entity.getWidgetName());
                    try{    
                        // Same hex color rule as the grid: a missing or bad value falls back to
                        // the themed discover color list.
                        viewHolder.titleView.setTextColor(Color.parseColor("#"+ entity.getNameColor()));
                    }catch (Exception e) {
                        ColorStateList printColor = context.getResources().getColorStateList(R.color.discover_text_color);
                        viewHolder.titleView.setTextColor(printColor);
                    }
                }
                break;
	    }
		return row;
	}
}
