/*
 * Carries six learning totals, for days, lessons, minutes, reading, sentences and vocabulary, as
 * plain int fields with matching getters and setters; @Keep preserves the class and its members
 * through code shrinking.
 */
package com.cyvonex.zalrera.obvira.bean;

import androidx.annotation.Keep;

@Keep
public class StudyDataBean {
    /**
     * totalDaysLearned : 2
     * totalLessonCount : 5
     * totalMinutesLearned : 1
     * totalReadingLearned : 2
     * totalSentenceLearned : 10
     * totalVocabularyLearned : 5
     */

    private int totalDaysLearned;
    /**
     * Every counter defaults to 0 when never set, so a real zero cannot be told apart from a value
     * that was never filled in.
     */
    private int totalLessonCount;
    private int totalMinutesLearned;
    private int totalReadingLearned;
    private int totalSentenceLearned;
    private int totalVocabularyLearned;

    public int getTotalDaysLearned() {
        return totalDaysLearned;
    }

    /**
     * Setters accept any int, negatives included; no range check is made here, so callers must not
     * rely on these totals being non-negative.
     */
    public void setTotalDaysLearned(int totalDaysLearned) {
        this.totalDaysLearned = totalDaysLearned;
    }

    public int getTotalLessonCount() {
        return totalLessonCount;
    }

    public void setTotalLessonCount(int totalLessonCount) {
        this.totalLessonCount = totalLessonCount;
    }

    public int getTotalMinutesLearned() {
        return totalMinutesLearned;
    }

    public void setTotalMinutesLearned(int totalMinutesLearned) {
        this.totalMinutesLearned = totalMinutesLearned;
    }

    public int getTotalReadingLearned() {
        return totalReadingLearned;
    }

    public void setTotalReadingLearned(int totalReadingLearned) {
        this.totalReadingLearned = totalReadingLearned;
    }

    public int getTotalSentenceLearned() {
        return totalSentenceLearned;
    }

    public void setTotalSentenceLearned(int totalSentenceLearned) {
        this.totalSentenceLearned = totalSentenceLearned;
    }

    public int getTotalVocabularyLearned() {
        return totalVocabularyLearned;
    }

    public void setTotalVocabularyLearned(int totalVocabularyLearned) {
        this.totalVocabularyLearned = totalVocabularyLearned;
    }
}
