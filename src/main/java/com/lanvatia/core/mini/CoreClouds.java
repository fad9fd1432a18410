/*
 * Loads the cloud variant of the engine: it reads the JSON config text and VAD flag from a
 * CoreCreateParam, asks AIEngineProxy for an engine in online mode and reports the outcome to the
 * second callback. CoreImpl.load calls the four-argument overload with a wrapper callback that
 * stores the engine and forwards to the caller. The public three-argument load always throws, so
 * the class is not loaded directly, and every failure here is reported with code 960010.
 */
package com.lanvatia.core.mini;

import android.content.Context;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.core.Engine;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;

/**
 * 
 * 初始化云端能力
 */
public final class CoreClouds extends CoreImpl{

  /**
   * 云端引擎标记
   */
  public CoreClouds()
  {
    this.isOnline = true;
  }

  @Override
  public void load(Context context, CoreParam param, LoadCallback callback) {
    throw new RuntimeException("Initialize a cloud engine in CoreService.");
  }

  /**
   * Every outcome goes to pCallback, once, before this method returns.
   */
  protected void load(Context context, CoreParam param, LoadCallback callback,LoadCallback pCallback) {

    //log
    int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
    // Stack frame medStackIndex (2 unless changed) of the current thread supplies the class, file,
    // method and line used as the log prefix.
    String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
    String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
    String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
    StringBuilder sb = new StringBuilder();
    sb.append(className + "." + methodName).append("(" + fileName + ":"+ lineNumber+")");
    CubeLogger.verbose(null, sb.append(" " + methodName + " invokes.").toString());

    String coreInitJsonStr = null;
    boolean vadEnable=false;
    try {
      coreInitJsonStr = param.getCoreCreateParams();
      // Any exception from reading the params or from the cast is only logged; the empty check
      // below then decides whether 960010 is reported.
      vadEnable=((CoreCreateParam) param).isVadEnable();
    } catch (Exception e) {
      //log
      StringBuilder sb1 = new StringBuilder();
      int lineNumber1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
      sb1.append(className + "." + methodName).append("(" + fileName + ":"+ lineNumber1+")");
      CubeLogger.error(e,sb1.append(" load cloud engine json cfg text error.").toString());
    }
    // Null or empty config text ends the load with 960010 and its error message, without calling
    // AIEngineProxy.
    if (null == coreInitJsonStr || "".equals(coreInitJsonStr)) {

      //log
      StringBuilder sb1 = new StringBuilder();
      int lineNumber1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
      sb1.append(className + "." + methodName).append("(" + fileName + ":"+ lineNumber1+")");
      CubeLogger.warn(null,sb1.append(" load cloud engine json cfg text null.").toString());

      pCallback.onResult(960010,
              ErrorCode.getErrorMsg(960010, 2));
      return;
    }

    // Passing true asks for the cloud engine. An engine that native code did not create
    // (a zero handle) reports 960010, as a bad config does.
    Engine res = AIEngineProxy.aiengineNew(coreInitJsonStr, context, true,vadEnable,((CoreCreateParam) param).getSupportCoreTypes());
    if (!res.isValid()) {
      pCallback.onResult(960010, ErrorCode.getErrorMsg(960010, 2));
      return;
    }
    // Success passes the engine as results[0], which CoreImpl's wrapper casts and stores.
    pCallback.onResult(0, res);


  }

  @Override
  protected final Object clone() throws CloneNotSupportedException {
    // super.clone is CoreImpl.clone, which always throws CloneNotSupportedException, so cloning
    // never succeeds.
    return super.clone();
  }
}
