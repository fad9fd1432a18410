/*
 * Loads the native variant of the engine, mirroring CoreClouds: it reads the JSON config text and
 * VAD flag from a CoreCreateParam, asks AIEngineProxy for an engine with the online flag false and
 * reports through pCallback. CoreImpl.load reaches it through the four-argument overload, while
 * the public load always throws. Unlike the cloud loader, a failure while reading the params is
 * reported at once with 961010, and the config text is written to the Android log before the
 * engine is created.
 */
package com.lanvatia.core.mini;

import android.content.Context;
import android.util.Log;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.core.Engine;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;

/**
 * 
 * 初始化本地能力
 */
public final class CoreNative extends CoreImpl{

  /**
   * 本地引擎标记
   */
  public CoreNative()
  {
    this.isOnline = false;
  }

  @Override
  public void load(Context context, CoreParam param, LoadCallback callback) {
    throw new RuntimeException("Initialize a native engine in CoreService.");
  }

  protected void load(Context context, CoreParam param, LoadCallback callback,LoadCallback pCallback) {

    //log
    int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
    // The log prefix comes from stack frame medStackIndex, as in CoreClouds.
    String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
    String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
    String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
    StringBuilder sb = new StringBuilder();
    sb.append(className + "." + methodName).append("(" + fileName + ":"+ lineNumber+")");
    CubeLogger.verbose(null, sb.append(" " + methodName + " invokes.").toString());

    // Stays null only if reading fails, and in that case the catch returns before the check below.
    String coreInitJsonStr = null;
    boolean vadEnable=false;
       // Errors are logged and reported as 961010. A param that is not a CoreCreateParam is not loaded.
       try {
         coreInitJsonStr = param.getCoreCreateParams();
         vadEnable=((CoreCreateParam) param).isVadEnable();
       } catch (Exception e) {

      //log
      StringBuilder sb1 = new StringBuilder();
         int lineNumber1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
         sb1.append(className + "." + methodName).append("(" + fileName + ":"+ lineNumber1+")");
         CubeLogger.error(e,sb1.append(" load native engine json cfg text error.").toString());

         pCallback.onResult(961010,
             ErrorCode.getErrorMsg(961010, 2));
         return;
       }

    // Reached with readable params whose config text is null or empty; this also ends with 961010.
    if (null == coreInitJsonStr || "".equals(coreInitJsonStr)) {

      //log
      StringBuilder sb1 = new StringBuilder();
      int lineNumber1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
      sb1.append(className + "." + methodName).append("(" + fileName + ":"+ lineNumber1+")");
      CubeLogger.warn(null,sb1.append(" load native engine json cfg text null.").toString());

      pCallback.onResult(961010,
          ErrorCode.getErrorMsg(961010, 2));
      return;
    }
    // Logs the whole config text at info level under TAG, which is "CoreNative" here.
    Log.i(TAG, "cfgText->"+coreInitJsonStr);
    // Passing false asks for the native engine. An engine that native code did not create
    // (a zero handle) reports 961010, as a bad config does.
    Engine res = AIEngineProxy.aiengineNew(coreInitJsonStr, context, false,vadEnable,((CoreCreateParam) param).getSupportCoreTypes());
    if (!res.isValid()) {
      pCallback.onResult(961010, ErrorCode.getErrorMsg(961010, 2));
      return;
    }
    // Code 0 with the Engine as results[0], for CoreImpl's wrapper to store.
    pCallback.onResult(0, res);

  }

  @Override
  protected final Object clone() throws CloneNotSupportedException {
    // Delegates to CoreImpl.clone, which throws, so no copy is ever made.
    return super.clone();
  }
}
