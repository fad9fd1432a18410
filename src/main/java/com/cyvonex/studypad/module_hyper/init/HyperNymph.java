/*
 * Builds a log store builder and an APM reporter config, then hands both to NymphRepositories in a
 * single call. The size limit and log directory come from shared preferences. When either is
 * unset, it falls back to 10 * 1024 or the app's internal files directory. The reporter is tagged
 * with the package name, app version, device id, brand plus model, and the current user id.
 */
package com.cyvonex.studypad.module_hyper.init;

import android.content.Context;
import android.text.TextUtils;

import cn.com.cyvonex.log.LogStore;
import cn.com.cyvonex.nymph.ApmReport;
import cn.com.cyvonex.nymph.NymphRepositories;

import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.util.DeviceUtils;

import account.AccountManager2;

public class HyperNymph {
    public static void initNymph(Context mContext) {

        // A stored value of zero or less, including the missing-key default of 0, is treated as
        // unset.
        int max = SharePreUtil.getIntData(mContext, "HybrdiGrayMaxSize", 0);
        if (max <= 0) {
            max = 10 * 1024;
        }

        String mPaths = SharePreUtil.getStringData(mContext, "HybrdiGrayPath", null);
        if (mPaths==null||mPaths.equals("")){
            mPaths = mContext.getFilesDir().toString();
        }
        Vklogger.e("confid2初始化maxsize"+max +"  "+mPaths);
        // Log encryption is off and uploads are not sent immediately.
        LogStore.Builder mBuilder = new LogStore.Builder()
                .dir(mPaths)
                .maxSize(max)
                .sugar("")
                .useEncrypt(false)
                .release(true)
                .immediatelyUpload(false)
                .listener(new LogStore.LogStoreListener() {
                    @Override
                    public void onFull(String dir, boolean isCompress) {
                    }

                    @Override
                    public void onError() {
                    }
                });

       ApmReport.Config npConfig = new ApmReport.Config(mContext.getApplicationContext());
       npConfig.setServiceId(mContext.getPackageName());
       npConfig.setAppVersion(DeviceUtils.getVerison());
       npConfig.setHwId(DeviceUtils.getDevicesId(mContext));
       npConfig.setGUID(com.cyvonex.study.utils.DeviceUtils.getDeviceBrand() + " " + com.cyvonex.study.utils.DeviceUtils.getSystemModel());
       npConfig.setOutsideIp("");
       // A null or empty user id becomes an empty string, so setUserId never receives null.
       if (!TextUtils.isEmpty(AccountManager2.getInstance(mContext).getUserId())) {
           npConfig.setUserId(AccountManager2.getInstance(mContext).getUserId());
       } else {
           npConfig.setUserId("");
       }
       NymphRepositories.initApmInstance(mBuilder, new ApmReport(npConfig));


            }


}
