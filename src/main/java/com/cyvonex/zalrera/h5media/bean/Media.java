/*
 * Describes one media item and the state kept for it while it plays: its id, type, URL, time and
 * BaseConfig, the player object, the last buffer, position, status and duration values, and the
 * views used to show it. Several fields also have getters and setters, while the view fields,
 * videoInfo and the two playing-state fields have only field access. toString leaves out the
 * player, the views and the two playing-state fields.
 */
package com.cyvonex.zalrera.h5media.bean;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyvonex.sdk.player.views.GlVideoView;
import com.cyvonex.zalrera.h5media.player.EmptyPlayer;

public class Media {
    /**
     * mid, type and time start at -1; config, url and the view fields stay null until set.
     */
    public int mid = -1;
    public int type = -1;
    public BaseConfig config;
    public String url;
    public float time = -1;
    public EmptyPlayer player;
    /**
     * These values are doubles, but the constructor and setters take long, so through them they
     * only ever hold whole numbers; a fractional value must be written to the field directly.
     */
    public double nativeBuffer;
    public double nativeCurrent;
    public int nativeStatus;
    public double nativeDuration;
    public ImageView skImg;
    public View glPlayerWrapper;
    public GlVideoView glPlayer;
    public boolean nativeIsNeedPlaying;
    public float nativeMediaReadyTime;
    public VideoInfo videoInfo;

    public Media() {
    }

    /**
     * nativeIsNeedPlaying, nativeMediaReadyTime, the view fields and videoInfo are left at their
     * defaults here.
     */
    public Media(int mid, int type, String url, float time, BaseConfig config, EmptyPlayer player, long duration,
                 long current, int status, long bkDuration) {
        this.mid = mid;
        this.type = type;
        this.url = url;
        this.time = time;
        this.config = config;
        this.player = player;
        this.nativeBuffer = duration;
        this.nativeCurrent = current;
        this.nativeStatus = status;
        this.nativeDuration = bkDuration;
    }

    public BaseConfig getConfig() {
        return config;
    }

    public int getMid() {
        return mid;
    }

    public double getNativeBuffer() {
        return nativeBuffer;
    }

    public double getNativeCurrent() {
        return nativeCurrent;
    }

    public double getNativeDuration() {
        return nativeDuration;
    }

    public int getNativeStatus() {
        return nativeStatus;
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

    public void setConfig(BaseConfig _config) {
        config = _config;
    }

    public void setMid(int _mid) {
        mid = _mid;
    }

    public void setNativeBuffer(long _nativeBuffer) {
        nativeBuffer = _nativeBuffer;
    }

    public void setNativeCurrent(long _nativeCurrent) {
        nativeCurrent = _nativeCurrent;
    }

    public void setNativeDuration(long _nativeDuration) {
        nativeDuration = _nativeDuration;
    }

    public void setNativeStatus(int _nativeStatus) {
        nativeStatus = _nativeStatus;
    }

    public void setPlayer(EmptyPlayer _player) {
        player = _player;
    }

    public void setTime(float _time) {
        time = _time;
    }

    public void setType(int _type) {
        type = _type;
    }

    public void setUrl(String _url) {
        url = _url;
    }

    public static class VideoInfo {
        /**
         * Defaults match BaseConfig: mid -1 and the same stream id string.
         */
        public int mid = -1;
        public String streamId = "DEFAULT_STREAM_ID";

        @NonNull
        @Override
        public String toString() {
            return "VideoInfo{" +
                    "mid=" + mid +
                    ", streamId=" + streamId +
                    '}';
        }
    }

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
