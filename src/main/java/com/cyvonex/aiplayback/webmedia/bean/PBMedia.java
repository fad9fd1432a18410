/*
 * Holds the state of one media item that both the page and the native player touch: its id and
 * type, its URL and start time, a PBBaseConfig, the player, and the buffer, position, status and
 * duration reported back from native playback. PlaybackPresenter reads those native fields into
 * the JSON it sends to the page.
 */
package com.cyvonex.aiplayback.webmedia.bean;

import static com.cyvonex.aiplayback.webmedia.constant.PBConstant.DEFAULT_STREAM_ID;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyvonex.aiplayback.webmedia.player.PBEmptyPlayer;

public class PBMedia {

    public int mid = -1;
    public int type = -1;

    /**
     * Native timing values are kept as doubles, but the constructor and setters take long, so any
     * value set through them is a whole number.
     */
    public double nativeBuffer;
    public double nativeCurrent;
    public int nativeStatus;
    public double nativeDuration;

    /**
     * No method in this class reads or writes these four fields; being public with no setters,
     * they can only be set by direct field access.
     */
    public View glPlayerWrapper;
    public ImageView skImg;
    public boolean nativeIsNeedPlaying;
    public float nativeMediaReadyTime;
    public String url;
    public float time = -1;
    public PBBaseConfig config;
    public PBEmptyPlayer player;
    public VideoInfo videoInfo;

    public PBMedia() {
    }

    /**
     * Copies the arguments into fields; the four long values widen to double, so a buffer of 1500
     * is stored as 1500.0 and later appears as 1500.0 in the JSON that PlaybackPresenter builds.
     */
    public PBMedia(int mid, int type, String url, float time, PBBaseConfig config, PBEmptyPlayer player, long buffer, long current, int status, long duration) {
        this.mid = mid;
        this.type = type;
        this.url = url;
        this.time = time;
        this.config = config;
        this.player = player;
        this.nativeBuffer = buffer;
        this.nativeCurrent = current;
        this.nativeStatus = status;
        this.nativeDuration = duration;
    }

    public PBBaseConfig getConfig() {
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

    public PBEmptyPlayer getPlayer() {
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

    public void setConfig(PBBaseConfig config) {
        this.config = config;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setNativeBuffer(long nativeBuffer) {
        this.nativeBuffer = nativeBuffer;
    }

    public void setNativeCurrent(long nativeCurrent) {
        this.nativeCurrent = nativeCurrent;
    }

    public void setNativeDuration(long nativeDuration) {
        this.nativeDuration = nativeDuration;
    }

    public void setNativeStatus(int nativeStatus) {
        this.nativeStatus = nativeStatus;
    }

    public void setPlayer(PBEmptyPlayer player) {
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

    @NonNull
    @Override
    public String toString() {
        // Prints only mid and url.
        return "Media{" +
                "mid=" + mid +
                ", url:" + url;
    }

    /**
     * Pairs a media id with a stream id; both start at their unset values, -1 and
     * DEFAULT_STREAM_ID.
     */
    public static class VideoInfo {
        public int mid = -1;
        public String streamId = DEFAULT_STREAM_ID;

        @NonNull
        @Override
        public String toString() {
            return "VideoInfo{" +
                    "mid=" + mid +
                    ", streamId=" + streamId +
                    '}';
        }
    }
}
