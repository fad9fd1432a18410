/*
 * Runs the photo bridge end to end under Robolectric, with a signed-in account and the stub
 * server. A bridge URL handed to the web page's client starts TakePhotoActivity. Its capture
 * request is answered by writing a PNG into the request's output Uri, and the crop screen's
 * confirm button uploads the image. The web view's last evaluated script is then polled for the
 * callback, and the returned URL is fed back through the imagebrowser bridge. Each test depends on
 * signIn having set the account, the student, the auth header and an empty upload record, because
 * the stub server's saved uploads are counted.
 */
package com.cyvonex.takephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.app.web.act.CommonWebActivity;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.takephoto.activity.BrowPictureActivity;
import com.cyvonex.takephoto.activity.CropPictureActivity;
import com.cyvonex.takephoto.activity.TakePhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.config6.GuidePrefs;
import app.nav.RouterManager;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * A web page asks the takephoto bridge for a photo; the camera's shot is cropped, uploaded
 * (token, the bucket, the confirmation) and its address answered to the page, which then shows it
 * in the image browser.
 */
@RunWith(AppTestRunner.class)
public class TakePhotoBridgeTest {
    /**
     * The Robolectric application, used by signIn and by the tests for preferences, the package
     * manager and permissions.
     */
    private Application app;

    /**
     * Runs before each test. The account holds two children with 1001 current, which matches the
     * student id in prefs, so the upload URL checked later carries 1001. Forgetting photoUploads
     * makes the final count of one upload refer to this test alone.
     */
    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "token-5001");
        account.setBabys(Arrays.asList(new BabyInfo("1001"), new BabyInfo("1002")));
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
        BaseApplication.getApplication().init();
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        NetClientFactory.reset();
        StubServer.forget("photoUploads");
    }

    @Test
    public void pageGetsTheUploadedPhotoOfTheCameraAndBrowsesIt() throws Exception {
        // the device's camera app, and the permissions the bridge asks for, given before
        ComponentName cameraApp = new ComponentName("com.android.camera", "com.android.camera.CaptureActivity");
        // Registers a camera activity with an ACTION_IMAGE_CAPTURE filter in the default category,
        // so the shadow package manager can resolve the capture intent the bridge sends.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        // The permissions are granted up front, so no permission screen comes between the bridge
        // call and the camera.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.getInstance().buildPostcard("/app/browser")
                .withString("url", StubServer.url() + "/h5/schedule").withString("title", "Homework")
                .navigation(caller);
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, MainLooper.nextStartedActivity(app)).setup().get();
        HyperWebView web = page.getHyperView();
        // With type=1 the bridge goes straight to the camera, while the other test's type=0 opens
        // a chooser first. The part after '#' is the callback name that the answer must carry.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vkappbridge://takephoto/imagepicker?type=1&crop_aspectratio=1&crop_enable=1#cb_photo_1");

        Intent picker = MainLooper.nextStartedActivity(app);
        assertNotNull("the bridge opened nothing", picker);
        TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class, picker).setup().get();
        // This is the capture request TakePhotoActivity made for a result; its EXTRA_OUTPUT Uri is
        // where the photo must be written.
        Intent shot = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // A 480x640 frame of a single colour, written as a full-quality PNG into the output Uri,
        // gives the crop screen a real image to decode.
        Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF90A4AE);
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries an empty intent because the picture is already in the output Uri,
        // just as a camera writing to EXTRA_OUTPUT leaves it.
        shadowOf(take).receiveResult(shot, Activity.RESULT_OK, new Intent());

        Intent cropping = MainLooper.nextStartedActivity(app);
        assertEquals(CropPictureActivity.class.getName(), cropping.getComponent().getClassName());
        // visible() lays out the crop views, and idling the looper lets queued work finish before
        // the confirm button is clicked.
        CropPictureActivity crop = Robolectric.buildActivity(CropPictureActivity.class, cropping).setup().visible().get();
        ShadowLooper.idleMainLooper();
        crop.findViewById(R.id.ivCamerOk).performClick();
        // The upload does not answer synchronously, so the answer is polled until the callback
        // name shows up in the evaluated script.
        assertTrue("no answer; server log:\n" + StubServer.log(), waitFor(() -> String.valueOf(
                shadowOf(web).getLastEvaluatedJavascript()).contains("cb_photo_1")));
        // Strips the backslashes from the script's escaping so the plain upload URL can be found
        // in it.
        String answer = shadowOf(web).getLastEvaluatedJavascript().replace("\\", "");
        assertTrue(answer, answer.contains(StubServer.url() + "/ktv-works/takephoto/1001/"));
        // Exactly one upload is stored, because signIn cleared any earlier ones.
        assertEquals(1, StubServer.saved("photoUploads").size());
        assertTrue(crop.isFinishing());

        // Cuts the URL from the server's address to the end of ".png". indexOf(".png") + 4 keeps
        // all four characters of the extension, so ".../1001/x.png" is taken whole.
        String url = answer.substring(answer.indexOf(StubServer.url()), answer.indexOf(".png") + 4);
        // The image list is one JSON object holding that url, percent-encoded into the query, and
        // it is opened at position 0.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "vkappbridge://takephoto/imagebrowser?image_list="
                + Uri.encode("[{\"url\":\"" + url + "\"}]") + "&initialposition=0#cb_photo_2");
        Intent browse = MainLooper.nextStartedActivity(app);
        BrowPictureActivity browser = Robolectric.buildActivity(BrowPictureActivity.class, browse).setup().get();
        // The indicator counts from 1, so position 0 of a one-image list shows "1/1".
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.tvIndector)).getText().toString());
    }

    @Test
    public void pageComesBackWhenThePhoneTurnsWithThePhotoChooserOpen() throws Exception {
        // Only permissions are set here; no camera activity is registered, because type=0 opens
        // the chooser rather than the camera.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.getInstance().buildPostcard("/app/browser")
                .withString("url", StubServer.url() + "/h5/schedule").withString("title", "Homework")
                .navigation(caller);
        ActivityController<CommonWebActivity> page = Robolectric.buildActivity(CommonWebActivity.class, MainLooper.nextStartedActivity(app)).setup();
        HyperWebView web = page.get().getHyperView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vkappbridge://takephoto/imagepicker?type=0&crop_aspectratio=1&crop_enable=1#cb_photo_1");
        ShadowLooper.idleMainLooper();
        // The chooser is a fragment tagged "takephoto_dialog" in the web activity's fragment
        // manager.
        assertNotNull("no chooser", page.get().getSupportFragmentManager().findFragmentByTag("takephoto_dialog"));

        // recreate destroys and rebuilds the activity as a rotation does, carrying the chooser
        // fragment in the saved state. The page must come back rather than finish.
        page.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
    }

    /**
     * Polls up to 150 times, idling the main looper and sleeping 50 ms each round, which gives
     * background work about 7.5 seconds of real time. It stops early once the condition holds,
     * then checks it once more for the result.
     */
    private static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }
}
