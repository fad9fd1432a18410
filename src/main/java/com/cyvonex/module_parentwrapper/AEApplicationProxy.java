/*
 * On application creation, sets up process-wide state the room kit reads: the shared application
 * context and debug flag, the log file manager keyed by student id, the product tag, Fresco, the
 * parent account wrapper and the remote config client. The debug flag from VipLog drives every
 * environment choice, including dev/QA versus release config. The other three lifecycle callbacks
 * do nothing.
 */
package com.cyvonex.module_parentwrapper;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.com.cyvonex.libs.rookieconfig.RookieConfig;
import cn.com.cyvonex.medusa.annotation.Start;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.product.AERoomProductWrapperConfig;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.common2.AppConfig;
import app.log.VipLog;
import app.logging.LogFileManager;

import account.AccountManager2;

@Start(after = "aiCourse", name = "aeCourse")
public class AEApplicationProxy implements ApplicationLifecycleCallbacks {
    public AEApplicationProxy() {
    }

    @Override
    public void onCreate(Application application) {
        // These must come first, because AERoomKitParentWrapper reads the application from
        // AppConfig and the context from ApplicationHelper.
        AppConfig.setApplication(application);
        ApplicationHelper.setAppContext(application);
        AppConfig.setDebug(VipLog.isEnabled());
        ApplicationHelper.setDebug(VipLog.isEnabled());
        String STUDENT_ID = AccountManager2.getInstance(application).getStudentId();
        // A null or empty student id is passed as 0; a non-numeric one makes Long.parseLong throw
        // out of onCreate, since nothing here catches it.
        LogFileManager.getInstance().init(TextUtils.isEmpty(STUDENT_ID) ? 0L : Long.parseLong(STUDENT_ID), AccountManager2.getInstance(application).getAccountInfo());
        AEAccount.productTag = "cyvonex-parent";
        ImagePipelineConfig config = (new ImageLoaderConfig()).getImagePipelineConfig(application);
        // Fresco must be initialized before any drawee view loads an image.
        Fresco.initialize(application, config);
        // Installs the wrapper whose init copies the student id and stored cookies into AEAccount.
        AERoomProductWrapperConfig.getInstance().setWrapper(new AERoomKitParentWrapper());
        // The room kit's remote config (RookieConfigHolder, read by its web view and video service):
        // the app's config client, named by the app's own id.
        new RookieConfig.Builder(application)
                .appKey(application.getPackageName())
                .securityKey(application.getPackageName())
                .buildType(VipLog.isEnabled() ? RookieConfig.BUILD_TYPE_DEV : RookieConfig.BUILD_TYPE_RELEASE)
                .env(VipLog.isEnabled() ? RookieConfig.ENV_QA : RookieConfig.ENV_RELEASE)
                .enablePrintLog(VipLog.isEnabled())
                .builder();
        Vklogger.e("romkit 获取当前环境是否为debug" + VipLog.isEnabled());
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
