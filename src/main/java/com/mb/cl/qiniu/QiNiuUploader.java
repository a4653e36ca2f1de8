/*
 * Uploads images to Qiniu storage and reports to one UploadListener. For a local file,
 * uploadLocalFile starts LocalImageUploadThread, which decodes the file and calls saveAndUpload.
 * That method writes a scaled, compressed copy to the upload temp directory and calls upload,
 * which fetches a token for the host and hands the file to the SDK's UploadManager. The SDK
 * reports back through ProgressListener and UploadCallback. UploadCallback builds the public URL
 * and the ImageInfo, and both reach the listener and context through package-visible fields.
 */
package com.mb.cl.qiniu;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.mb.cl.account.AccountManager;
import com.mb.cl.common.MBApplication;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuUploader {
    /**
     * context and listener are package-visible so the callback, progress and thread classes can
     * use them.
     */
    Context context;
    UploadListener listener;
    private UploadManager uploadManager;
    public QiNiuUploader(Context context, UploadListener listener) {
        this.context = context;
        this.listener = listener;

        // The SDK's own DNS (public resolvers and fixed IPs) is left out: the upload host resolves as the system does.
        uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(new ServiceAddress("http://upload.qiniu.com", new String[0]),
                new ServiceAddress("http://up.qiniu.com", new String[0]))).dns(null).build());
    }

    /**
     * Reads w, h, key, size and name from the upload response; any missing field makes the whole
     * result null, which UploadCallback reports as error -8. The URL is the one built locally, not
     * read from the JSON.
     */
    ImageInfo parseImageInfo(JSONObject json, String imageUrl) {
        ImageInfo info = new ImageInfo();
        info.setUrl(imageUrl);
        try {
            int width = json.getInt("w");
            info.setWidth(width);
            int height = json.getInt("h");
            info.setHeight(height);
            String key = json.getString("key");
            info.setKey(key);
            int size = json.getInt("size");
            info.setSize(size);
            String name = json.getString("name");
            info.setName(name);

        } catch (JSONException je) {
            je.printStackTrace();
            info = null;
        }

        return info;
    }

    /**
     * The upload key is userId_millis plus an extension, e.g. user 42 at time 1500 as JPEG gives
     * "42_1500.jpg".
     */
    private String buildFileName(ImageFormat imageFormat) {
        long time = System.currentTimeMillis();
        String fileName = AccountManager.getCurrentUser().getUserId() + "_" + time;
        if (imageFormat == ImageFormat.JPEG) {
            fileName += ".jpg";
        } else if (imageFormat == ImageFormat.PNG) {
            fileName += ".png";
        }
        return fileName;
    }
    
    /**
     * The public URL is the host's base URL followed by the same name that was used as the upload
     * key.
     */
    final String buildUrl(UploadHost host,String fileName){
        return host.getUrl()+fileName;
    }

    /**
     * Saves through the three-argument saveBitmap (720x1080 box, quality 85) into a temp file
     * named by hashing the current time, then uploads it. If saving fails, the listener gets -99
     * and nothing is uploaded. Scaling may recycle the passed bitmap.
     */
    public void saveAndUpload(UploadHost host,Bitmap bitmap, ImageFormat imageFormat) {
        long time = System.currentTimeMillis();
        String filename = time + "";
        filename = Analytics.hash(filename);
        String dir = MBApplication.getUploadTempDir(context);
        String pathname = dir + "/" + filename;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        switch (imageFormat) {
            case JPEG:
                format = Bitmap.CompressFormat.JPEG;
                break;
            case PNG:
                format = Bitmap.CompressFormat.PNG;
                break;
            default:
                break;
        }
        if (BitmapUtils.saveBitmap(bitmap, pathname, format)) {
            upload(host,pathname, imageFormat);
        } else {
            listener.onError(-99, "保存到本地失败");
        }
    }
    public void uploadLocalFile(UploadHost host,String localFile){
        new LocalImageUploadThread(this,localFile,host).start();
    }

    /**
     * fetchToken may block on a network request, so callers run this off the main thread, as
     * LocalImageUploadThread does. On token failure the listener, if set, gets -99 and no upload
     * starts.
     */
    public void upload(UploadHost host,String localPath, ImageFormat imageFormat) {
        // 获取token
        String token;
        try {
            token = QiNiuTokenManager.fetchToken(context,host);
        } catch (MBIdException me) {
            me.printStackTrace();
            if (this.listener != null) {
                listener.onError(-99, "获取token失败");
            }
            return;
        }
        String targetName = this.buildFileName(imageFormat);
        // The UploadOptions arguments are params, mime type, CRC check (off), progress handler and
        // cancellation signal, and only progress is supplied; the callback keeps host and target
        // name to build the URL later.
        uploadManager.put(localPath, targetName, token,
                new UploadCallback(this,host,targetName), new UploadOptions(null, null, false, new ProgressListener(this), null));
    }
}
