/*
 * Models a rating report for one exam: written feedback, a grade, an overall star string and
 * integer skill scores.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.bean;

import androidx.annotation.Keep;

@Keep
public class ReportMarkBean {

    public long id;
    public long examId;

    public String title;
    public String createTime;
    public String specificFeedback;
    public String oralGrade;
    /**
     * Turned into half-star steps by MarkDialog.setRatingStars.
     */
    public String overallPerformanceStar;//4.5

    /**
     * MarkDialog treats -1 and 1 as no report to show yet.
     */
    public int status;
    public int overallPerformance;
    public int vocabularyAndGrammar;
    public int vocabulary;
    public int grammar;
    public int logic;
    public int pronunciation;
    public int oral;
    public int interaction;

}
