/*
 * A bridge module named "playback" that is callable from Weex and WebView JavaScript. Most JS
 * methods build a PlayBackData with the builder, tag it with a PlayBackJsType and pass it to
 * post(), which logs it and posts it on the default EventBus. Subscribers to that event do the
 * actual media work, and nothing is returned to JavaScript. Bad JSON does not raise an error; it
 * leaves the media or background field null. postHeartbeat is the exception: it posts a Heartbeat
 * directly.
 */
package com.cyvonex.aiplayback.ui.bean;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import org.greenrobot.eventbus.EventBus;

@Module(name = "playback", forWeex = true, forWebView = true)
@Keep
public class PlayBack extends HyperModule {
    private static final String LOG = "PlayBack";

    /**
     * The shared exit for the typed commands: it logs the full toString first, so every posted
     * command appears in the log.
     */
    private void post(PlayBackData d) {
        PBLog.d(LOG, "收到消息:" + d.toString());
        EventBus.getDefault().post(d);
    }

    @JSMethod
    public void config(@Param(value = "medias") String mediaCode, @Param(value = "background") String backgroundCode) {
        post(
                PlayBackData.Builder.obtain()
                        .withMedia(mediaCode)
                        .withBackground(backgroundCode)
                        .withType(PlayBackJsType.config)
                        .build()
        );
    }

    @JSMethod
    public void createMedias(@Param(value = "medias") String medias) {
        post(
                PlayBackData.Builder.obtain()
                        .withMedia(medias)
                        .withType(PlayBackJsType.createMedia)
                        .build()
        );
    }

    @JSMethod
    public void destroyAllMedias() {
        post(
                PlayBackData.Builder.obtain()
                        .withType(PlayBackJsType.destroyAllMedias)
                        .build()
        );
    }

    @JSMethod
    public void destroyMedias(@Param(value = "medias") String medias) {
        post(
                PlayBackData.Builder.obtain()
                        .withMedia(medias)
                        .withType(PlayBackJsType.destroyMedias)
                        .build()
        );
    }

    /**
     * Returns nothing to the caller; it only posts the request with its media list, so any buffer
     * value must reach the page by another route.
     */
    @JSMethod
    public void getCurrentBuffer(@Param(value = "medias") String medias) {
        post(
                PlayBackData.Builder.obtain()
                        .withMedia(medias)
                        .withType(PlayBackJsType.getCurrentBuffer)
                        .build()
        );
    }

    @JSMethod
    public void pageBack() {
        post(
                PlayBackData.Builder.obtain()
                        .withType(PlayBackJsType.pageBack)
                        .build()
        );
    }

    @JSMethod
    public void pause(@Param(value = "medias") String medias) {
        post(
                PlayBackData.Builder.obtain()
                        .withMedia(medias)
                        .withType(PlayBackJsType.pause)
                        .build()
        );
    }

    @JSMethod
    public void playMedia(@Param(value = "medias") String medias) {
        post(
                PlayBackData.Builder.obtain()
                        .withMedia(medias)
                        .withType(PlayBackJsType.playMedia)
                        .build()
        );
    }

    @JSMethod
    public void postHeartbeat() {
        EventBus.getDefault().post(new Heartbeat(""));
    }

    @JSMethod
    public void prepareMedia(@Param(value = "medias") String medias) {
        post(
                PlayBackData.Builder.obtain()
                        .withMedia(medias)
                        .withType(PlayBackJsType.prepareMedia)
                        .build()
        );
    }

    @JSMethod
    public void resume(@Param(value = "medias") String medias) {
        post(
                PlayBackData.Builder.obtain()
                        .withMedia(medias)
                        .withType(PlayBackJsType.resume)
                        .build()
        );
    }

    @JSMethod
    public void seek(@Param(value = "medias") String medias) {
        post(
                PlayBackData.Builder.obtain()
                        .withMedia(medias)
                        .withType(PlayBackJsType.seek)
                        .build()
        );
    }

    /**
     * The string is turned into a long by the builder; text that is not a number becomes 0.
     */
    @JSMethod
    public void setCanplayBufferLength(@Param(value = "canplayBufferLength") String canplayBufferLength) {
        post(
                PlayBackData.Builder.obtain()
                        .withCanPlayBufferLength(canplayBufferLength)
                        .withType(PlayBackJsType.setCanPlayBufferLength)
                        .build()
        );
    }

}
