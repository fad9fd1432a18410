/*
 * Maps the integer codes 0 to 3 onto four tip kinds. parseType scans every value and returns null
 * for any code with no match, such as 4, so callers must check for null.
 */
package com.cyvonex.app.homepage.function.data;

public enum TipType {
    TEXT(0),
    NEW(1),
    NUMBER(2),
    POINT(3);

    public int type;

    TipType(int i) {
        type = i;
    }

    public static TipType parseType(int type) {
        for (TipType tipType : values()) {
            if (type == tipType.type) {
                return tipType;
            }
        }
        return null;
    }
}
