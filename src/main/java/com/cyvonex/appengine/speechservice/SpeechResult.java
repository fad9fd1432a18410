/*
 * Holds a Serializable result record: identifier, URL and text strings, a double score, an int tip
 * id and a cancelled flag, plus an ExtraInfoBean subtree and a list of WordDetailsBean entries.
 * Values arrive through the fourteen-argument constructor or through setters after the no-argument
 * one, and each getter returns the stored reference without copying. toString renders every field
 * on one line. ResultData and speechview are separate nested holders that no SpeechResult field
 * refers to, since resultData is a plain String.
 */
package com.cyvonex.appengine.speechservice;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable result object. Its nested bean types held in fields also implement Serializable.
 */
public class SpeechResult implements Serializable {
    /**
     * Declared above the field it reads, which Java allows; the flag is false after the
     * no-argument constructor.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private boolean cancelled;
    private String rid;
    private String url;
    private String longTermUrl;
    private String wavPath;

    private String wavUrl;
    private String txt;
    private String tips;
    /**
     * Kept as a String rather than a ResultData object, so if it holds structured text the caller
     * has to parse it.
     */
    private String resultData;
    private double score;
    private String aid;
    private int tipId;
    private ExtraInfoBean extraInfo;
    /**
     * For Java serialization to succeed, the list implementation stored here must itself be
     * serializable, not only its WordDetailsBean elements.
     */
    private List<WordDetailsBean> wordDetails;

    /**
     * Parameter order differs from field order (cancelled comes fourth here but is declared
     * first), and several neighbouring parameters are Strings, so swapping for example url and
     * longTermUrl compiles silently; keep call sites in exactly this order.
     */
    public SpeechResult(String rid,String url,String longTermUrl,boolean cancelled,String wavPath,String wavUrl,
                        String txt, String tips, double score, String aid,int tipId, ExtraInfoBean extraInfo,
                        List<WordDetailsBean> wordDetails,String resultData) {
        this.rid =rid;
        this.url =url;
        this.longTermUrl = longTermUrl;
        this.cancelled = cancelled;
        this.wavPath = wavPath;
        this.wavUrl = wavUrl;
        this.txt = txt;
        this.tips = tips;
        this.score = score;
        this.aid = aid;
        this.tipId = tipId;
        this.extraInfo =extraInfo;
        this.wordDetails = wordDetails;
        this.resultData = resultData;
    }


    public String getAid() {
        return aid;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }



    public String getLongTermUrl() {
        return longTermUrl;
    }

    public String getResultData() {
        return resultData;
    }

    public String getRid() {
        return rid;
    }

    public double getScore() {
        return score;
    }

    public int getTipId() {
        return tipId;
    }

    public String getTips() {
        return tips;
    }

    public String getTxt() {
        return txt;
    }

    public String getUrl() {
        return url;
    }

    public String getWavPath() {
        return wavPath;
    }

    public String getWavUrl() {
        return wavUrl;
    }

