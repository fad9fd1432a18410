/*
 * Every IClassControl call here has an empty body, and every boolean query answers false. A caller
 * holding this control can therefore issue any command without a null check, and nothing happens.
 * Subclasses override single methods, and whatever they leave alone keeps this silent behaviour.
 * The calls fall into groups by prefix: plain playback, vlog, audio, single media, and the
 * list-based rp and sk groups that take lists of Media.
 */
package control;

import android.view.View;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.zalrera.h5media.bean.BaseConfig;
import com.cyvonex.zalrera.h5media.bean.Media;
import com.cyvonex.zalrera.h5media.bean.VLogBean;
import com.cyvonex.zalrera.h5media.bean.VLogReviewBean;
import com.cyvonex.zalrera.h5media.protocol.IClassControl;

import java.util.List;

/**
 * No-op implementation of every control call of an H5 page's media, so the players override only
 * the commands they support; the presenters start with one until a player takes control.
 */
public class PlayerControl implements IClassControl {

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setUrl(String url) {
    }

    /**
     * Answers false, so by default no vlog counts as shown.
     */
    @Override
    public boolean isShowVlog() {
        return false;
    }

    /**
     * Also false unless a subclass overrides it.
     */
    @Override
    public boolean isVlogAgain() {
        return false;
    }

    @Override
    public void rate(float rate) {
    }

    @Override
    public void seek(float rate) {
    }

    @Override
    public void setTopProgress(View view) {
    }

    @Override
    public void vlogConfig(VLogBean vLogBean) {
    }

    @Override
    public void vlogReviewConfig(VLogReviewBean vLogReviewBean) {
    }

    /**
     * Returns false, reporting the back press as not handled by this control.
     */
    @Override
    public boolean onVlogBackPress() {
        return false;
    }

    @Override
    public void vlogReviewRemove() {
    }

    @Override
    public void vlogRemove() {
    }

    @Override
    public void vlogPause() {
    }

    @Override
    public void vlogResume() {
    }

    /**
     * The isauto flag is ignored here, like the url; only an override acts on them.
     */
    @Override
    public void audioSetUrl(String url, boolean isauto) {
    }

    @Override
    public void audioPlay() {
    }

    @Override
    public void audioPause() {
    }

    @Override
    public void audioCancel() {
    }

    @Override
    public void audioRate(float rate) {
    }

    @Override
    public void playMedia(String url, long startTime) {
    }

    @Override
    public void prepareMedia(String url, long startTime) {
    }

    /**
     * Takes an array of paths rather than Media, unlike the rp and sk list calls; a null or empty
     * array does nothing here because nothing reads it.
     */
    @Override
    public void preloadMedias(String[] path) {
    }

    @Override
    public void cancelPreloadMedias(String[] path) {
    }

    @Override
    public void rpConfig(List<Media> medias) {
    }

    @Override
    public void rpCreateMedia(List<Media> medias) {
    }

    @Override
    public void rpDestroyMedia(List<Media> medias) {
    }

    @Override
    public void rpDestroyAllMedias() {
    }

    @Override
    public void rpPlayMedias(List<Media> medias) {
    }

    @Override
    public void rpPrepareMedias(List<Media> medias) {
    }

    @Override
    public void rpPause(List<Media> medias) {
    }

    @Override
    public void rpResume(List<Media> medias) {
    }

    @Override
    public void rpSeek(List<Media> medias) {
    }

    /**
     * The buffer length is dropped; nothing here stores it.
     */
    @Override
    public void rpSetCanPlayBufferLength(long length) {
    }

    @Override
    public void rpGetCurrentBuffer(Media bean) {
    }

    @Override
    public void rpGetCurrentBuffers(List<Media> bean) {
    }

    @Override
    public void skHostJson(String url) {
    }

    @Override
    public void skOnlyConfig(List<BaseConfig> medias) {
    }

    @Override
    public void skConfig(List<Media> medias) {
    }

    /**
     * The JSCallback is never invoked here, so a caller waiting on it gets no answer unless a
     * subclass calls it.
     */
    @Override
    public void skCreateMedia(List<Media> medias, JSCallback back) {
    }

    @Override
    public void skDestroyMedia(List<Media> medias) {
    }

    @Override
    public void skDestroyAllMedias() {
    }

    @Override
    public void skPlayMedias(List<Media> medias) {
    }

    @Override
    public void skPrepareMedias(List<Media> medias) {
    }

    @Override
    public void skPause(List<Media> medias) {
    }

    @Override
    public void skResume(List<Media> medias) {
    }

    @Override
    public void skSeek(List<Media> medias, int time) {
    }

    /**
     * The frame bytes and size are dropped, and nothing keeps a reference to the array.
     */
    @Override
    public void skPushVideoData(String url, byte[] data, int width, int height) {
    }

    /**
     * Frees what the control holds; called when the page or the media view goes away.
     */
    @Override
    public void onDestroy() {
    }
}
