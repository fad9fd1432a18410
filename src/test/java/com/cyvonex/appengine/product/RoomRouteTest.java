package com.cyvonex.appengine.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.appengine.utils.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;

import app.config6.GuidePrefs;
import cn.com.cyvonex.libs.rookieconfig.RookieConfig;
import app.nav.RouterManager;

/**
 * The classroom room opens from the app's own route (RouteRegistrar.openRoomKit's
 * "vkparent://appengine/roomkit?url=..."): the route starts the room container with the url, and
 * the room loads that url in its web view and keeps the class id it names.
 */
@RunWith(AppTestRunner.class)
public class RoomRouteTest {

    @Test
    public void roomkitRouteOpensTheRoomWithTheClassUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        // The room's web view reads the remote config; nothing in the app's init builds it yet
        // (see the report), so the test builds it as that init would.
        new RookieConfig.Builder(app).appKey("test-app").securityKey("test-secret")
                .buildType(RookieConfig.BUILD_TYPE_TEST).builder();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        String classUrl = "http://127.0.0.1:9/aeroom/index.html?onlineClassId=4711&studentId=88";

        RouterManager.getInstance().buildPostcard("vkparent://appengine/roomkit?url="
                + URLEncoder.encode(classUrl, "utf-8") + "&appType=aeroom&recodeCourse=yes").navigation(app);
        // ARouter runs its interceptors on a worker thread, then posts the start to the main looper.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull("the route started no activity", started);
        assertEquals(AERoomProductActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(classUrl, started.getStringExtra("url"));

        AERoomProductActivity room = Robolectric.buildActivity(AERoomProductActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(classUrl, room.url);
        assertEquals("yes", room.recodeCourse);
        assertEquals(classUrl, shadowOf(room.getHyperView()).getLastLoadedUrl());
        assertEquals("4711", SharePreUtil.getStringData(app, "ae-onlineClassId", ""));
    }
}
