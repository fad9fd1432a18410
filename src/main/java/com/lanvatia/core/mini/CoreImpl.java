/*
 * Routes an engine load to the cloud or native loader according to param.isOnline, then keeps the
 * resulting Engine in the volatile engine field. Each loader is created lazily once per CoreImpl
 * and is called through its four-argument load with an anonymous wrapper callback. The wrapper
 * saves the engine on code 0 and always forwards the code and results to the caller's callback.
 * Because the loaders report before returning, that callback has run by the time load returns.
 */
package com.lanvatia.core.mini;

import android.content.Context;

import com.lanvatia.core.Engine;
import com.lanvatia.cube.param.CoreParam;
import com.lanvatia.cube.util.logger.CubeLogger;

/**
 * 
 * 初始化引擎
 */
public class CoreImpl implements Core{

  /**
   * 成功标记
   */
  private static final int SUCCESS = 0;
  /**
   * 声明引擎工程实例变量
   */
  volatile Engine engine;

  /**
   * 声明CoreCloud的实例
   */
  private CoreClouds mCoreClouds;

  /**
   * 声明CoreNative的实例
   */
  private CoreNative mCoreNative;
  /**
   * Set to true by CoreClouds and false by CoreNative; a plain CoreImpl leaves it null.
   */
  protected Boolean isOnline;
  /**
   * Stack-trace index used to build every log prefix in this class and its subclasses.
   */
  protected int medStackIndex = 2;
  /**
   * Evaluated per instance, so each subclass gets its own simple name, e.g. CoreNative.
   */
  protected String TAG = getClass().getSimpleName();

  /**
   * 获取云端能力加载实例（首次调用时创建）
   */
  public CoreClouds getCoreClouds(){
    // Created on first call and reused for later loads through this object.
    if (null == mCoreClouds) {
      mCoreClouds = new CoreClouds();
    }
    return mCoreClouds;
  }

  /**
   * 获取本地能力加载实例（首次调用时创建）
   */
  public CoreNative getCoreNative() {
    if (null == mCoreNative) {
      mCoreNative = new CoreNative();
    }
    return mCoreNative;
  }

  @Override
  public void load(Context context, CoreParam param, LoadCallback callback) {

    //log
    int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
    String className = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
    String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
    String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
    StringBuilder sb = new StringBuilder();
    sb.append(className + "." + methodName).append("(" + fileName + ":"+ lineNumber+")");
    CubeLogger.verbose(null, sb.append(" " + methodName + " invokes.").toString());

    // The param decides the route; this object's own isOnline flag plays no part.
    if (param.isOnline()) {

       getCoreClouds().load(context,param,callback,new LoadCallback() {

         @Override
         public void onResult(int errorCode, Object... results) {
           if (SUCCESS == errorCode) {

             // Reached only on code 0, where both loaders put the Engine first in results.
             engine = (Engine) results[0];

             //log
             StringBuilder sb = new StringBuilder();
             int lineNumber1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
             sb.append(className + "." + methodName).append("(" + fileName + ":"+ lineNumber1+")");
             CubeLogger.info(null, sb.append(" cloud engine loaded.").toString());

           }
           // Forwarded on success and failure alike, so the caller gets exactly one result per
           // load.
           callback.onResult(errorCode, results);
         }
       });

      //log
      StringBuilder sb2 = new StringBuilder();
      int lineNumber1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
      sb2.append(className + "." + methodName).append("(" + fileName + ":"+ lineNumber1+")");
      // Logged after the loader returns, so this line follows the result callback in the log.
      CubeLogger.info(null, sb2.append(" cloud engine loading.").toString());

    } else {

      getCoreNative().load(context,param,callback,new LoadCallback() {

        @Override
        public void onResult(int errorCode, Object... results) {
          if (SUCCESS == errorCode) {

            // Same capture as the cloud path, without the info log.
            engine = (Engine) results[0];

          }
          callback.onResult(errorCode, results);
        }
      });

      //log
      StringBuilder sb2 = new StringBuilder();
      int lineNumber1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
      sb2.append(className + "." + methodName).append("(" + fileName + ":"+ lineNumber1+")");
      CubeLogger.info(null, sb2.append(" native engine loading.").toString());

    }
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    // Cloning is refused here and, through super.clone, in both subclasses.
    throw new CloneNotSupportedException();
  }
}
