/*
 * Tests VideoDownloadManager against a MockWebServer that trickles a fixed 300 KiB body. setUp
 * grants storage permissions, registers free space for the app directories and binds
 * FileDownloader's download service inside this process, so the manager's bindService reaches it.
 * The first test enqueues on mobile data, checks that no request is made, switches the shadow
 * network to Wi-Fi, broadcasts the change and waits for completion. The second cancels a running
 * download. Both tests poll the task's numeric state while idling the main looper, because the
 * library's callbacks arrive as delayed main-thread posts.
 */
package com.cyvonex.filedownload;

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

import com.cyvonex.filedownload.listener.VideoDownloadListener;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The video download manager waits for Wi-Fi while mobile data is not allowed, starts when
 * the network changes to Wi-Fi, reports progress and ends with the file on disk (FileDownloader's
 * own download service, bound in this process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDownloadManagerTest {

    private MockWebServer server;
    private Application app;
    /**
     * 300 KiB; at the server's throttle that takes five chunks, roughly 1.2 s to send.
     */
    private final byte[] body = new byte[300 * 1024];

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A repeating i*31 pattern instead of zeros, so a misplaced or truncated range fails the
        // byte comparison.
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // 64 KiB per 250 ms keeps the download slow enough for progress callbacks and a
                // mid-transfer cancel to happen.
                return new MockResponse().setBody(new Buffer().write(body))
                        .throttleBody(64 * 1024, 250, TimeUnit.MILLISECONDS);
            }
        });
        server.start();

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // getExternalFilesDir may return null; StatFs stats are registered so any free-space check
        // finds room for the body.
        for (File dir : new File[] {app.getFilesDir(), app.getExternalFilesDir(null)}) {
            if (dir != null) {
                ShadowStatFs.registerStats(dir, 1_000_000, 1_000_000, 1_000_000);
            }
        }
        // The service is created with Robolectric and its binder is registered for its component,
        // so binding to it returns this instance directly.
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // Clearing the singleton makes each test's getInstance build a fresh manager that init
        // configures again.
        VideoDownloadManager.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void waitsForWifiThenDownloadsWithProgress() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        final List<Integer> states = new CopyOnWriteArrayList<>();
        final List<Long> progress = new CopyOnWriteArrayList<>();
        final VideoDownloadManager manager = VideoDownloadManager.getInstance();
        manager.init(app, new VideoDownloadConfig.Builder()
                .setDirectory(new File(app.getCacheDir(), "videos").getPath()).build());
        manager.addListener(new VideoDownloadListener() {
            @Override
            public void onStateChanged(VideoDownloadTask task) {
                states.add(task.getStatus());
            }

            @Override
            public void onProgress(VideoDownloadTask task) {
                progress.add(task.getDownloadedSize());
            }
        });
        final String url = server.url("/video/lesson-1.mp4").toString();

        manager.startWithUser("5001");
        manager.enqueue(new VideoDownloadTask(url, null, "lesson-1"));
        // The task settles in state 4 while only mobile data is up; the zero request count right
        // after shows that nothing was fetched.
        waitFor(() -> manager.getTaskState(url) == 4, states);
        assertEquals("no download on mobile data", 0, server.getRequestCount());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // The manager reacts to the connectivity broadcast, so changing the shadow network alone
        // would not start the download.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // State 5 is the finished state the task must reach once Wi-Fi is up.
        waitFor(() -> manager.getTaskState(url) == 5, states);

        // State 1 (running) must have been seen between waiting and finishing.
        assertTrue(states.toString(), states.contains(1));
        assertTrue("progress reported", !progress.isEmpty() && progress.get(0) > 0);
        File file = new File(manager.getTask(url).getPath());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    /** Cancelling the download that is running stops it: the task stays cancelled (9). */
    @Test
    public void cancellingTheRunningDownloadStopsIt() throws Exception {
        // the library hands download messages to the UI side only once per JVM (first task launch)
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        final VideoDownloadManager manager = VideoDownloadManager.getInstance();
        manager.init(app, new VideoDownloadConfig.Builder()
                .setDirectory(new File(app.getCacheDir(), "videos").getPath()).build());
        final String url = server.url("/video/lesson-2.mp4").toString();
        manager.startWithUser("5001");
        manager.enqueue(new VideoDownloadTask(url, null, "lesson-2"));
        // Waiting for both running state and some bytes makes the cancel hit a transfer that is
        // actually in flight.
        waitFor(() -> manager.getTaskState(url) == 1 && manager.getTask(url).getDownloadedSize() > 0, "running");

        manager.cancelTask(url);
        // the whole body takes about a second at the server's pace; wait well past its end
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // 9 is the cancelled state; it must still hold after the transfer would have ended.
        assertEquals(9, manager.getTaskState(url));
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected on the given type; the manager reads this
        // when deciding whether mobile data blocks the download.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void waitFor(BooleanSupplier condition, Object seen) throws InterruptedException {
        // Each wait is capped at 20 s; on timeout the assertion prints what was seen (the state
        // list or a label).
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; states " + seen, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // FileDownloader posts its callbacks delayed
            Thread.sleep(20);
        }
    }
}
