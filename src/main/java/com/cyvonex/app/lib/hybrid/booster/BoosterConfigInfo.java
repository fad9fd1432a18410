/*
 * Data holder for one module's package record: version, full and patch zip URLs, a checksum string
 * and an availability flag, all as strings. @Keep stops code shrinking from removing or renaming
 * it, so its field names stay as written.
 */
package com.cyvonex.app.lib.hybrid.booster;

import androidx.annotation.Keep;

@Keep
public class BoosterConfigInfo {
    /**
     * These two strings are the values defined for available; nothing in this class checks that
     * the field holds one of them.
     */
    public static final String AVAILABLE_Y = "1";
    public static final String AVAILABLE_N = "0";

    public String module;
    public String version;
    public String full_zip_url;
    public String md5;
    public String patch_zip_url;
    public String available;

    public String getAvailable() {
        return available;
    }

    public String getFull_zip_url() {
        return full_zip_url;
    }

    public String getMd5() {
        return md5;
    }

    public String getModule() {
        return module;
    }

    public String getPatch_zip_url() {
        return patch_zip_url;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Every field is printed, and unset ones show as null.
        return "BoosterConfigInfo{" +
                "module='" + module + '\'' +
                ", version='" + version + '\'' +
                ", full_zip_url='" + full_zip_url + '\'' +
                ", md5='" + md5 + '\'' +
                ", patch_zip_url='" + patch_zip_url + '\'' +
                ", available='" + available + '\'' +
                '}';
    }
}
