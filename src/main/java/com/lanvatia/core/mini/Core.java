/*
 * Defines how an engine capability is loaded: load takes an Android Context and a CoreParam and
 * reports the outcome through LoadCallback.onResult, where a failure carries a String message
 * among the results. The interface also exposes a set of named integer constants that load's
 * signature does not take, so callers use them on their own.
 */
package com.lanvatia.core.mini;

import android.content.Context;

import com.lanvatia.cube.param.CoreParam;

/**
 * 
 * 能力加载入口
 */
public interface Core {
  /**
   * Plain int constants whose values are not contiguous; they fall in the ranges 176 to 179, 192
   * to 199, 213 to 216 and 225 to 232.
   */
  int CORE_EN_WORD_SCORE = 192;
  int CORE_EN_SENT_SCORE = 193;
  int CORE_EN_PRED_SCORE = 194;
  int CORE_CN_WORD_SCORE = 195;
  int CORE_CN_SENT_SCORE = 196;
  int CORE_EN_SENT_REC = 197;
  int CORE_EN_SENT_RECSCORE = 198;
  int CORE_EN_COMM_CONT = 199;
  int CORE_EN_WORD_CHILD = 176;
  int CORE_EN_SENT_CHILD = 177;
  int CORE_CN_SENT_RAW_NEW = 178;
  int CORE_CN_WORD_RAW_NEW = 179;
  int CORE_EN_STRN_EXAM = 225;
  int CORE_EN_SCNE_EXAM = 226;
  int CORE_EN_PQAN_EXAM = 227;
  int CORE_EN_Q3A5_EXAM = 228;
  int CORE_EN_OESY_EXAM = 229;
  int CORE_EN_PICT_EXAM = 230;
  int CORE_EN_PRTL_EXAM = 231;
  int CORE_EN_PRTLEX_EXAM = 232;
  int CORE_EN_SENT_SYNTH = 213;
  int CORE_CN_SENT_SYNTH = 214;
  int CORE_CN_WORD_RAW = 215;
  int CORE_CN_SENT_RAW = 216;

  /**
   * <p>此接口方法用于创建能力实例。</p>
   * @param context 上下文。
   * @param param 能力参数。eg:CoreCreateParam。
   * @param callback 初始化结果回调。
   * @throws Exception 加载能力异常。
   */
  void load(Context context, CoreParam param, LoadCallback callback) throws Exception;

  /**
   * <p>此接口类用于确定能力加载结果。</p>
   */

  interface LoadCallback{
    /**
     * <p>根据处理结果返回处理码。</p>
     * @param errorCode 处理码。
     * @param results 处理结果。其中失败结果为String类型提示语。
     */
    void onResult(int errorCode, Object... results);
  }

}
