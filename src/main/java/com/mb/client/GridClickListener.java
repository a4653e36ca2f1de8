/*
 * Opens the tapped Discover grid widget through MsgRouter.openWidgetByType. The grid has no header
 * row, so the click position indexes the grid adapter's items directly, unlike
 * WidgetClickListener.
 */
package com.mb.client;

import android.view.View;
import android.widget.AdapterView;

import com.mb.cl.common.MsgRouter;
import com.mb.cl.db.entity.WidgetRecord;

class GridClickListener implements AdapterView.OnItemClickListener {
    final DiscoverFragment outer;

    GridClickListener(DiscoverFragment discoverfragment) {
        outer = discoverfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        WidgetRecord widgetrecord = outer.gridAdapter.getItems().get(i);
        MsgRouter.openWidgetByType(outer.getMainActivity(), widgetrecord, false);
    }
}
