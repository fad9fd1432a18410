/*
 * Holds the settings that scoring requests share and turns them into the engine's JSON.
 * toJsonObject always writes coreType, rank and attachAudioUrl, then branches. For en.comm.cont it
 * writes standard and result objects from type, url and the use_* fields; otherwise it writes
 * precision, textMode and a result object carrying use_details. Optional userId, res and keywords
 * follow, and extension entries come last, so they overwrite any key written before them. The
 * remaining methods forward to members of the runtime subclass; on any other type they return 0,
 * false or null and ignore writes.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Continue;
import com.lanvatia.cube.pattern.Rank;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * 评测参数的基类
 */
public class ScoreParam {
    /**
     * Required: toJsonObject calls getType on it, so a null core type makes serialization fail and
     * return null.
     */
    private CoreType coreType;// 评测类型
    private String refText;// 参考文本
    /**
     * Also required, since toJsonObject calls rank() on it.
     */
    private Rank rank;// 分制
    private String userId; // 用户ID
    private String res; // 引擎资源
    private boolean attachAudioUrl; // 是否获取音频文件URL
    /**
     * Sent as use_details 1 or 0 inside result, but only outside the en.comm.cont branch.
     */
    private boolean UseDetails;// 是否使用引擎详细指标

    private boolean robust;// 是否使用鲁棒性

    /**
     * Created on the first addExtension call. It is null until then, which toJsonObject treats the
     * same as an empty map.
     */
    private Map<String, Object> extension;// 其它扩展参数
    /**
     * Filled lazily by getConfig and reused after that.
     */
    private AIConfig mConfig;
    /**
     * Starts at Java's default 0.0, and that value is serialized unless setPrecision is called;
     * only the setter limits it to 0.5 or 1.
     */
    private float precision;
    /**
     * Starts at 0, and the setter accepts only 0, 1 or 3.
     */
    private int textMode;

    // en.comm.cont 的 standard 参数
    private String type;
    private String url;

    // en.comm.cont 的 result 参数
    private int use_speed;
    private int use_wrd_list;
    private int use_engrgy;
    private int use_dim_score;
    private int use_tone;

    //支持关键词
    private String keyWords;

    /**
     * Subclass constructors call this for the user id. The first call fetches
     * AIConfig.getInstance, and later calls reuse that reference.
     */
    protected AIConfig getConfig() {
        if (mConfig == null) {
            mConfig = AIConfig.getInstance();
        }
        return mConfig;
    }

    public CoreType getCoreType() {
        return coreType;
    }

