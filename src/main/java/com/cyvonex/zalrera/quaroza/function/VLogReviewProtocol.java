/*
 * A web-view bridge module named vlogReview. config parses the info JSON into a VLogReviewBean and
 * posts it, substituting an empty bean when the parse gives null. remove posts a bean whose code
 * is 1.
 */
package com.cyvonex.zalrera.quaroza.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.zalrera.h5media.bean.VLogReviewBean;

import app.datetime.JsonUtils;

import app.util3.Logger;

import org.greenrobot.eventbus.EventBus;

//备注：JSMethod 是方法名、Param param名字需要和js对齐。
@Keep
@Module(forWebView = true, forWeex = false, name = "vlogReview")
public class VLogReviewProtocol
    extends HyperModule {

    private static final String TAG = "VLogProtocol";

    @JSMethod
    public void config(@Param(value = "info") String data) {
        VLogReviewBean veProgressBean = JsonUtils.fromJson(data, VLogReviewBean.class);

        if (veProgressBean == null) {
            veProgressBean = new VLogReviewBean();
        }
        EventBus.getDefault().post(veProgressBean);
    }

    @JSMethod
    public void remove() {
        Logger.info(TAG, "vlog remove:");
        VLogReviewBean veProgressBean = new VLogReviewBean();
        // Code 1 is the removal signal; no other field is set.
        veProgressBean.code = 1;
        EventBus.getDefault().post(veProgressBean);
    }

}
