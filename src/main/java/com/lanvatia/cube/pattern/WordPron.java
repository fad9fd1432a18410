/*
 * Holds a word with its array of Pron entries and turns them into a JSON object. The "word" key
 * carries the text, and the "pron" key carries one nested array for each non-null Pron, built by
 * that Pron's own toJsonArray.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordPron {
    private String word;
    private Pron[] prons;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Pron[] getProns() {
        return prons;
    }

    public void setProns(Pron[] prons) {
        this.prons = prons;
    }

    public WordPron() {
    }

    public WordPron(String word, Pron[] prons) {
        this.setWord(word);
        this.setProns(prons);
    }

    /**
     * Returns null when either the word or the array is null. An empty array yields an object with
     * "word" only, because "pron" is added only when the array has entries; null elements are
     * skipped, not written as JSON null.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;
        if ((word != null) && (prons != null)) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("word", word);
                if (prons.length != 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < prons.length; i++) {
                        Pron pron = prons[i];
                        if (pron != null) {
                            jsonArray.put(pron.toJsonArray());
                        }
                    }
                    jsonObject.put("pron", jsonArray);
                }
            } catch (Exception e) {
            }
        }
        return jsonObject;
    }
}
