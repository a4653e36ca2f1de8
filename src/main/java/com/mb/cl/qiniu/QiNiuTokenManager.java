/*
 * Supplies an upload token per UploadHost. The token cached in QiNiuTokenStore is reused until its
 * deadline passes; otherwise a new one is requested from the API and cached. parseToken turns the
 * server's relative expiry into an absolute time in milliseconds. Failures while refetching reach
 * the caller as MBIdException.
 */
package com.mb.cl.qiniu;

import android.content.Context;
import android.text.TextUtils;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.QiNiuTokenEntity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.ParamMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuTokenManager {


    /**
     * Converts "expires", a count of seconds, into a deadline: with expires 3600 the deadline is
     * now plus 3,600,000 ms, and the 1000L keeps the product in long arithmetic. Returns null if
     * either field is missing, which fetchToken turns into common_error.
     */
    private static QiNiuTokenEntity parseToken(ApiResponse response) {

        QiNiuTokenEntity token = new QiNiuTokenEntity();
        try {
            JSONObject json = response.json;
            long deadline = System.currentTimeMillis()
                    + json.getInt("expires") * 1000L;

            token.setDeadline(deadline);
            token.setToken(json.getString("token"));
        } catch (JSONException je) {
            je.printStackTrace();
            token = null;
        }
        return token;

    }

    public static String fetchToken(Context context,UploadHost uploadHost) throws MBIdException {
        QiNiuTokenStore store = new QiNiuTokenStore(context,uploadHost);
        String token = store.getToken();
        long tokenDeadline = store.getDeadline();
        // A cached token is reused only while it is non-empty and strictly before its deadline;
        // the store's default deadline of 0 makes a never-fetched host always refetch.
        if (!TextUtils.isEmpty(token) && System.currentTimeMillis() < tokenDeadline){
            return token;
        }
        // refetch token
        try {
            ApiResponse response = null;
            String url = "http://api.example/api/default/getQiniuToken";
            // clinkWeb gets the "Sub" endpoint, and every other host gets the default one.
            if(uploadHost == UploadHost.clinkChat)
                url = "http://api.example/api/default/getQiniuToken";
            else if(uploadHost == UploadHost.clinkWeb)
                url = "http://api.example/api/default/getQiniuTokenSub";
            // requestApi returns the response directly, so this call blocks the calling thread
            // until the API answers.
            response = ApiClient.requestApi(url, ParamMap.create());
            if (response.isError()) {
                // Whatever toResult produces is thrown: an MBIdException passes through the first
                // catch unchanged, and anything else becomes common_error below.
                throw response.toResult();
            }
            QiNiuTokenEntity newTokenEntity = QiNiuTokenManager.parseToken(response);
            if (newTokenEntity == null) {
                throw new MBIdException(R.string.common_error);
            }
            // Token and deadline are committed separately, both before the token is returned.
            store.setToken(newTokenEntity.getToken());
            store.saveDeadline(newTokenEntity.getDeadline());
            return newTokenEntity.getToken();


        } catch (MBIdException me) {
            me.printStackTrace();
            throw me;

        } catch(Exception e){
            e.printStackTrace();
            throw new MBIdException(R.string.common_error);
        }

    }
}
