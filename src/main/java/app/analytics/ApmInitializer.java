/*
 * Sets up APM reporting. initApm builds a log store configuration that writes under the app's
 * files directory, with encryption and immediate upload turned off. It then reads the current user
 * id from the account manager and registers the log store and the report with the APM repository.
 * createApmReport fills a report config from device info and that user id, and keeps one shared
 * ApmReport.
 */
package app.analytics;

import android.content.Context;

import cn.com.cyvonex.log.LogStore;
import cn.com.cyvonex.nymph.ApmReport;
import cn.com.cyvonex.nymph.NymphRepositories;

import app.util5.DeviceInfo;

import account.AccountManager2;

public class ApmInitializer {
    /**
     * 上报需要用的ApmReport对象
     */
    public static ApmReport apmReport;


    public static void initApm(Context context) {
        LogStore.Builder builder = new LogStore.Builder()
                .dir(context.getFilesDir().toString())
                .maxSize(1024)
                .sugar("vk_test")
                .useEncrypt(false)
                .release(true)
                .immediatelyUpload(false)
                .listener(new LogStore.LogStoreListener() {
                    @Override
                    public void onFull(String oldFilePath, boolean isPeak) {
                        // Log load has overflowed
                    }

                    @Override
                    public void onError() {
                        // Log storage exception
                    }
                });

        String userId = AccountManager2.getInstance(context).getUserId();
        // Returns the static apmReport, so this local variable and the field refer to the same
        // object.
        ApmReport apmReport = createApmReport(context, userId);
        NymphRepositories.initApmInstance(builder, apmReport);
    }

    /**
     * 构建APM上报需要用的对象
     */
    public static ApmReport createApmReport(Context context, String userId) {
        ApmReport.Config config = new ApmReport.Config(context.getApplicationContext());
        config.setServiceId("app_parents_fast");
        config.setAppVersion(DeviceInfo.getAppVersion(context));
        config.setHwId(DeviceInfo.getHardwareId());
        config.setGUID(DeviceInfo.getGuid(context));
        config.setOutsideIp("");
        config.setUserId(userId);

        // Reusing the instance means anyone holding the earlier reference sees the new config, for
        // example a new userId.
        if (apmReport == null) {
            apmReport = new ApmReport(config);
        } else {
            apmReport.setConfig(config);
        }

        return apmReport;
    }
}
