/*
 * Splits the loaded widgets on a background thread into grid items (style 2) and list items (every
 * other style loadWidgets keeps). It then posts message 99 so DiscoverFragment refreshes both
 * adapters.
 */
package com.mb.client;

import com.mb.cl.db.entity.WidgetRecord;

import java.util.ArrayList;
import java.util.Iterator;

class DiscoverLoader implements Runnable {
    final DiscoverFragment outer;

    DiscoverLoader(DiscoverFragment discoverfragment) {
        outer = discoverfragment;
    }

    @Override
    public void run() {
        // Any exception is printed and message 99 is not sent, so the views keep their old items.
        try {
            ArrayList arraylist = outer.loadWidgets();
            // Both lists are cleared first so a reload does not duplicate entries.
            outer.gridItems.clear();
            outer.listItems.clear();
            WidgetRecord widgetrecord;
            for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {
                widgetrecord = (WidgetRecord)iterator.next();
                if (widgetrecord.getStyle().intValue() == 2) {
                    outer.gridItems.add(widgetrecord);
                }else {
                	outer.listItems.add(widgetrecord);
                }
            }
            outer.sendEmptyMessage(99);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
