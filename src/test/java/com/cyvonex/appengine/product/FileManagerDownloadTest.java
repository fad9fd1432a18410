/*
 * Opens a room through AERoomBridgeTest's helpers and then drives FileManagerEngine's download of
 * a stub class package step by step. It fetches the zip itself to compute the md5 the engine
 * checks against. It picks the DownloadService intent out of the started services and runs its
 * onHandleIntent on the test thread. It waits for the unpacked file to appear, then asks the room
 * over the bridge to preload the same URL. The bridge answer must name the offline copy's path,
 * which ties the download folder to the preload lookup.
 */
package com.cyvonex.appengine.product;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvonex.app.start.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;

import stubserver.StubServer;

/**
 * The file manager's downloads for the AE room. A class of its own: the file manager is one per
 * process and keeps the first room's folder, as AERoomBridgeTest's preload does in its process.
 */
@RunWith(AppTestRunner.class)
public class FileManagerDownloadTest {
    /**
     * Supplies the opened room, the bridge call helper, and the said buffer that collects the
     * room's replies.
     */
    private final AERoomBridgeTest bridge = new AERoomBridgeTest();

    /**
     * The file manager's download of a class's package (FileManagerEngine.download): the package is
     * downloaded, checked against its md5 and unpacked, and the page's preload then finds its offline copy.
     */
    @Test
    public void downloadedPackageIsThePreloadsOfflineCopy() throws Exception {
        // Must run first: the engine, the service and the offline path below all use bridge.room
        // as their context.
        bridge.openRoom();
        // Makes the shadow file system report free and available blocks on the data directory for
        // any space query the download makes.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 4_000_000, 2_000_000, 2_000_000);
        String link = StubServer.url() + "/static/preload/class-1.zip";
        byte[] zip;
        try (java.io.InputStream in = new java.net.URL(link).openStream()) {
            zip = in.readAllBytes();
        }
        // the md5 that the class's configuration gives with the link
        String md5 = java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(zip));
        // The third DownloadEntry argument is the literal string "null", which reappears as a
        // folder name in the offline path checked below.
        cn.com.cyvonex.libs.filemanager_android.FileManagerEngine.getInstance(bridge.room)
                .download(bridge.room, new cn.com.cyvonex.libs.filemanager_android.filemanager.DownloadEntry(link, md5, "null"));
        // the system runs the download service the engine started (its worker hands it the intent)
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have been started first, so intents are discarded until one names
        // filemanager.DownloadService; a null means none was started.
        while (download != null && !download.getComponent().getClassName().endsWith("filemanager.DownloadService")) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("the download started no service", download);
        // Calling onHandleIntent directly runs the download, md5 check and unpacking synchronously
        // instead of on the service's worker.
        Robolectric.buildService(cn.com.cyvonex.libs.filemanager_android.filemanager.DownloadService.class, download)
                .create().get().onHandleIntent(download);
        String offline = StubServer.url() + "/static/img/banner1.png";
        // The package is expected to unpack this image under the files directory, named by its
        // URL-encoded address.
        File copy = new File(bridge.room.getFilesDir(), "fileManager/default/fileManager_offline/null/" + URLEncoder.encode(offline, "utf-8"));
        // Unpacking may finish off the test thread, so the loop waits up to 200 rounds of 50 ms,
        // about ten seconds.
        for (int i = 0; i < 200 && !copy.isFile(); i++) {
            Thread.sleep(50);
        }
        assertTrue("no offline copy at " + copy, copy.isFile());

        bridge.call("vkappbridge://AERoomKit/callNative?type=mediaCtrl&content="
                + AERoomBridgeTest.enc("{\"action\":\"preload\",\"urls\":[\"" + offline + "\"]}") + "#cb_2");
        assertTrue(bridge.said.toString(), bridge.waitFor("preloadComplete", 10000));
        String all = bridge.said.toString();
        // Accepts the path with each slash written as two backslashes and a slash, for example
        // /data/f becomes \\/data\\/f, or written as is.
        assertTrue(all, all.contains(copy.getAbsolutePath().replace("/", "\\\\/")) || all.contains(copy.getAbsolutePath()));
    }
}
