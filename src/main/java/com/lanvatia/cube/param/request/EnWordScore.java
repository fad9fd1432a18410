/*
 * Configures English word scoring, either from a plain reference string or from a structured
 * RefText in text mode. Both constructors set the same defaults: Rank.rank100, user id from the
 * shared config, precision 1, no resource, audio URL attached, robust off and relaxation 0, plus a
 * helper for result flags that callers reach through the forwarding accessors. toJsonObject builds
 * on the parent's JSON and adds relaxation_factor and the helper's result object, replacing any
 * result the parent wrote.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.RefText;
import com.lanvatia.cube.pattern.SentResult;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

/**
 * 英文单词评测参数类
 */
public class EnWordScore extends TextParam {
    /**
     * Always serialized as relaxation_factor, so a request carries 0 unless a caller changes it.
     */
    private int relaxationFactor;// [IN]放松度/0/[-10,10]/int
    /**
     * Created by both constructors, except when the RefText constructor receives null.
     */
    private SentResult _sentResult;

    /********************************* 以下是SentResult的代理属性 **********************************/

    // [IN]是否使用音素系列指标/bool
    public boolean isResultDetailsPhone() {
        return getSentResult().isResultDetailsPhone();
    }

    public void setResultDetailsPhone(boolean resultDetailsPhone) {
        getSentResult().setResultDetailsPhone(resultDetailsPhone);
    }

    // [IN]是否使用录音系列指标/bool
    public boolean isResultDetailsRaw() {
        return getSentResult().isResultDetailsRaw();
    }

    public void setResultDetailsRaw(boolean resultDetailsRaw) {
        getSentResult().setResultDetailsRaw(resultDetailsRaw);
    }

    // [IN]是否使用对称系列指标/bool
    public boolean isResultDetailsSym() {
        return getSentResult().isResultDetailsSym();
    }

    public void setResultDetailsSym(boolean resultDetailsSym) {
        getSentResult().setResultDetailsSym(resultDetailsSym);
    }

    private SentResult getSentResult() {
        return _sentResult;
    }

    private void setSentResult(SentResult sentResult) {
        this._sentResult = sentResult;
    }

    /********************************* 以上是SentResult的代理属性 **********************************/

    /*
     *
     * 获取放松系数
     */
    public int getRelaxationFactor() {
        return relaxationFactor;
    }

    /*
     *
     * 设置放松系数  0[-10,10]
     */
    public void setRelaxationFactor(int relaxationFactor) {
        int value = relaxationFactor;
        // The range is inclusive: 0, -10 and 10 pass, while 11 throws and leaves the stored value
        // unchanged.
        if (value < -10 || value > 10) {
            throw new IllegalArgumentException("Invalid relaxationFactor.");

        }
        this.relaxationFactor = relaxationFactor;
    }

    /**
     * 设置参数
     */
    public EnWordScore(String refText) {
        setInTextMode(false);
        setCoreType(CoreType.en_word_score);// 评测类型
        this.setRank(Rank.rank100);//分制
        this.setUserId(getConfig().getUserId()); //用户ID
        // The base check accepts only 0.5 and 1.
        this.setPrecision(1.0f);// 精度设置/1
        this.setRes(null); //引擎资源

        // --------高级---------//
        this.setAttachAudioUrl(true);// 是否获取音频文件URL
        this.setRobust(false);// 不带|true,带|false
        // Goes through the validating setter; 0 is inside the range, so this call cannot throw.
        this.setRelaxationFactor(0); //放松度

        // 代理
        this.setRefText(refText);//参考文本
        this.setSentResult(new SentResult());//评测结果指标
    }


    public EnWordScore(RefText refText) {
        // A null RefText returns at once and leaves the object with no core type, no user id and
        // no result helper.
        if (refText == null) return;
        setInTextMode(true);
        setTextModeRefText(refText);
        setCoreType(CoreType.en_word_score);// 评测类型
        this.setRank(Rank.rank100);//分制
        this.setUserId(getConfig().getUserId()); //用户ID
        this.setPrecision(1.0f);// 精度设置/1
        this.setRes(null); //引擎资源

        // --------高级---------//
        this.setAttachAudioUrl(true);// 是否获取音频文件URL
        this.setRobust(false);// 不带|true,带|false
        this.setRelaxationFactor(0);//放松度

        // 代理
        this.setSentResult(new SentResult());//评测结果指标
    }

    /**
     * 生成JSON
     */
    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;

        JSONObject mJsonObject = super.toJsonObject();
        if (mJsonObject == null) {
            // When the parent returns null, that null is passed on as the result.
            return null;
        }
        try {
            jsonObject = mJsonObject;
            // 可选参数
            jsonObject.put("relaxation_factor", getRelaxationFactor()); //放松度
            // ========================专门代理========================
            // 评测结果指标
            jsonObject.put("result", getSentResult().toJsonObject());

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject;
    }
}
