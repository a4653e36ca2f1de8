/*
 * Background job that saves the edit box's current text as the signature and calls
 * sendFinishMessage on success. An MBIdException skips that call and instead shows its message.
 */
package com.mb.client;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;

class UpdateSignatureTask implements Runnable {
    final UpdateSignatureActivity outer;

    UpdateSignatureTask(UpdateSignatureActivity outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            ProfileApi.updateSignature(outer, outer.editText.getText().toString());
            // 发送完成消息
            outer.sendFinishMessage();

        } catch (MBIdException e) {
            // 显示错误消息
            outer.showToast(e.getMessage());
            e.printStackTrace();
        }
    }
}
