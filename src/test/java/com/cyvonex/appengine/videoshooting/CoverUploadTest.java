/*
 * Drives the video cover page end to end: it signs in a test account, writes a recorded take (a
 * video and two frame images) to the cache, opens the cover page through the router, picks the
 * second frame and confirms the upload. It then waits on the main looper until the page finishes.
 * It checks the finishing toast, the two uploads that StubServer recorded under "takeUploads", the
 * single callback under "uploadedTakes" and the loading dialog's final progress text. The steps
 * must run in order: the account and the media info must be in place before the page starts, and
 * the page must be laid out before a frame can be clicked.
 */
package com.cyvonex.appengine.videoshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.appengine.videoshooting.ui.ChooseCoverActivity;
import com.cyvonex.appengine.videoshooting.utils.FrameBean;
import com.cyvonex.appengine.videoshooting.utils.PassParameter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.config6.GuidePrefs;
import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import stubserver.StubServer;

/**
 * The cover: of a take's frames the one picked is the cover; upload asks the server for a
 * token, puts the video and that cover into the store with progress and tells the server (callback),
 * then the page closes.
 */
@RunWith(AppTestRunner.class)
public class CoverUploadTest {

    @Test
    public void thePickedFrameIsUploadedWithTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The protocol flag is set before the application's init, and the account manager is set
        // up after it, so init runs as for a user who has already agreed.
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        AccountManager.INSTANCE.init(app, false);
        // The current baby id "1001" is what the upload callback must later report as studentId.
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        // Every MediaPlayer source reports a 6000 ms duration and a 10 ms preparation delay, so
        // the page can read the take's length without a real decoder.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 10));

        // a take as the recorder leaves it: the video and a frame every 2 s
        File dir = new File(app.getExternalCacheDir(), "shortVideo");
        // mkdirs is needed because the cache subdirectory does not exist on a fresh run.
        dir.mkdirs();
        File video = new File(dir, "take.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The video is 48 KiB of zeros; its length, 49152 bytes, is the byte count later
            // expected for the "-video.mp4" upload.
            out.write(new byte[48 * 1024]);
        }
        PassParameter take = new PassParameter();
        take.saveVideoPath = video.getAbsolutePath();
        take.frameBeans = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File frame = new File(dir, "frame" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(frame)) {
                // The frames get different sizes (16x16 and 32x32) and colours, so their PNG files
                // differ in length and the cover's byte count shows which frame was uploaded.
                Bitmap bitmap = Bitmap.createBitmap(16 * (i + 1), 16 * (i + 1), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(i == 0 ? Color.BLUE : Color.RED);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            take.frameBeans.add(new FrameBean(frame.getAbsolutePath()));
        }

        // The page is reached through the router with the take as the "frameList" extra, so the
        // route and the parcel are tested as well.
        RouterManager.getInstance().buildPostcard("/video/cover").withParcelable("frameList", take).navigation(app);
        Intent started = null;
        // Navigation may post to the main looper, so the looper is idled up to 50 times until the
        // started intent shows up.
        for (int i = 0; i < 50 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        // The activity is built from the captured intent, so it gets the same extras the router
        // put in.
        ChooseCoverActivity page = Robolectric.buildActivity(ChooseCoverActivity.class, started).setup().visible().get();
        RecyclerView covers = page.findViewById(R.id.coverRecycler);
        // A RecyclerView creates no children until it is measured and laid out; 1000x200 leaves
        // room for both frames.
        covers.measure(0, 0);
        covers.layout(0, 0, 1000, 200);
        assertEquals(2, covers.getChildCount());
        // Clicking child 1 picks the second (red, 32x32) frame as the cover.
        covers.getChildAt(1).performClick();

        page.findViewById(R.id.confirmUpload).performClick();
        // The upload runs off the main thread, so the loop idles and sleeps up to 500 times 20 ms
        // (about 10 s) until the page finishes.
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the upload didn't end", page.isFinishing());
        assertEquals(page.getString(R.string.vos_msg_d), ShadowToast.getTextOfLatestToast());
        // the store got the video and the picked frame as the cover
        List<String> stored = new ArrayList<>();
        // Each saved record is a JSON object with "file" and "bytes"; they are joined as "name
        // size" so one string check covers both.
        for (Object kept : StubServer.saved("takeUploads")) {
            JsonObject put = JsonParser.parseString(String.valueOf(kept)).getAsJsonObject();
            stored.add(put.get("file").getAsString() + " " + put.get("bytes").getAsString());
        }
        // Exactly two puts are expected, the video and the cover, and the list is printed if the
        // count differs.
        assertEquals(stored.toString(), 2, stored.size());
        String all = stored.toString();
        assertTrue(all, all.contains("-video.mp4 " + video.length()));
        // The cover's expected size is read from the second frame's file, the one that was
        // clicked.
        assertTrue(all, all.contains("-cover.png " + new File(take.frameBeans.get(1).bitmap).length()));
        // the callback named the keys the token gave, for the child
        List<?> told = StubServer.saved("uploadedTakes");
        // One callback, no more, tells the server about the take.
        assertEquals(1, told.size());
        assertEquals("1001", JsonParser.parseString(String.valueOf(told.get(0))).getAsJsonObject().get("studentId").getAsString());
        // the progress went to the end
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView tips = loading.findViewById(R.id.tipsLoding);
        // Progress text is set from the upload thread's reports, so the loop gives it up to 100
        // times 20 ms to reach 100.
        for (int i = 0; i < 100 && !tips.getText().toString().contains("100"); i++) { // the upload thread reports it
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(tips.getText().toString(), tips.getText().toString().contains("100"));
    }
}
