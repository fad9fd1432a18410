/*
 * Drives the KTV recording page end to end under Robolectric. signIn sets up a signed-in parent
 * with two children, the app's init, the auth header, the audio permission, fake media durations
 * and a fake microphone, then waits until the router's interceptors are ready. The test writes a
 * demo, a backing file and a head photo, and routes to the page with a KtvInfoOriginal. It builds
 * the started activity and records both pages by clicking record and idling the looper. It then
 * completes the work, waits for the success dialog, checks the stub server's log for the upload
 * and init calls, and expects the page to close with RESULT_OK.
 */
package com.cyvonex.app.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.app.R;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.ktv.record.KtvActivity;
import com.cyvonex.app.ktv.record.KtvInfoOriginal;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config6.GuidePrefs;
import app.nav.RouterManager;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * The KTV page as the winter camp opens it: each page recorded over the backing video, then the
 * upload (token, the files to the bucket, the compound call) and the success that closes the page.
 */
@RunWith(AppTestRunner.class)
public class KtvRecordTest {
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        // The account has two children with 1001 current, and UserPrefs is given the same id; that
        // student id reappears in the upload path asserted near the end (1001/7002).
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "token-5001");
        account.setBabys(Arrays.asList(new BabyInfo("1001"), new BabyInfo("1002")));
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
        BaseApplication.getApplication().init();
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        NetClientFactory.reset();
        // Without this grant the page would find RECORD_AUDIO denied when it checks before
        // recording.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Every media source reports a 60 000 ms duration and a 10 ms preparation delay, whatever
        // file it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 10));
        // the microphone hears a quiet tone while it records
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            // Once the record leaves RECORDSTATE_RECORDING, the reads below return 0, so a reading
            // loop gets no more samples after stop.
            private boolean stopped() {
                return record.getRecordingState() != android.media.AudioRecord.RECORDSTATE_RECORDING;
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                if (stopped()) {
                    return 0;
                }
                // A square wave over absolute array indices, not counted from offset: with offset
                // 0 and size 8 the bytes are 8, 8, 8, 8, -8, -8, -8, -8.
                for (int i = offset; i < offset + size; i++) {
                    data[i] = (byte) (i % 8 < 4 ? 8 : -8);
                }
                return size;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (stopped()) {
                    return 0;
                }
                for (int i = offset; i < offset + size; i++) {
                    // The same shape for 16-bit reads: a period of 16 samples at ±800.
                    data[i] = (short) (i % 16 < 8 ? 800 : -800);
                }
                return size;
            }
        });
        // Reads the static interceptorHasInit flag of the router's interceptor service by
        // reflection. A missing class or field fails setup at once; a flag still false after the
        // wait is not checked, and the test goes on.
        waitFor(() -> {
            try {
                java.lang.reflect.Field done = Class.forName("com.alibaba.android.arouter.core.InterceptorServiceImpl")
                        .getDeclaredField("interceptorHasInit");
                done.setAccessible(true);
                return done.getBoolean(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void recordsEachPageThenUploadsAndSubmits() throws Exception {
        File dir = new File(app.getCacheDir(), "ktv-test");
        dir.mkdirs();
        File demo = new File(dir, "demo");
        File back = new File(dir, "back");
        // Zero-length files: only their paths travel in the KtvInfoOriginal.
        new FileOutputStream(demo).close();
        new FileOutputStream(back).close();
        File head = new File(dir, "head.png");
        try (FileOutputStream out = new FileOutputStream(head)) {
            // An 8×8 PNG is written so the head photo is a decodable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // lesson 7002: two pages (the second starts at 1 s of a 2 s backing video)
        KtvInfoOriginal info = new KtvInfoOriginal();
        info.setLessonId("7002");
        info.setStudentId("1001");
        info.setOnlineClassId("9001");
        info.setMaterialId("m-7002");
        // One split point at 1000 ms in a 2000 ms recording gives two pages, which the total-page
        // text below checks as "2".
        info.setRecords(Arrays.asList(1000));
        info.setRecordVideoDuration(2000);
        info.setDemoPath(demo.getPath());
        info.setBackPath(back.getPath());
        info.setHeadPhotoPath(head.getPath());

        // A plain activity to navigate from; request code 12 makes the route a start-for-result,
        // so the KTV page's result code can be read later.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.getInstance().buildPostcard("/class/homework/wintercamp/ktv").withObject("ktvInfo", info)
                .navigation(caller, 12);
        // Robolectric records started intents but does not launch them, so the intent is taken and
        // the page is built from it here.
        Intent started = MainLooper.nextStartedActivity(app);
        assertNotNull("the route started nothing", started);
        ActivityController<KtvActivity> page = Robolectric.buildActivity(KtvActivity.class, started).setup();
        KtvActivity ktv = page.get();
        assertEquals("2", ((TextView) ktv.findViewById(R.id.txt_total_page_index)).getText().toString());

        for (int i = 0; i < 2; i++) {
            ktv.findViewById(R.id.btn_record).performClick();
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the countdown
            // Copied into an effectively final local so the lambda below can read it.
            int pageIndex = i;
            // The message reports the presenter's readiness flags and the latest toast, to show
            // which gate kept recording from finishing if the wait times out.
            assertTrue("page " + (i + 1) + " not recorded: " + ktv.presenter.pageStatus + " player " + ktv.presenter.playerReady
                    + " recorder " + ktv.presenter.recorderReady + " countdown " + ktv.presenter.cameraReady
                    + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), waitFor(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return ktv.recordInfo.getItems().get(pageIndex).getAudioPath() != null && !ktv.presenter.isRecording();
            }));
            // Only after the first page: next page moves the index to 2, and the second round
            // records that page.
            if (i == 0) {
                ktv.findViewById(R.id.btn_next_page).performClick();
                assertEquals("2", ((TextView) ktv.findViewById(R.id.txt_current_page_index)).getText().toString());
            }
        }

        ktv.findViewById(R.id.btn_complete).performClick();
        // The upload runs on background work, so the loop idles the main looper until a dialog is
        // showing that contains the success text.
        assertTrue("no success; server log:\n" + StubServer.log(), waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜宝贝");
        }));
        // Checked after the dialog appears: the log must hold the PUT of files under the student
        // and lesson path and the POST of the init call.
        String log = StubServer.log().toString();
        assertTrue(log, log.contains("PUT /ktv-works/ktv/1001/7002/"));
        assertTrue(log, log.contains("POST /gw/parentfastapp/api/wintercamp/KTV/init"));

        // The dialog's positive button is what closes the page with the result.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.txv_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("the page did not close", ktv.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(ktv).getResultCode());
    }

    /**
     * Up to 600 rounds of idling the main looper and sleeping 50 ms (about 30 s of sleep). The
     * sleep lets background threads answer while the looper is drained. The condition is checked
     * once more at the end, so one met on the last round still counts.
     */
    private static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /**
     * Depth-first search of the view tree. contentEquals compares a CharSequence, so styled text
     * matches by its characters. Unlike the winter camp test's version, a hidden TextView also
     * matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
