/*
 * Background job that fetches the home background list and posts it with loadPicsMsg. An
 * MBIdException is logged and toasted instead, and nothing is posted.
 */
package com.mb.client;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.bizmodel.UserBgEntity;
import com.mb.cl.common.MBIdException;

import java.util.ArrayList;

class UserBgLoadTask implements Runnable {
    final UserBgShopActivity outer;

    UserBgLoadTask(UserBgShopActivity outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            ArrayList<UserBgEntity> list = ProfileApi.getHomeBackgrounds();
            outer.sendMessage(outer.loadPicsMsg, list);

        } catch (MBIdException e) {
            e.printStackTrace();
            // 显示错误消息
            outer.showToast(e.getMessage());
        }
    }
}
