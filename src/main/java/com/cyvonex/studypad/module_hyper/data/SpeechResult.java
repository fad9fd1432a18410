/*
 * Gathers a speech evaluation into one object: rid and aid, the locations url, longTermUrl,
 * wavPath and wavUrl, txt, tips, a double score, a cancelled flag, ExtraInfoBean sub-scores, a
 * WordDetailsBean list and a raw resultData string. ExtraInfoBean in turn holds fluency, rhythm
 * and recscore beans. The classes under the online section, speechview and ResultData, do not
 * implement Serializable, and no field of SpeechResult refers to them, so they stay outside what
 * this object carries when serialized.
 */
package com.cyvonex.studypad.module_hyper.data;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, and so do the nested bean types held in its fields.
 */
public class SpeechResult implements Serializable {
    public String rid;
    public String url;
    public String longTermUrl;
    /**
     * Because this is a primitive boolean, a fresh instance and one explicitly marked not
     * cancelled both read false; the getter uses the isCancelled form.
     */
    public boolean cancelled;
    public String wavPath;
    public String wavUrl;
    public String txt;
    public String tips;
    public double score;
    public String aid;
    public int tipId;
    public ExtraInfoBean extraInfo;
    /**
     * Stored by reference as passed; because List is an interface, Java serialization of the whole
     * object succeeds only if the concrete list passed in is itself serializable, as ArrayList is.
     */
    public List<WordDetailsBean> wordDetails;
    public String resultData;

    /**
     * Takes all fourteen fields in declaration order, and six neighbouring String parameters from
     * url to tips share a type, so a swapped pair compiles without warning.
     */
    public SpeechResult(String rid, String url, String longTermUrl, boolean cancelled, String wavPath,
                        String wavUrl, String txt, String tips, double score, String aid, int tipId,
                        ExtraInfoBean extraInfo, List<WordDetailsBean> wordDetails, String resultData) {
        this.rid = rid;
        this.url = url;
        this.longTermUrl = longTermUrl;
        this.cancelled = cancelled;
        this.wavPath = wavPath;
        this.wavUrl = wavUrl;
        this.txt = txt;
        this.tips = tips;
        this.score = score;
        this.aid = aid;
        this.tipId = tipId;
        this.extraInfo = extraInfo;
        this.wordDetails = wordDetails;
        this.resultData = resultData;
    }

    /**
     * Leaves strings and beans null, score 0.0, tipId 0 and cancelled false, for filling through
     * the setters.
     */
    public SpeechResult() {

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

    public boolean isCancelled() {
        return cancelled;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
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
     * Builds one line with every field; ExtraInfoBean and WordDetailsBean override no toString, so
     * extraInfo prints as a class name and hash, and wordDetails prints each element the same way
     * inside the list's own brackets.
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
     * Its fields are primitive ints or Serializable beans, so serializing the outer object carries
     * every sub-score along.
     */
    public static class ExtraInfoBean implements Serializable {

        /**
         * 标准音频的duration
         */
        public int recordDuration;
        /**
         * 发音准确度
         */
        public int accuracy;
        /**
         * 置信度
         */
        public int conf;
        public FluencyBean fluency;
        /**
         * 完整度
         */
        public int integrity;
        /**
         * 节奏分数
         */
        public RhythmBean rhythm;
        /**
         * Null until setRecscore runs; it carries the matched string and status_code.
         */
        public RecscoreBean recscore;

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

            public int overall;

            public int getOverall() {
                return overall;
            }

            public void setOverall(int overall) {
                this.overall = overall;
            }
        }

        public static class RhythmBean implements Serializable {

            public int overall;

            public int getOverall() {
                return overall;
            }

            public void setOverall(int overall) {
                this.overall = overall;
            }
        }

        /**
         * A fresh instance has matched null and status_code 0.
         */
        public static class RecscoreBean implements Serializable {

            public String matched;
            public int status_code;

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
    }

    /**
     * Has the same shape as OriginSpeechResult.DetailsBeanX, an int score with its word, but is a
     * separate Serializable type and neither class converts to the other.
     */
    public static class WordDetailsBean implements Serializable {

        public int score;
        public String word;
        public WordDetailsBean(int score, String word){
            this.score = score;
            this.word = word;
        }
        public WordDetailsBean(){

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
    }


    //======================= online result info =======================

    public static class speechview {
        /**
         * Null when built through the no-argument constructor.
         */
        public String rec;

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
     * Couples a speechview with a last flag, through either constructor or the setters.
     */
    public static class ResultData {
        /**
         * The explicit false matches the boolean default, so an instance built empty reports
         * isLast() false until setLast(true) is called.
         */
        public boolean last = false;
        public speechview view;

        public ResultData(boolean last, speechview view) {
            this.last = last;
            this.view = view;
        }

        public speechview getView() {
            return view;
        }

        public boolean isLast() {
            return last;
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
}
