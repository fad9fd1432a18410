/*
 * Configures English sentence scoring, either from a plain reference string or from a structured
 * RefText that switches the inherited text mode on. The constructors create two helper objects,
 * one for result detail flags and one for linking words (ranges joined and not joined), and
 * callers reach them only through the forwarding accessors here. Those accessors assume the
 * helpers exist, which holds for either constructor unless the RefText one gets null. toJsonObject
 * builds on the parent's JSON and adds relaxation_factor, the result flags and the contispeech
 * object.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Continue;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.RefText;
import com.lanvatia.cube.pattern.SentContiSpeech;
import com.lanvatia.cube.pattern.SentResult;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

/**
 * 英文句子评测参数类
 */
public class EnSentScore extends TextParam {
    /**
     * Starts at 0 and is always written to the JSON, so a request carries relaxation_factor 0
     * unless a caller changes it.
     */
    private int relaxationFactor;// [IN]放松度/[-10,10]/int
    /**
     * Created in both constructors. It stays null only when the RefText constructor returns early
     * on a null argument.
     */
    private SentResult _sentResult;
    private SentContiSpeech _sentContiSpeech;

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

    // [IN]是否使用连读功能/bool
    public boolean isResultUseContiSpeech() {
        return getSentResult().isUseContiSpeech();
    }

    public void setResultUseContiSpeech(boolean useContiSpeech) {
        getSentResult().setUseContiSpeech(useContiSpeech);
    }

    private SentResult getSentResult() {
        return _sentResult;
    }

    private void setSentResult(SentResult sentResult) {
        this._sentResult = sentResult;
    }

    /********************************* 以上是SentResult的代理属性 **********************************/


    /********************************* 以下是SentContiSpeech的代理属性 **********************************/

    // [IN]是否只使用连读/bool
    public boolean isContiSpeechUseOnlyConti() {
        return getSentContiSpeech().isUseOnlyConti();
    }

    public void setContiSpeechUseOnlyConti(boolean useOnlyConti) {
        getSentContiSpeech().setUseOnlyConti(useOnlyConti);
    }

    // [IN]定义连读的词组范围
    public Continue[] getContiSpeechConn() {
        return getSentContiSpeech().getConn();
    }

    public void setContiSpeechConn(Continue[] conn) {
        getSentContiSpeech().setConn(conn);
    }

    // [IN]定义不进行连读的词语范围
    public Continue[] getContiSpeechNoConn() {
        return getSentContiSpeech().getNoconn();
    }

    public void setContiSpeechNoConn(Continue[] noconn) {
        getSentContiSpeech().setNoconn(noconn);
    }

    private SentContiSpeech getSentContiSpeech() {
        return _sentContiSpeech;
    }

    private void setSentContiSpeech(SentContiSpeech sentContiSpeech) {
        this._sentContiSpeech = sentContiSpeech;
    }

    /********************************* 以上是SentContiSpeech的代理属性 **********************************/

    /*
     *
     * 获取放松系数
     */
    public int getRelaxationFactor() {
        return relaxationFactor;
    }

    /*
     *
     * 设置放松系数  [-10,10]
     */
    public void setRelaxationFactor(int relaxationFactor) {
        int value = relaxationFactor;
        // Both bounds are inclusive: -10 and 10 pass, while -11 or 11 throws and keeps the
        // previous value.
        if (value < -10 || value > 10) {
            throw new IllegalArgumentException("Invalid relaxationFactor.");
        }
        this.relaxationFactor = relaxationFactor;
    }

    /**
     * 设置参数
     */
    public EnSentScore(String refText) {
        // Plain string mode: the text goes into the inherited refText field rather than into a
        // structured RefText.
        setInTextMode(false);
        setCoreType(CoreType.en_sent_score);// 评测类型
        this.setRefText(refText); //参考文本
        this.setRank(Rank.rank100); //分制
        this.setSentResult(new SentResult()); //评测结果指标
        this.setSentContiSpeech(new SentContiSpeech()); //文本中的连读关系
    }

    public EnSentScore(RefText refText) {
        // A null argument returns before anything is set, so the object has no core type, no rank
        // and no helper objects, and the forwarding accessors have nothing to reach.
        if (refText == null) return;
        setInTextMode(true);
        setCoreType(CoreType.en_sent_score);// 评测类型
        this.setTextModeRefText(refText); //参考文本
        this.setRank(Rank.rank100); //分制
        this.setSentResult(new SentResult()); //评测结果指标
        this.setSentContiSpeech(new SentContiSpeech()); //文本中的连读关系
    }

    /**
     * 生成JSON
     */
    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;

        JSONObject mJsonObject = super.toJsonObject();
        // When the parent returns null, that null is passed on as the result.
        if (mJsonObject == null) {
            return null;
        }
        try {
            jsonObject = mJsonObject;
            // 可选参数
            jsonObject.put("relaxation_factor", getRelaxationFactor());
            // ========================专门代理========================
            // 评测结果指标
            if (_sentResult != null) {
                // For the en.sent.recscore and en.comm.cont core types, which a caller can set
                // after construction, the parent's result key, if any, is kept as it is and not
                // replaced by these flags.
                if (!jsonObject
                        .getString("coreType")
                        .equals("en.sent.recscore")
                        && !jsonObject
                        .getString("coreType")
                        .equals("en.comm.cont")) {

                    jsonObject.put("result", getSentResult().toJsonObject());
                }
            }
            // 文本中的连读关系
            if (_sentContiSpeech != null) {
                // Written whenever the helper exists, whatever the useContiSpeech flag in the
                // result object says.
                jsonObject.put("contispeech",
                        getSentContiSpeech().toJsonObject());
            }
        } catch (Exception e) {
            // getString throws when the parent JSON has no coreType key. The exception is logged
            // and the object is returned with whatever was added up to that point.
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject;
    }
}
