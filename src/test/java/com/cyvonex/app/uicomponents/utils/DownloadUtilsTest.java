/*
 * A local mock web server answers every request with a slow 64 KB body, so that two downloads are
 * in flight at the same time. Setup binds the download library's service inside this process and
 * connects its message flow to the UI side. The test starts two downloads into one cache folder,
 * then alternates idling the main looper and sleeping until both callbacks have fired or 20
 * seconds pass. It asserts that each callback saw only its own URL and that the first file is
 * saved under its URL-encoded name.
 */
package com.cyvonex.app.uicomponents.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.cyvonex.filedownload.downloadcore.DownloadCallback;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import download.DownloadInfo;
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

/**
 * Two GIFs downloaded at once, as ImageLoader caches them (FileDownloader's service bound in this
 * process): each download's callback hears its own download complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadUtilsTest {

    /**
     * A new server is started for each test and shut down afterwards. Its URLs are the values the
     * callbacks record.
     */
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every path gets the same response: 64 KB of zeros released 16 KB per 200 ms.
                // That is four periods, or roughly 800 ms per download, which is long enough for
                // the two downloads to overlap.
                return new MockResponse().setBody(new Buffer().write(new byte[64 * 1024]))
                        .throttleBody(16 * 1024, 200, TimeUnit.MILLISECONDS);
            }
        });
        server.start();
        // Robolectric builds the service, and its binder is registered for that component name. A
        // bind request for that component is then answered by this in-process instance.
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // the library hands download messages to the UI side only once per JVM (first task launch)
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void twoDownloadsAtOnceEachHearTheirOwnCompletion() throws Exception {
        String dir = app.getCacheDir().getAbsolutePath() + File.separator + "gif";
        String first = server.url("/img/a.gif").toString();
        String second = server.url("/img/b.gif").toString();
        List<String> firstDone = new CopyOnWriteArrayList<>();
        List<String> secondDone = new CopyOnWriteArrayList<>();

        DownloadUtils.download(app, dir, first, completions(firstDone));
        DownloadUtils.download(app, dir, second, completions(secondDone));

        // The 20 s deadline uses wall-clock time. The download work runs in real time, but the
        // main looper only advances when it is idled here.
        long end = System.currentTimeMillis() + 20_000;
        while ((firstDone.isEmpty() || secondDone.isEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // FileDownloader posts its callbacks delayed
            Thread.sleep(20);
        }
        // A list holding exactly one URL shows a single completion with no cross-delivery. The
        // failure message prints both lists, so a swap or an error entry is visible.
        assertEquals("first: " + firstDone + ", second: " + secondDone, Collections.singletonList(first), firstDone);
        assertEquals(Collections.singletonList(second), secondDone);
        // Only the first file is checked on disk: its name is URLEncoder.encode of its full URL,
        // inside the gif folder.
        assertTrue(new File(dir, URLEncoder.encode(first)).exists());
    }

    /**
     * Appends the URL on completion, or "error" plus the code on failure, to the given list.
     * Start, progress and pause are ignored, so each list counts only finished outcomes.
     */
    private static DownloadCallback completions(final List<String> done) {
        return new DownloadCallback() {
            @Override
            public void onStart(DownloadInfo downloadInfo) {
            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) {
            }

            @Override
            public void onCompleted(DownloadInfo downloadInfo) {
                done.add(downloadInfo.getUrl());
            }

            @Override
            public void onPause(DownloadInfo downloadInfo) {
            }

            @Override
            public void onError(DownloadInfo downloadInfo, int errorCode, String errorMsg) {
                done.add("error " + errorCode);
            }
        };
    }
}
