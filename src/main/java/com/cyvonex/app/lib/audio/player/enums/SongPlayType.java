/*
 * Defines two playback orders, single and order, each carrying a string label that parse maps back
 * to its constant.
 */
package com.cyvonex.app.lib.audio.player.enums;

import android.text.TextUtils;

public enum SongPlayType {
    SINGLE("single"),
    ORDER("order");

    public String playType;

    SongPlayType(String playType) {
        this.playType = playType;
    }

    /**
     * Returns null for null, empty or unknown input; matching is exact and case-sensitive, so
     * "SINGLE" yields null.
     */
    public static SongPlayType parse(String playType) {
        if(TextUtils.isEmpty(playType)) {
            return null;
        }
        if(playType.equals(SINGLE.playType)) {
            return SINGLE;
        }
        if(playType.equals(ORDER.playType)) {
            return ORDER;
        }
        return null;
    }
}
