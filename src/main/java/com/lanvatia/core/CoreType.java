/*
 * Enumerates the engine core types, each pairing an integer code with a dotted type string.
 * toString returns the dotted string, so a constant concatenated into a string appears as, for
 * example, "en.word.score". getCoreType reverses the code mapping: for each of the 24 constants,
 * getCoreType(c.getValue()) returns c, and codes with no constant fall back to en_word_score.
 * Constant names do not always match their strings, as with en_pred_score giving "en.pred.exam"
 * and en_sent_syn giving "en.syn.sent". Code that needs the string should therefore use getType or
 * toString rather than name().
 */
package com.lanvatia.core;

/**
 * 引擎类型
 */
public enum CoreType {

    /**
     * 英文单词离线评测
     */
    en_word_child(0xb0, "en.word.child"),

    /**
     * 英文句子离线评测
     */
    en_sent_child(0xb1, "en.sent.child"),

    /**
     * 英文单词在线评测
     */
    en_word_score(0xc0, "en.word.score"),

    /**
     * 英文句子在线评测
     */
    en_sent_score(0xc1, "en.sent.score"),

    /**
     * 英文段落预测评测
     */
    en_pred_score(0xc2, "en.pred.exam"),

    /**
     * 中文单词评测
     */
    cn_word_score(0xc3, "cn.word.score"),

    /**
     * 中文句子、段落评测
     */
    cn_sent_score(0xc4, "cn.sent.score"),
    /**
     * 英文句子在线识别
     */
    en_sent_rec(0xc5, "en.sent.rec"),
    /**
     * 英文句子在线识别并评测
     */
    en_sent_recscore(0xc6, "en.sent.recscore"),
    /**
     * 英文情景问答
     */
    en_comm_cont(0xc7, "en.comm.cont"),
    /**
     * 英文句子在线合成
     */
    en_sent_syn(0xd5, "en.syn.sent"),
    /**
     * 中文句子在线合成
     */
    cn_sent_syn(0xd6, "cn.syn.sent"),
    /**
     * 中文句子在线合成新接口
     */
    cn_sent_raw_new(0xb2, "cn.sent.raw.new"),
    /**
     * 中文单词在线合成新接口
     */
    cn_word_raw_new(0xb3, "cn.word.raw.new"),
    /**
     * 中文句子在线合成
     */
    cn_sent_raw(0xd8, "cn.sent.raw"),
    /**
     * 中文单词在线合成
     */
    cn_word_raw(0xd7, "cn.word.raw"),
    /**
     * 流利度评测
     */
    en_strn_exam(0xe1, "en.strn.exam"),

    /**
     * 场景评测
     */
    en_scne_exam(0xe2, "en.scne.exam"),

    /**
     * 概括段落评测
     */
    en_pqan_exam(0xe3, "en.pqan.exam"),

    /**
     * Q3A5评测
     */
    en_q3a5_exam(0xe4, "en.q3a5.exam"),

    /**
     * Q2A3评测
     */
    en_oesy_exam(0xe5, "en.oesy.exam"),

    /**
     * 看图说话评测
     */
    en_pict_exam(0xe6, "en.pict.exam"),

    /**
     * 部分复述基础
     */
    en_prtl_exam(0xe7, "en.prtl.exam"),
    /**
     * 部分复述进阶
     */
    en_prtlex_exam(0xe8, "en.prtlex.exam");

    /**
     * Integer code, distinct for every constant. Declaration order does not follow code order, so
     * ordinal() and getValue() differ; for example, en_word_child has ordinal 0 and code 0xb0.
     */
    private int value;

    /**
     * Dotted type string returned by both getType and toString.
     */
    private String type;

    public int getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    private CoreType(int value, String type) {
        this.value = value;
        this.type = type;
    }

    /**
     * Switch lookup from code to constant. The uppercase 0xE1–0xE8 cases are the same values as
     * the lowercase codes passed to the constructor.
     */
    public static CoreType getCoreType(int v) {
        switch (v) {
            case 0xc0:
                return CoreType.en_word_score;
            case 0xb0:
                return CoreType.en_word_child;
            case 0xc1:
                return CoreType.en_sent_score;
            case 0xb1:
                return CoreType.en_sent_child;
            case 0xc2:
                return CoreType.en_pred_score;
            case 0xc3:
                return CoreType.cn_word_score;
            case 0xc4:
                return CoreType.cn_sent_score;
            case 0xc5:
                return CoreType.en_sent_rec;
            case 0xc6:
                return CoreType.en_sent_recscore;
            case 0xc7:
                return CoreType.en_comm_cont;
            case 0xd5:
                return CoreType.en_sent_syn;
            case 0xd6:
                return CoreType.cn_sent_syn;
            case 0xb2:
                return CoreType.cn_sent_raw_new;
            case 0xb3:
                return CoreType.cn_word_raw_new;
            case 0xd7:
                return CoreType.cn_word_raw;
            case 0xd8:
                return CoreType.cn_sent_raw;
            case 0xE1:
                return CoreType.en_strn_exam;
            case 0xE2:
                return CoreType.en_scne_exam;
            case 0xE3:
                return CoreType.en_pqan_exam;
            case 0xE4:
                return CoreType.en_q3a5_exam;
            case 0xE5:
                return CoreType.en_oesy_exam;
            case 0xE6:
                return CoreType.en_pict_exam;
            case 0xE7:
                return CoreType.en_prtl_exam;
            case 0xE8:
                return CoreType.en_prtlex_exam;
            // Any unmatched code, such as 0 or a negative number, returns en_word_score rather
            // than null or an exception, so callers cannot tell an unknown code from 0xc0.
            default:
                return CoreType.en_word_score;
        }
    }

    /**
     * Overrides Enum's default, so printing or concatenating a constant yields its type string
     * instead of its name.
     */
    @Override
    public String toString() {
        return type;
    }

}