    public void setCoreType(CoreType coreType) {
        this.coreType = coreType;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public Rank getRank() {
        return rank;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public boolean getAttachAudioUrl() {
        return attachAudioUrl;
    }

    public boolean getUseDetails() {
        return UseDetails;
    }
    public void setUseDetails(boolean UseDetails) {
        this.UseDetails = UseDetails;
    }

    public int getUse_speed() {
        return use_speed;
    }
    public void setUse_speed(int use_speed) {
        this.use_speed = use_speed;
    }
    public int getUse_wrd_list() {
        return use_wrd_list;
    }
    public void setUse_wrd_list(int use_wrd_list) {
        this.use_wrd_list = use_wrd_list;
    }
    public int getUse_engrgy() {
        return use_engrgy;
    }
    public void setUse_engrgy(int use_engrgy) {
        this.use_engrgy = use_engrgy;
    }
    public int getUse_dim_score() {
        return use_dim_score;
    }
    public void setUse_dim_score(int use_dim_score) {
        this.use_dim_score = use_dim_score;
    }

    public int getUse_tone() {
        return use_tone;
    }
    public void setUse_tone(int use_tone) {
        this.use_tone = use_tone;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getkeyWords() {
        return keyWords;
    }
    public void setkeyWords(String keyWords) {
        this.keyWords = keyWords;
    }


    public boolean getrobust() {
        return robust;
    }

    public void setAttachAudioUrl(boolean attachAudioUrl) {
        this.attachAudioUrl = attachAudioUrl;
    }

    public void setRobust(boolean robust) {
        this.robust = robust;
    }

    public float getPrecision() {
        return precision;
    }

    public void setPrecision(float precision) {
        // 0.5f and 1.0f are exact in float, so they compare equal to these literals and pass;
        // 0.75f or 0 throws and keeps the old value.
        if (0.5 != precision && 1 != precision) {
            throw new IllegalArgumentException("Invalid precision.");
        }
        this.precision = precision;
    }

    public void addExtension(String key, Object value) {
        if (extension == null) {
            // A repeated key keeps only its latest value: adding "rank" 10 and then 5 sends 5, and
            // that also overrides the rank field in the JSON.
            extension = new HashMap<String, Object>();
        }
        extension.put(key, value);
    }

    public void setTextMode(int textMode){
        // Any other value, such as 2, is silently ignored and the previous mode stays.
        if (textMode == 0 || 1 == textMode || 3 == textMode) {
            this.textMode = textMode;
        }
    }

    public int getTextMode(){
        return this.textMode;
    }

    /**
     * 参数转发成json结构
     *
     * @return json
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;
        try {
            // Built for every core type but attached only in the non-en.comm.cont branch.
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("use_details", getUseDetails() ? 1:0);
            jsonObject = new JSONObject();
            // 强制配置项
            jsonObject.put("coreType", getCoreType().getType());
            jsonObject.put("rank", getRank().rank());
            jsonObject.put("attachAudioUrl", getAttachAudioUrl() ? 1 : 0);

            // Chosen by the type string, so any core type whose getType is en.comm.cont takes this
            // path and sends neither precision nor textMode.
            if(getCoreType().getType().equals("en.comm.cont")){
                JSONObject jsonStandard = new JSONObject();
                jsonStandard.put("type", getType());
                jsonStandard.put("url", getUrl());

                JSONObject jsonSpeed = new JSONObject();
                jsonSpeed.put("use_speed", getUse_speed());
                jsonSpeed.put("use_wrd_list", getUse_wrd_list());
                jsonSpeed.put("use_energy", getUse_engrgy());
                jsonSpeed.put("use_dim_score", getUse_dim_score());
                jsonSpeed.put("use_tone", getUse_tone());

                jsonObject.put("standard", jsonStandard);
                jsonObject.put("result", jsonSpeed);

            }else {
                jsonObject.put("precision", getPrecision());
                jsonObject.put("textMode", getTextMode());
                // 可选高级配置项
                jsonObject.put("result", jsonObject2);
            }
            // 可选配置项
            if (getUserId() != null) {
                // Left out entirely rather than sent with an empty value.
                jsonObject.put("userId", getUserId());
            }

            if (getRes() != null) {
                jsonObject.put("res", getRes());
            }

            if (getkeyWords() != null) {
                jsonObject.put("keywords", getkeyWords());
            }
            // 扩展配置项
            if (extension != null && !extension.isEmpty()) {
                // Copied after every fixed key, so an extension sharing a name wins. For example,
                // addExtension("precision", 0.8) sends 0.8 despite setPrecision's check, and a
                // null value removes the key.
                Iterator<Entry<String, Object>> iterator = extension.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Entry<String, Object> entry = iterator.next();
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Unlike the subclass overrides, any failure here yields null rather than a partial
            // object, and the subclasses test for this null before adding their own keys.
            jsonObject = null;
        }
        return jsonObject;
    }

    /********************************* 以下是EnWordScore的代理属性 **********************************/

    // [IN]放松度/0/[-10,10]/int
    public int getRelaxationFactorForEnWordScore() {
        // Reads the subclass value only on an EnWordScore. Any other type gets 0, which is also
        // EnWordScore's default, so a 0 alone does not tell the two cases apart.
        return (this instanceof EnWordScore) ? (((EnWordScore) this).getRelaxationFactor()) : 0;
    }

    public void setRelaxationFactorForEnWordScore(int relaxationFactor) {
        // Ignored on other types. On an EnWordScore the value still passes its [-10,10] check and
        // can throw IllegalArgumentException.
        if (this instanceof EnWordScore) {
            ((EnWordScore) this).setRelaxationFactor(relaxationFactor);
        }
    }

    // [IN]是否使用音素系列指标/bool
    public boolean isResultDetailsPhoneForEnWordScore() {
        // Any type other than EnWordScore reads false.
        return (this instanceof EnWordScore) ? (((EnWordScore) this).isResultDetailsPhone()) : false;
    }

    public void setResultDetailsPhoneForEnWordScore(boolean resultDetailsPhone) {
        if (this instanceof EnWordScore) {
            ((EnWordScore) this).setResultDetailsPhone(resultDetailsPhone);
        }
    }

    // [IN]是否使用录音系列指标/bool
    public boolean isResultDetailsRawForEnWordScore() {
        return (this instanceof EnWordScore) ? (((EnWordScore) this).isResultDetailsRaw()) : false;
    }

    public void setResultDetailsRawForEnWordScore(boolean resultDetailsRaw) {
        if (this instanceof EnWordScore) {
            ((EnWordScore) this).setResultDetailsRaw(resultDetailsRaw);
        }
    }

    // [IN]是否使用对称系列指标/bool
    public boolean isResultDetailsSymForEnWordScore() {
        return (this instanceof EnWordScore) ? (((EnWordScore) this).isResultDetailsSym()) : false;
    }

    public void setResultDetailsSymForEnWordScore(boolean resultDetailsSym) {
        if (this instanceof EnWordScore) {
            ((EnWordScore) this).setResultDetailsSym(resultDetailsSym);
        }
    }
    /********************************* 以上是EnWordScore的代理属性 **********************************/

    /********************************* 以下是EnSentScore的代理属性 **********************************/
    // [IN]放松度/[-10,10]/int
    public int getRelaxationFactorForEnSentScore() {
        // Reads the subclass value only on an EnSentScore; any other type gets 0, the same as
        // EnSentScore's own default.
        return (this instanceof EnSentScore) ? (((EnSentScore) this).getRelaxationFactor()) : 0;
    }

    public void setRelaxationFactorForEnSentScore(int relaxationFactor) {
        // Ignored on other types. On an EnSentScore, a value outside [-10,10] throws.
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setRelaxationFactor(relaxationFactor);
        }
    }

    // [IN]是否使用音素系列指标/bool
    public boolean isResultDetailsPhoneForEnSentScore() {
        return (this instanceof EnSentScore) ? (((EnSentScore) this).isResultDetailsPhone()) : false;
    }

    public void setResultDetailsPhoneForEnSentScore(boolean resultDetailsPhone) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setResultDetailsPhone(resultDetailsPhone);
        }
    }

