/*
 * Lists font weights, each pairing a name suffix such as "-Bold" with a numeric value from 0 to 4.
 */
package com.melderio.cyvonex.engine.utils.font;

/**
 * <p>Description: 字体枚举</p>
 */
public enum FontType {
    REGULAR("-Regular", 0),
    MEDIUM("-Medium", 1),
    BOLD("-Bold", 2),
    LIGHT("-Light", 3),
    SEMI_BOLD("-SemiBold", 4);

    public final String typeName;
    public final int typeValue;

    FontType(String typeName, int typeValue) {
        this.typeName = typeName;
        this.typeValue = typeValue;
    }
}
