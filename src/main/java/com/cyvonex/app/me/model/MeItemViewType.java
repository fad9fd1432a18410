/*
 * Lists three view kinds for Me items, each tagged with a fixed int code from 0 to 2.
 */
package com.cyvonex.app.me.model;

public enum MeItemViewType {
    NORMAL(0),
    GRID(1),
    ACTION(2),
    ;

    public int type;

    MeItemViewType(int type) {
        this.type = type;
    }
}