    // [IN]是否使用录音系列指标/bool
    public boolean isResultDetailsRawForEnSentScore() {
        return (this instanceof EnSentScore) ? (((EnSentScore) this).isResultDetailsRaw()) : false;
    }

    public void setResultDetailsRawForEnSentScore(boolean resultDetailsRaw) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setResultDetailsRaw(resultDetailsRaw);
        }
    }

    // [IN]是否使用对称系列指标/bool
    public boolean isResultDetailsSymForEnSentScore() {
        return (this instanceof EnSentScore) ? (((EnSentScore) this).isResultDetailsSym()) : false;
    }

    public void setResultDetailsSymForEnSentScore(boolean resultDetailsSym) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setResultDetailsSym(resultDetailsSym);
        }
    }

    // [IN]是否使用连读功能/bool
    public boolean isResultUseContiSpeechForEnSentScore() {
        // On an EnSentScore this reads the result helper; any other type gets false.
        if (this instanceof EnSentScore) {
            return ((EnSentScore) this).isResultUseContiSpeech();
        }
        return false;
    }

    public void setResultUseContiSpeechForEnSentScore(boolean resultUseContiSpeech) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setResultUseContiSpeech(resultUseContiSpeech);
        }
    }

    // [IN]是否只使用连读/bool
    public boolean isContiSpeechUseOnlyContiForEnSentScore() {
        return (this instanceof EnSentScore) ? (((EnSentScore) this).isContiSpeechUseOnlyConti()) : false;
    }

    public void setContiSpeechUseOnlyContiForEnSentScore(boolean useOnlyConti) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setContiSpeechUseOnlyConti(useOnlyConti);
        }
    }

    // [IN]定义连读的词组范围
    public Continue[] getContiSpeechConnForEnSentScore() {
        // Any type other than EnSentScore gets null.
        if (this instanceof EnSentScore) {
            return ((EnSentScore) this).getContiSpeechConn();
        }
        return null;
    }

    public void setContiSpeechConnForEnSentScore(Continue[] conn) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setContiSpeechConn(conn);
        }
    }

    // [IN]定义不进行连读的词语范围
    public Continue[] getContiSpeechNoConnForEnSentScore() {
        if (this instanceof EnSentScore) {
            return ((EnSentScore) this).getContiSpeechNoConn();
        }
        return null;
    }

    public void setContiSpeechNoConnForEnSentScore(Continue[] noconn) {
        if (this instanceof EnSentScore) {
            ((EnSentScore) this).setContiSpeechNoConn(noconn);
        }
    }
    /********************************* 以上是EnSentScore的代理属性 **********************************/

    /********************************** 以下是PredClientParams的代理属性 **********************************/
    public boolean isClientParamsExtSubitemRank4ForEnPredScore() {
        // On an EnPredScore this reads its client-flag holder, which that constructor always
        // creates. Any other type gets false.
        return (this instanceof EnPredScore) ? (((EnPredScore) this).isClientParamsExtSubitemRank4()) : false;
    }

    public void setClientParamsExtSubitemRank4ForEnPredScore(boolean extSubitemRank4) {
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setClientParamsExtSubitemRank4(extSubitemRank4);
        }
    }

    public boolean isClientParamsExtWordDetailsForEnPredScore() {
        return (this instanceof EnPredScore) ? (((EnPredScore) this).isClientParamsExtWordDetails()) : false;
    }

    public void setClientParamsExtWordDetailsForEnPredScore(boolean extWordDetails) {
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setClientParamsExtWordDetails(extWordDetails);
        }
    }

    public boolean isClientParamsExtPhnDetailsForEnPredScore() {
        return (this instanceof EnPredScore) ? (((EnPredScore) this).isClientParamsExtPhnDetails()) : false;
    }

    public void setClientParamsExtPhnDetailsForEnPredScore(boolean extPhnDetails) {
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setClientParamsExtPhnDetails(extPhnDetails);
        }
    }

    public boolean isClientParamsExtCurSntForEnPredScore() {
        return (this instanceof EnPredScore) ? (((EnPredScore) this).isClientParamsExtCurSnt()) : false;
    }

    public void setClientParamsExtCurSntForEnPredScore(boolean extCurSnt) {
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setClientParamsExtCurSnt(extCurSnt);
        }
    }
    /********************************** 以上是PredClientParams的代理属性 **********************************/


    /********************************* 以下是EnPredScore的代理属性 **********************************/
    public String getLmForEnPredScore() {
        // Non-EnPredScore objects get null. An EnPredScore returns whatever lm it was constructed
        // or set with, which may itself be null.
        return (this instanceof EnPredScore) ? (((EnPredScore) this).getLm()) : null;
    }

    public void setLmForEnPredScore(String lm) {
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setLm(lm);
        }
    }

    public String getQidForEnPredScore() {
        return (this instanceof EnPredScore) ? (((EnPredScore) this).getQid()) : null;
    }

    public void setQidForEnPredScore(String qid) {
        // Setting qid on an EnPredScore decides whether its refText object includes a qid key.
        if (this instanceof EnPredScore) {
            ((EnPredScore) this).setQid(qid);
        }
    }
    /********************************* 以上是EnPredScore的代理属性 **********************************/
}
