/*
 * Carries one recording result and turns it into the JSON that MediaHyper hands to script
 * callbacks. generationResult copies code, video_url and cover_url. It flattens the per-sentence
 * scores and word lists into arrays. activityId and savePath are never written to the JSON.
 */
package com.cyvonex.showtimeparent.hyperbride;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowTimeResulte implements Serializable {
    //活动ID
    @Nullable
    public String activityId;
    public String video_url;
    public String cover_url;
    public String savePath;
    /**
     * One score per sentence, emitted in list order as audio_scores.
     */
    public ArrayList<Float> sentenceScore;
    /**
     * Outer list is per sentence and inner list per word; it becomes audio_details, an array of
     * arrays of {word, score}.
     */
    public ArrayList<ArrayList<SentenceWorid>> audioDetails;
    public int code;

    public JSONObject generationResult() {
        JSONObject object = new JSONObject();
        JSONArray s = new JSONArray();
        JSONArray sw = new JSONArray();
        try {
            // A null or empty list still yields an empty array under its key, never a missing key.
            if (sentenceScore != null && !sentenceScore.isEmpty()) {
                for (Float f : sentenceScore) {
                    s.put(f);
                }
            }
            if (audioDetails != null && !audioDetails.isEmpty()) {
                for (ArrayList<SentenceWorid> wl : audioDetails) {
                    JSONArray ws = new JSONArray();
                    // A null inner list still appends an empty array, so [[a,b], null] becomes
                    // [[{…},{…}], []] and indexes match the outer list.
                    if (wl != null && !wl.isEmpty()) {
                        for (SentenceWorid w : wl) {
                            JSONObject wo = new JSONObject();
                            // JSONObject.put with a null value drops the key, so a null word gives
                            // an object holding only score; the same applies to null URLs below.
                            wo.put("word", w.word);
                            wo.put("score", w.score);
                            ws.put(wo);
                        }
                    }
                    sw.put(ws);
                }
            }
            object.put("code", code);
            object.put("video_url", video_url);
            object.put("cover_url", cover_url);
            object.put("audio_scores", s);
            object.put("audio_details", sw);
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            e.printStackTrace();
        }
        return object;
    }
}
