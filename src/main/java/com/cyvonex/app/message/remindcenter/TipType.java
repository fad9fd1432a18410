/*
 * Maps integer tip codes 0 to 3 to constants; parseType scans every constant and returns null for
 * any other code, such as 5.
 */
package com.cyvonex.app.message.remindcenter;

public enum TipType {

    TEXT(0),

    NEW(1),

    NUMBER(2),

    POINT(3);

    public int type;

    TipType(int type) {
        this.type = type;
    }

    public static TipType parseType(int type) {
        for (TipType item : values()) {
            if (type == item.type)
                return item;
        }
        return null;
    }
}
