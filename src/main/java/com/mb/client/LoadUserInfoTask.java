/*
 * Background job for MineFragment that fetches the current user's contact info through ProfileApi
 * and posts it as a JSON string under code 2001. MineFragment.handleMessage parses that string for
 * the like and guest counts.
 */
package com.mb.client;

import com.mb.cl.account.AccountManager;
import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.db.entity.UserRecord;

// 获取信息
class LoadUserInfoTask implements Runnable {
    final MineFragment outer;

    LoadUserInfoTask(MineFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            UserRecord user = AccountManager.getCurrentUser();
            ContactRecord contact = ProfileApi.getUserInfo(outer.getContext(), user.getUserId().intValue());
            outer.sendMessage(2001, contact.toJSON());
        } catch (MBIdException e) {
            // A failed fetch is only logged, so nothing is posted and both counts keep their
            // previous text.
            e.printStackTrace();
        }
    }
}
