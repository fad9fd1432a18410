/*
 * Builds the request for English sentence synthesis. The constructor fixes the core type, a
 * built-in voice resource and the user id from the shared config, and toJsonObject turns these and
 * the text into a flat JSON object.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

/**
 * 英文合成参数类
 */
public class EnSentSynth extends SynthParam {

    public EnSentSynth(String refText) {
        this.setCoreType(CoreType.en_sent_syn);
        this.setUserId(getConfig().getUserId());
        this.setRes("syn.ensnt.shirlf");
        this.setRefText(refText);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("coreType", getCoreType().getType()); //coretype
            jsonObject.put("refText", getRefText());//合成文本
            // 可选配置项
            if (getRes() != null) {
                jsonObject.put("res", getRes());
            }
        } catch (Exception e) {
            // A failure is only logged. The partly filled object is still returned, not null.
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject;
    }
}
