/*
 * Provides one shared object that runs Runnables on the Android main thread through a Handler
 * bound to the main Looper, either as soon as its queue allows or after a delay.
 */
package com.cyvonex.appengine.videoshooting.encoder;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 任务分发类，将任务投递到主线程执行
 */
public class CallbackDelivery {

    private         static CallbackDelivery     instance;
    private final   Handler                     handler             = new Handler(Looper.getMainLooper());
    /**
     * post goes through this Executor, which posts to the same handler.
     */
    private final   Executor                    mCallbackPoster     = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * 获取分发类实例对象
     */
    public static CallbackDelivery getInstance() {
        // Created on first call, then reused.
        if (instance == null) {
            instance = new CallbackDelivery();
        }
        return instance;
    }

    private CallbackDelivery() {
    }

    public void post(Runnable runnable) {
        mCallbackPoster.execute(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }
}
