/*
 * Result payload for pages: Speecheva fills it from an SDK evaluation result and Gson serializes
 * it to JSON, so each field name here becomes a key the page reads, with nested objects for word
 * details and scoring extras. The outer object holds one Result under "result". Gson reads the
 * fields directly, not through the getters, so unusual getter names such as getintegrity do not
 * change the keys.
 */
package com.cyvonex.app.lib.speechevaluation.model;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

import java.util.ArrayList;

@Keep
public class HybridResult {

    /**
     * Left null by the no-argument constructor; Gson's default settings drop null fields, so an
     * empty HybridResult serializes as {}.
     */
    private HybridResult.Result result;

    public HybridResult() {
    }

    public HybridResult.Result getResult() {
        return this.result;
    }

    public void setResult(HybridResult.Result result) {
        this.result = result;
    }

    @Keep
    public static class Result {
        /**
         * rid and aid come from the LanvatiaResult recordId and applicationId and stay null when
         * the SDK gives no such result.
         */
        private String rid;
        private String aid;
        /**
         * Typed as Number so any numeric type can be stored; transformResult stores the SDK score
         * cast to int.
         */
        private Number score;
        /**
         * Taken from the Lanvatia result info block; stays null when that block is absent.
         */
        private Number tipId;
        /**
         * Tip text copied straight from the SDK result.
         */
        private String tips;
        /**
         * One entry per SDK word item in SDK order; a null item gives a null entry. The list is
         * null as a whole when the SDK has no details.
         */
        private ArrayList<Details> wordDetails;
        /**
         * The server result string parsed into a JSON tree, so the page receives it as a nested
         * object rather than as a quoted string.
         */
        private JsonObject resultData;
        /**
         * Reference text, URL-encoded by transformResult.
         */
        private String txt;
        /**
         * Audio URL as reported by the SDK, copied unchanged.
         */
        private String url;
        /**
         * Absolute path of the local recording file.
         */
        private String wavPath;
        /**
         * Stays null when the SDK result carries no Lanvatia result body.
         */
        private ExtraInfo extraInfo;
        /**
         * transformResult does not set this, so it serializes as false.
         */
        private boolean cancelled;
        /**
         * Copied from the "last" field of the server result; false when there is no server result.
         */
        private boolean last;

        public Result() {
        }

        public String getRid() {
            return this.rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getAid() {
            return this.aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public Number getScore() {
            return this.score;
        }

        public void setScore(Number score) {
            this.score = score;
        }

        public ArrayList<HybridResult.Result.Details> getWordDetails() {
            return this.wordDetails;
        }

        public void setWordDetails(ArrayList<HybridResult.Result.Details> wordDetails) {
            this.wordDetails = wordDetails;
        }

        public void setResultData(JsonObject resultData) {
            this.resultData = resultData;
        }

        public JsonObject getResultData() {
            return resultData;
        }

        public String getTxt() {
            return this.txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWavPath() {
            return this.wavPath;
        }

        public void setWavPath(String wavPath) {
            this.wavPath = wavPath;
        }

        public ExtraInfo getExtraInfo() {
            return this.extraInfo;
        }

        public void setExtraInfo(ExtraInfo extraInfo) {
            this.extraInfo = extraInfo;
        }

        public Number getTipId() {
            return this.tipId;
        }

        public void setTipId(Number tipId) {
            this.tipId = tipId;
        }

        public String getTips() {
            return this.tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public boolean isCancelled() {
            return this.cancelled;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        public boolean isLast() {
            return this.last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        /**
         * One scored word: the word and its score as the SDK reports them.
         */
        @Keep
        public static class Details {
            private Number score;
            private String word;

            public Details() {
            }

            public Number getScore() {
                return this.score;
            }

            public void setScore(Number score) {
                this.score = score;
            }

            public String getWord() {
                return this.word;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }

        /**
         * Lanvatia scoring extras; each nested group stays null when the SDK omits it.
         */
        @Keep
        public static class ExtraInfo {
            /**
             * Filled from the Lanvatia wavetime value, under the key recordDuration.
             */
            private Number recordDuration;
            /**
             * conf, accuracy, rec and integrity are copied from the Lanvatia result without
             * change.
             */
            private Number conf;
            private Number accuracy;
            private String rec;
            /**
             * Its getter and setter are named getintegrity and setintegrity, but the JSON key is
             * still "integrity".
             */
            private Number integrity;
            private HybridResult.Result.ExtraInfo.Fluency fluency;
            private HybridResult.Result.ExtraInfo.Rhythm rhythm;
            /**
             * Set only when the SDK result has a recscore group; the key is "recscore".
             */
            private Recscore recscore;

            public ExtraInfo() {
            }

            public Number getConf() {
                return this.conf;
            }

            public void setConf(Number conf) {
                this.conf = conf;
            }

            public Number getAccuracy() {
                return this.accuracy;
            }

            public void setAccuracy(Number accuracy) {
                this.accuracy = accuracy;
            }

            public String getRec() {
                return this.rec;
            }

            public void setRec(String rec) {
                this.rec = rec;
            }

            public HybridResult.Result.ExtraInfo.Fluency getFluency() {
                return this.fluency;
            }

            public void setFluency(HybridResult.Result.ExtraInfo.Fluency fluency) {
                this.fluency = fluency;
            }

            public Number getintegrity() {
                return this.integrity;
            }

            public void setintegrity(Number integrity) {
                this.integrity = integrity;
            }

            public Recscore getRecscore() {
                return this.recscore;
            }

            public void setRecscore(Recscore recscore) {
                this.recscore = recscore;
            }

            public Rhythm getRhythm() {
                return rhythm;
            }

            public void setRhythm(Rhythm rhythm) {
                this.rhythm = rhythm;
            }

            public Number getRecordDuration() {
                return recordDuration;
            }

            public void setRecordDuration(Number recordDuration) {
                this.recordDuration = recordDuration;
            }

            /**
             * Recognition match data; status_code keeps its underscore, so its key is
             * "status_code".
             */
            @Keep
            public static class Recscore {
                private String matched;
                private  Number status_code;

                public String getMatched() {
                    return matched;
                }

                public void setMatched(String matched) {
                    this.matched = matched;
                }

                public Number getStatus_code() {
                    return status_code;
                }

                public void setStatus_code(Number status_code) {
                    this.status_code = status_code;
                }
            }

            @Keep
            public static class Fluency {
                private Number overall;
                private Number speed;
                private Number pause;

                public Fluency() {
                }

                public Number getOverall() {
                    return this.overall;
                }

                public void setOverall(Number overall) {
                    this.overall = overall;
                }

                public Number getSpeed() {
                    return this.speed;
                }

                public void setSpeed(Number speed) {
                    this.speed = speed;
                }

                public Number getPause() {
                    return this.pause;
                }

                public void setPause(Number pause) {
                    this.pause = pause;
                }
            }

            @Keep
            public static class Rhythm {
                private Number stress;
                private Number tone;
                private Number sense;
                private Number overall;

                public Rhythm() {
                }

                public Number getStress() {
                    return this.stress;
                }

                public void setStress(Number stress) {
                    this.stress = stress;
                }

                public Number getTone() {
                    return this.tone;
                }

                public void setTone(Number tone) {
                    this.tone = tone;
                }

                public Number getSense() {
                    return this.sense;
                }

                public void setSense(Number sense) {
                    this.sense = sense;
                }

                public Number getOverall() {
                    return this.overall;
                }

                public void setOverall(Number overall) {
                    this.overall = overall;
                }
            }
        }
    }
}
