/*
 * Plays a one-stream button click sound from the raw resource base_keydown through a SoundPool,
 * but only while the shared-preference key audiosetting is "1". config() sets the key to "1" on
 * first run and, when it is enabled, builds a fresh singleton that loads the sample without
 * playing it. getInstance() calls init(true), which plays the sample if loading has finished;
 * otherwise it builds a new pool, loads the sample and plays it from the load callback. The static
 * instance and its soundpool, soundId and isLoadFinish fields are shared by these calls and by the
 * asynchronous load callbacks. releaseMe() frees the pool and clears the singleton, so the next
 * call starts over.
 */
package com.cyvonex.study.utils;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.cyvonex.study.utils.module_study_utils.R;

import com.cyvonex.appengine.module_controller.utils.SensorHelperUtil;

import java.util.HashMap;

/**
 * 说明:点击按钮音效
 */

public class ClickButtonAudioUtils {
    //音效
    public SoundPool soundpool;
    /**
     * Zero is read as "no sample"; every load() call overwrites it with the id the pool returns.
     */
    public int soundId = 0;
    /**
     * volatile so that the double-checked locking in init sees a fully built object.
     */
    public volatile static ClickButtonAudioUtils instance;


    //初始化配置  只进行加载不进行播放操作
    public static void config() {
        // The default "-1" means the key has never been written, which the code takes as a first
        // install.
        String testFlag = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "audiosetting", "-1");
        //判断第一次安装应用的
        if (testFlag.equals("-1")) {
            SharePreUtil.saveStringData(ApplicationHelper.getmAppContext(), "audiosetting", "1");
            Vklogger.e("首次默认打开", "");
        }
        //根据本地的配置文件  判断用户是否关闭了
        testFlag = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "audiosetting", "-1");
        // Any value other than "1", such as a value stored by a settings screen, leaves the
        // singleton unbuilt.
        if (testFlag.equals("1")) {
            // With false, init drops the current singleton reference, so a new object with an
            // empty pool loads the sample.
            init(false);
        }
    }

    /**
     * Returns null when the sound is disabled, so callers must check for null; each call that
     * returns an object also tries to play the click.
     */
    public static ClickButtonAudioUtils getInstance() {
        String audiosetting = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "audiosetting", "-1");
        if (audiosetting.equals("1")) {
            return init(true);
        }
        return null;
    }


    /**
     * 初始化
     **/
    public static ClickButtonAudioUtils init(boolean isAutoplay) {
        // The non-autoplay path always starts from a new object rather than reusing the old one.
        if (!isAutoplay) {
            instance = null;
        }
        if (instance == null) {
            synchronized (ClickButtonAudioUtils.class) {
                if (instance == null) {
                    instance = new ClickButtonAudioUtils();
                }
            }
        }
        // Runs outside the lock, so concurrent callers can each start a load or a play.
        instance.initconfig(isAutoplay);
        return instance;
    }

    //音效是否加载成功
    public boolean isLoadFinish;

    /***
     * @param isAutoplay 是否播放音频
     */
    private void initconfig(final boolean isAutoplay) {
        try {
            // Already loaded: play only when asked to; with isAutoplay false the call does
            // nothing.
            if (isLoadFinish && soundpool != null && soundId != 0) {//如果加载成功了  然后看是否自动播放了，
                if (isAutoplay) {
                    play();
                }
            } else {
                // API levels above Lollipop use SoundPool.Builder, and older ones the constructor;
                // both allow one stream on the music stream type.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    SoundPool.Builder builder = new SoundPool.Builder();
                    //传入最多播放音频数量,
                    builder.setMaxStreams(1);
                    //AudioAttributes是一个封装音频各种属性的方法
                    AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                    //设置音频流的合适的属性
                    attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                    //加载一个AudioAttributes
                    builder.setAudioAttributes(attrBuilder.build());
                    soundpool = builder.build();
                } else {
                    soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                }
                HashMap<String, String> map = new HashMap<>();
                Vklogger.e("点击音效初始化loading" + System.currentTimeMillis());
                // soundId and isLoadFinish are reset before the new load, so checks made while it
                // is running see the sample as not ready.
                if (soundId != 0) {
                    soundId = 0;
                }
                isLoadFinish = false;
                // Removes any earlier listener before the new one is attached.
                soundpool.setOnLoadCompleteListener(null);//清除以前的事件
                soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                        Vklogger.e("clickAudio+102 line Complete" + isLoadFinish + " " + soundId + " " + soundpool == null ? "true" : "false");
                        isLoadFinish = true;
                        // The flag is read again here, so turning the sound off while loading
                        // suppresses this first play.
                        String testFlag = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "audiosetting", "-1");
                        boolean testFlag2 = testFlag.equals("1");
                        if (isAutoplay && testFlag2 && soundId > 0) {
                            palySound();
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("error", "onLoadComplete 102" + isLoadFinish + " " + soundId + " " + soundpool == null ? "true" : "false");
                        sensorData("audioButtonPlayer", "全局按钮控制错误打点", map);
                    }
                });
                // load returns at once with the sample id; isLoadFinish turns true only when the
                // callback runs.
                soundId = soundpool.load(ApplicationHelper.getmAppContext(), R.raw.base_keydown, 1);
                Vklogger.e("clickAudio+118 line load  soundId:" + soundId);
                map.put("error", "onLoadComplete 118" + isLoadFinish + " " + soundId + " " + soundpool == null ? "true" : "false");
                sensorData("audioButtonPlayer", "全局按钮控制错误打点", map);
                // One more load is tried if the first one returned 0.
                if (soundId == 0) {
                    soundId = soundpool.load(ApplicationHelper.getmAppContext(), R.raw.base_keydown, 1);
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, so the fields may be left partly set.
            Vklogger.e("点击音效init-Exception" + System.currentTimeMillis());
        }

    }

    /**
     * Plays at full volume on both channels, priority 1, no looping and normal rate.
     */
    private void palySound() {
        try {
            soundpool.play(soundId, 1f, 1f, 1, 0, 1);
        } catch (Exception e) {
            Vklogger.e("播放出错 了238");
            HashMap<String, String> map = new HashMap<>();
            map.put("error", "播放出错 了238");
            sensorData("audioButtonPlayer", "全局按钮控制错误打点", map);
        }
    }


    //开始播放
    private void play() {
        // One map is shared by both error reports in this method.
        HashMap<String, String> map = new HashMap<>();
        try {
            if (isLoadFinish && soundpool != null && soundId > 0) {
                Vklogger.e("点击音效play" + System.currentTimeMillis());
                palySound();
            } else {//没加载成功，那么就重试
                // Tears down the old pool by unloading the sample, detaching the listener and
                // releasing it before a new one is built.
                if (soundpool != null) {
                    try {
                        if (soundId > 0) {
                            soundpool.unload(soundId);
                        }
                        soundpool.setOnLoadCompleteListener(null);
                        soundpool.release();
                        isLoadFinish = false;
                        soundpool = null;
                    } catch (Exception e) {
                        Vklogger.e("158 error");
                        map.put("error", "点击音效play-Exception158" + isLoadFinish + " " + soundId + " " + soundpool == null ? "true" : "false");
                        sensorData("audioButtonPlayer", "全局按钮控制错误打点", map);
                    }
                }
                //然后重新在初始化上面
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    SoundPool.Builder builder = new SoundPool.Builder();
                    //传入最多播放音频数量,
                    builder.setMaxStreams(1);
                    //AudioAttributes是一个封装音频各种属性的方法
                    AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                    //设置音频流的合适的属性
                    attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                    //加载一个AudioAttributes
                    builder.setAudioAttributes(attrBuilder.build());
                    soundpool = builder.build();
                } else {
                    soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                }
                Vklogger.e("点击音效异常情况下初始化loading" + System.currentTimeMillis());
                // Clears the old id so that the callback below plays only after load has stored
                // the new one.
                soundId = 0;//设置为0让下面的加载就走进
                soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                        // Unlike the listener in initconfig, this one plays without checking the
                        // audiosetting flag.
                        isLoadFinish = true;
                        Vklogger.e("clickAudio+186 line Complete  soundId:" + soundId);
                        if (soundId > 0) {
                            palySound();
                        }
                        Vklogger.e("点击音效异常情况下初始化finish");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("error", "onLoadComplete 186点击音效异常情况下初始化finish " + isLoadFinish + " " + soundId + " " + soundpool == null ? "true" : "false");
                        sensorData("audioButtonPlayer", "全局按钮控制错误打点", map);
                    }
                });
                soundId = soundpool.load(ApplicationHelper.getmAppContext(), R.raw.base_keydown, 1);
                Vklogger.e("clickAudio+189 line load  soundId:" + soundId);
            }
        } catch (Exception e) {
            Vklogger.e("点击音效play-Exception" + System.currentTimeMillis());
            map.put("error", "点击音效play-Exception196" + isLoadFinish + " " + soundId + " " + soundpool == null ? "true" : "false");
            sensorData("audioButtonPlayer", "全局按钮控制错误打点", map);
        }
    }


    /**
     * Returns the current singleton, or null when there is none; it frees nothing itself, as
     * releaseMe does that.
     */
    public static ClickButtonAudioUtils release() {
        if (instance != null) {
            return instance;
        }
        return null;
    }

    /**
     * Failures while reporting to analytics are printed and swallowed, so they never reach the
     * caller.
     */
    private void sensorData(String atainId, String name, HashMap<String, String> map) {
        try {
            SensorHelperUtil.sensorsTrigger(atainId, name, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Frees the pool and resets all state, including the static instance, so the next getInstance
     * or config builds from scratch.
     */
    public void releaseMe() {
        Vklogger.e("点击音效去释放资源" + System.currentTimeMillis());
        try {
            Vklogger.e("点击音效去释放资源finish-1");
            if (soundpool != null) {
                soundpool.setOnLoadCompleteListener(null);
                // unload runs with whatever soundId holds, 0 included.
                soundpool.unload(soundId);
                soundpool.autoPause();
                soundpool.release();
                soundpool = null;
                Vklogger.e("点击音效去释放资源finish-2");
            }
            soundId = 0;
            isLoadFinish = false;
            instance = null;
            Vklogger.e("点击音效去释放资源finish");
        } catch (Exception e) {
            Vklogger.e("点击音效去释放资源exception");
            HashMap<String, String> map = new HashMap<>();
            map.put("error", "点击音效去释放资源exception了223");
            sensorData("audioButtonPlayer", "全局按钮控制错误打点", map);
        } finally {
            // soundpool is still non-null here only if the try block threw before clearing it, so
            // this release is a second attempt.
            if (soundpool != null) {
                soundpool.setOnLoadCompleteListener(null);
                soundpool.release();
            }
            // instance is still set only if the try block threw before clearing it; the reset is
            // then done here.
            if (instance != null) {
                soundId = 0;
                isLoadFinish = false;
                instance = null;
            }
        }
    }
}
