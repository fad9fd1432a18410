/*
 * A web-view bridge module named veProgress that turns JavaScript calls into EventBus posts. show
 * and update both parse the info JSON into a VEProgressBean and post it. If parsing yields null,
 * they post an empty bean instead. dismiss posts a VEProgressEvent of TYPE_DISMISS.
 */
package com.cyvonex.zalrera.quaroza.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.zalrera.media.bean.VEProgressBean;
import com.cyvonex.zalrera.quaroza.bean.VEProgressEvent;

import app.datetime.JsonUtils;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(forWebView = true, forWeex = false, name = "veProgress")
public class VEProgress
    extends HyperModule {

    @JSMethod
    public void show(@Param(value = "info") String data) {
        VEProgressBean veProgressBean = JsonUtils.fromJson(data, VEProgressBean.class);
        if (veProgressBean == null) {
            veProgressBean = new VEProgressBean();
        }
        // show and update post the same bean type, so subscribers cannot tell the two calls apart
        // by event type.
        EventBus.getDefault().post(veProgressBean);
    }

    //更新数据
    @JSMethod
    public void update(@Param(value = "info") String data) {
        VEProgressBean veProgressBean = JsonUtils.fromJson(data, VEProgressBean.class);
        if (veProgressBean == null) {
            veProgressBean = new VEProgressBean();
        }
        EventBus.getDefault().post(veProgressBean);
    }

    //退出
    @JSMethod
    public void dismiss() {
        // Dismissal travels as a separate event class, so its subscribers are distinct from those
        // for progress data.
        VEProgressEvent veProgressEvent = new VEProgressEvent(VEProgressEvent.TYPE_DISMISS);
        EventBus.getDefault().post(veProgressEvent);
    }
}
