/*
 * Registers four degrade strategies on the shared router, each keyed by a route path and handled
 * by a static method. Each handler performs its action directly: classroom tracking, opening the
 * room kit or showing a dialog. It then returns IDegradeStrategy.ENDING_POSTCARD instead of a real
 * destination. BaseApplication.init calls registerAll after the router is initialised.
 */
package com.cyvonex.app.application;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.app.track.ClassroomTracker;

import app.router2.DialogRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.core.TopActivityHolder;

import app.nav.RouterManager;

import monitor.ClassroomEventReporter;

@SuppressWarnings({"Convert2MethodRef", "CodeBlock2Expr"})
public class RouteRegistrar {

    //进入教室
    public static Postcard recordEnterClassroom(Uri uri) {
        // Entry events are both parsed and reported; exit events in the next method are only
        // parsed.
        ClassroomEventReporter.report(ClassroomTracker.handleClassroomUri(uri, true));
        return IDegradeStrategy.ENDING_POSTCARD;
    }

    //退出教室
    public static Postcard recordExitClassroom(Uri uri) {
        ClassroomTracker.handleClassroomUri(uri, false);
        return IDegradeStrategy.ENDING_POSTCARD;
    }

    //打开roomkit页面
    public static Postcard openRoomKit(Uri uri) {
        String data = uri.getQueryParameter("url");
        String type = uri.getQueryParameter("appType");
        String url = null;
        try {
            url = URLEncoder.encode(data == null ? "" : data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RouterManager.getInstance().buildPostcard("vkparent://appengine/roomkit?url="+url+
                "&appType="+type+"&recodeCourse=yes").navigation();
        return IDegradeStrategy.ENDING_POSTCARD;
    }

    //展示app弹窗
    public static Postcard showVkAlert(Uri uri) {
        Activity currentActivity = TopActivityHolder.getCurrentActivity();
        // With no tracked top activity the dialog is dropped, yet the route still ends.
        if (currentActivity != null) {
            DialogRouter.showDialog(uri.toString(), currentActivity);
        }
        return IDegradeStrategy.ENDING_POSTCARD;
    }

    /**
     * Unified entry point to register all declared backup routes in a single step.
     */
    public static void registerAll() {
        registerRoutes();
    }

    public static void registerRoutes() {

        // Registration keys must match the requested paths exactly, spelling included.
        RouterManager.getInstance().registerDegradeStrategy("/common/recordEnterClassrooom",(Uri uri) -> {
            return recordEnterClassroom(uri);
        });
        RouterManager.getInstance().registerDegradeStrategy("/common/recordExitClassroom",(Uri uri) -> {
            return recordExitClassroom(uri);
        });
        RouterManager.getInstance().registerDegradeStrategy("/aicourse/root",(Uri uri) -> {
            return openRoomKit(uri);
        });
        RouterManager.getInstance().registerDegradeStrategy("/common/vkalert",(Uri uri) -> {
            return showVkAlert(uri);
        });
    }
}
