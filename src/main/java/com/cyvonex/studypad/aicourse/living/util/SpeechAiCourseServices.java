/*
 * Starts speech evaluation for the AI course by turning caller options into an EvaluateParam and
 * passing it to the inherited reallyStart. getInstance must be called first: it builds the one
 * shared object and, only on that first call, stores the given Context in SpeechServices.mc, so
 * Contexts passed on later calls are ignored. The shorter startAi fills in a 60-second record
 * limit. The full startAi sets the textMode and refTextType fields inherited from SpeechServices,
 * and these keep their values after the call returns.
 */
package com.cyvonex.studypad.aicourse.living.util;

import android.content.Context;

import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.studypad.module_hyper.audiosupport.SpeechServices;

/**
 * 测评服务类
 */
public class SpeechAiCourseServices extends SpeechServices {

    public static SpeechAiCourseServices instance;


    public static SpeechAiCourseServices getInstance(Context c) {
        if (instance == null) {
            synchronized (SpeechAiCourseServices.class) {
                if (instance == null) {
                    instance = new SpeechAiCourseServices();
                    SpeechServices.mc = c;
                }
            }
        }
        return instance;
    }

    public void startAi(String refText, boolean willFeedAudio, RefTextType refTextType, boolean isTalkMode, boolean useMp3, String keywords) {
        startAi(refText, 60, willFeedAudio, refTextType, isTalkMode, useMp3, keywords);
    }

    public void startAi(String refText, int maxRecordTime,boolean willFeedAudio, RefTextType refTextType, boolean isTalkMode, boolean useMp3, String keywords) {
        // Text mode defaults to 3 and switches to 0 for talk mode, which is requested either by
        // the flag or by RefTextType.ai_talk.
        this.textMode = 3;

        if (isTalkMode || refTextType == RefTextType.ai_talk) {
            this.textMode = 0;
        }

        if (refTextType != null) {
            this.refTextType = refTextType;
        } else {
            this.refTextType = null;
        }

        EvaluateParam evaluateParam = new EvaluateParam(refText);
        evaluateParam.setTextMode(this.textMode);
        evaluateParam.setKeyWords(keywords);
        evaluateParam.setWillFeedAudio(willFeedAudio);
        evaluateParam.setUseMp3(useMp3);
        // The limit is given in seconds and passed in milliseconds, so the default of 60 becomes
        // 60000.
        evaluateParam.setMaxRecordTime(maxRecordTime * 1000);
        evaluateParam.setRefTextType(this.refTextType);
        reallyStart(evaluateParam);

    }






}
