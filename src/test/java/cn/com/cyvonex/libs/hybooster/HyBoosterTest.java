package cn.com.cyvonex.libs.hybooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;

import cn.com.cyvonex.libs.hybooster.filemanager.DownloadService;
import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebView;
import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import app.config6.GuidePrefs;
import stubserver.StubServer;

/**
 * The offline packages of H5 projects, started as a caller starts them (HyBooster.start): the
 * platform's signed request, the package downloaded, checked against its md5 and released, and a
 * page of the white list then served from it.
 */
@RunWith(AppTestRunner.class)
public class HyBoosterTest {

    @Test
    public void startDownloadsTheProjectsPackageAndServesItsPageOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // On a device the app's main process reads its package name in /proc/<pid>/cmdline (HyBooster's
        // check); on the host the app's pid is given a process of that name
        Process named = new ProcessBuilder("bash", "-c", "exec -a " + app.getPackageName() + " cat").start();
        try {
            ShadowProcess.setPid((int) named.pid());
            // the app's start after the user protocol (its APM engine, which the download reports to)
            GuidePrefs.setAgreeUserProtocol(app, true);
            BaseApplication.getApplication().init();
            HyBooster booster = HyBooster.getInstance();
            booster.init(app, null, null);
            booster.setDisableHyBooster(false);
            booster.start("booster-demo", "all");

            // the system runs the download service that the platform's answer started
            Intent download = null;
            for (int i = 0; i < 200 && download == null; i++) {
                ShadowLooper.idleMainLooper();
                Intent started = shadowOf(app).getNextStartedService();
                if (started != null && DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                    download = started;
                } else if (started == null) {
                    Thread.sleep(50);
                }
            }
            assertNotNull("no package download; server log:\n" + StubServer.log(), download);
            Robolectric.buildService(DownloadService.class, download).create().get().onHandleIntent(download);

            assertEquals("3", booster.getVersion("booster-demo"));
            File page = new File(app.getFilesDir(), "hybooster/booster-demo/hybooster_offline/3/index.html");
            assertTrue(page.isFile());
            for (int i = 0; i < 100 && booster.getWhiteList().isEmpty(); i++) {
                Thread.sleep(50);
            }
            String url = StubServer.url() + "/h5/booster-demo/index.html";
            WebResourceResponse served = new HyBoosterWebViewClient().shouldInterceptRequest(new HyBoosterWebView(app), get(url));
            assertNotNull("the page was not served from the package", served);
            assertEquals("text/html", served.getMimeType());
            assertTrue(new String(served.getData().readAllBytes(), StandardCharsets.UTF_8).contains("came from the offline package"));
        } finally {
            named.destroy();
        }
    }

    /** A package whose md5 starts with a zero ("page 6": 09f1...) matches the md5 its release gives. */
    @Test
    public void packageMd5KeepsItsLeadingZero() throws Exception {
        File pack = File.createTempFile("booster", ".zip");
        java.nio.file.Files.write(pack.toPath(), "page 6".getBytes(StandardCharsets.UTF_8));
        assertEquals("09f100d4b635b5e712b192db800212de", Utils.getFileMD5(pack));
    }

    /** A pre-release target with a hyphen and a capital ("2.3.0-Beta2") is newer than the installed "2.3.0-Beta1". */
    @Test
    public void hyphenedVersionsCompare() {
        assertTrue(Utils.versionCompareLessthan("2.3.0-Beta1", "2.3.0-Beta2"));
    }

    /** The web view's request for a page. */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
