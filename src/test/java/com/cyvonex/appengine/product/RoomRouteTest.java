/*
 * Exercises AERoomProductActivity two ways. The first test navigates the app's room-kit route and
 * checks the intent's url extra. It then checks the fields the built activity keeps, the URL its
 * web view loaded, and the class id stored in shared preferences, and resolves the container's own
 * route without starting it. The second test starts the activity directly and calls the universal
 * service's config method twice, checking that an image background and a colour background each
 * show their own view and hide the other. Both tests initialise the app and build RookieConfig
 * before the activity is created.
 */
package com.cyvonex.appengine.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.R;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.appengine.utils.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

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
        // READ_PHONE_STATE is granted here as well as camera, microphone and storage, so no
        // permission prompt stops the room from loading.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // The onlineClassId of 4711 in this URL is what the preference check further down expects
        // to find stored.
        String classUrl = "http://127.0.0.1:9/aeroom/index.html?onlineClassId=4711&studentId=88";

        // The class URL is encoded so its own ? and & stay inside the url parameter; the intent
        // extra below must decode back to exactly classUrl.
        RouterManager.getInstance().buildPostcard("vkparent://appengine/roomkit?url="
                + URLEncoder.encode(classUrl, "utf-8") + "&appType=aeroom&recodeCourse=yes").navigation(app);
        // ARouter runs its interceptors on a worker thread, then posts the start to the main looper.
        Intent started = null;
        // Up to 100 rounds, sleeping 100 ms only when nothing has started yet, so the wait is
        // bounded at about ten seconds.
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
        // The hyper view must load the URL unchanged, with no parameters added or removed.
        assertEquals(classUrl, shadowOf(room.getHyperView()).getLastLoadedUrl());
        // The room copies onlineClassId out of the URL's query into the ae-onlineClassId
        // preference, so 4711 here comes from classUrl.
        assertEquals("4711", SharePreUtil.getStringData(app, "ae-onlineClassId", ""));

        // The container's own route (@Route "/aeroomwarmup/root") leads to the same screen.
        Postcard own = ARouter.getInstance().build("/aeroomwarmup/root");
        // completion() resolves the postcard's destination from the route tables without starting
        // anything, so the annotation's route can be checked on its own.
        LogisticsCenter.completion(own);
        assertEquals(AERoomProductActivity.class, own.getDestination());
    }

    /**
     * The class page sets the room's background through the universal service ("config"): an image
     * goes into the background drawee with the page's fill mode (0 = fit centre; the drawee's default
     * is centre crop), a colour paints the repeat layer instead.
     */
    @Test
    public void classPageSetsTheRoomBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        new RookieConfig.Builder(app).appKey("test-app").securityKey("test-secret")
                .buildType(RookieConfig.BUILD_TYPE_TEST).builder();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // Starting the activity directly skips routing; only the url extra is needed to load the
        // room.
        Intent intent = new Intent(app, AERoomProductActivity.class)
                .putExtra("url", "http://127.0.0.1:9/aeroom/index.html?onlineClassId=4712");
        AERoomProductActivity room = Robolectric.buildActivity(AERoomProductActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Map<String, String> image = new HashMap<>();
        // fillMode 0 asks for fit centre, which differs from the drawee's default centre crop, so
        // the scale-type check below shows the mode was applied.
        image.put("background", "{\"image\":{\"resUrl\":\"http://127.0.0.1:9/bg/room.png\",\"fillMode\":0}}");
        // The callback is ignored, and the assertions read the views straight after the call, so
        // this relies on config updating them before it returns.
        room.controller.invokeServiceWithMethod("universal", "config", image, result -> { });
        SimpleDraweeView bg = room.findViewById(R.id.view_hy_bg);
        assertEquals(View.VISIBLE, bg.getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.view_hy_bg_repeat).getVisibility());
        assertEquals(ScalingUtils.ScaleType.FIT_CENTER, bg.getHierarchy().getActualImageScaleType());

        Map<String, String> colour = new HashMap<>();
        colour.put("background", "{\"bgColor\":\"#336699\"}");
        room.controller.invokeServiceWithMethod("universal", "config", colour, result -> { });
        View repeat = room.findViewById(R.id.view_hy_bg_repeat);
        assertEquals(View.VISIBLE, repeat.getVisibility());
        // A colour background hides the image drawee that the first call made visible, so only one
        // background layer shows at a time.
        assertEquals(View.GONE, bg.getVisibility());
        // A six-digit colour parses as fully opaque, so #336699 reads back as 0xFF336699.
        assertEquals(0xFF336699, ((ColorDrawable) repeat.getBackground()).getColor());
    }
}
