/*
 * Process-wide singleton over NetWorkConfigBase that exposes the stored retry count and interval,
 * saves a NetRetryMsg and classifies throwables as retryable.
 */
package com.cyvonex.study.network.RetryConfig;

public class NetWorkConfig extends NetWorkConfigBase {

    /**
     * Double-checked locking, where the volatile field makes a fully built instance visible to
     * other threads.
     */
    public static NetWorkConfig instance(){
        if (instance == null) {
            synchronized (NetWorkConfig.class) {
                if (instance == null) {
                    instance = new NetWorkConfig();
                }
            }
        }
        return instance;
    }

    public volatile static NetWorkConfig instance = null;


    public long getRetryTimes() {
        return super.getRetryTimesGet();
    }

    public long getTimeSpace() {
        return super.getTimeSpaceGet();
    }


    /**
     * 根据host数量设定重试次数
     * @param netRetryMsg 重试配置
     */
    public void init(NetRetryMsg netRetryMsg) {
        super.initSet(netRetryMsg,true);
    }


    public boolean isRetry(Throwable e) {
        return super.isHandleExcepType(e);
    }




}
