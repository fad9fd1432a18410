/*
 * Runs a real download from the stub server, then checks the downloaded videos list. The download
 * library's service is created in-process and bound by component name, and disk space and an
 * active Wi-Fi network are faked. The shared download manager is replaced by a fresh one, set up
 * for one user before the task is queued. Only once the manager reports state 5 for the url is the
 * list page built, so its query sees the finished file. waitFor then pumps the main looper until
 * the row and its play button show.
 */
package com.cyvonex.app.accompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.app.R;
import com.cyvonex.app.accompany.controller.VideoDownloadListActivity;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.filedownload.VideoDownloadConfig;
import com.cyvonex.filedownload.VideoDownloadManager;
import com.cyvonex.filedownload.VideoDownloadTask;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The downloaded videos page lists the player's finished download across its width; its play button opens the player. */
@RunWith(AppTestRunner.class)
public class VideoDownloadListTest {

    @Test
    public void finishedDownloadIsListedAndPlays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted, and each directory gets registered StatFs figures,
        // so free-space queries on these paths get fixed answers.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (File dir : new File[] {app.getFilesDir(), app.getExternalFilesDir(null)}) {
            ShadowStatFs.registerStats(dir, 1_000_000, 1_000_000, 1_000_000);
        }
        // The service is created here, and its binder is handed to bindService for that component
        // name. A bind then gets this instance.
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made the active one for connectivity checks.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // as the player's download button does for the signed-in parent
        VideoDownloadManager.instance = null;
        VideoDownloadManager manager = VideoDownloadManager.getInstance();
        manager.init(app, new VideoDownloadConfig.Builder().setDirectory(new File(app.getCacheDir(), "videos").getPath()).build());
        manager.startWithUser("5001");
        String url = StubServer.url() + "/static/video/lesson-1.mp4";
        VideoDownloadTask task = new VideoDownloadTask(url, null, "lesson-1");
        task.setTitle("Lesson 1");
        manager.enqueue(task);
        // Polls until the manager reports state 5 for this url; waitFor fails the test after 20 s.
        waitFor(() -> manager.getTaskState(url) == 5);

        VideoDownloadListActivity list = Robolectric.buildActivity(VideoDownloadListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.btn_play) != null && list.findViewById(R.id.btn_play).isShown());
        assertEquals("Lesson 1", ((TextView) list.findViewById(R.id.txt_title)).getText().toString());
        // the list makes its rows without a parent: the row still spans the list (it took half the screen)
        android.view.View listView = list.findViewById(R.id.recyclerView);
        // The row's root must be exactly as wide as the list.
        assertEquals("row width", listView.getWidth(), list.findViewById(R.id.layout_root).getWidth());

        list.findViewById(R.id.btn_play).performClick();
        Intent player = com.cyvonex.app.start.MainLooper.nextStartedActivity(app);
        assertNotNull("play opened nothing", player);
        assertEquals(url, player.getStringExtra("url"));
    }

    /**
     * Each round advances the main looper's clock by 20 ms and sleeps 20 ms so the download
     * threads progress. The assertion inside ends the test once 20 s have passed.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
