/*
 * Models a nested result record as plain mutable objects. The outer class holds a double score,
 * identifier and text strings and an audio URL, plus references to four nested static bean types,
 * and ResultBean nests further down to InfoBean, FluencyBean and an empty DetailsBean. Nothing
 * here computes, validates or links values: each setter replaces a field, and each getter hands
 * back the stored reference, so mutating a returned list or bean changes this object too. Objects
 * are filled either through the all-argument constructors or through the no-argument ones followed
 * by setters. Unlike SpeechResult, none of these types implements Serializable.
 */
package com.cyvonex.appengine.speechservice;

import java.util.List;

public class OriginSpeechResult {
    private String audioUrl;
    /**
     * Carries its own audioUrl, separate from the top-level audioUrl field; the two are set
     * independently and nothing here keeps them equal.
     */
    private LanvatiaResultBean lanvatiaResult;
    private ParamBean param;
    private RecordFileBean recordFile;
    /**
     * Stored as a double while the per-word scores in DetailsBeanX are ints, so code combining
     * them widens the word scores to double.
     */
    private double score;
    private String scoreID;
    private String tips;
    /**
     * Whatever list the constructor or setDetails receives is kept as is, including null, in which
     * case getDetails returns null and callers that iterate must check first.
     */
    private List<DetailsBeanX> details;

    public OriginSpeechResult() {
    }

    /**
     * Assigns every argument directly with no null checks or copying, so the caller and this
     * object share the same nested beans and list afterwards.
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

    public static class LanvatiaResultBean {
        private String audioUrl;
        private ResultBean result;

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

        /**
         * Leaves both audioUrl and result null until the setters run.
         */
        public LanvatiaResultBean() {
        }

        /**
         * Has only setters and the implicit no-argument constructor, so it is built empty and
         * filled field by field; every int starts at 0, which cannot be told apart from a real
         * score of zero.
         */
        public static class ResultBean {
            private int accuracy;
            private DetailsBean details;
            private FluencyBean fluency;
            private InfoBean info;
            private int integrity;
            /**
             * This overall is separate from FluencyBean's overall; both are ints and each must be
             * set on its own object.
             */
            private int overall;
            private int wavetime;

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
             * A freshly created InfoBean reports clip 0.0, snr 0.0 and tipId 0 until its setters
             * are called.
             */
            public static class InfoBean {
                private double clip;
                private double snr;
                private int tipId;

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

            public static class FluencyBean {
                private int overall;

                public int getOverall() {
                    return overall;
                }

                public void setOverall(int overall) {
                    this.overall = overall;
                }
            }

            /**
             * Declares no fields or methods, so an instance carries no data; getDetails can only
             * tell a caller whether one was attached.
             */
            public static class DetailsBean {
            }
        }
    }


    /**
     * One per-word entry for the details list; its int score is independent of the top-level
     * double score, and nothing here sums or averages the entries.
     */
    public static class DetailsBeanX {
        private int score;
        private String word;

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
    /**
     * Two of the six values are Strings and four are ints, so swapping two int arguments such as
     * rank and textMode still compiles; call sites must keep the constructor's order of
     * evaluateMode, keyWords, maxRecordTime, rank, refText, textMode.
     */
    public static class ParamBean {
        private int evaluateMode;
        private String keyWords;
        private int maxRecordTime;
        private int rank;
        private String refText;
        private int textMode;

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
     * Wraps a single path string, and nothing here checks that the path names an existing file.
     */
    public static class RecordFileBean {
        private String path;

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

    public String getAudioUrl() {
        return audioUrl;
    }

    public LanvatiaResultBean getLanvatiaResult() {
        return lanvatiaResult;
    }

    /**
     * Returns the live list, so adding or removing entries through it alters this result.
     */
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
}
