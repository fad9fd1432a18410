package com.cyvonex.libraryeva.model;

import com.cyvonex.libraryeva.lanvatia.model.LanvatiaResult;

import java.io.File;
import java.util.ArrayList;

/**
 * 通用评测结果；各引擎自行从服务端结果解析填充
 */
public class EvResult {
    private EvaluateParam param;
    private String serverResult;
    private String scoreID;
    private boolean last;
    private String type;
    private LanvatiaResult lanvatiaResult;
    private File recordFile;
    private File wavFile;
    private String audioUrl;
    private String longTermUrl;
    private int vadStatus;
    private long start;
    private long end;
    private long total;
    private String riskLevel;
    private String recognitionStr;
    private float score;
    private String tips;
    private ArrayList<Item> details;

    public EvaluateParam getParam() {
        return param;
    }

    public void setParam(EvaluateParam param) {
        this.param = param;
    }

    public String getServerResult() {
        return serverResult;
    }

    public void setServerResult(String serverResult) {
        this.serverResult = serverResult;
    }

    public String getScoreID() {
        return scoreID;
    }

    public void setScoreID(String scoreID) {
        this.scoreID = scoreID;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LanvatiaResult getLanvatiaResult() {
        return lanvatiaResult;
    }

    public void setLanvatiaResult(LanvatiaResult lanvatiaResult) {
        this.lanvatiaResult = lanvatiaResult;
    }

    public File getRecordFile() {
        return recordFile;
    }

    public void setRecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    public File getWavFile() {
        return wavFile;
    }

    public void setWavFile(File wavFile) {
        this.wavFile = wavFile;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getLongTermUrl() {
        return longTermUrl;
    }

    public void setLongTermUrl(String longTermUrl) {
        this.longTermUrl = longTermUrl;
    }

    public int getVadStatus() {
        return vadStatus;
    }

    public void setVadStatus(int vadStatus) {
        this.vadStatus = vadStatus;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getRecognitionStr() {
        return recognitionStr;
    }

    public void setRecognitionStr(String recognitionStr) {
        this.recognitionStr = recognitionStr;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ArrayList<Item> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<Item> details) {
        this.details = details;
    }

    /**
     * 单词/字的得分
     */
    public static class Item {
        private String word;
        private int score;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
