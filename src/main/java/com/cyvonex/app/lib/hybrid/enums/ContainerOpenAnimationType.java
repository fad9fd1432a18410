/*
 * Names the animations used when a container opens, each carrying the string value stored in its
 * type field.
 */
package com.cyvonex.app.lib.hybrid.enums;

public enum ContainerOpenAnimationType {
    //向上滑动效果
    SLIDEUP("slideup");

    public String type;
    ContainerOpenAnimationType(String type) {
        this.type = type;
    }
}
