/*
 * Extends the base scoring request for the en_pred_score core type with a language-model id, a
 * question id and a holder of four client flags. The flag accessors read and write straight
 * through to that holder, which the constructor creates, so they work from construction on.
 * toJsonObject starts from the base JSON, adds a refText object built from qid and lm, and
 * attaches the holder's own JSON under client_params.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.PredClientParams;
import com.lanvatia.cube.pattern.Rank;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

/**
 * 带语言模型的英文评测参数类
 */
public class EnPredScore extends ScoreParam {
    private String lm;
    private String qid;
    /**
     * Assigned only by the constructor through the private setter, so it is non-null for the whole
     * life of the object.
     */
    private PredClientParams _predClientParams;

    public String getLm() {
        return lm;
    }

    public void setLm(String lm) {
        this.lm = lm;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    private PredClientParams getPredClientParams() {
        return _predClientParams;
    }

    private void setPredClientParams(PredClientParams predClientParams) {
        this._predClientParams = predClientParams;
    }

    public boolean isClientParamsExtSubitemRank4() {
        return getPredClientParams().isExtSubitemRank4();
    }

    public void setClientParamsExtSubitemRank4(boolean extSubitemRank4) {
        getPredClientParams().setExtSubitemRank4(extSubitemRank4);
    }

    public boolean isClientParamsExtWordDetails() {
        return getPredClientParams().isExtWordDetails();
    }

    public void setClientParamsExtWordDetails(boolean extWordDetails) {
        getPredClientParams().setExtWordDetails(extWordDetails);
    }

    public boolean isClientParamsExtPhnDetails() {
        return getPredClientParams().isExtPhnDetails();
    }

    public void setClientParamsExtPhnDetails(boolean extPhnDetails) {
        getPredClientParams().setExtPhnDetails(extPhnDetails);
    }

    public boolean isClientParamsExtCurSnt() {
        return getPredClientParams().isExtCurSnt();
    }

    public void setClientParamsExtCurSnt(boolean extCurSnt) {
        getPredClientParams().setExtCurSnt(extCurSnt);
    }

    /**
     * 参数初始化设置
     */
    public EnPredScore(String lm) {
        this.setCoreType(CoreType.en_pred_score);// 评测类型
        // The base setter accepts only 0.5 or 1 and throws otherwise; 1.0 passes.
        this.setPrecision(1.0f);// 精度设置/1
        this.setLm(lm); //使用的语言模型标识
        // While qid is null, org.json drops that key, so the refText object carries only lm until
        // setQid is called.
        this.setQid(null);// 题库模型中的唯一题目标识
        this.setRank(Rank.rank100);// 分制/100
        this.setUserId(getConfig().getUserId());// 用户标识
        // A null res keeps the base from writing a res key at all.
        this.setRes(null); // 引擎资源
        this.setAttachAudioUrl(true); // 是否上传录音
        this.setRobust(false);// 不带|true,带|false

        // 额外
        this.setPredClientParams(new PredClientParams());
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;

        JSONObject mJsonObject = super.toJsonObject();
        // The base returns null when it fails, for example when core type or rank is missing, and
        // that null is passed on unchanged.
        if (mJsonObject == null) {
            return null;
        }

        try {
            JSONObject jsonObject1 = new JSONObject();
            // 必要参数
            jsonObject1.put("qid", getQid());// 设置使用的题库模型中的题目标识
            jsonObject1.put("lm", getLm());// 设置使用的语言模型标识

            jsonObject = mJsonObject;
            // The structured object takes the refText key and replaces any value already stored
            // under that name.
            jsonObject.put("refText", jsonObject1);

            // 可选参数
            if (getPredClientParams() != null) {
                jsonObject.put("client_params", getPredClientParams().toJsonObject());
            }

        } catch (Exception e) {
            // A failure after the base JSON was taken over returns that JSON partly filled. A
            // failure before that point returns null.
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject;
    }
}
