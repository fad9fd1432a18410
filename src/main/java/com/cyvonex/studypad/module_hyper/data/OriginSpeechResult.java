/*
 * Models a nested speech scoring result whose top level keeps audioUrl, a double score, scoreID,
 * tips and a per-word details list, and links to three nested parts. LanvatiaResultBean wraps its
 * own audioUrl and a ResultBean of integer scores with fluency and info sub-beans. ParamBean keeps
 * settings such as refText, evaluateMode and maxRecordTime, and RecordFileBean keeps a path. Most
 * classes expose public fields alongside getters and setters. None of the setters or constructors
 * checks or copies what it is given, so callers may read or write the data either way.
 */
package com.cyvonex.studypad.module_hyper.data;

import java.util.List;

public class OriginSpeechResult {

    public String audioUrl;
    /**
     * Null unless set; it leads to the nested ResultBean that carries the integer sub-scores.
     */
    public LanvatiaResultBean lanvatiaResult;
    public ParamBean param;
    public RecordFileBean recordFile;
    /**
     * This is a double, unlike the int scores in lanvatiaResult and details, so fractional values
     * survive here.
     */
    public double score;
    public String scoreID;
    public String tips;
    /**
     * The list reference is stored as passed, so later changes the caller makes to that list show
     * through here.
     */
    public List<DetailsBeanX> details;

    /**
     * Leaves every reference field null and score at 0.0, so code reading a fresh instance must
     * check for null before following lanvatiaResult, param, recordFile or details.
     */
    public OriginSpeechResult() {
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public LanvatiaResultBean getLanvatiaResult() {
        return lanvatiaResult;
    }

    public List<DetailsBeanX> getDetails() {
        return details;
    }

    public ParamBean getParam() {
        return param;
    }

    public RecordFileBean getRecordFile() {
        return recordFile;
    }

    public double getScore() {
        return score;
    }

    public String getScoreID() {
        return scoreID;
    }

    public String getTips() {
        return tips;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setLanvatiaResult(LanvatiaResultBean lanvatiaResult) {
        this.lanvatiaResult = lanvatiaResult;
    }

    public void setDetails(List<DetailsBeanX> details) {
        this.details = details;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public void setRecordFile(RecordFileBean recordFile) {
        this.recordFile = recordFile;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setScoreID(String scoreID) {
        this.scoreID = scoreID;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Assigns all eight values in the parameter order shown, which differs from the order the
     * fields are declared in.
     */
    public OriginSpeechResult(String audioUrl, LanvatiaResultBean lanvatiaResult, ParamBean param, RecordFileBean recordFile, double score, String scoreID, String tips, List<DetailsBeanX> details) {
        this.audioUrl = audioUrl;
        this.lanvatiaResult = lanvatiaResult;
        this.param = param;
        this.recordFile = recordFile;
        this.score = score;
        this.scoreID = scoreID;
        this.tips = tips;
        this.details = details;
    }

    /**
     * Pairs an audioUrl with a ResultBean; this audioUrl is a separate field from the outer
     * audioUrl, and neither setter updates the other.
     */
    public static class LanvatiaResultBean {

        public String audioUrl;
        public ResultBean result;

        public LanvatiaResultBean(String audioUrl, ResultBean result) {
            this.audioUrl = audioUrl;
            this.result = result;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public LanvatiaResultBean() {
        }

        /**
         * Has only the implicit no-argument constructor, so its int scores start at 0 and its
         * three bean references at null until the setters run.
         */
        public static class ResultBean {

            public int accuracy;
            public DetailsBean details;
            public FluencyBean fluency;
            public InfoBean info;
            public int integrity;
            public int overall;
            public int wavetime;

            public int getAccuracy() {
                return accuracy;
            }

            public DetailsBean getDetails() {
                return details;
            }

            public FluencyBean getFluency() {
                return fluency;
            }

            public InfoBean getInfo() {
                return info;
            }

            public int getIntegrity() {
                return integrity;
            }

            public int getOverall() {
                return overall;
            }

            public int getWavetime() {
                return wavetime;
            }

            public void setAccuracy(int accuracy) {
                this.accuracy = accuracy;
            }

            public void setDetails(DetailsBean details) {
                this.details = details;
            }

            public void setFluency(FluencyBean fluency) {
                this.fluency = fluency;
            }

            public void setInfo(InfoBean info) {
                this.info = info;
            }

            public void setIntegrity(int integrity) {
                this.integrity = integrity;
            }

            public void setOverall(int overall) {
                this.overall = overall;
            }

            public void setWavetime(int wavetime) {
                this.wavetime = wavetime;
            }

            /**
             * Declares no members, so an instance returned by getDetails has nothing to read.
             */
            public static class DetailsBean {

            }

            /**
             * Holds a single overall int that is distinct from ResultBean.overall; both start at
             * 0.
             */
            public static class FluencyBean {

                public int overall;

                public int getOverall() {
                    return overall;
                }

                public void setOverall(int overall) {
                    this.overall = overall;
                }
            }

            /**
             * clip and snr are doubles while tipId is an int, so only the first two keep
             * fractional values.
             */
            public static class InfoBean {

                public double clip;
                public double snr;
                public int tipId;

                public double getClip() {
                    return clip;
                }

                public double getSnr() {
                    return snr;
                }

                public int getTipId() {
                    return tipId;
                }

                public void setClip(double clip) {
                    this.clip = clip;
                }

                public void setSnr(double snr) {
                    this.snr = snr;
                }

                public void setTipId(int tipId) {
                    this.tipId = tipId;
                }
            }
        }
    }

    /**
     * Has four int settings and two string settings; the six-argument constructor takes them in
     * declaration order, so new ParamBean(1, "k", 60, 2, "t", 0) sets evaluateMode 1,
     * maxRecordTime 60, rank 2 and textMode 0, and swapping any two of the int arguments still
     * compiles but mixes the values up.
     */
    public static class ParamBean {

        public int evaluateMode;
        public String keyWords;
        public int maxRecordTime;
        public int rank;
        public String refText;
        public int textMode;

        public ParamBean(int evaluateMode, String keyWords, int maxRecordTime, int rank, String refText, int textMode) {
            this.evaluateMode = evaluateMode;
            this.keyWords = keyWords;
            this.maxRecordTime = maxRecordTime;
            this.rank = rank;
            this.refText = refText;
            this.textMode = textMode;
        }

        public int getEvaluateMode() {
            return evaluateMode;
        }

        public String getKeyWords() {
            return keyWords;
        }

        public int getMaxRecordTime() {
            return maxRecordTime;
        }

        public int getRank() {
            return rank;
        }

        public String getRefText() {
            return refText;
        }

        public int getTextMode() {
            return textMode;
        }

        public void setEvaluateMode(int evaluateMode) {
            this.evaluateMode = evaluateMode;
        }

        public void setKeyWords(String keyWords) {
            this.keyWords = keyWords;
        }

        public void setMaxRecordTime(int maxRecordTime) {
            this.maxRecordTime = maxRecordTime;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setRefText(String refText) {
            this.refText = refText;
        }

        public void setTextMode(int textMode) {
            this.textMode = textMode;
        }

        public ParamBean() {
        }
    }

    /**
     * Wraps a single path string, which stays null when built through the no-argument constructor.
     */
    public static class RecordFileBean {

        public String path;

        public RecordFileBean(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public RecordFileBean() {
        }
    }

    /**
     * One entry of the outer details list, pairing an int score with its word.
     */
    public static class DetailsBeanX {

        public int score;
        public String word;

        public DetailsBeanX(int score, String word) {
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

        public DetailsBeanX() {
        }
    }
}
