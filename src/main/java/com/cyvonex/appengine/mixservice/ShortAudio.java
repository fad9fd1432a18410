/*
 * Plain holder pairing a downloaded file's path with a call id.
 */
package com.cyvonex.appengine.mixservice;

/**
 * 缓存下载的音频
 */
class ShortAudio {
    public String path;
    public int callId;

    public ShortAudio() {
    }
}
