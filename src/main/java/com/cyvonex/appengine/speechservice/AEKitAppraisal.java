/*
 * A variant of AEAppraisal with its own singleton, whose startAi adds a score coefficient to the
 * full parameter set of the first start overload and defaults the recording limit to 120 seconds.
 * Result handling, notifications and init are inherited, so H5 messages still go through the
 * service stored on the AEAppraisal singleton.
 */
package com.cyvonex.appengine.speechservice;

import android.content.Context;

import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;

public class AEKitAppraisal extends AEAppraisal {

    /**
     * Separate from AEAppraisal's instance; both getInstance methods can create objects, but they
     * share the static mc.
     */
    private static AEKitAppraisal instance;

    public static AEKitAppraisal getInstance(final Context context) {
        if (instance == null) {
            synchronized (AEKitAppraisal.class) {
                if (instance == null) {
                    instance = new AEKitAppraisal();
                    // Overwrites the shared mc when the first AEKitAppraisal is created, even if
                    // an AEAppraisal creation set it earlier.
                    mc = context;
                }
            }
        }
        return instance;
    }


    /**
     * 开始评测，最长录音120秒
     */
    public void startAi(final String text,
                        boolean isFeedAudio, RefTextType m_refTextType, boolean isAICP, boolean needMp3, String keyWords, boolean isNeedSensitiveFilter, String scoreCoeff) {
        // 120 seconds reaches the SDK as 120000 ms.
        startAi(text, 120, isFeedAudio, m_refTextType, isAICP, needMp3, keyWords, isNeedSensitiveFilter, scoreCoeff);
    }


    /**
     * 开始评测
     */
    public void startAi(final String text, int timeMax, boolean isFeedAudio, RefTextType m_refTextType, boolean isAICP, boolean needMp3, String keyWords, boolean isNeedSensitiveFilter, String scoreCoeff) {
        //评测模式， 0-单字、单词、句子；3-自由说
        textMode = 3;
        //AI对话/单字、单词、语段、句子、课本：设为0；
        if (isAICP || m_refTextType == RefTextType.ai_talk ||
                m_refTextType == RefTextType.cn_chapter || m_refTextType == RefTextType.cn_recognition ||
                m_refTextType == RefTextType.cn_rt_recognition || m_refTextType == RefTextType.cn_sentence
                || m_refTextType == RefTextType.cn_word) {
            // Same mode rule as AEAppraisal.start: isAICP or any listed type gives 0, and anything
            // else stays at 3.
            textMode = 0;
        }
        if (m_refTextType != null) {
            this.refTextType = m_refTextType;
        } else {
            this.refTextType = null;
        }

        EvaluateParam evaluateParam = new EvaluateParam(text);
        evaluateParam.setTextMode(textMode);
        evaluateParam.setNeedSensitiveFilter(isNeedSensitiveFilter);
        evaluateParam.setKeyWords(keyWords);
        evaluateParam.setWillFeedAudio(isFeedAudio);
        boolean isMp3 = needMp3;
        // Recognition types turn MP3 off regardless of needMp3.
        if (m_refTextType == RefTextType.cn_recognition || m_refTextType == RefTextType.cn_rt_recognition) {
            isMp3 = false;
        }

        evaluateParam.setUseMp3(isMp3);
        evaluateParam.setMaxRecordTime(timeMax * 1000);
        evaluateParam.setRefTextType(this.refTextType);
        evaluateParam.setScoreCoeff(scoreCoeff);
        // scoreCoeff is the only setting this adds over the first start overload.
        reallyStart(evaluateParam);
    }

}
