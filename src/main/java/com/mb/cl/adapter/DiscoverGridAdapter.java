/*
 * Feeds a grid of widget records. setItems copies the given list into the adapter's own list and
 * refreshes the grid. getView inflates or reuses a cell, loads the icon through the shared
 * ImageLoader with a placeholder, wraps the name every six characters and colors it from the
 * record's hex value. Every new cell gets the layout parameters passed to the constructor, so all
 * cells share one size.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.WidgetRecord;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscoverGridAdapter extends BaseAdapter{
    
    private Context context;
    private ArrayList<WidgetRecord> items;
    private AbsListView.LayoutParams itemLayoutParams;
    private ImageLoader imageLoader;
    private DisplayImageOptions placeholderImage = ImageOptions.createSizedOptions(R.drawable.icon_erro_circle);           //图标加载前和加载失败时的占位图片
    
    public DiscoverGridAdapter(Context context, AbsListView.LayoutParams params) {
        this.context = context;
        this.itemLayoutParams = params;
        items = new ArrayList<WidgetRecord>();
        imageLoader = ImageLoader.getInstance();
    }
    
    /**
     * Splits text into chunks of len characters and appends wrapBy after each chunk; the pattern
     * also matches the empty string at the end, so an extra wrapBy follows. Example: "abcdefgh",
     * "\n", 6 gives "abcdef\ngh\n\n". Text of len characters or fewer is returned unchanged.
     */
    public static String wrapText(String text, String wrapBy, int len) {
        String wrapedText = "";
        if (text.length() > len) {
            ArrayList<String> lines = new ArrayList<String>();
            String regexText = "(.{" + len + "}|.*)";
            Pattern reg = Pattern.compile(regexText);
            Matcher m = reg.matcher(text);
            while (m.find()) {
                lines.add(m.group());
            }

            for (String s : lines) {
                wrapedText += s + wrapBy;
            }

        } else {
            wrapedText = text;
        }
        return wrapedText;
    }
    
    public ArrayList<WidgetRecord> getItems() {
        return this.items;
    }

    public void setItems(ArrayList<WidgetRecord> items) {
        // Copies references into the adapter's own list, so later changes to the caller's list are
        // not shown until setItems runs again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null? items.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        
        if(view == null){
            // Inflated without a parent, so the grid's layout parameters must be set on the new
            // cell explicitly.
            view = View.inflate(context, R.layout.main_tab_discover_gridview_item, null);
            view.setLayoutParams(itemLayoutParams);
        }
        //获取当前item的数据，并进行显示
        WidgetRecord widget = items.get(position);
        
        TextView nameView  = (TextView)    view.findViewById(R.id.txtTitle);
        ImageView iconView = (ImageView)   view.findViewById(R.id.imgIcon);
        
        imageLoader.displayImage(widget.getIconUrl(), iconView, placeholderImage);
        // Six characters per line keeps long names inside the narrow grid cell.
        nameView.setText(wrapText(widget.getWidgetName(), "\n", 6));
        try{    
            // The stored color is hex without the leading '#'; if it is missing or unparseable,
            // parseColor throws and the themed discover color list is used instead.
            nameView.setTextColor(Color.parseColor("#"+widget.getNameColor()));
        }catch (Exception e) {
            ColorStateList printColor = context.getResources().getColorStateList(R.color.discover_text_color);
            nameView.setTextColor(printColor);
        }
        
        return view;
    }
    
}
