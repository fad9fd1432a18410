/*
 * Finds which words two English sentences share and marks their character ranges so they can be
 * highlighted. match() lowercases both texts and runs computeMatch off the main thread.
 * collectMatches repeatedly takes the longest whole-word phrase of the original that also appears
 * in the target, allowing contraction swaps from the replacements table, records its range in both
 * texts, and recurses into the unmatched text to its left and right. Trailing punctuation is then
 * added, and the state counts as matched when each text's ranges join up to the whole text. One
 * MatchState carries the input and all results, and highlightText colours given ranges in a
 * TextView.
 */
package com.cyvonex.aichat.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.track.speaking.SpeakingAiTracker;
import app.ui.ToastHelper;
import app.util3.Logger;

import com.cyvonex.zalrera.aichat.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class MatchTextUtils {
    /**
     * Callback of match(), called on the main thread: onSuccess gets the same MatchState that was
     * passed in, now filled in, and onError gets the failure message.
     */
    public interface ResultListener{
        void onSuccess(MatchState result);
        void onError(String msg);
    }
    public static final String TAG = "MatchTextUtils";
    /**
     * Used by postError to move error callbacks onto the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Pattern for one character counted as part of a word; every boundary check in this class
     * tests a single character against it with String.matches.
     */
    public static final String REGEX = "\\w|'|-";//匹配: 字母、数字、下划线、连字符和单引号

    /**
     * Maps one form of a phrase to the other; insertion order is the order findMatchingPhrase
     * tries the entries, and each entry is tried in both directions. It is filled only by the
     * constructor through initContractions.
     */
    public final LinkedHashMap<String,String> replacements = new LinkedHashMap<>();

    public MatchTextUtils() {
        initContractions();
    }
    /**
     * Clearing disposes every pending match subscription, so a result not yet delivered is dropped
     * and no callback fires; the container stays usable for later match() calls.
     */
    public void cancel(){
        try {
            disposables.clear();
        }catch (Exception e){
            SpeakingAiTracker.logChatLog("cancel match error:"+e.getMessage());
        }
    }

    /**
     * Runs on a computation thread and only adds to state's ranges and phrases, so reusing a
     * MatchState keeps the ranges of an earlier run.
     */
    private void computeMatch(MatchState state, ObservableEmitter<MatchState> emitter) throws Exception {
        Logger.debug(TAG, "currentThread:" + Thread.currentThread());
        //找出被关键词覆盖的部分
        collectMatches(state, state.lowerOriginalText, state.lowerTargetText, 0, 0);
        //补上文本末尾最后一个单词之后的非单词字符
        extendToLastWord(state.originalRanges, state.lowerOriginalText);
        extendToLastWord(state.targetRanges, state.lowerTargetText);
        //如果关键字默认全部被包含了
        if (isFullyCovered(state.originalRanges, state.lowerOriginalText)
                && isFullyCovered(state.targetRanges, state.lowerTargetText)) {
            // matched is only ever set to true here, so a state that is not fully covered keeps
            // its earlier value, which is false for a new MatchState.
            state.matched = true;
        }
        // The state object itself is emitted, so the listener receives the object the caller
        // passed to match().
        emitter.onNext(state);
        emitter.onComplete();
    }

    /**
     * Each call adds its subscription to disposables, which cancel() clears.
     */
    @SuppressLint("CheckResult")
    public void match(MatchState state, ResultListener resultListener) {
        // Lowercasing with Locale.ROOT makes matching case-insensitive and independent of the
        // device language; originalText and targetText must be non-null here.
        state.lowerOriginalText = state.originalText.toLowerCase(Locale.ROOT);
        state.lowerTargetText = state.targetText.toLowerCase(Locale.ROOT);
        // The work runs on Schedulers.computation() and the result is delivered on the main thread.
        // If no result arrives within 30 seconds, the call fails through the error path.
        Disposable d = Observable.<MatchState>create(emitter -> computeMatch(state, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .subscribe(resultListener::onSuccess, throwable -> postError(resultListener, throwable));
        disposables.add(d);
    }

    /**
     * The timeout sits after observeOn, so its TimeoutException is raised on RxJava's computation
     * scheduler rather than the main thread; posting through mainHandler puts every error callback
     * on the main thread.
     */
    private void postError(ResultListener resultListener, Throwable throwable) throws Exception {
        mainHandler.post(()->reportError(resultListener,throwable));
    }
    /**
     * A null throwable yields an empty message; the same text is also written to the chat log.
     */
    public static void reportError(ResultListener resultListener, Throwable throwable) {
        resultListener.onError(throwable == null ? "" : throwable.getMessage());
        SpeakingAiTracker.logChatLog("match error:" + (throwable == null ? "" : throwable.getMessage()));
    }

    /**
     * Colours each start-to-end range of map in text with one colour resource and sets the result
     * on textView. A range with a negative bound or a bound past text.length() is skipped with a
     * toast, and the other ranges are still applied.
     */
    public static void highlightText(Context context,String text, TextView textView, Map<Integer, Integer> map) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            Integer start = entry.getKey();
            Integer end = entry.getValue();
            if (start < 0 || end < 0 || start > text.length() || end > text.length()) {
                Logger.debug(TAG,"匹配异常");
                ToastHelper.showToast(context,"数据异常");
                continue;
            }
            ForegroundColorSpan fcs = new ForegroundColorSpan(context.getColor(R.color.ai_chat_conversation_default_color));
            ssb.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ssb);
    }


    /**
     * original and target are matching slices of the lowercase texts, and originalIndex and
     * targetIndex are where these slices begin in the full texts. Recursion stops when a slice
     * pair shares no phrase, including when either slice is empty. Example: "hello big world"
     * against "hello world" first takes "hello ", giving {0→6} on both sides. It then searches
     * "big world" against "world" from offset 6, recording " world" as {9→15} in the original and
     * "world" as {6→11} in the target.
     */
    public void collectMatches(MatchState state, String original,
                               String target, int originalIndex, int targetIndex) {
        String[] phrases = findMatchingPhrase(original, target);
        String phrase = phrases[0];
        String targetMatched = phrases[1];
        if (isEmpty(phrase) || isEmpty(targetMatched)) return;
        // The phrase is stored before widening, so matchedPhrases holds bare words while the
        // ranges also cover neighbouring spaces and punctuation.
        state.matchedPhrases.add(phrase);
        //phrase和matchedPhrase可能包含得比实际得关键词多一些（包含了连续得字符）
        String finalPhrase = expandToWordBoundaries(original, phrase);
        String finalMatchedPhrase = expandToWordBoundaries(target, targetMatched);

        // These positions are local to the slices and drive the split below; the absolute
        // positions come from searching the full lowercase texts from the slice offsets.
        int phraseStart = original.indexOf(finalPhrase);
        int matchedPhraseStart = target.indexOf(finalMatchedPhrase);
        //记录关键词得位置
        int startIndex = state.lowerOriginalText.indexOf(finalPhrase, originalIndex);
        // Each range is start inclusive and end exclusive, as substring and setSpan expect.
        state.originalRanges.put(startIndex, startIndex + finalPhrase.length());

        int matchedStartIndex = state.lowerTargetText.indexOf(finalMatchedPhrase, targetIndex);
        state.targetRanges.put(matchedStartIndex, matchedStartIndex + finalMatchedPhrase.length());
        //删除了关键词得剩余文本
        String leftText = original.substring(0, phraseStart);
        String rightText = original.substring(phraseStart + finalPhrase.length());
        String leftMatchedText = target.substring(0, matchedPhraseStart);
        String rightMatchedText = target.substring(matchedPhraseStart + finalMatchedPhrase.length());
        //继续识别左、右两侧得关键词
        collectMatches(state, leftText, leftMatchedText, originalIndex, targetIndex);
        collectMatches(state, rightText, rightMatchedText, originalIndex + leftText.length() + finalPhrase.length(),
                targetIndex + leftMatchedText.length() + finalMatchedPhrase.length());
    }

    /**
     * Concatenates the ranges in ascending start order, whatever the order of the map. This is
     * true when the ranges join up to the whole text, for example 0..length.
     */
    public final boolean isFullyCovered(Map<Integer, Integer> ranges, String text) {
        // Empty or null text never counts as covered, even when there are no ranges.
        if (TextUtils.isEmpty(text)) return false;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : new TreeMap<Integer, Integer>(ranges).entrySet()) {
            Integer start = entry.getKey();
            Integer end = entry.getValue();
            // Overlapping or gapped ranges build a string that differs from text, so the result is
            // false; each bound must lie within text or substring throws.
            sb.append(text.substring(start, end));
        }
        return sb.toString().equals(text);
    }

    /**
     * 把文本末尾最后一个单词之后的非单词字符加入范围
     */
    public final void extendToLastWord(TreeMap<Integer, Integer> ranges, String text) {
        if (ranges.size() <= 0) return;
        // ranges uses DescendingIntComparator, so this finds the entry with the largest start, the
        // range nearest the end of the text.
        Map.Entry<Integer, Integer> entry = ranges.floorEntry(Collections.max(ranges.keySet()));
        if (entry == null) return;
        Integer lastEnd = entry.getValue();
        int length = text.length();
        // Nothing to do when the last range ends at 0 or already reaches the end of the text.
        if (lastEnd <= 0 || lastEnd >= length) return;
        int lowest = -1;
        // Scans backwards for the last word character; lowest becomes the index just after it, or
        // stays -1 when text has no word character.
        for (int i = length - 1; i >= 0; i--) {
            String word = text.substring(i, i + 1);
            if (word.matches(REGEX)) {
                lowest = i + 1;
                break;
            }
        }
        // Only fires when the last word lies beyond the last range. Example: text "hi there?" with
        // last range {0→3}: the last word character 'e' is at 7, so lowest is 8 and {8→9} is added
        // for the "?".
        if (lowest > lastEnd) {
            ranges.put(lowest, length);
        }
    }

    /**
     * 找出最长公共子串，此处最长公共子串并且头尾必须是完整得单词
     * 同时需要检查缩写与完整形式的替换
     * @param str1 被匹配的目标文本
     * @param str2 与之匹配的文本
     * @return 返回匹配到的最长子串和与被匹配文本对应的位置的子串
     */
    public String[] findMatchingPhrase(String str1, String str2) {
        if (isEmpty(str1) || isEmpty(str2)) return new String[]{"", ""};
        int len = str1.length();
        // Window lengths go from len down to 1 and each length slides left to right, so the first
        // accepted window is the longest, and the leftmost among equals. Example for str1 "good
        // day" (len 8): l=1 tries (0,7) "good da", rejected because 'y' follows it, then (1,8)
        // "ood day", rejected because 'g' precedes it.
        for (int l = 0; l < len; l++) {
            int si = 0;
            int ei = len - l;
            while (ei <= len) {
                //过滤掉起始或结束位置在str1的一个单词中间的子串
                if ((si - 1 < 0 || !str1.substring(si - 1, si).matches(REGEX))
                        && (ei + 1 > len || !str1.substring(ei, ei + 1).matches(REGEX))) {
                    String sl = str1.substring(si, ei);
                    Iterator<Map.Entry<String, String>> it = replacements.entrySet().iterator();
                    Map.Entry<String, String> next = null;
                    String replaced = sl;
                    //i为-1时直接匹配，之后依次尝试缩写与完整形式的互相替换
                    for (int i = -1; i < replacements.size() * 2; i++) {
                        if (i >= 0) {
                            boolean fwd = i % 2 == 0;
                            if (fwd && it.hasNext()) {
                                next = it.next();
                            }
                            if (next == null) {
                                Logger.debug(TAG, "match error:next is null");
                                continue;
                            }
                            String key = fwd ? next.getKey() : next.getValue();
                            String value = fwd ? next.getValue() : next.getKey();
                            if (!replaced.contains(key)) continue;
                            //替换为对应的形式
                            replaced = replaced.replaceFirst(key, value);
                        }
                        // Only the first occurrence in str2 is tested for whole-word boundaries;
                        // later occurrences are not searched.
                        if (str2.contains(replaced)) {
                            int index = str2.indexOf(replaced);
                            int prev = index - 1;
                            //过滤掉起始或结束位置在str2的一个单词中间的子串
                            if ((prev < 0 || !str2.substring(prev, index).matches(REGEX))
                                    && (index + replaced.length() + 1 > str2.length()
                                    || !str2.substring(index + replaced.length(), index + replaced.length() + 1).matches(REGEX))) {
                                // Returns the untouched str1 window and the possibly swapped text
                                // as it appears in str2.
                                return new String[]{sl, replaced};
                            }
                        }
                    }
                }
                si++;
                ei++;
            }
        }
        // No shared whole-word phrase: both results are empty, which ends collectMatches'
        // recursion.
        return new String[]{"", ""};
    }

    /**
     * 把target在string中的位置向两侧扩展，包含相邻的非单词字符（如空格、标点），用于高亮
     */
    public String expandToWordBoundaries(String string, String target) {
        //先找到开始位置
        int left = indexOfWhole(string, target);
        int right = left + target.length();
        //向两侧扩展，跳过不属于单词的字符
        while (left > 0 && !string.substring(left - 1, left).matches(REGEX)) {
            left--;
        }
        while (right < string.length() && !string.substring(right, right + 1).matches(REGEX)) {
            right++;
        }
        //截取left到right-1的位置
        return string.substring(left, right);
    }

    /**
     * Returns the first occurrence of target that starts and ends at word boundaries, otherwise
     * the plain first occurrence, or -1 when absent. Example: in "cater cat", "cat" at 0 is
     * followed by 't', so the search moves on and returns 6.
     */
    private int indexOfWhole(String string, String target) {
        int index = string.indexOf(target);
        while (index >= 0) {
            int end = index + target.length();
            if ((index == 0 || !string.substring(index - 1, index).matches(REGEX))
                    && (end >= string.length() || !string.substring(end, end + 1).matches(REGEX))) {
                return index;
            }
            index = string.indexOf(target, index + 1);
        }
        return string.indexOf(target);
    }



    /**
     * Fills replacements in the order findMatchingPhrase tries them. A LinkedHashMap keeps a key's
     * first position when it is put again, so a repeated key changes only its value, and the add
     * methods log it.
     */
    public final void initContractions() {
        addContraction("i've", "i have");
        addContraction("we've", "we have");
        addContraction("they've", "they have");
        addContraction("should've", "should have");
        addContraction("could've", "could have");
        addContraction("would've", "would have");
        addContraction("might've", "might have");
        addContraction("must've", "must have");

        addContraction("where've", "where have");
        addContraction("there've", "there have");
        addContraction("these've", "these have");
        addContraction("they'd", "they had");
        addContraction("i'll", "i will");
        addContraction("you'll", "you will");
        addContraction("they'll", "they will");
        addContraction("he'll", "he will");
        addContraction("that'll", "that will");
        addContraction("there'll", "there will");
        addContraction("who'll", "who will");
        addContraction("it'd", "it would");
        addContraction("that'd", "that would");
        addContraction("these'd", "these would");

        //Verb be's reduction
        addContraction("i'm", "i am");
        addContraction("you're", "you are");
        addContraction("we're", "we are");
        addContraction("they're", "they are");
        addContraction("there's", "there is");
        addContraction("it's", "it is");
        addContraction("that's", "That's");
        addContraction("what's", "what is");
        addContraction("how's", "how is");
        addContraction("who's", "who is");
        addContraction("when's", "when is");
        addContraction("where's", "where is");
        addContraction("how're", "how are");
        addContraction("who're", "who are");
        //some wh- slangs
        addContraction("why's", "why is");
        addContraction("where'd", "where did");
        addContraction("how'd", "how did");
        addContraction("why'd", "why did");
        addContraction("who'd", "who did");
        addContraction("when'd", "when did");
        addContraction("what'd", "what did");
        addContraction("let's", "let us");
        addContraction("my name's", "my name is");
        addContraction("everybody's", "everybody is");
        addContraction("nobody's", "nobody is");
        addContraction("something's", "something is");

        addContraction("madam", "ma'am");
        //Verb has reduction
        addContraction("he's", "he has");
        addContraction("he is", "he's");
        addContraction("she's", "she has");
        addContraction("she is", "she's");

        //Verb had reduction
        addContraction("i'd", "i had");
        addContraction("i would", "i'd");
        addContraction("you'd", "you had");
        addContraction("you would", "you'd");
        addContraction("he'd", "he had");
        addContraction("he would", "he'd");
        addContraction("she'd", "she had");
        addContraction("she would", "she'd");
        addContraction("we'd", "we had");
        addContraction("we would", "we'd");
        addContraction("there would", "there'd");
        addContraction("there'd", "there had");


        // These keep their leading space and are not capitalized, so they only swap where the form
        // follows a space, never at the very start of a compared window.
        addPhraseReplacement(" don't", " do not");
        addPhraseReplacement(" doesn't", " does not");
        addPhraseReplacement(" didn't", " did not");
        addPhraseReplacement(" has not", " hasn't");
        addPhraseReplacement(" have not", " haven't");
        addPhraseReplacement(" was not", " wasn't");
        addPhraseReplacement(" will not", " won't");
        addPhraseReplacement(" were not", " weren't");
        addPhraseReplacement(" isn't", " is not");

        addPhraseReplacement(" can't", " cannot");
        addPhraseReplacement(" mustn't", " must not");
        addPhraseReplacement(" couldn't", " could not");
        addPhraseReplacement(" wouldn't", " would not");
        addPhraseReplacement(" shouldn't", " should not");
    }

    public void addContraction(String contraction, String fullForm) {
        if (replacements.containsKey(contraction)) Logger.debug(TAG, "重复:" + contraction);
        replacements.put(contraction, fullForm);
        //Capitalize the first letter
        contraction = contraction.substring(0, 1).toUpperCase() + contraction.substring(1);
        fullForm = fullForm.substring(0, 1).toUpperCase() + fullForm.substring(1);
        if (replacements.containsKey(contraction)) Logger.debug(TAG, "重复:" + contraction);
        replacements.put(contraction, fullForm);
    }

    public final void addPhraseReplacement(String contraction, String fullForm) {
        if (replacements.containsKey(contraction)) Logger.debug(TAG, "重复:" + contraction);
        replacements.put(contraction, fullForm);
    }

    public boolean isEmpty(String phrase) {
        return phrase == null || phrase.length() == 0;
    }

    /**
     * Input and output of one match() call. Callers set originalText and targetText, match() fills
     * the lowercase copies, and computeMatch adds ranges and phrases and may set matched. Ranges
     * map start to exclusive end in the lowercase texts and iterate from the highest start down.
     */
    public static class MatchState {
        public String lowerOriginalText;
        public String lowerTargetText;
        public String originalText;
        public String targetText;
        public TreeMap<Integer, Integer> originalRanges = new TreeMap<Integer, Integer>(new DescendingIntComparator());
        public TreeMap<Integer, Integer> targetRanges = new TreeMap<Integer, Integer>(new DescendingIntComparator());
        public ArrayList<String> matchedPhrases = new ArrayList<>();
        public boolean matched;
    }

    /**
     * Orders larger integers first by returning num2 - num1; if either value is null the two
     * compare as equal.
     */
    public static class DescendingIntComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer num1, Integer num2) {
            if (num1 != null && num2 != null) {
                return num2 - num1;
            }
            return 0;
        }
    }

}
