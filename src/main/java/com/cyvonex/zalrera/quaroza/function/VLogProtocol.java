/*
 * A web-view bridge module named vlog, whose method and parameter names must match the JavaScript
 * side. config packs its arguments into a VLogBean with code 0 and posts it. remove posts a
 * VLogBean with code 1 and no other fields set. showAnim parses JSON into a VLogAnimation and
 * posts it. EventBus listeners tell config from remove by code.
 */
package com.cyvonex.zalrera.quaroza.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.zalrera.h5media.bean.VLogBean;
import com.cyvonex.zalrera.quaroza.bean.VLogAnimation;

import app.datetime.JsonUtils;

import app.util3.Logger;

import org.greenrobot.eventbus.EventBus;

//备注：JSMethod 是方法名、Param param名字需要和js对齐。
@Keep
@Module(forWebView = true, forWeex = false, name = "vlog")
public class VLogProtocol
    extends HyperModule {

    private static final String TAG = "VLogProtocol";

    @JSMethod
    public void config(@Param(value = "videoUrl") String url, @Param(value = "srtUrls") String srtUrls, @Param(value = "top") float top, @Param(value = "videoOrientation") int videoOrientation, @Param(value = "isFirst") boolean isFirst, @Param(value = "coverImgUrl") String coverImgUrl) {
        Logger.info(TAG, "videoUrl:" + url);
        VLogBean vLogBean = new VLogBean();
        // Code 0 marks a config event, as opposed to code 1 from remove.
        vLogBean.code = 0;
        vLogBean.videoUrl = url;
        vLogBean.srtUrls = srtUrls;
        vLogBean.top = top;
        vLogBean.videoOrientation = videoOrientation;
        vLogBean.isFirst = isFirst;
        vLogBean.coverImgUrl = coverImgUrl;
        EventBus.getDefault().post(vLogBean);
    }

    @JSMethod
    public void remove() {
        Logger.info(TAG, "vlog remove:");
        VLogBean vLogBean = new VLogBean();
        // Only code is set; every other field keeps its default.
        vLogBean.code = 1;
        EventBus.getDefault().post(vLogBean);
    }

    @JSMethod
    public void showAnim(@Param(value = "info") String data) {
        VLogAnimation vLogAnimation = JsonUtils.fromJson(data, VLogAnimation.class);
        // A null parse result becomes a default VLogAnimation, so subscribers still get an event,
        // with showAgainBtn set to 1.
        if (vLogAnimation == null) {
            vLogAnimation = new VLogAnimation();
        }
        EventBus.getDefault().post(vLogAnimation);
    }


}
