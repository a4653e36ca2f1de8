package com.mb.client;

import android.text.TextUtils;

import com.mb.cl.account.AddressBookHelper;
import com.mb.cl.common.MBIdException;

/**
 * Fetches the hotline admin URL for the activity's jid, stores it on the activity and sends
 * message -7 when it is not empty.
 */
class LoadHotLineTask implements Runnable {
    final HotLineSettingActivity activity;

    LoadHotLineTask(HotLineSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.hotLineUrl = AddressBookHelper.getHotlineAdminUrl(activity.context,
                    activity.jid);
            
            // A null or empty URL is still stored but sends no message; an exception leaves the
            // field unchanged and sends nothing.
            if (!TextUtils.isEmpty(activity.hotLineUrl)) {
                activity.sendEmptyMessage(-7);
            }
        } catch (MBIdException e) {
            e.printStackTrace();
        }
    }
}
