/*
 * Background job that saves an address value of the given type through ProfileApi.updateAddress
 * and then posts selectCityMsg with the type as the message object. An MBIdException is logged and
 * toasted instead, and nothing is posted.
 */
package com.mb.client;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;

class UpdateUserHomeSaveTask implements Runnable {

    private final int type;
    private final String value;
    final UpdateUserHomeActivity outer;

    UpdateUserHomeSaveTask(UpdateUserHomeActivity outer, int type, String value) {
        this.outer = outer;
        this.type = type;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            ProfileApi.updateAddress(outer.context, type, value);
            outer.sendMessage(outer.selectCityMsg, type);

        } catch (MBIdException e) {
            e.printStackTrace();
            outer.showToast(e.getMessage());
        }
    }
}
