/*
 * Upload destinations, each with the base URL that prefixes uploaded file names; name() also keys
 * the cached token.
 */
package com.mb.cl.qiniu;

public enum UploadHost {
    clinkWeb("http://pic.example/"),
    clinkChat("http://chatpic.example/");

    private String url;
    private UploadHost(String url){
        this.url = url;
    }
    public String getUrl(){
        return this.url;
    }
}
