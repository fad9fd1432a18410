package com.cyvonex.appengine.vklog;

/**
 * Where a log line may go, as bits: console (C), sensor analytics (S), file (F), APM (A). Each log
 * sink checks its bit with getValue() &amp; DEST_x.getValue().
 */
public enum VKAELogDest {
    DEST_C(0x01),
    DEST_S(0x02),
    DEST_F(0x04),
    DEST_A(0x08),
    DEST_SA(0x02 | 0x08),
    DEST_CSFA(0x01 | 0x02 | 0x04 | 0x08);

    private final int value;

    VKAELogDest(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
