/*
 * Holds the version check reply: download url, release note, is_force, version code and version
 * name, each filled by its setter and read through its getter.
 */
package com.mb.cl.bizmodel;

/**
 * Reply of the app version check.
 */
public class VersionEntity {
    private String url;
    private String release_note;
    private int is_force;
    /**
     * An int rather than a boolean, and 0 until set, like version_code; the String fields stay
     * null until set.
     */
    private int version_code;
    private String version_name;

    public int getIs_force() {
        return is_force;
    }

    public String getRelease_note() {
        return release_note;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public void setRelease_note(String release_note) {
        this.release_note = release_note;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
