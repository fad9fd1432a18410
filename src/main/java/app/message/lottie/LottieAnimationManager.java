package app.message.lottie;

import android.content.Context;

import com.cyvonex.app.message.lottie.LottieAnimationListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明: 通过LottieAnimationManager.getInstance(this).register() 方法为每个播放区域创建唯一的key去注册,
 * 通过 LottieAnimationManager.getInstance(this).play() 方法播放动画,
 * 并通过 LottieAnimationManager.getInstance(this).unregister() 方法注销资源 防止内存泄露
 */
public class LottieAnimationManager {

    /**
     * The context argument of getInstance is unused; there is one manager for the whole process.
     */
    public static LottieAnimationManager instance;
    public Map<String, LottieAnimationListener> listeners;

    private LottieAnimationManager() {

    }

    public static LottieAnimationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LottieAnimationManager.class) {
                if (instance == null) {
                    instance = new LottieAnimationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册 播放 Lottie 动画区域
     *
     * @param key                     注册 Lottie 区域唯一标识
     * @param lottieAnimationListener 播放 Lottie 动画回调
     */
    public void register(String key, LottieAnimationListener lottieAnimationListener) {
        // The map is created on first register, so play, setVisibility and unregister must
        // tolerate a null map.
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        // Registering an existing key replaces the earlier listener.
        listeners.put(key, lottieAnimationListener);
    }

    /**
     * 播放 Lottie 动画回调
     *
     * @param key              播放 Lottie 动画区域唯一标识
     * @param lottieAssetName  lottie 动画名称
     * @param autoPlay         是否自动播放
     * @param loop             是否循环播放
     * @param lottieStartFrame 动画开始帧
     * @param lottieEndFrame   动画结束帧
     */
    public void play(String key, String lottieAssetName, boolean autoPlay, boolean loop, int lottieStartFrame,
                     int lottieEndFrame) {
        // Unknown or unregistered keys are ignored without error.
        if (listeners != null && listeners.containsKey(key)) {
            LottieAnimationListener lottieAnimationListener = listeners.get(key);
            if (lottieAnimationListener != null) {
                lottieAnimationListener.play(lottieAssetName, autoPlay, loop, lottieStartFrame, lottieEndFrame);
            }
        }
    }

    /**
     * 设置 Lottie 显示区域是否显示
     * @param key 播放 Lottie 动画区域唯一标识
     * @param isVisible 是否可见
     */
    public void setVisibility(String key, boolean isVisible) {
        if (listeners != null && listeners.containsKey(key)) {
            LottieAnimationListener lottieAnimationListener = listeners.get(key);
            if (lottieAnimationListener != null) {
                lottieAnimationListener.setLottieViewVisibility(isVisible);
            }
        }
    }

    /**
     * 注销 播放 Lottie 动画区域
     *
     * @param key 播放 Lottie 动画区域唯一标识
     */
    public void unregister(String key) {
        // Listeners stay referenced until unregister is called, because the instance lives for the
        // whole process.
        if (listeners == null) {
            return;
        }
        listeners.remove(key);
    }

}
