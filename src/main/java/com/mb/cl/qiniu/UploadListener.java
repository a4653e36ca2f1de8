/*
 * Callbacks for an upload's outcome: the parsed ImageInfo, progress per key, or an error code with
 * a message.
 */
package com.mb.cl.qiniu;

public  interface UploadListener{
	void onSuccess(ImageInfo response);
	void onProgress(String key, double percent);

	void onError(int errorCode, String msg);
}
