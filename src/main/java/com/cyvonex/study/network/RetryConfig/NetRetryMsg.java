/*
 * Mutable holder for the retry settings: hosts to try, retry count, interval between retries and a
 * timeout value, handed to NetWorkConfig.init and read by NetWorkConfigBase.initSet.
 */
package com.cyvonex.study.network.RetryConfig;

import java.util.ArrayList;

public class NetRetryMsg {


    // host 列表
    public ArrayList<String> hostList;
    // 重试次数
    public Long tryNum;
    // 重试时间间隔
    public Long timeSpace;
    // 数据库存活时长
    public Long timeOut;

    /**
     * Keeps the given list by reference. initSet reads hostList.get(0), so the list needs at least
     * one entry, and it unboxes tryNum and timeSpace, so they must be non-null.
     */
    public NetRetryMsg(ArrayList<String> hostList, Long tryNum, Long timeSpace, Long timeOut) {
        this.hostList = hostList;
        this.tryNum = tryNum;
        this.timeSpace = timeSpace;
        this.timeOut = timeOut;
    }

    /**
     * Leaves every field null, so set hostList, tryNum and timeSpace before passing it to initSet.
     */
    public NetRetryMsg() {
    }

    public ArrayList<String> getHostList() {
        return hostList;
    }

    public Long getTimeOut() {
        return timeOut;
    }

    public Long getTimeSpace() {
        return timeSpace;
    }

    public Long getTryNum() {
        return tryNum;
    }

    public void setHostList(ArrayList<String> hostList) {
        this.hostList = hostList;
    }

    public void setTimeOut(Long timeOut) {
        this.timeOut = timeOut;
    }

    public void setTimeSpace(Long timeSpace) {
        this.timeSpace = timeSpace;
    }

    public void setTryNum(Long tryNum) {
        this.tryNum = tryNum;
    }

    @Override
    public String toString() {
        return "NetRetryMsg{" +
                "hostList=" + hostList +
                ", tryNum=" + tryNum +
                ", timeSpace=" + timeSpace +
                ", timeOut=" + timeOut +
                '}';
    }
}
