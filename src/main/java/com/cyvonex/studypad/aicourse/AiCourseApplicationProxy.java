/*
 * Runs the aiCourse module's setup when the application is created; @Start registers it with after
 * set to LEventMonitor. onCreate fills ApplicationHelper's shared context and debug flag first,
 * then sets up the logger, router, Fresco image pipeline, Config and click audio. The other
 * lifecycle callbacks do nothing.
 */
package com.cyvonex.studypad.aicourse;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.ClickButtonAudioUtils;
import com.cyvonex.study.utils.RouterUtil;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.study.utils.crashCapture.VkLoggerConfig;
import com.cyvonex.studypad.aicourse.living.function.AICourse;
import com.cyvonex.studypad.module_hyper.init.Config;

import cn.com.study.router.helper.RouterHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.study.common.account.info.StudentInfoManager;
import com.study.common.debug.DebugFlags;

@Start(name = "aiCourse", after = "LEventMonitor")
public class AiCourseApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        ApplicationHelper.setmAppContext(application);
        ApplicationHelper.setmAppContext(application);
        ApplicationHelper.setDebug(DebugFlags.isDebug());
        String studentId = StudentInfoManager.getInstance(application).getStudentId();
        // An empty student id is logged as 0; a non-numeric one makes Long.parseLong throw
        // NumberFormatException, which stops the rest of onCreate.
        VkLoggerConfig.CustomInstance().init(TextUtils.isEmpty(studentId)?0:Long.parseLong(studentId),
                StudentInfoManager.getInstance(application).getToken());

        // Stores RouterHelper's fully qualified class name as a string in RouterUtil.
        RouterUtil.helperPath = RouterHelper.class.getName();

        ImageLoaderConfig imageLoaderConfig= new ImageLoaderConfig();
        ImagePipelineConfig imagePipelineConfig = imageLoaderConfig.getImagePipelineConfig(application);
        Fresco.initialize(application,imagePipelineConfig);

        // The AICourse class is handed to Config before init is called.
        Config.setData(AICourse.class);
        Config.init();
        ClickButtonAudioUtils.config();
        Vklogger.e("aicourse 获取当前环境是否为debug" + DebugFlags.isDebug());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
