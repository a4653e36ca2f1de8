/*
 * Long-press handler for the profile background that logs an analytics event and opens
 * UserBgShopActivity for a result with request code 67, which MineFragment.onActivityResult
 * matches.
 */
package com.mb.client;

import android.content.Intent;
import android.view.View;

import com.mb.cl.util.Analytics;

class MineBgLongClickListener implements View.OnLongClickListener {
    final MineFragment outer;

    MineBgLongClickListener(MineFragment outer) {
        this.outer = outer;
    }

    @Override
    public boolean onLongClick(View view) {
        Analytics.onEvent(outer.context, "MineChangeBg");
        Intent userBg = new Intent();
        userBg.setClass(outer.context, UserBgShopActivity.class);
        outer.getMainActivity().startActivityForResult(userBg,
                67);
        // Returning true consumes the long press.
        return true;
    }
}
