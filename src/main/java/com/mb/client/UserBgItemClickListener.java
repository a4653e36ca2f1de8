package com.mb.client;

import android.view.View;
import android.widget.AdapterView;

import com.mb.cl.bizmodel.UserBgEntity;

class UserBgItemClickListener implements AdapterView.OnItemClickListener {
    final UserBgShopActivity outer;

    UserBgItemClickListener(UserBgShopActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i is used directly as the adapter index, and the item's image id goes to
        // applyBackground.
        UserBgEntity item = (UserBgEntity) outer.adapter.getItem(i);
        outer.applyBackground(item.getImgId());
    }
}
