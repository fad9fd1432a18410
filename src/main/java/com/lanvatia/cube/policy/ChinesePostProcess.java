/*
 * Attaches the expected Chinese text to each entry of the "details" array in a scoring result,
 * under the key "cnword". The reference comes from CoreService's last Chinese word, which is
 * either a JSONObject with "chn_input" and a "pinyin" array, or a plain string. For the object
 * form, the pinyin maps are expanded into one entry per character or per syllable and matched by
 * position to details. For the string form, the normalized text is split into single UTF-16 units
 * by cnwordSplit. Labels are written only when the counts agree, and caught failures return the
 * input JSON unchanged.
 */
package com.lanvatia.cube.policy;

import android.text.SpannableString;
import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.cube.util.ChineseTextNormalizer;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChinesePostProcess extends PostProcess {
    private static final String TAG = ChinesePostProcess.class.getSimpleName();

    public ChinesePostProcess() {
    }

    @Override
    public String process(String json) {

        if (AIConfig.getInstance().isAndroidDebug())
            Log.d(TAG, String.format(Locale.getDefault(), "before process:%s", json));

        // A null reference means no labels can be derived, so the JSON passes through untouched.
        Object object =CoreService.getInstance().getLastCnWord();
        if (object == null) {
            return json;
        }

        if (object instanceof JSONObject) {
            try {
                SpannableString cnWordSpan=null;
                JSONArray pinyinJSONArray = null;
                JSONObject jsonObject = (JSONObject) object;
                // Both the input text and the pinyin array are required; if either key is absent,
                // the result is returned without being parsed.
                if (jsonObject.has("chn_input")) {
                    cnWordSpan = new SpannableString(ChineseTextNormalizer.normalize(jsonObject.getString("chn_input")));
                }
                if (jsonObject.has("pinyin")) {
                    pinyinJSONArray = jsonObject.getJSONArray("pinyin");
                }
                if ((cnWordSpan == null) || (pinyinJSONArray == null)) {
                    return json;
                }

                jsonObject = new JSONObject(json);
                JSONArray details = null;
                if (jsonObject.has("result")) {
                    JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                    if (jsonObjectResult.has("details")) {
                        details = jsonObjectResult.getJSONArray("details");
                    }
                }
                // A missing "result", a missing "details" or an empty details array leaves nothing
                // to label.
                if (details == null || details.length() == 0) {
                    return json;
                }

                List<CnWordPinyin> cnWordPinyinList = new LinkedList<>();
                // Each pinyin element is an object that maps a word to its space-separated pinyin,
                // and its keys are walked in the order names() returns them.
                for (int index = 0; index < pinyinJSONArray.length(); index++) {
                    JSONObject objectPinyinWithWord = pinyinJSONArray.getJSONObject(index);
                    JSONArray arrayWordOfpinyin = objectPinyinWithWord.names();

                    for (int indexPosition = 0; indexPosition < arrayWordOfpinyin.length(); indexPosition++) {
                        String word = arrayWordOfpinyin.getString(indexPosition).trim(); //每个词语中的字符
                        String pinyin = objectPinyinWithWord.getString(word).trim(); //字符对应的拼音

                        // A key that is a single letter, digit or underscore gets one entry for
                        // each pinyin syllable, all carrying the same key; key "A" with two
                        // syllables gives two entries labelled "A".
                        if(word.matches("\\w")) {   //单个字母、数字或下划线
                            for (int indexCnWord = 0; indexCnWord < pinyin.split("\\s+").length; indexCnWord++) {
                                cnWordPinyinList.add(new CnWordPinyin(word, pinyin.split("\\s+")[indexCnWord]));//每个拼音单独生成一项
                            }
                        }else {
                            SpannableString sStringWord = new SpannableString(word);
                            // A multi-character key is split into one entry per character, each
                            // paired with the syllable at the same position, so "你好" with "ni hao"
                            // gives 你/ni and 好/hao. Fewer syllables than characters throws an
                            // index exception, which is caught below, and the original JSON is
                            // returned.
                            if (sStringWord.length() > 1) {//词语中有一个以上的中文，需要区分开
                                for (int indexCnWord = 0; indexCnWord < sStringWord.length(); indexCnWord++) {
                                    cnWordPinyinList.add(new CnWordPinyin(sStringWord.subSequence(indexCnWord, indexCnWord + 1).toString(), pinyin.split("\\s+")[indexCnWord]));
                                }
                            } else {//词语中只有一个中文
                                cnWordPinyinList.add(new CnWordPinyin(word, pinyin));
                            }
                        }

                    }
                }

                // Labels are attached only when the expanded list and details have the same
                // length; otherwise the parsed JSON is re-serialized without any cnword keys.
                if (cnWordPinyinList.size() == details.length()) { //根据返回的结构中details的个数和拼音的个数决定是否进行配置对应关系
                    for (int index = 0; index < details.length(); index++) {
                        details.getJSONObject(index).put("cnword", cnWordPinyinList.get(index).getWord());
                    }
                }

                return jsonObject.toString();
            } catch (Exception e) {
                if (AIConfig.getInstance().isAndroidDebug())
                    Log.e(TAG, "", e);
            }
            return json;
        }

        // A reference that is neither a JSONObject nor a String throws ClassCastException here,
        // outside the try, so it reaches the caller.
        String word = ChineseTextNormalizer.normalize((String) object) ;
        try {
            String[] cnwordArray = cnwordSplit(word);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                if (jsonObjectResult.has("details")) {
                    JSONArray details = jsonObjectResult.getJSONArray("details");
                    // Same count rule: a three-unit string labels three details, one unit each,
                    // and any other count leaves details unlabelled.
                    if (cnwordArray.length == details.length()) {
                        for (int index = 0; index < details.length(); index++) {
                            JSONObject detail = details.getJSONObject(index);
                            if (index <= cnwordArray.length) {
                                detail.put("cnword", cnwordArray[index]);
                            }
                        }
                    }
                }
            }

            if (AIConfig.getInstance().isAndroidDebug())
                Log.d(TAG, String.format(Locale.getDefault(), "after process:%s", jsonObject.toString()));
            return jsonObject.toString();
        } catch (Exception e) {
            if (AIConfig.getInstance().isAndroidDebug())
                Log.e(TAG, String.format(Locale.getDefault(), "process error:%s", e.getMessage()), e);
        }

        return json;
    }

    /**
     * Encodes the text as UTF-16BE and decodes each two-byte pair separately, giving one element
     * per UTF-16 code unit; "ab" yields four bytes and the elements "a" and "b". A null or empty
     * text returns a one-element array holding it.
     */
    private String[] cnwordSplit(String word) {

        try {
            String[] cnwordArray;
            if ((word == null) || ("".equals(word))) {
                cnwordArray = new String[]{word};
                return cnwordArray;
            }
            byte[] bytes = word.getBytes("UTF-16BE");
            if (bytes.length % 2 == 0) {
                cnwordArray = new String[bytes.length / 2];
                for (int index = 0; index < cnwordArray.length; index++) {
                    byte[] bytesOfcnword = new byte[]{bytes[index * 2], bytes[index * 2 + 1]};
                    cnwordArray[index] = new String(bytesOfcnword, 0, 2, "UTF-16BE");
                }
                return cnwordArray;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return new String[]{word};
    }

    /**
     * Pairs one character or key with one pinyin syllable; process reads only the word when it
     * labels details.
     */
    private class CnWordPinyin {
        private String word;
        private String pinyin;

        private CnWordPinyin(String word, String pinyin) {
            this.setWord(word);
            this.setPinyin(pinyin);
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        @Override
        public String toString() {
            return this.getWord() + "---"
                   + this.getPinyin();
        }

    }
}
