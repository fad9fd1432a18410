// Stand-in for the old LiteAV internal status table (com.tencent.liteav.basic.module.TXCStatus, gone from the served
// TRTC SDK): status values by id and key. Nothing records statuses here, so none is known.
package com.tencent.liteav.basic.module;

public class TXCStatus {
    public static String getString(String id, int key) {
        return null;
    }
}
