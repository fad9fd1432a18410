/*
 * A scoring request for an open endpoint that sets the base defaults but leaves the core type
 * unset. The caller must call setCoreType before toJsonObject, because without it the base
 * serialization fails and null comes back. Serialization adds an optional structured refText and
 * an optional requestPath to the base JSON.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.RefText;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

/**
 * 开放接口评测参数类
 */
public class OpenParam extends ScoreParam {
    private String openchivoxrequestpath;
    private RefText openRefText;

    public String getopenchivoxrequestpath() {
        return openchivoxrequestpath;
    }

    public RefText getOpenRefText() {
        return openRefText;
    }
    public void setOpenRefText(RefText openRefText) {
        this.openRefText = openRefText;
    }
    public void setOpenchivoxrequestpath(String openchivoxrequestpath) {
        this.openchivoxrequestpath = openchivoxrequestpath;
    }

    public OpenParam() {
        // --------基本---------//
        this.setRank(Rank.rank100);//分制
        // The user id comes from the lazily cached shared config in the base class.
        this.setUserId(getConfig().getUserId()); //用户ID
        this.setRes(null); //引擎资源
        this.setAttachAudioUrl(true);// 是否获取音频文件URL
        this.setRobust(false);// 不带|true,带|false
        // The base setter allows only 0.5 or 1, so 1.0 passes here.
        this.setPrecision(1.0f);// 精度设置/1
    }

    /**
     * 生成JSON
     */
    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;

        JSONObject mJsonObject = super.toJsonObject();
        if (mJsonObject == null) {
            return null;
        }

        try {
            // ========================专门代理========================
            if (getOpenRefText() != null) {
                // The structured reference text is written only when one has been set, and it
                // replaces any refText key already in the base JSON.
                mJsonObject.put("refText", getOpenRefText().toJsonObject());
            }
            // openchivox request path
            if (getopenchivoxrequestpath() != null) {
                // Sent under the key requestPath only when non-null.
                mJsonObject.put("requestPath", getopenchivoxrequestpath());
            }
            // 出错时返回null
            jsonObject = mJsonObject;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject;
    }
}
