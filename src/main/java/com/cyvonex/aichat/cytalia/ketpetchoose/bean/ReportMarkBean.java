/*
 * Carries a scored report: per-skill int scores, a star string, feedback text and a status.
 * MarkDialog treats status -1 and 1 as not ready.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.bean;

import androidx.annotation.Keep;

@Keep
public class ReportMarkBean {

    public String createTime;
    public long examId;
    public int grammar;
    public long id;
    public int interaction;
    public int logic;
    public int oral;
    public String oralGrade;
    public int overallPerformance;
    public String overallPerformanceStar;
    public int pronunciation;
    public String specificFeedback;
    public int status;
    public String title;
    public int vocabulary;
    public int vocabularyAndGrammar;
}
