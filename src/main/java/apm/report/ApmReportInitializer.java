/*
 * Sets up the local APM log store and the report configuration that the event reporter writes
 * through. init configures a log builder with a size cap, no encryption and deferred upload under
 * the app's files directory. It obtains a report from createReport and registers both with the
 * repository. createReport fills a config from device info and the given APMConfig and keeps a
 * single ApmReport in a static field, updating that report's config on later calls instead of
 * replacing it.
 */
package apm.report;

import android.content.Context;
import android.text.TextUtils;

import app.util5.DeviceInfo;

import cn.com.cyvonex.log.LogStore;
import cn.com.cyvonex.nymph.ApmReport;
import cn.com.cyvonex.nymph.NymphRepositories;

import com.cyvonex.apm.bean.APMConfig;

/**
 * 封装初始化代码
 */
public class ApmReportInitializer {

    /**
     * Shared across calls, so repeated initialisation reuses one report object.
     */
    public static ApmReport apmReport;
    public static ApmReport.Config reportConfig;

    public static void init(Context context, String vTraceOnlyKey, APMConfig config) {
        // The cap is 2048 * 1024 = 2,097,152 bytes. Both listener callbacks are empty, so store
        // errors and full-file notices have no effect here.
        LogStore.Builder builder = new LogStore.Builder()
                .dir(context.getFilesDir().toString())
                .maxSize(2048 * 1024)
                .sugar("vk_test")
                .useEncrypt(false)
                .release(true)
                .immediatelyUpload(false)
                .listener(new LogStore.LogStoreListener() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onFull(String apmFileFullPath, boolean isFail) {
                    }
                });
        ApmReport report = createReport(context, vTraceOnlyKey, config);
        NymphRepositories.initApmInstance(builder, report);
    }


    public static ApmReport createReport(Context context, String vTranceOnly, APMConfig config) {
        // The config is built from the application context rather than the caller's context.
        reportConfig = new ApmReport.Config(context.getApplicationContext());

        reportConfig.setServiceId(TextUtils.isEmpty(config.getServiceId()) ? "app_apm" : config.getServiceId());
        reportConfig.setAppVersion(DeviceInfo.getAppVersion(context));
        reportConfig.setHwId(DeviceInfo.getHardwareId());
        reportConfig.setGUID(DeviceInfo.getGuid(context));
        reportConfig.setOutsideIp("");
        reportConfig.setUserId(config.getUserId());
        // Unlike the event reporter, the trace key is stored as given, with no fallback when it is
        // empty.
        reportConfig.setvTraceOnlyKey(vTranceOnly);
        reportConfig.setOsCat("Android");
        reportConfig.setOsVer(DeviceInfo.getOsVersion());


        // The first call creates the report. Later calls push the freshly built config into the
        // existing one.
        if (apmReport == null) {
            apmReport = new ApmReport(reportConfig);
        } else {
            apmReport.setConfig(reportConfig);
        }
        return apmReport;
    }
}
