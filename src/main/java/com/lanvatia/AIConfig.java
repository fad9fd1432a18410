/*
 * Holds one process-wide set of engine settings in a single instance that is created eagerly and
 * reached through getInstance. The settings cover keys, the user id, file paths, the audio format,
 * scoring switches and a translate timeout. Callers change them through plain setters or through
 * with* methods, which return the same instance so calls can be chained. Every such call changes
 * the shared object rather than building a copy. Some setters reshape their input: the relaxation
 * factor is clamped and a null audio format is ignored, while the audio format getter falls back
 * to mp3. Cloning and Java serialization both throw, so no second instance comes from those
 * routes.
 */
package com.lanvatia;

import com.lanvatia.media.AudioFormat;

import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class AIConfig {

    /**
     * Simple class name, "AIConfig", usable as a log tag within the package.
     */
    static final String TAG = AIConfig.class.getSimpleName();

    /**
     * Created when the class is initialised, so the constructor defaults are already in place when
     * the first getInstance call returns.
     */
    private static AIConfig instance = new AIConfig();


    private String appKey;
    private String secretKey;
    private String userId;
    private boolean debugEnable;
    private String logPath;
    private String recordFilePath;
    private String syntheFilePath;
    private String downloadFilePath;
    private String provisionFile;
    /**
     * Read through getAudioFormat, which substitutes mp3 when this field is null.
     */
    private AudioFormat audioFormat;
    private String vadRes;
    private String resDirectory;

    private boolean improveScore;

    private boolean androidDebug;

    /**
     * Kept within [0.5, 2] by setRelaxationFactor; the constructor sets it to 1.0.
     */
    private float relaxationFactor;

    private boolean reviseScore;

    /**
     * The constructor sets it to 5000; setTranslateTimeout stores any int without a range check.
     */
    private int translateTimeout;

    public int getTranslateTimeout() {
        return translateTimeout;
    }

    public void setTranslateTimeout(int translateTimeout) {
        this.translateTimeout = translateTimeout;
    }

    /**
     * Clamps the value into [0.5, 2]: 0.3 is stored as 0.5, 3.7 as 2.0, and 1.2 unchanged. A NaN
     * fails both comparisons and is stored as NaN.
     */
    public void setRelaxationFactor(float relaxationFactor) {
        // 规定合理区间
        if (relaxationFactor < 0.5f) {
            relaxationFactor = 0.5f;
        }
        if (relaxationFactor > 2f) {
            relaxationFactor = 2f;
        }
        this.relaxationFactor = relaxationFactor;
    }

    public float getRelaxationFactor() {
        return relaxationFactor;
    }

    public boolean isReviseScore() {
        return reviseScore;
    }

    public void setReviseScore(boolean reviseScore) {
        this.reviseScore = reviseScore;
    }

    public boolean isAndroidDebug() {
        return androidDebug;
    }

    public void setAndroidDebug(boolean androidDebug) {
        this.androidDebug = androidDebug;
    }

    /**
     * Private, so the object held by getInstance is the only one. Sets the defaults: androidDebug
     * false, reviseScore true, improveScore true, relaxationFactor 1.0, translateTimeout 5000 and
     * audio format mp3.
     */
    private AIConfig() {
        setAndroidDebug(false);
        setReviseScore(true);
        setImproveScore(true);
        setRelaxationFactor(1.0f);
        setTranslateTimeout(5000);
        //音频输出默认使用mp3
        setAudioFormat(AudioFormat.mp3);
    }

    public static AIConfig getInstance() {
        return instance;
    }


    public boolean isDebugEnable() {
        return debugEnable;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    /**
     * Fluent form of setDebugEnable; returns this so several with* calls can be chained on the
     * shared instance.
     */
    public AIConfig withDebugEnable(boolean debugEnable) {
        this.setDebugEnable(debugEnable);
        return this;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public AIConfig withLogPath(String logPath) {
        this.setLogPath(logPath);
        return this;
    }

    public String getVadRes() {
        return this.vadRes;
    }

    public void setVadRes(String vadRes) {
        this.vadRes = vadRes;

    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public AIConfig withAppKey(String appKey) {
        this.setAppKey(appKey);
        return this;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public AIConfig withSecretKey(String secretKey) {
        this.setSecretKey(secretKey);
        return this;
    }

    public String getProvisionFile() {
        return this.provisionFile;
    }

    public void setProvisionFile(String provisionFile) {
        this.provisionFile = provisionFile;
    }

    public AIConfig withProvisionFile(String provisionFile) {
        this.setProvisionFile(provisionFile);
        return this;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AIConfig withUserId(String userId) {
        this.setUserId(userId);
        return this;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public AIConfig withRecordFilePath(String recordFilePath) {
        this.setRecordFilePath(recordFilePath);
        return this;
    }

    public String getSyntheFilePath() {
        return syntheFilePath;
    }

    public void setSyntheFilePath(String syntheFilePath) {
        this.syntheFilePath = syntheFilePath;
    }

    public AIConfig withSyntheFilePath(String syntheFilePath) {
        this.setSyntheFilePath(syntheFilePath);
        return this;
    }

    /**
     * Compares by reference against AudioFormat.mp3 through getAudioFormat, so a null field also
     * counts as mp3.
     */
    public boolean isAudioFormatMp3() {
        if (AudioFormat.mp3 == getAudioFormat()) {
            return true;
        }
        return false;
    }

    public boolean isAudioFormatWav() {
        if (AudioFormat.wav == getAudioFormat()) {
            return true;
        }
        return false;
    }

    /**
     * Maps the effective format to a file suffix: mp3 gives ".mp3", wav gives ".wav", and any
     * other format gives ".pcm". Because getAudioFormat never returns null, a missing format
     * yields ".mp3".
     */
    public String getAudioSuffix() {
        return getAudioFormat() == AudioFormat.mp3 ? ".mp3"
                : getAudioFormat() == AudioFormat.wav ? ".wav" : ".pcm";
    }

    public AudioFormat getAudioFormat() {
        //音频输出为空时使用默认值mp3
        return audioFormat == null ? AudioFormat.mp3 : audioFormat;
    }

    /**
     * A null argument is ignored and the previous format is kept, so this method cannot clear the
     * field back to null.
     */
    public void setAudioFormat(AudioFormat audioFormat) {
        if (null != audioFormat) {
            this.audioFormat = audioFormat;
        }
    }

    public AIConfig withAudioFormat(AudioFormat audioFormat) {
        this.setAudioFormat(audioFormat);
        return this;
    }

    public String getDownloadFilePath() {
        return this.downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public AIConfig withDownloadFilePath(String downloadFilePath) {
        this.setDownloadFilePath(downloadFilePath);
        return this;
    }

    public void setResdirectory(String resDirectory) {
        this.resDirectory = resDirectory;
    }

    public String getResDirectory() {
        return this.resDirectory;
    }

    public AIConfig withResDirectory() {
        this.setResdirectory(resDirectory);
        return this;
    }

    public void setImproveScore(boolean improveScore) {
        this.improveScore = improveScore;
    }

    /**
     * Returns the flag written by setImproveScore and withImproveScroe; the constructor sets it to
     * true.
     */
    public boolean getImproveScroe() {
        return this.improveScore;
    }

    public AIConfig withImproveScroe(boolean improveScore) {
        this.setImproveScore(improveScore);
        return this;
    }

    /**
     * 禁止克隆
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * 禁止序列化
     */
    private void writeObject(ObjectOutputStream oos) throws NotSerializableException {
        throw new NotSerializableException("This object cannot be serialized");
    }

    /**
     * 禁止序列化
     */
    private void readObject(ObjectInputStream ois) throws NotSerializableException {
        throw new NotSerializableException("This object cannot be deserialized");
    }

    @Override
    public String toString() {
        // Returns Object's default identity text unless androidDebug is on. In that case it builds
        // a brace-wrapped, newline-separated list of quoted key/value pairs for appKey, secretKey,
        // userId, debugEnable, logPath, provisionFile, downloadFilePath and recordFilePath. Null
        // fields print as "null", and the other fields are not included.
        return !isAndroidDebug() ? super.toString() :
                "{" + "\n" + "\"appKey\":" + "\"" + appKey + "\"" + "\n"
                + "\"secretKey\":" + "\"" + secretKey + "\"" + "\n"
                + "\"userId\":" + "\"" + userId + "\"" + "\n"
                + "\"isDebugEnable\":" + "\"" + debugEnable + "\"" + "\n"
                + "\"logPath\":" + "\"" + logPath + "\"" + "\n"
                + "\"provisionFile\":" + "\"" + provisionFile + "\"" + "\n"
                + "\"downloadFilePath\":" + "\"" + downloadFilePath + "\"" + "\n"
                + "\"recordFilePath\":" + "\"" + recordFilePath + "\"" + "\n"
                + "}";
    }
}
