/*
 * Interface that adds nothing to ViewPager's page-change listener contract.
 */
package com.mb.cl.widget.indicator;

import android.support.v4.view.ViewPager;

public interface PageChangeDelegate extends ViewPager.OnPageChangeListener {


}
