/*
 * Gives each share content type a fixed number for native comparisons, separate from its position
 * in the enum.
 */
package com.cyvonex.app.share.model;

/**
 * 分享内容类型；页面以枚举名传递（如 "img"），原生比较时使用数值
 */
public enum ShareType {
    /**
     * The numbers start at 1, so getValue differs from ordinal(): link has value 1 but ordinal 0.
     */
    link(1),
    img(2),
    audio(3),
    video(4),
    miniProgram(5);

    private final int value;

    ShareType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 类型名转类型，无法识别时按链接分享
     */
    public static ShareType parseType(String value) {
        for (ShareType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return link;
    }
}
