package com.cyvonex.libraryeva.model;

/**
 * 评测参数
 */
public class EvaluateParam {
    /**
     * 参考文本（textMode为0时是纯文本，否则是JSON）
     */
    private String refText;
    private RefTextType refTextType;
    private int textMode;
    private String keyWords;
    /**
     * 最长录音时间，毫秒
     */
    private long maxRecordTime;
    private boolean useMp3;
    private boolean willFeedAudio;
    private boolean useVAD;
    private long vadSensivity;
    private long vadDuration;
    private long vadMaxRecordDuration;
    private boolean needSensitiveFilter;
    private String scoreCoeff;
    /**
     * 评测模式：1 成人，0 儿童
     */
    private int evaluateMode = 1;

    public EvaluateParam(String refText) {
        this.refText = refText;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public RefTextType getRefTextType() {
        return refTextType;
    }

    public void setRefTextType(RefTextType refTextType) {
        this.refTextType = refTextType;
    }

    public int getTextMode() {
        return textMode;
    }

    public void setTextMode(int textMode) {
        this.textMode = textMode;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public long getMaxRecordTime() {
        return maxRecordTime;
    }

    public void setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public boolean isUseMp3() {
        return useMp3;
    }

    public void setUseMp3(boolean useMp3) {
        this.useMp3 = useMp3;
    }

    public boolean isWillFeedAudio() {
        return willFeedAudio;
    }

    public void setWillFeedAudio(boolean willFeedAudio) {
        this.willFeedAudio = willFeedAudio;
    }

    public boolean isVadType() {
        return useVAD;
    }

    public void setUseVAD(boolean useVAD) {
        this.useVAD = useVAD;
    }

    /**
     * VAD参数，毫秒：灵敏度、静音判停时长、最长录音时长
     */
    public void setVadParams(long vadSensivity, long vadDuration, long vadMaxRecordDuration) {
        this.vadSensivity = vadSensivity;
        this.vadDuration = vadDuration;
        this.vadMaxRecordDuration = vadMaxRecordDuration;
    }

    public long getVadSensivity() {
        return vadSensivity;
    }

    public long getVadDuration() {
        return vadDuration;
    }

    public long getVadMaxRecordDuration() {
        return vadMaxRecordDuration;
    }

    public boolean isNeedSensitiveFilter() {
        return needSensitiveFilter;
    }

    public void setNeedSensitiveFilter(boolean needSensitiveFilter) {
        this.needSensitiveFilter = needSensitiveFilter;
    }

    public String getScoreCoeff() {
        return scoreCoeff;
    }

    public void setScoreCoeff(String scoreCoeff) {
        this.scoreCoeff = scoreCoeff;
    }

    public int getEvaluateMode() {
        return evaluateMode;
    }

    /**
     * 实时识别类型会持续返回结果，直到服务端标记last
     */
    public boolean isConstantType() {
        return refTextType == RefTextType.en_rt_recognition || refTextType == RefTextType.cn_rt_recognition;
    }
}
