/*
 * Opens the tapped Discover list widget through MsgRouter.openWidgetByType.
 */
package com.mb.client;

import android.view.View;
import android.widget.AdapterView;

import com.mb.cl.common.MsgRouter;
import com.mb.cl.db.entity.WidgetRecord;

class WidgetClickListener implements AdapterView.OnItemClickListener {
    final DiscoverFragment outer;

    WidgetClickListener(DiscoverFragment discoverfragment) {
        outer = discoverfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The list has one header view holding the banner and grid, so position 1 is the first
        // adapter item. The header itself is not selectable.
        WidgetRecord widgetrecord = outer.discoverAdapter.getItems().get(i - 1);
        MsgRouter.openWidgetByType(outer.getMainActivity(), widgetrecord, false);
    }
}
