/*
 * Maps a visibility string to one of three constants; the parse step compares each constant's
 * string.
 */
package com.cyvonex.app.finished.iinterface;

public enum ShowType {

    SHOW("SHOW"),

    GRAY("GRAY"),

    HIDDEN("HIDDEN");

    public String type;

    ShowType(String type) {
        this.type = type;
    }

    private String getType() {
        return type;
    }

    public static ShowType parseType(String type) {
        for (ShowType name : values()) {
            if (name.getType().equals(type)) {
                return name;
            }
        }
        // Null or unknown input falls through to here, so it hides rather than throws.
        return HIDDEN;
    }
}
