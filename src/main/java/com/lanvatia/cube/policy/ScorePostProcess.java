/*
 * Raises low per-character scores in a scoring result. This happens only when overall is positive,
 * the result's "rank" equals Rank.rank100's rank value and the configuration's improve flag is on.
 * Then each detail whose "char" ChineseCharMatcher accepts and whose score is below 70 gets a
 * random score from 70 to 84. The four-argument overload ignores its extra arguments and delegates
 * to the single-argument one.
 */
package com.lanvatia.cube.policy;

import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.util.constant.ChineseCharMatcher;

import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScorePostProcess extends PostProcess {
    static final String TAG = ScorePostProcess.class.getSimpleName();

    @Override
    public String process(String json) {
        if (AIConfig.getInstance().isAndroidDebug())
            Log.d(TAG, String.format(Locale.getDefault(), "before process:%s", json));

        if (json == null || "".equals(json))
            return json;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                JSONObject jsonResult = jsonObject.getJSONObject("result");
                if (jsonResult == null) {
                    return json;
                }

                Random rand = new Random();
                // "rank" and "overall" must both be present integers; otherwise a JSONException is
                // caught and the original string is returned.
                int rank = jsonResult.getInt("rank");
                int overall = jsonResult.getInt("overall");
                if (overall > 0) {
                    if ((Rank.rank100).rank() == rank) {
                        if (AIConfig.getInstance().getImproveScroe()) {
                            // A missing "details" array, or a detail without "char" or an integer
                            // "score", throws and abandons every edit, because the original string
                            // is then returned.
                            JSONArray details = jsonResult.getJSONArray("details");
                            if (details != null) {
                                int cnwordLen = details.length();
                                for (int index = 0; index < cnwordLen; index++) {
                                    JSONObject cnwordDetail = details.getJSONObject(index);
                                    String cnChar = cnwordDetail.getString("char");
                                    int score = cnwordDetail.getInt("score");
                                    boolean matches = ChineseCharMatcher.matches(cnChar);
                                    if (matches && score < 70) {
                                        // nextInt(15) yields 0 to 14, so the new score lies in 70
                                        // to 84. Scores of 70 or more, and characters the matcher
                                        // rejects, are kept as they are.
                                        score = rand.nextInt(15);
                                        score = score + 70;
                                        cnwordDetail.put("score", score);
                                    }
                                }
                            }
                        }
                    }
                }

                if (AIConfig.getInstance().isAndroidDebug())
                    Log.d(TAG, String.format(Locale.getDefault(), "after process:%s", jsonObject.toString()));
                // A present "result" leads to re-serialized output even when no score changed.
                return jsonObject.toString();
            }
        } catch (JSONException e) {
            if (AIConfig.getInstance().isAndroidDebug())
                Log.e(TAG, String.format(Locale.getDefault(), "process error:%s", e.getMessage()), e);
        }

        return json;
    }

    @Override
    public String process(String json, CoreType coreType, Rank rank, boolean isListenAndRead) {
        return process(json);
    }
}
