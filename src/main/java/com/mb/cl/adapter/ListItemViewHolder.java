/*
 * Holds an image and title view for one row, together with its view type and the CityAdapter
 * passed at construction.
 */
package com.mb.cl.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 城市控件适配器的列表项视图缓存
 */
class ListItemViewHolder {

    final CityAdapter owner;
    int viewType;

    ImageView imageView;
    TextView titleView;


    ListItemViewHolder(CityAdapter owner) {
        this.owner = owner;
    }
}
