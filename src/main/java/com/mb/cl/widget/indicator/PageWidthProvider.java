/*
 * Supplies the width of the item shown for a given page index.
 */
package com.mb.cl.widget.indicator;

public interface PageWidthProvider {

    int getItemWidth(int pageIndex);
}
