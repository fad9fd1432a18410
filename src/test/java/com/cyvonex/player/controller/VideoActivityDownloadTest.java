/*
 * Checks the whole offline-download path of the video screen with the plain Robolectric runner.
 * setUp builds the router, a throttled MockWebServer that serves one fixed 256 KiB body, storage
 * permissions and free space, and an in-process download service. It also sets up Wi-Fi, an
 * account and a fresh VideoDownloadManager started for that account's user id. The test clicks the
 * download control and waits on three stages in order: label, task state, then label again.
 * Finally it compares the file on disk byte for byte with the served body.
 */
package com.cyvonex.player.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import com.cyvonex.app.router.RouteTables;
import com.cyvonex.filedownload.VideoDownloadConfig;
import com.cyvonex.filedownload.VideoDownloadManager;
import com.cyvonex.player.R;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * From the player: the video screen's 缓存 button queues the video with the download manager,
 * which downloads it on Wi-Fi; the button then shows 正在下载 and, once the file is on disk, 已下载.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoActivityDownloadTest {

    private MockWebServer server;
    private Application app;
    /**
     * Served for every request whatever the path, and compared with the downloaded file; its
     * content is filled in setUp.
     */
    private final byte[] body = new byte[256 * 1024];

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // as BaseApplication starts the router: the tables first, then init
        RouteTables.register();
        RouterManager.init(app, null);
        // Each byte is i*7 cut to a byte: index 37 gives 259, stored as 3. This varies the content
        // so a misplaced or dropped chunk changes the file.
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Throttling to 64 KiB per 200 ms spreads the 256 KiB body over about four steps,
                // roughly 800 ms. That keeps the download in progress long enough for the 正在下载
                // label to be seen.
                return new MockResponse().setBody(new Buffer().write(body))
                        .throttleBody(64 * 1024, 200, TimeUnit.MILLISECONDS);
            }
        });
        server.start();

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // getExternalFilesDir can return null, hence the check. Each existing directory is given
        // 1,000,000 total, free and available blocks, so a free-space check before downloading
        // finds room.
        for (File dir : new File[] {app.getFilesDir(), app.getExternalFilesDir(null)}) {
            if (dir != null) {
                ShadowStatFs.registerStats(dir, 1_000_000, 1_000_000, 1_000_000);
            }
        }
        // The service is created in this process and its binder is handed to Robolectric, so
        // binding to the separate-process service component returns this binder.
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // the service makes itself the process-wide receiver of download messages; the library hands them
        // to the UI side only once per JVM (first task launch), so an earlier test's launch leaves them lost
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        AccountManager.INSTANCE.init(app, false);
        AccountManager.INSTANCE.setAccountInfoOnly(new AccountInfo("5001", "stub-token-5001"));

        // Clearing the singleton makes getInstance build a new manager, so init and startWithUser
        // run on a manager no earlier test has used.
        VideoDownloadManager.instance = null;
        VideoDownloadManager.getInstance().init(app, new VideoDownloadConfig.Builder()
                .setDirectory(new File(app.getCacheDir(), "videos").getPath()).build());
        VideoDownloadManager.getInstance().startWithUser("5001");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadButtonDownloadsTheVideo() throws Exception {
        final String url = server.url("/video/lesson-2.mp4").toString();
        // The URL becomes the key for getTaskState and getTask below, and the title is later read
        // back from the stored task.
        Intent intent = new Intent(app, VideoActivity.class)
                .putExtra("url", url)
                .putExtra("title", "Lesson 2")
                .putExtra("is_can_download", true);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity activity = controller.get();
        final TextView download = activity.findViewById(R.id.video_control_download_txt);
        assertEquals("Lesson 2", ((TextView) activity.findViewById(R.id.video_control_title_text)).getText().toString());

        download.performClick();
        // Each wait polls for up to 20 s, so a stage that never comes fails with "timed out"
        // instead of hanging.
        waitFor(() -> "正在下载".contentEquals(download.getText()));
        waitFor(() -> VideoDownloadManager.getInstance().getTaskState(url) == 5);
        waitFor(() -> "已下载".contentEquals(download.getText()));

        // The task is looked up by the same URL that was downloaded; its path is where the manager
        // wrote the file.
        File file = new File(VideoDownloadManager.getInstance().getTask(url).getPath());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals("Lesson 2", VideoDownloadManager.getInstance().getTask(url).getTitle());
        // The activity is taken through pause, stop and destroy before tearDown shuts the server
        // down.
        controller.pause().stop().destroy();
    }

    /**
     * The condition is checked before any waiting, so one that already holds returns at once.
     * Otherwise each round runs 20 ms of queued main-looper work, then sleeps 20 ms of real time
     * so the download threads can move on. After 20,000 ms of wall time the assertion fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
