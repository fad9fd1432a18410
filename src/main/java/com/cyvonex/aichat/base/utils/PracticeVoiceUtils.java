/*
 * Uploads a recorded voice answer and reports the result to a listener on the main thread.
 * evaluateVoice wraps uploadVoice in an Observable: the upload callback either emits the file's
 * result string and completes, or fails. The anonymous observer stores each value by its type and
 * calls onSuccess or onFail at the end. Every subscription joins disposables, which cancelRequests
 * clears.
 */
package com.cyvonex.aichat.base.utils;

import android.content.Context;

import app.track.ai.AiEventTracker;

import com.tencent.taisdk.TAIOralEvaluationRet;
import com.cyvonex.zalrera.obvira.upload.report.callback.FileUploadCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import upload2.FileUploader;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PracticeVoiceUtils {
    public interface VoiceListener{
        void onSuccess(String url, TAIOralEvaluationRet evaluationRet);
        void onFail(String msg);
    };
    public final CompositeDisposable disposables = new CompositeDisposable();
    public static final String TAG = "PracticeVoiceUtils";
    /** Upload app id and key prefix of the chat's voice answers. */
    public static final String UPLOAD_APP_ID = "adult_ai_chat";
    public static final String UPLOAD_KEY = "ai_chat/voice/";

    /**
     * Clearing disposes every pending subscription, so no listener callback fires afterwards; the
     * container can still take new subscriptions.
     */
    public void cancelRequests(){
        try {
            disposables.clear();
        }catch (Exception e){
            AiEventTracker.logChatLog("cancel match error:"+e.getMessage());
        }
    }

    /**
     * Uploads the file on Schedulers.io() and delivers results on the main thread.
     * Subscriptions are tracked so that cancelRequests can dispose them.
     */
    public void evaluateVoice(Context context, String audioFilePath, VoiceListener voiceListener){
        Observable.create(emitter -> uploadVoice(context,audioFilePath,emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    // Filled from onNext according to the value's type; a value never received is
                    // still null when onSuccess is called.
                    public String fileUrl;
                    public TAIOralEvaluationRet evaluation;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        if(o instanceof String){
                            fileUrl = (String) o;
                        }else if(o instanceof TAIOralEvaluationRet){
                            evaluation = (TAIOralEvaluationRet) o;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error reaches the listener as the same fixed message, and the cause
                        // is dropped.
                        if(voiceListener != null){
                            voiceListener.onFail("send error");
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Like onError, this is guarded against a null listener.
                        if(voiceListener != null){
                            voiceListener.onSuccess(fileUrl,evaluation);
                        }
                    }
                });
    }

    /**
     * On success it emits the uploader's result string once, then completes. A failed upload
     * becomes an error whose text does not carry the uploader's message.
     */
    private void uploadVoice(Context context, String audioFilePath, ObservableEmitter<Object> emitter) throws Exception{
        FileUploader.uploadFile(context, UPLOAD_APP_ID, UPLOAD_KEY, audioFilePath, new FileUploadCallback<String>() {
            @Override
            public void onSuccess(String s) {
               emitter.onNext(s);
               emitter.onComplete();
            }

            @Override
            public void onFail(String s) {
                emitter.onError(new Exception("upload error"));
            }
        });
    }
}
