/*
 * Turns a click on a TabView into showing that tab's page through the indicator.
 */
package com.mb.cl.widget.indicator;

import android.view.View;

/**
 * Shows the page of the clicked tab.
 */
class TabClickListener implements View.OnClickListener {

    final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        // The cast holds because the indicator sets this listener only on TabView children.
        indicator.setCurrentItem(((TabView) view).getIndex());
    }
}
