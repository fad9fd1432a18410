/*
 * Rescales the dimension scores inside the "result" object of a scoring JSON string and returns
 * the edited JSON text. Only the four-argument process changes anything, and only when the
 * configuration enables score revision and the rank is rank100. In that case a zero overall zeroes
 * every sub-score; otherwise gradeAdjustment multiplies scores by the configured relaxation factor
 * and then either caps the sub-scores at the scaled overall or lifts them to at least 80. Each
 * helper edits the shared result object in place and catches its own exceptions, so one malformed
 * field does not stop the others from being processed.
 */
package com.lanvatia.cube.policy;

import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AccuracyPostProcess extends PostProcess {
    private static final String TAG = AccuracyPostProcess.class.getSimpleName();

    @Override
    public String process(String json) {
        // The single-argument form passes the JSON through unchanged; the adjustments need the
        // core type and rank that only the other overload receives.
        return json;
    }

    @Override
    public String process(String json, CoreType coretype, Rank rank, boolean isListenAndRead) {
        if (AIConfig.getInstance().isAndroidDebug())
            Log.d(TAG, String.format(Locale.getDefault(), "before process:%s", json));

        if (json == null || "".equals(json))
            return json;

        try {
            // Any parse failure, or a missing or non-integer "overall" inside "result", ends in
            // the catch below, and the original string is returned unchanged.
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                JSONObject jsonResult = jsonObject.getJSONObject("result");
                if (jsonResult != null) {
                    // "overall" is read before the revision flag and rank are checked, so a result
                    // without it fails the whole call even when no revision would have happened.
                    int rxccCode = jsonResult.getInt("overall");
                    if (AIConfig.getInstance().isReviseScore() && rank == Rank.rank100) {
                        // An overall of exactly zero forces every present positive sub-score to
                        // zero; "pron" is touched only for the en_pred_score core type.
                        if (rxccCode == 0) {
                            makeIntegrityZero(jsonResult);
                            makeAccurancyZero(jsonResult);
                            makeFluencyZero(jsonResult);
                            makeRhythmZero(jsonResult);
                            if (coretype == CoreType.en_pred_score) {
                                makePronZero(jsonResult);
                            }
                        } else {
                            // A non-zero overall, including a negative one, goes through scaling
                            // and clamping instead of zeroing.
                            gradeAdjustment(jsonResult, coretype);
                        }
                    }
                }
                if (AIConfig.getInstance().isAndroidDebug())
                    Log.d(TAG, String.format(Locale.getDefault(), "after process:%s", jsonObject.toString()));
                // Once "result" exists, the object is re-serialized and returned even when nothing
                // in it was changed, for example when revision is off or the rank is not rank100.
                return jsonObject.toString();

            }
        } catch (Exception e) {
            if (AIConfig.getInstance().isAndroidDebug())
                Log.e(TAG, String.format(Locale.getDefault(), "process error:%s", e.getMessage()), e);
        }


        // Reached when "result" is absent or an exception was caught; the caller then gets its own
        // input back.
        return json;


    }


    /**
     * 分数修正（二次拉伸）
     */
    private void gradeAdjustment(JSONObject jsonObject, CoreType coretype) {
        try {
            // The relaxation factor is applied first, so the thresholds below compare against the
            // scaled overall. For example, an overall of 50 with factor 1.2 becomes 60 and falls
            // into neither branch.
            multiRelaxationFactor(jsonObject, coretype);
            int overall = jsonObject.getInt("overall");
            // Below 54, each sub-score is capped at the overall because these helpers take
            // Math.min; an overall of 40 with accuracy 65 leaves accuracy at 40. Scaled totals
            // from 54 through 79 leave sub-scores as they are.
            if (overall < 54) {
                if (AIConfig.getInstance().isAndroidDebug())
                    Log.i(TAG, String.format(Locale.getDefault(), "overall less than %d", 54));
                setMinimumAccuracy(jsonObject, overall);
                setMinimumFluency(jsonObject, overall);
                setMinimumIntegrity(jsonObject, overall);
                setMinimumRhythm(jsonObject, overall);
                if (coretype == CoreType.en_pred_score) {
                    setMinimumPron(jsonObject, overall);
                }
            } else if (overall >= 80) {
                if (AIConfig.getInstance().isAndroidDebug())
                    Log.i(TAG, String.format(Locale.getDefault(), "overall great than or equal to %d", 80));
                setMaximumAccuracy(jsonObject, 80);
                setMaximumFluency(jsonObject, 80);
                setMaximumIntegrity(jsonObject, 80);
                setMaximumRhythm(jsonObject, 80);
                if (coretype == CoreType.en_pred_score) {
                    // For "pron" the value passed is the overall itself rather than 80, so with an
                    // overall of 92 a pron of 85 becomes 92.
                    setMaximumPron(jsonObject, overall);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Caps top-level "accuracy" at the given value. A missing key is skipped, and a non-integer
     * value is printed and left unchanged.
     */
    private void setMinimumAccuracy(JSONObject jsonObject, int overall) {
        try {
            if (jsonObject.has("accuracy")) {
                int accuracy = jsonObject.getInt("accuracy");
                jsonObject.put("accuracy", Math.min(accuracy, overall));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Lifts "accuracy" to at least the given value; gradeAdjustment passes 80.
     */
    private void setMaximumAccuracy(JSONObject jsonObject, int overall) {
        try {
            if (jsonObject.has("accuracy")) {
                int accuracy = jsonObject.getInt("accuracy");
                jsonObject.put("accuracy", Math.max(accuracy, overall));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * "fluency" may be a nested object with its own "overall" or a plain number. The object form
     * is tried first; when getJSONObject throws on a number, the catch caps the top-level integer
     * instead.
     */
    private void setMinimumFluency(JSONObject jsonObject, int overall) {
        try {
            if (jsonObject.has("fluency")) {
                JSONObject jsonFluency = jsonObject.getJSONObject("fluency");
                if (jsonFluency != null && jsonFluency.has("overall")) {
                    int overallAt = jsonFluency.getInt("overall");
                    jsonFluency.put("overall", Math.min(overallAt, overall));
                }
            }
        } catch (Exception e) {
            try {
                int fluency = jsonObject.getInt("fluency");
                jsonObject.put("fluency", Math.min(fluency, overall));
            } catch (JSONException jsonException) {
                ThrowableExtension.printStackTrace(jsonException);
            }

        }
    }

    /**
     * Same two-shape handling as the capping version, but the fluency score is lifted to at least
     * the given value.
     */
    private void setMaximumFluency(JSONObject jsonObject, int overall) {
        try {
            if (jsonObject.has("fluency")) {
                JSONObject jsonFluency = jsonObject.getJSONObject("fluency");
                if (jsonFluency != null && jsonFluency.has("overall")) {
                    int overallAt = jsonFluency.getInt("overall");
                    jsonFluency.put("overall", Math.max(overallAt, overall));
                }
            }
        } catch (Exception e) {
            try {
                int fluency = jsonObject.getInt("fluency");
                jsonObject.put("fluency", Math.max(fluency, overall));
            } catch (JSONException jsonException) {
                ThrowableExtension.printStackTrace(jsonException);
            }
        }
    }

    /**
     * Caps the top-level integer "integrity" at the given value, skipping a missing key.
     */
    private void setMinimumIntegrity(JSONObject jsonObject, int overall) {
        try {
            if (jsonObject.has("integrity")) {
                int integrity = jsonObject.getInt("integrity");
                jsonObject.put("integrity", Math.min(integrity, overall));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Lifts "integrity" to at least the given value.
     */
    private void setMaximumIntegrity(JSONObject jsonObject, int overall) {
        try {
            if (jsonObject.has("integrity")) {
                int integrity = jsonObject.getInt("integrity");
                jsonObject.put("integrity", Math.max(integrity, overall));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Handles "rhythm" the same way as fluency: the nested "overall" if it is an object, otherwise
     * the top-level number through the catch, capped at the given value.
     */
    private void setMinimumRhythm(JSONObject jsonObject, int overall) {
        try {
            if (jsonObject.has("rhythm")) {
                JSONObject jsonRhythm = jsonObject.getJSONObject("rhythm");
                if (jsonRhythm != null && jsonRhythm.has("overall")) {
                    int integrity = jsonRhythm.getInt("overall");
                    jsonRhythm.put("overall", Math.min(integrity, overall));
                }
            }
        } catch (Exception e) {
            try {
                int rhythm = jsonObject.getInt("rhythm");
                jsonObject.put("rhythm", Math.min(rhythm, overall));
            } catch (Exception exception) {
                ThrowableExtension.printStackTrace(exception);
            }
        }
    }

    /**
     * Same two-shape rhythm handling, lifting the score to at least the given value.
     */
    private void setMaximumRhythm(JSONObject jsonObject, int overall) {
        try {
            if (jsonObject.has("rhythm")) {
                JSONObject jsonRhythm = jsonObject.getJSONObject("rhythm");
                if (jsonRhythm != null && jsonRhythm.has("overall")) {
                    int integrity = jsonRhythm.getInt("overall");
                    jsonRhythm.put("overall", Math.max(integrity, overall));
                }
            }
        } catch (Exception e) {
            try {
                int rhythm = jsonObject.getInt("rhythm");
                jsonObject.put("rhythm", Math.max(rhythm, overall));
            } catch (Exception exception) {
                ThrowableExtension.printStackTrace(exception);
            }
        }
    }

    /**
     * Caps "pron" at the given value; gradeAdjustment calls this only for en_pred_score.
     */
    private void setMinimumPron(JSONObject jsonObject, int overall) {
        try {
            if (jsonObject.has("pron")) {
                int pron = jsonObject.getInt("pron");
                jsonObject.put("pron", Math.min(pron, overall));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Lifts "pron" to at least the given value.
     */
    private void setMaximumPron(JSONObject jsonObject, int overall) {
        try {
            if (jsonObject.has("pron")) {
                int pron = jsonObject.getInt("pron");
                jsonObject.put("pron", Math.max(pron, overall));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 多维度分数同时乘以放松度系数
     */

    private void multiRelaxationFactor(JSONObject jsonResult, CoreType coretype) {
        try {
            // The factor scales "overall" and "accuracy", and "pron" only for en_pred_score;
            // fluency, integrity and rhythm are not scaled. Each product is limited to 100 and
            // truncated, so 77 times 1.5 gives 100 and 45 times 1.1 gives 49.
            float factor = AIConfig.getInstance().getRelaxationFactor();
            if (jsonResult.has("overall")) {
                jsonResult.put("overall", (int) Math.min(100.f, jsonResult.getInt("overall") * factor));
            }
            if (jsonResult.has("accuracy")) {
                jsonResult.put("accuracy", (int) Math.min(100.f, jsonResult.getInt("accuracy") * factor));
            }
            if (coretype == CoreType.en_pred_score) {
                if (jsonResult.has("pron")) {
                    jsonResult.put("pron", (int) Math.min(100.f, factor * jsonResult.getInt("pron")));
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    //accuracy、pron、fluency、integrity、rhythm都置零。
    private void makeAccurancyZero(JSONObject jsonResult) {
        // Only a positive accuracy is rewritten, so a zero or negative value keeps its value.
        try {
            if (jsonResult.has("accuracy")) {
                if (jsonResult.getInt("accuracy") > 0) {
                    jsonResult.put("accuracy", 0);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Zeroes a positive top-level "pron"; a non-integer value is printed and skipped.
     */
    private void makePronZero(JSONObject jsonResult) {
        try {
            if (jsonResult.has("pron")) {
                if (jsonResult.getInt("pron") > 0) {
                    jsonResult.put("pron", 0);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Checks the runtime type instead of relying on an exception. A nested object has its
     * "overall" zeroed, an Integer is zeroed directly, and any other type, such as a Double or a
     * String, is left alone.
     */
    private void makeFluencyZero(JSONObject jsonResult) {
        try {
            if (jsonResult.has("fluency")) {
                Object obj = jsonResult.get("fluency");
                if (obj instanceof JSONObject) {
                    JSONObject jsonFluency = jsonResult.getJSONObject("fluency");
                    if (jsonFluency.has("overall")) {
                        if (jsonFluency.getInt("overall") > 0) {
                            jsonFluency.put("overall", 0);
                        }
                    }
                } else if (obj instanceof Integer) {
                    if (jsonResult.getInt("fluency") > 0) {
                        jsonResult.put("fluency", 0);
                    }
                }

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    /**
     * Zeroes a positive top-level "integrity", which is always read as a plain integer.
     */
    private void makeIntegrityZero(JSONObject jsonResult) {
        try {
            if (jsonResult.has("integrity")) {
                if (jsonResult.getInt("integrity") > 0) {
                    jsonResult.put("integrity", 0);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Applies the same type check as makeFluencyZero to "rhythm": nested "overall" for an object,
     * the value itself for an Integer, and nothing otherwise.
     */
    private void makeRhythmZero(JSONObject jsonResult) {
        try {
            if (jsonResult.has("rhythm")) {
                Object obj = jsonResult.get("rhythm");
                if (obj instanceof JSONObject) {
                    JSONObject jsonRhythm = jsonResult.getJSONObject("rhythm");
                    if (jsonRhythm.has("overall")) {
                        if (jsonRhythm.getInt("overall") > 0) {
                            jsonRhythm.put("overall", 0);
                        }
                    }
                } else if (obj instanceof Integer) {
                    if (jsonResult.getInt("rhythm") > 0) {
                        jsonResult.put("rhythm", 0);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
