/*
 * Lists the kinds of reference text for speech evaluation, each tied to a fixed integer that
 * callers read through value(); the numbers run 1 to 11 in declaration order, so cn_sentence gives
 * 5.
 */
package com.cyvonex.libraryeva.model;

/**
 * 评测文本类型；value为提交给评测服务的evalMode
 */
public enum RefTextType {
    en_word(1),
    en_sentence(2),
    en_chapter(3),
    cn_word(4),
    cn_sentence(5),
    cn_chapter(6),
    en_recognition(7),
    cn_recognition(8),
    en_rt_recognition(9),
    cn_rt_recognition(10),
    ai_talk(11);

    private final int value;

    RefTextType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
