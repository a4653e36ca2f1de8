/*
 * Receives the result of an image pick: a file path on success, or an error or cancel signal.
 */
package com.mb.cl.util;

public interface ImagePickCallback {
    /**
     * 回调成功
     */
    void onImageSelected(String photoPath);

    void onError();

    void onPickCancelled();
}