    public List<WordDetailsBean> getWordDetails() {
        return wordDetails;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setExtraInfo(ExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLongTermUrl(String longTermUrl) {
        this.longTermUrl = longTermUrl;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    public void setWavUrl(String wavUrl) {
        this.wavUrl = wavUrl;
    }

    public void setWordDetails(List<WordDetailsBean> wordDetails) {
        this.wordDetails = wordDetails;
    }

    /**
     * Strings are wrapped in single quotes even when null, so rid "r1" with url unset prints
     * SpeechResult{rid='r1', url='null', ...}; extraInfo prints in Object's default class@hash
     * form because ExtraInfoBean has no toString override.
     */
    @Override
    public String toString() {
        return "SpeechResult{" +
                "rid='" + rid + '\'' +
                ", url='" + url + '\'' +
                ", longTermUrl='" + longTermUrl + '\'' +
                ", cancelled=" + cancelled +
                ", wavPath='" + wavPath + '\'' +
                ", wavUrl='" + wavUrl + '\'' +
                ", txt='" + txt + '\'' +
                ", tips='" + tips + '\'' +
                ", score=" + score +
                ", aid='" + aid + '\'' +
                ", tipId=" + tipId +
                ", extraInfo=" + extraInfo +
                ", wordDetails=" + wordDetails +
                ", resultData='" + resultData + '\'' +
                '}';
    }

    /**
     * Leaves every reference null, score 0.0, tipId 0 and cancelled false until setters run.
     */
    public SpeechResult() {

    }

    /**
     * Offers only getters, setters and the implicit no-argument constructor; its ints start at 0
     * and fluency, recscore and rhythm stay null unless assigned.
     */
    public static class ExtraInfoBean implements Serializable {

        private int accuracy;
        private int conf;
        private FluencyBean fluency;
        private int integrity;
        private int recordDuration;
        private RecscoreBean recscore;
        private RhythmBean rhythm;

        public int getAccuracy() {
            return accuracy;
        }

        public int getConf() {
            return conf;
        }

        public FluencyBean getFluency() {
            return fluency;
        }

        public int getIntegrity() {
            return integrity;
        }

        public int getRecordDuration() {
            return recordDuration;
        }

        public RecscoreBean getRecscore() {
            return recscore;
        }

        public RhythmBean getRhythm() {
            return rhythm;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public void setConf(int conf) {
            this.conf = conf;
        }

        public void setFluency(FluencyBean fluency) {
            this.fluency = fluency;
        }

        public void setIntegrity(int integrity) {
            this.integrity = integrity;
        }

        public void setRecordDuration(int recordDuration) {
            this.recordDuration = recordDuration;
        }

        public void setRecscore(RecscoreBean recscore) {
            this.recscore = recscore;
        }

        public void setRhythm(RhythmBean rhythm) {
            this.rhythm = rhythm;
        }

        public static class FluencyBean implements Serializable {

            private int overall;

            public int getOverall() {
                return overall;
            }

            public void setOverall(int overall) {
                this.overall = overall;
            }
        }

        /**
         * matched is a String and status_code an int; after construction they are null and 0.
         */
        public static class RecscoreBean implements Serializable {

            private String matched;
            private int status_code;

            public String getMatched() {
                return matched;
            }

            public int getStatus_code() {
                return status_code;
            }

            public void setMatched(String matched) {
                this.matched = matched;
            }

            public void setStatus_code(int status_code) {
                this.status_code = status_code;
            }
        }

        /**
         * Same shape as FluencyBean, a single int overall, yet a distinct type, so neither can be
         * passed where the other is expected.
         */
        public static class RhythmBean implements Serializable {

            private int overall;

            public int getOverall() {
                return overall;
            }

            public void setOverall(int overall) {
                this.overall = overall;
            }
        }
    }
    /**
     * Not Serializable and not held by any SpeechResult field; it pairs a last flag with a
     * speechview, both settable after construction.
     */
    public static class ResultData {

        private boolean last;
        public boolean isLast() {
            return last;
        }

        private speechview view;

        public ResultData(boolean last, speechview view) {
            this.last = last;
            this.view = view;
        }

        public speechview getView() {
            return view;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public void setView(speechview view) {
            this.view = view;
        }

        public ResultData() {
        }

    }
    /**
     * Carries one String, rec, set through either constructor or setRec; the no-argument
     * constructor leaves it null.
     */
    public static class speechview {

        private String rec;
        public speechview() {
        }

        public String getRec() {
            return rec;
        }
        public void setRec(String rec) {
            this.rec = rec;
        }
        public speechview(String rec) {
            this.rec = rec;
        }
    }
    /**
     * Has no toString override, so inside SpeechResult.toString each entry of wordDetails prints
     * in Object's default form rather than showing its word and score.
     */
    public static class WordDetailsBean implements Serializable {

        private int score;
        private String word;

        public WordDetailsBean(int score, String word) {
            this.score = score;
            this.word = word;
        }

        public int getScore() {
            return score;
        }

        public String getWord() {
            return word;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public WordDetailsBean() {
        }
    }
}
