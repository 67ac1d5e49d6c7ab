/*
 * Version-check reply with one block per platform. Each block has a display version, an integer
 * version code, a force-update flag kept as a string, and prompt text. Only the Android block adds
 * a download URL. Plain getters and setters mirror the public fields, and toString prints all
 * nine. Comparing codes and reading the flag is left to callers.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class UpdateVersionResp implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes; changing the value makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 5547805972592765836L;

    public String ios_version;
    /**
     * The integer code compares numerically, so 12 > 9 holds, while the strings "12" and "9" order
     * the other way.
     */
    public int ios_version_code;
    /**
     * Because the flag is a String, test it with "1".equals(value); a null value simply fails that
     * test.
     */
    public String ios_force_update; // "0","1"
    public String ios_tips;
    public String android_version;
    public int android_version_code;
    public String android_force_update; // "0","1"
    public String android_tips;
    /**
     * Download link for Android only; the iOS block has no such field.
     */
    public String android_url;

    public String getIos_version() {
        return ios_version;
    }

    public void setIos_version(String ios_version) {
        this.ios_version = ios_version;
    }

    public int getIos_version_code() {
        return ios_version_code;
    }

    public void setIos_version_code(int ios_version_code) {
        this.ios_version_code = ios_version_code;
    }

    /**
     * Returns the raw string without converting it to a boolean.
     */
    public String getIos_force_update() {
        return ios_force_update;
    }

    public void setIos_force_update(String ios_force_update) {
        this.ios_force_update = ios_force_update;
    }

    public String getIos_tips() {
        return ios_tips;
    }

    public void setIos_tips(String ios_tips) {
        this.ios_tips = ios_tips;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public int getAndroid_version_code() {
        return android_version_code;
    }

    public void setAndroid_version_code(int android_version_code) {
        this.android_version_code = android_version_code;
    }

    /**
     * Same raw "0"/"1" string as the iOS flag, returned unchanged.
     */
    public String getAndroid_force_update() {
        return android_force_update;
    }

    public void setAndroid_force_update(String android_force_update) {
        this.android_force_update = android_force_update;
    }

    public String getAndroid_tips() {
        return android_tips;
    }

    public void setAndroid_tips(String android_tips) {
        this.android_tips = android_tips;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    /**
     * Prints every field, quoting the string values, so missing ones show as 'null'.
     */
    @Override
    public String toString() {
        return "UpdateVersionResp{" + "ios_version='" + ios_version + '\'' + ", ios_version_code=" + ios_version_code + ", ios_force_update='" + ios_force_update + '\'' + ", ios_tips='" + ios_tips + '\'' + ", android_version='" + android_version + '\'' + ", android_version_code=" + android_version_code + ", android_force_update='" + android_force_update + '\'' + ", android_tips='" + android_tips + '\'' + ", android_url='" + android_url + '\'' + '}';
    }
}
