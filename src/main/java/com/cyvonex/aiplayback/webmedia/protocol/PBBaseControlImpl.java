/*
 * No-op implementation of PBIClassControl: every command returns at once without side effects, and
 * it holds no state. Callers can keep a non-null control and invoke any method safely. Subclasses
 * override only the commands they support.
 */
package com.cyvonex.aiplayback.webmedia.protocol;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.aiplayback.webmedia.bean.PBBaseConfig;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

public class PBBaseControlImpl implements PBIClassControl {
    @Override
    public void playMedia(String mediaId, long pos) {

    }

    /**
     * The URL array is ignored, so a null or empty array makes no difference.
     */
    @Override
    public void preloadMedias(String[] urls) {
    }

    @Override
    public void cancelPreloadMedias(String[] urls) {
    }

    @Override
    public void reset() {

    }

    @Override
    public void rate(float rateSpeed) {

    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void seek(float time) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public void audioSetUrl(String url, boolean loop) {
    }

    @Override
    public void audioPlay() {
    }

    @Override
    public void audioCancel() {
    }

    /**
     * Nothing is released because this class holds nothing.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void rpConfig(List<PBMedia> twsMediaList) {
    }

    @Override
    public void rpCreateMedia(List<PBMedia> twsMediaList) {
    }

    @Override
    public void rpPlayMedias(List<PBMedia> twsMediaList) {
    }

    @Override
    public void rpSeek(List<PBMedia> twsMediaList) {
    }

    @Override
    public void rpPrepareMedias(List<PBMedia> twsMediaList) {
    }

    @Override
    public void rpPause(List<PBMedia> twsMediaList) {
    }

    @Override
    public void rpResume(List<PBMedia> twsMediaList) {
    }

    @Override
    public void rpDestroyMedia(List<PBMedia> twsMediaList) {
    }

    @Override
    public void rpDestroyAllMedias() {
    }

    @Override
    public void prepareMedia(String mediaId, long pos) {
    }

    @Override
    public void rpGetCurrentBuffer(PBMedia pbMedia) {
    }

    @Override
    public void rpGetCurrentBuffers(List<PBMedia> twsMediaList) {
    }

    @Override
    public void rpSetCanPlayBufferLength(long bufferLength) {
    }

    @Override
    public void skHostJson(String jsonStr) {
    }

    @Override
    public void skPlayMedias(List<PBMedia> twsMediaList) {
    }

    @Override
    public void skPrepareMedias(List<PBMedia> twsMediaList) {
    }

    /**
     * The JSCallback is never invoked, so a script waiting on it gets no reply from this
     * implementation.
     */
    @Override
    public void skCreateMedia(List<PBMedia> twsMediaList, JSCallback callback) {
    }

    @Override
    public void skPause(List<PBMedia> twsMediaList) {
    }

    @Override
    public void skResume(List<PBMedia> twsMediaList) {
    }

    /**
     * The int fills the parameter the interface calls duration.
     */
    @Override
    public void skSeek(List<PBMedia> twsMediaList, int index) {
    }

    /**
     * Arguments bind by position: the third is what the interface calls size and the fourth its
     * timestamp, despite the names here; the bytes are discarded.
     */
    @Override
    public void skPushVideoData(String url, byte[] data, int index, int size) {
    }

    @Override
    public void skConfig(List<PBMedia> twsMediaList) {
    }

    @Override
    public void skDestroyMedia(List<PBMedia> twsMediaList) {
    }

    @Override
    public void skDestroyAllMedias() {
    }

    @Override
    public void skOnlyConfig(List<PBBaseConfig> list) {
    }
}
