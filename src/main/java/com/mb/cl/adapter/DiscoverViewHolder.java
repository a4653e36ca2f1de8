/*
 * Caches the title, icon, division and sub-menu views of one discover item row;
 * DiscoverListAdapter stores it as the row's tag.
 */
package com.mb.cl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DiscoverViewHolder {
    
    TextView titleView;
    ImageView iconView;
    View divisionView;
    ImageView subMenuView;
    
}
