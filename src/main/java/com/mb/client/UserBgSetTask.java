/*
 * Background job that asks ProfileApi to set the given background URL and posts the returned image
 * URL with pickUrlMsg. A null or empty result shows a fixed failure toast, and an MBIdException
 * toasts its own message; in neither case is anything posted.
 */
package com.mb.client;

import android.text.TextUtils;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;

class UserBgSetTask implements Runnable {
    private final String url;
    final UserBgShopActivity outer;

    UserBgSetTask(UserBgShopActivity outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String imgUrl = ProfileApi.setHomeBackground(outer.context, url);
            if (TextUtils.isEmpty(imgUrl)) {
                outer.showToast("设置背景失败");
            } else {
                outer.sendMessage(outer.pickUrlMsg, imgUrl);
            }
        } catch (MBIdException e) {
            e.printStackTrace();
            // 显示错误消息
            outer.showToast(e.getMessage());
        }
    }
}
