/*
 * Holds the two process-wide Nymph instances, each created once from a LogStore.Builder whose
 * listener is set to the matching reporter. The getters throw NullPointerException until the
 * matching init method has run.
 */
package cn.com.cyvonex.nymph;

import cn.com.cyvonex.log.LogStore;

import java.util.Objects;

public class NymphRepositories {

    private static Nymph apmInstance;

    private static Nymph businessInstance;

    public static Nymph getApmInstance() {
        Objects.requireNonNull(apmInstance, "must invoke initApmInstance before get");
        return apmInstance;
    }


    public static Nymph getBusinessInstance() {
        Objects.requireNonNull(businessInstance, "must invoke initBusinessInstance before get");
        return businessInstance;
    }


    public synchronized static void initApmInstance(LogStore.Builder builder, ApmReport apmReport) {
        // Later calls return here, and their builder and report are ignored.
        if (apmInstance != null) {
            return;
        }
        // The encryption flag is copied before the instance is built, so ApmReport uploads
        // encrypted files one at a time.
        apmReport.setUseEncrypt(builder.isUseEncrypt());
        builder.listener(apmReport);
        apmInstance = new Nymph(builder);
    }

    public synchronized static void initBusinessInstance(LogStore.Builder builder, BusinessReport report) {
        if (businessInstance != null) {
            return;
        }
        builder.listener(report);
        businessInstance = new Nymph(builder);
    }


}
