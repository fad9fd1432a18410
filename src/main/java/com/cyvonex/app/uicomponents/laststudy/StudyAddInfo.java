/*
 * Holds the result body of getStudyPop: a show flag plus integer increases in learning points,
 * vocabulary and lexile, read and written through plain accessors.
 */
package com.cyvonex.app.uicomponents.laststudy;

import androidx.annotation.Keep;

/**
 * 上周学习弹窗
 */
@Keep
public class StudyAddInfo {
    /**
     * 是否显示
     */
    private boolean show;

    /**
     * 学习点数增量
     */
    private int learnPointAdd;
    /**
     * 词汇量增量
     */
    private int vocabularyAdd;
    /**
     * lexile增量
     */
    private int lexileAdd;

    public int getLearnPointAdd() {
        return learnPointAdd;
    }

    public int getLexileAdd() {
        return lexileAdd;
    }

    public int getVocabularyAdd() {
        return vocabularyAdd;
    }

    /**
     * LastStudy hands the whole object to its callback without reading this flag, so the caller
     * decides what it means.
     */
    public boolean isShow() {
        return show;
    }

    public void setLearnPointAdd(int learnPointAdd) {
        this.learnPointAdd = learnPointAdd;
    }

    public void setLexileAdd(int lexileAdd) {
        this.lexileAdd = lexileAdd;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setVocabularyAdd(int vocabularyAdd) {
        this.vocabularyAdd = vocabularyAdd;
    }
}
