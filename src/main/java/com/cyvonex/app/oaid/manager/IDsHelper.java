/*
 * Starts the identifier SDK and hands the identifiers it reports to an AppIdsUpdater.
 * logInitResult calls initSdk, which registers this object as the listener, and logs the returned
 * code. OnSupport then receives a supplier whose OAID, VAID and AAID values are forwarded one by
 * one.
 */
package com.cyvonex.app.oaid.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import app.log.VipLog;

public class IDsHelper implements IIdentifierListener {
    public static final String TAG = "IDsHelper";
    /**
     * Public and may be null, in which case OnSupport reads the ids but forwards none.
     */
    public AppIdsUpdater updater;

    public interface AppIdsUpdater {
        public void getOAID(String oaid);

        public void getVAID(String vaid);

        public void getAAID(String aaid);

    }

    public IDsHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the call before any id is read; isSupport itself is never checked.
        if (_supplier == null) {
            return;
        }
        String oaid = "";
        String vaid = "";
        String aaid = "";

        oaid = _supplier.getOAID();
        vaid = _supplier.getVAID();
        aaid = _supplier.getAAID();

        if (updater != null) {
            // Each id is checked on its own, so an empty OAID does not stop a non-empty VAID or
            // AAID from being forwarded.
            if (!TextUtils.isEmpty(oaid)) {
                updater.getOAID(oaid);
            }
            if (!TextUtils.isEmpty(vaid)) {
                updater.getVAID(vaid);
            }
            if (!TextUtils.isEmpty(aaid)) {
                updater.getAAID(aaid);
            }
        }
    }

    public void logInitResult(Context context) {
        int result = initSdk(context);
        if (result == 1008612) {//不支持的设备
            VipLog.info(TAG, "不支持的设备");
        }
        if (result == 1008613) {//读取配置文件出错
            VipLog.info(TAG, "加载配置文件出错");
        }
        if (result == 1008611) {//不支持的设备厂商
            VipLog.info(TAG, "不支持的设备厂商");
        }
        if (result == 1008614) {//获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
            VipLog.info(TAG, "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        }
        if (result == 1008615) {//反射调用出错
            VipLog.info(TAG, "反射调用出错");
        }
        // The raw code is logged in every case, matched or not.
        VipLog.info(TAG, "return value: " + String.valueOf(result));
    }

    public final int initSdk(Context context) {
        boolean isOpen = true;
        int ret = MdidSdkHelper.InitSdk(context, isOpen, this);
        return ret;
    }
}
