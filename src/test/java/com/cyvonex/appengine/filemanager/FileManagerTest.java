/*
 * Tests FileManager's download, which returns an Rx stream of DownloadProgress, and its url lookup
 * getFile, against an OkHttp MockWebServer started fresh for each test. A full body must land byte
 * for byte in the target file with a last progress event of total bytes, after which the url maps
 * to that file. A 404, or a body cut off midway, must end the stream with an error and leave no
 * file found for the url.
 */
package com.cyvonex.appengine.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.cyvonex.appengine.utils.ApplicationHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import download.DownloadProgress;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's resource download: bytes land in the target file, progress is reported, the file is found by url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileManagerTest {

    /**
     * A fresh server per test, started in setUp and shut down in tearDown, so queued responses
     * never leak between tests.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // FileManager is given the app context before any download.
        ApplicationHelper.setAppContext(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadWritesFileAndReportsProgress() throws Exception {
        // Bytes run 0 to 255 over and over across 20 000 bytes, so a shifted or truncated copy
        // fails the array comparison.
        byte[] body = new byte[20000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        String url = server.url("/sticker/cat.zip").toString();
        // The target sits in a cache subfolder the test never creates.
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stickers/cat.zip");

        // toList().blockingGet() waits for completion and gathers every progress event in order.
        List<DownloadProgress> progress = FileManager.download(url, target.getAbsolutePath()).toList().blockingGet();

        assertTrue(target.exists());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertTrue(progress.size() >= 1);
        DownloadProgress last = progress.get(progress.size() - 1);
        // The last event reports all 20 000 bytes as both downloaded and total.
        assertEquals(body.length, last.getDownloadedBytes());
        assertEquals(body.length, last.getTotalBytes());
        assertNotNull(FileManager.getFile(url));
        assertEquals(target.getAbsolutePath(), FileManager.getFile(url).getAbsolutePath());
    }

    @Test
    public void failedDownloadErrorsAndKeepsNoFile() {
        server.enqueue(new MockResponse().setResponseCode(404));
        String url = server.url("/sticker/missing.zip").toString();

        // ignoreElements().blockingGet() returns the terminating error, or null on success. A null
        // target path is passed as it stands.
        Throwable error = FileManager.download(url, null).ignoreElements().blockingGet();

        assertNotNull(error);
        assertNull(FileManager.getFile(url));
    }

    @Test
    public void downloadCutOffPartwayKeepsNoFile() {
        // DISCONNECT_DURING_RESPONSE_BODY drops the socket partway through the 20 000 bytes.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        String url = server.url("/sticker/dog.zip").toString();

        Throwable error = FileManager.download(url, null).ignoreElements().blockingGet();

        assertNotNull(error);
        // A partial body must not be found under the url.
        assertNull(FileManager.getFile(url));
    }
}
