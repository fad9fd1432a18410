/*
 * Exposes speech-evaluation recording controls to WebView pages only, not Weex, under the module
 * name aispeecheva. Each JS call is turned into a matching event object posted on the default
 * EventBus. The module keeps no state of its own. Recording is done by whichever subscriber
 * receives those events, so each method returns as soon as its event is posted.
 */
package com.cyvonex.studypad.module_hyper.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.data.ConfigRecode;
import com.cyvonex.studypad.module_hyper.data.ResetAudio;
import com.cyvonex.studypad.module_hyper.data.StartRecode;
import com.cyvonex.studypad.module_hyper.data.StopRecode;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
@Module(forWeex = false, forWebView = true, name = "aispeecheva")
public class Speecheva extends HyperModule {
    /**
     * @param cfgInfo
     * @param type
     * @param evalMode
     */
    @JSMethod
    public void config(@Param("cfgInfo") String cfgInfo, @Param("type") String type, @Param("evalMode") String evalMode) {
        Vklogger.e("H5-Native  录音Config设置："+cfgInfo + "  "+type+"evalMode "+evalMode);
        try {
            // Any exception from posting is caught and dropped here, so a failure does not reach
            // the page call.
            EventBus.getDefault().post(new ConfigRecode(cfgInfo, type,evalMode));
        } catch (Exception e) {
        }
    }

    @JSMethod
    public void reset() {
        EventBus.getDefault().post(new ResetAudio());
    }

    /**
     * @param reftest
     * @param type
     * @param evalMode
     */
    @JSMethod
    public void start(@Param("reftest") String reftest, @Param("type") String type, @Param("evalMode") String evalMode) {
        Vklogger.e("h5--->原生开始录音reftest："+ reftest + "  type:"+type+"evalMode "+evalMode);
        // All three page arguments are passed into the event exactly as received, with no checks
        // for null or empty values.
        EventBus.getDefault().post(new StartRecode(reftest, type,evalMode));
    }

    @JSMethod
    public void stop() {
        Vklogger.e("h5--->原生停止录音");
        // The stop event always carries an empty string and zero, whatever the page's state.
        EventBus.getDefault().post(new StopRecode("",0));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
