/*
 * Lists the app languages the language settings can switch to, each pairing a stored int type with
 * a server locale name; getByType maps a stored type back to its constant.
 */
package com.melderio.cyvonex.engine.language;

/**
 * The languages LanguageUtils can switch to. {@code system} is the sentinel for "follow the device";
 * type is the value kept in LanguagePrefs, serverName the locale name sent to the server.
 */
public enum Language {
    system(0, ""),
    en_US(1, "en_US"),
    zh_CN(2, "zh_CN"),
    zh_HK(3, "zh_HK"),
    ko(4, "ko_KR"),
    vi_VN(5, "vi_VN");

    public final int type;
    public final String serverName;

    Language(int type, String serverName) {
        this.type = type;
        this.serverName = serverName;
    }

    /**
     * Unknown types give null.
     */
    public static Language getByType(int type) {
        // Scans the constants in declaration order and returns the first with a matching type, so
        // stored value 4 gives ko; each type is distinct, so at most one matches.
        for (Language language : values()) {
            if (language.type == type) {
                return language;
            }
        }
        return null;
    }
}
