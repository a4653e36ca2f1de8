/*
 * Turns a chat message body, expected to be JSON with "view" and "params" strings, into a
 * MsgJumpEntity, or returns null.
 */
package com.mb.cl.account;

import android.text.TextUtils;

import com.mb.cl.bizmodel.MsgJumpEntity;
import com.rallano.sdk.chat.core.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgJumpParser {

    public static MsgJumpEntity parseMsgJump(ChatMessage message) {
        MsgJumpEntity model = null;
        String body = message.getBody();
        if (!TextUtils.isEmpty(body)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(body);
                MsgJumpEntity infoModel = new MsgJumpEntity();
                // getString throws when either key is missing, so invalid JSON or an incomplete
                // body also returns null after the stack trace is printed.
                infoModel.setView(jsonObject.getString("view"));
                infoModel.setParams(jsonObject.getString("params"));
                model = infoModel;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return model;
    }
}
