/*
 * Stores retry settings and answers questions about them. initSet writes a NetRetryMsg's hosts and
 * numbers through objects returned by b_2.b().a(). The static getters read the first NetWorkRetry
 * record back and fall back to defaults on any exception, and isHandleExcepType decides which
 * failures count as retryable.
 */
package com.cyvonex.study.network.RetryConfig;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.cyvonex.study.database.bean.NetWorkRetry;
import com.cyvonex.study.database.bean.NetWorkRetryHost;
import com.cyvonex.study.network.Constanst;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;

import h.G.x.b.b_2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

import r.c.b.a_2;

public class NetWorkConfigBase {

    public Exception[] exc = new Exception[7];

    /**
     * Any exception, such as an empty list at get(0), yields 0 retries.
     */
    public  static  long getRetryTimesGet() {
        try {
            return ((NetWorkRetry) b_2.b().a().p().o().get(0)).getTryNum();
        }catch (Exception e){
            return 0;
        }
    }

    public  static long getTimeSpaceGet(){
        // retryDao is fetched outside the try, so an exception here propagates; only the read
        // falls back to 2.
        a_2 retryDao = b_2.b().a().p();

        try{
            return ((NetWorkRetry) retryDao.o().get(0)).getTimeSpace();
        }catch (Exception e){
            return 2;
        }

    }

    public static long getTimesOut() {
        try {
            return ((NetWorkRetry) b_2.b().a().p().o().get(0)).getTimeOut();
        }catch (Exception e){
            return 3000;
        }
    }

    public void initSet(NetRetryMsg netRetryMsg,boolean saveDataEnable){
        if (netRetryMsg==null){
            return;
        }

        if (netRetryMsg.getHostList()==null){
            return;
        }
        // c() runs on both objects before any i() call. An empty host list passes the checks
        // above, then fails at get(0) after those calls.
        a_2 hostDao = b_2.b().a().q();
        a_2 retryDao = b_2.b().a().p();
        hostDao.c();
        retryDao.c();
        // save host
        for (int i =0;i<netRetryMsg.getHostList().size();i++){
            hostDao.i(new NetWorkRetryHost(1L, netRetryMsg.getHostList().get(i)));
        }

        // Derives a default retry count. With tryNum 0 and three hosts, tryNum becomes 2, one per
        // remaining host; with a single host it stays 0.
        if (netRetryMsg.getTryNum()==0&&netRetryMsg.getHostList().size()>1){
            netRetryMsg.setTryNum((long) (netRetryMsg.getHostList().size()-1));
        }
        if (netRetryMsg.getTimeSpace()==0){
            netRetryMsg.setTimeSpace(2L);
        }

        // The record always gets id 1 and 0 as its fourth argument. The first host is also saved
        // under Constanst.EVN_ONLINE_TEACH.
        NetWorkRetry netWorkRetry = new NetWorkRetry(1L,netRetryMsg.getTryNum(),netRetryMsg.getTimeSpace(),0L,netRetryMsg.getTimeOut());
        SharePreUtil.saveStringData(ApplicationHelper.mAppContext, Constanst.EVN_ONLINE_TEACH, netRetryMsg.getHostList().get(0));
        retryDao.i(netWorkRetry);
    }

    /**
     * The IOException branch already matches the socket, timeout, unknown-host, file and SSL
     * types. Beyond I/O errors, only the two HttpException types return true.
     */
    public  boolean isHandleExcepType(Throwable e){
        if (e instanceof IOException){
            return true;
        }else  if (e instanceof SocketException) {
            return true;
        }else  if (e instanceof SocketTimeoutException) {
            return true;
        }else  if (e instanceof ConnectTimeoutException) {
            return true;
        }else  if (e instanceof UnknownHostException) {
            return true;
        }else  if (e instanceof FileNotFoundException) {
            return true;
        }else  if (e instanceof SSLException) {
            return true;
        }else  if (e instanceof ConnectException) {
            return true;
        }else if (e instanceof HttpException) {
            return true;
        }else if (e instanceof retrofit2.HttpException) {
            return true;
        }
        return false;
    }
}
