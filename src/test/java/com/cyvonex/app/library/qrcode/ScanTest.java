package com.cyvonex.app.library.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.cyvonex.app.library.qrcode.callback.ScanListener;
import com.cyvonex.app.library.qrcode.scan.ScanActivity;
import com.cyvonex.app.library.qrcode.scan.ScanHandler;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.schedule.ScheduleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.nav.RouterManager;
import app.qrcode.UriPaths;
import app.scan.ScanUrlRepository;
import stubserver.StubServer;

/**
 * The scan page (/app/scan/qr, as the user centre's scan button opens it) asks for the
 * camera, fetches the server's scan URL, and a QR code picked from the album is decoded (zxing)
 * and opens that URL with the code's content in the web screen.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @Test
    public void albumCodeOpensTheServersScanUrl() throws Exception {
        Application app = ScheduleTest.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RouterManager.getInstance().buildPostcard("/app/scan/qr").navigation(app);
        Intent opened = MainLooper.nextStartedActivity(app);
        assertNotNull("the route opened nothing", opened);
        assertEquals(ScanActivity.class.getName(), opened.getComponent().getClassName());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, opened).setup().get();
        // the camera is granted; then the network's state comes (as the device broadcasts it), and
        // the page fetches the server's scan URL
        assertTrue(ScheduleTest.waitFor(scan, () -> scan.netListenerRegistered));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("no scan URL; server log:\n" + StubServer.log(),
                ScheduleTest.waitFor(scan, () -> ScanUrlRepository.scanCommonUrl != null));

        // a picture of a QR code in the album
        Bitmap code = codePicture("class-7001");
        File picture = new File(app.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        scan.findViewById(R.id.photo_album_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(app).getNextStartedActivity(); // the same album request, as the app saw it
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent web = ScheduleTest.nextStarted(app);
        assertNotNull("the code opened nothing", web);
        String url = web.getStringExtra("url");
        assertTrue(web + " " + url, url != null && url.endsWith("/h5/scan?studentId=1001&code=class-7001"));
    }

    private static Bitmap codePicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap code = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                code.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return code;
    }

    // a picture picked while a camera frame is still being decoded: the page hears the picture's
    // outcome once, and not the frame's as if it were the picture's
    @Test
    public void pickedPictureIsAnsweredOnceAfterAFrameInFlight() throws Exception {
        final List<String> heard = new ArrayList<>();
        final ScanHandler[] handler = new ScanHandler[1];
        ScanActivity page = new ScanActivity() {
            @Override
            public ScanHandler getCaptureSession() {
                return handler[0];
            }
        };
        handler[0] = new ScanHandler(page, new ScanListener() {
            @Override public void decodeSucceeded(Result result) { heard.add(result.getText()); }
            @Override public void decodeFailed() { heard.add("failed"); }
            @Override public void toggleScanSwitch(boolean isScanning) { }
        }, null);
        handler[0].ensureDecodeThread();
        // a blank camera frame, asked for before the picture was picked
        handler[0].decodeThread.getHandler().obtainMessage(R.id.m_qrcode_auto_decode, 16, 16, new byte[16 * 24]).sendToTarget();
        handler[0].decodeManual(codePicture("class-7001"));
        for (int i = 0; i < 250 && !heard.contains("class-7001"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        handler[0].stopDecode();
        assertEquals(Collections.singletonList("class-7001"), heard);
    }

    // a picture picked from Downloads, whose document id is not a number ("msf:12" on newer
    // devices), leaves the path empty instead of crashing the page
    @Test
    public void downloadsPictureWithTextIdGivesNoPath() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName downloads = new ComponentName("com.android.providers.downloads", "com.android.providers.downloads.DownloadStorageProvider");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addProviderIfNotPresent(downloads).authority = "com.android.providers.downloads.documents";
        packages.addIntentFilterForProvider(downloads, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        Uri picked = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:12");
        assertTrue(DocumentsContract.isDocumentUri(app, picked));
        assertNull(UriPaths.getPath(app, picked));
    }
}
