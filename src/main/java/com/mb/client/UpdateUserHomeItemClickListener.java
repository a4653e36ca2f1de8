/*
 * Click handler for the two-level hometown picker. At chooseType 0 a tap opens another picker at
 * level 1 for result 1998, passing the province id and its index. At any other level a tap saves
 * the chosen city of the province at provincePosition through modifyHometown.
 */
package com.mb.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mb.cl.bizmodel.CityEntity;

class UpdateUserHomeItemClickListener implements AdapterView.OnItemClickListener {
    final UpdateUserHomeActivity outer;

    UpdateUserHomeItemClickListener(UpdateUserHomeActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (outer.chooseType == 0) {
            // 点击了省->进入二级选择
            Intent intent = new Intent(outer.context, UpdateUserHomeActivity.class);
            intent.putExtra("chooseType", 1);
            // List positions map to index i - 1, so tapping row 3 picks cities.get(2) and passes 2
            // as provincePosition.
            intent.putExtra("provinceId", outer.cities.get(i - 1).id);
            intent.putExtra("provincePosition", (i - 1));
            outer.startActivityForResult(intent, 1998);

        } else {
            // 点击了市
            CityEntity city = outer.cities.get(outer.provincePosition).citys.get(i - 1);
            outer.modifyHometown(city.id, city.name);
        }
    }
}
