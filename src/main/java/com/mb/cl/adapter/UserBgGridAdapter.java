/*
 * Shows user background images in a grid of square ImageViews. Each new cell is created in code
 * and sized from the screen width. getView loads the entity's image URL into the cell through the
 * shared ImageLoader with a placeholder. setItems copies the given list and refreshes the grid.
 */
package com.mb.cl.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.UserBgEntity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.util.Analytics;

import java.util.ArrayList;

public class UserBgGridAdapter extends BaseAdapter{
    
    private Context context;
    private DisplayImageOptions placeholderImage;
    private AbsListView.LayoutParams itemLayoutParams;
    
    private ArrayList<UserBgEntity> items = new ArrayList<UserBgEntity>();
    
    public UserBgGridAdapter(Context context) {
        this.context = context;
        // 160/640 of the screen width, for example 270 pixels on a 1080-pixel screen, used for
        // both width and height; the context must be an Activity, or the cast throws.
        int margin = Analytics.getScreenWidth((Activity)context)*160/640;
        this.itemLayoutParams = new AbsListView.LayoutParams(margin, margin);
        placeholderImage = ImageOptions.createSizedOptions(R.drawable.icon_no_newspic);
    }

    public void setItems(ArrayList<UserBgEntity> items) {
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
            // No holder is needed because the cell is the ImageView itself, so a recycled
            // convertView is cast straight back.
            ImageView imageView = new ImageView(context);
            view = imageView;
            view.setLayoutParams(itemLayoutParams);
        }
        //获取当前item的数据，并进行显示
        UserBgEntity userBg = items.get(position);
        ImageView imageView = (ImageView) view;
        // Every bind loads the current entity's image, so a reused cell does not keep the previous
        // position's picture.
        ImageLoader.getInstance().displayImage(userBg.getImgUrl(), imageView, placeholderImage);
        
        return view;
    }
    
}
