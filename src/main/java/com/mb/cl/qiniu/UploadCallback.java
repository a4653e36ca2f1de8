/*
 * Completes an upload. A 200 response becomes an ImageInfo sent to the listener. Any other result
 * is reported as an error and clears the cached token for that host.
 */
package com.mb.cl.qiniu;

import org.json.JSONObject;

class UploadCallback implements com.qiniu.android.storage.UpCompletionHandler {

    final QiNiuUploader uploader;
    final private UploadHost host;
    final private String fileName;

    UploadCallback(final QiNiuUploader uploader, final UploadHost host, final String fileName) {
        super();
        this.uploader = uploader;
        this.host = host;
        this.fileName = fileName;
    }

    @Override
    public void complete(final String imageUrl, com.qiniu.android.http.ResponseInfo res, JSONObject json) {
        if (res != null && res.statusCode == 200) {
            // The URL comes from the name chosen before the upload, not from the callback's first
            // argument.
            String url = uploader.buildUrl(host,fileName);
            ImageInfo info = uploader.parseImageInfo(json, url);
            if (info != null) {
                uploader.listener.onSuccess(info);

            } else {

                // -8 marks a 200 response whose JSON lacked one of the fields parseImageInfo
                // needs.
                uploader.listener.onError(-8, "上传失败");
            }
        } else {
            // The status code and error text are passed through unchanged.
            if(uploader.listener != null)
                uploader.listener.onError(res.statusCode, res.error);
            // 上传失败时清除缓存的token
            QiNiuTokenStore store = new QiNiuTokenStore(uploader.context,host);
            store.setToken(null);
            // A null token together with deadline 0 makes the next fetchToken for this host
            // request a new token.
            store.saveDeadline(0L);
        }
    }

}
