/*
 * Sends links to the /app/openscheme route, either through SchemeDispatchActivity (the path for
 * links opened from outside) or through the hybrid web view's URL interception, and then inspects
 * what the test activity started. setUp makes a plain activity the resumed one in
 * BaseActivityLifecycle and registers the route tables before RouterManager.init, which is why
 * every assertion reads the started intents from that activity's shadow. tearDown pauses and
 * removes the activity so a later test does not find it at the top. Installed apps are simulated
 * through the shadow PackageManager.
 */
package com.cyvonex.app.lib.hybrid.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.cyvonex.android.router.SchemeDispatchActivity;
import com.cyvonex.app.router.RouteTables;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.app.lib.hybrid.presenter.BaseWebViewPresenter;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import app.nav.RouterManager;

/**
 * A link of the app's scheme to /app/openscheme opens another app by its package when it is installed, falls back to the
 * page's scheme url otherwise, and says so when neither can be opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartOtherAppServiceTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // on top as the app's screens put themselves on resume (an earlier test's screen may still be there)
        BaseActivityLifecycle.onActivityResumed(activity);
        // The route tables are registered before the router starts, so /app/openscheme is known
        // when the first link arrives.
        RouteTables.register();
        RouterManager.init(app, "vkparentfast");
    }

    @After
    public void tearDown() {
        // The activity is paused first and then removed, which takes it out of the lifecycle's
        // list entirely.
        BaseActivityLifecycle.onActivityPaused(activity);
        BaseActivityLifecycle.removeActivity(activity);
    }

    /** The link, opened from outside the app; the router calls the route's service method named by "action". */
    private static void open(String url, String packageName) {
        // setup() runs create, start and resume, and the tests read the started intent straight
        // after this call without idling the looper.
        Robolectric.buildActivity(SchemeDispatchActivity.class, new Intent(Intent.ACTION_VIEW, link(url, packageName))).setup();
    }

    private static Uri link(String url, String packageName) {
        return Uri.parse("vkparentfast://app/openscheme?action=toopenscheme").buildUpon()
                .appendQueryParameter("url", url).appendQueryParameter("packageName", packageName).build();
    }

    private static String latestToastText() {
        // A toast with a custom TextView view is read from that view. Otherwise the fallback is
        // the text given to makeText.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof android.widget.TextView) {
            return ((android.widget.TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensInstalledAppByPackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.reader";
        // Installing the PackageInfo alone is not enough. A launcher activity with a MAIN/LAUNCHER
        // filter is also added so that a launch intent can be resolved for the package.
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.reader");
        ComponentName main = new ComponentName("com.other.reader", "com.other.reader.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN) {{
            addCategory(Intent.CATEGORY_LAUNCHER);
        }});

        open("otherreader://book/1", "com.other.reader");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // Either an explicit component or a package-only intent is accepted, since both forms
        // start the other app.
        assertEquals("com.other.reader", started.getComponent() != null ? started.getComponent().getPackageName() : started.getPackage());
    }

    @Test
    public void fallsBackToSchemeWhenNotInstalled() {
        // With the package missing, the expected result is an ACTION_VIEW intent whose data is the
        // url parameter unchanged.
        open("otherreader://book/1", "com.not.installed");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("otherreader://book/1", started.getDataString());
    }

    @Test
    public void linkInTheAppsWebPage() {
        HybridWebView page = new HybridWebView(activity);
        // Attaching the presenter installs the WebViewClient on the page's web view, and that is
        // the client the shadow returns next.
        new BaseWebViewPresenter(new BaseNavBar(activity), page).attachActivity(activity);
        WebViewClient client = shadowOf(page.getWebView()).getWebViewClient();

        // A true return means the web view does not load the link itself, and the same openscheme
        // handling then starts the scheme fallback.
        assertTrue(client.shouldOverrideUrlLoading(page.getWebView(), link("otherreader://book/1", "com.not.installed").toString()));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("otherreader://book/1", started.getDataString());
    }

    @Test
    public void saysSoWhenNothingCanBeOpened() {
        // An empty url together with a package that is not installed leaves nothing to start, so
        // the only visible result is the toast checked below.
        open("", "com.not.installed");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("跳转失败，请检查是否安装对应APP", latestToastText());
    }
}
