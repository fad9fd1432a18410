/*
 * Describes one media track (video, audio or image) by id, type, URL and playback time, and
 * carries its BaseConfig, the player and view objects that render it, and progress figures
 * reported by a native player. Apart from the constructors, methods only read or write single
 * fields. Nothing here keeps mid, config.mid and videoInfo.mid in step, so callers must set each
 * one they rely on.
 */
package cn.com.cyvonex.h5media.bean;

import android.view.View;

import androidx.annotation.NonNull;

import com.cyvonex.zalrera.h5media.player.EmptyPlayer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvonex.sdk.player.views.GlVideoView;

/**
 * 媒体------标识一路播放（视频 音频 图片）
 */
public class Media {
    /**
     * 视频、音频、图片逻辑id
     */
    public int mid = -1;
    /**
     * 媒体类型
     */
    public int type = -1;
    /**
     * 基础配置参数
     */
    public BaseConfig config;
    /**
     * 播放地址
     */
    public String url;
    /**
     * 当前播放时长 video
     */
    public float time = -1.0f;
    /**
     * 原生播放 预加载进度
     */
    public double nativeBuffer;
    /**
     * 原生播放 播放进度
     */
    public double nativeCurrent;
    /**
     * 原生播放 播放器状态
     */
    public int nativeStatus;
    /**
     * 原生播放 播放时长
     */
    public double nativeDuration;
    /**
     * 原生播放 是否需要播放
     */
    public boolean nativeIsNeedPlaying;
    /**
     * 渲染画布
     */
    public GlVideoView glPlayer;
    /**
     * 图片控件
     */
    public SimpleDraweeView skImg;
    /**
     * 渲染画布 对应的容器 用于变换
     */
    public View glPlayerWrapper;
    /**
     * 媒体播放器
     */
    public EmptyPlayer player;
    /**
     * 视频模式 缓存业务数据
     */
    public VideoInfo videoInfo;

    /**
     * 视频模式 缓存业务数据 streamId、mid
     */
    public static class VideoInfo {
        /**
         * 视频、音频、图片逻辑id
         */
        public int mid = -1;
        /**
         * 播放 音轨 Stream Id
         */
        public String streamId = "DEFAULT_STREAM_ID";

        /**
         * A fresh VideoInfo prints as VideoInfo{mid=-1, streamId=DEFAULT_STREAM_ID}, the same
         * stream id default that BaseConfig uses.
         */
        @NonNull
        @Override
        public String toString() {
            return "VideoInfo{" +
                    "mid=" + mid +
                    ", streamId=" + streamId +
                    '}';
        }
    }

    /**
     * 填充数据
     *
     * @param mid          媒体id
     * @param type         媒体类型
     * @param config       媒体属性
     * @param url          媒体url
     * @param time         媒体播放时间
     * @param nativeBuffer 原生播放器预加载时长
     * @param nativeCurrent 原生播放器当前播放时长
     * @param nativeStatus 原生播放器当前播放状态
     * @param nativeDuration 原生播放器总时长
     */
    public Media(int mid, int type, String url, float time, BaseConfig config, EmptyPlayer player
            , long nativeBuffer, long nativeCurrent, int nativeStatus, long nativeDuration) {
        // The long progress arguments widen into double fields, e.g. nativeCurrent 1500 becomes
        // 1500.0; glPlayer, skImg, glPlayerWrapper, videoInfo and nativeIsNeedPlaying are not set
        // here and stay null or false.
        this.mid = mid;
        this.type = type;
        this.url = url;
        this.time = time;
        this.config = config;
        this.player = player;
        this.nativeBuffer = nativeBuffer;
        this.nativeCurrent = nativeCurrent;
        this.nativeStatus = nativeStatus;
        this.nativeDuration = nativeDuration;
    }

    /**
     * Leaves mid and type at -1, time at -1.0, config and the other references null, and the
     * native figures at zero.
     */
    public Media() {
    }

    public BaseConfig getConfig() {
        return config;
    }

    /**
     * Reads this object's own mid, not config.mid.
     */
    public int getMid() {
        return mid;
    }

    public EmptyPlayer getPlayer() {
        return player;
    }

    public float getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setConfig(BaseConfig config) {
        this.config = config;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setPlayer(EmptyPlayer player) {
        this.player = player;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The native figures are stored as double, though each setter and the constructor accept only
     * long; a fractional value can be stored only by writing the public field directly.
     */
    public double getNativeBuffer() {
        return nativeBuffer;
    }

    public double getNativeCurrent() {
        return nativeCurrent;
    }

    public int getNativeStatus() {
        return nativeStatus;
    }

    public double getNativeDuration() {
        return nativeDuration;
    }

    public void setNativeBuffer(long nativeBuffer) {
        this.nativeBuffer = nativeBuffer;
    }

    public void setNativeCurrent(long nativeCurrent) {
        this.nativeCurrent = nativeCurrent;
    }

    public void setNativeStatus(int nativeStatus) {
        this.nativeStatus = nativeStatus;
    }

    public void setNativeDuration(long nativeDuration) {
        this.nativeDuration = nativeDuration;
    }

    /**
     * Nested config and videoInfo print through their own toString; the player, the view
     * references and nativeIsNeedPlaying are not printed.
     */
    @NonNull
    @Override
    public String toString() {
        return "Media{" +
                "mid=" + mid +
                ", type=" + type +
                ", config=" + config +
                ", url=" + url +
                ", time=" + time +
                ", nativeBuffer=" + nativeBuffer +
                ", nativeCurrent=" + nativeCurrent +
                ", nativeStatus=" + nativeStatus +
                ", nativeDuration=" + nativeDuration +
                ", videoInfo=" + videoInfo +
                '}';
    }
}
