/*
 * Runs the app's start as a scripted session on Robolectric. The single test first prepares a
 * device: other apps, camera, gallery, storage, providers, network, microphone and GPU. It opens a
 * first screen, then performs each action from -Dstart.actions in order. The class keeps its own
 * back stack of ActivityControllers: settle feeds the activities the app starts into launch, pops
 * finished ones with their results, and completes pending web page loads. Requests to other apps,
 * the camera, the picker or the overlay screen wait in fields until a later action answers them,
 * and show prints and photographs the screen after every step.
 */
package com.cyvonex.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.host.ShadowPageWebView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.config6.GuidePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;


/**
 * The app's start under Robolectric, its host here: Robolectric creates the Application that the
 * manifest names; this opens the launcher (or -Dstart.route / -Dstart.activity), follows the
 * activities the app starts, performs -Dstart.actions ("click:ID;click:ID=TEXT;type:ID=text;back;
 * wait:MS;route:/path;swipe:ID;pull:ID;longclick:ID;wechat:CODE;link:URL;permit;deny;activity:FQN?name=value;tap:ID=WORDS;
 * open:URI", separated by ';') and after each step prints the screen (activity, visible texts, view
 * ids, the toast it showed) and saves a screenshot under target/screens.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi",
        shadows = {FrescoWithoutNativeCode.JavaMemoryChunks.class, FrescoWithoutNativeCode.NoNativeCode.class,
                com.cyvonex.app.host.ShadowVideoPlayback.class})
public class StartApp {
    // The activities in back-stack order, top first: launch pushes, settle and clearTop pop, and
    // windows, finishLoad and most actions read the top.
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // The number of screens shown; show increments it first, so screenshots are numbered from 01,
    // and push uses it to make each message id differ.
    private int step;
    // The toast count already printed; show reports a toast only when ShadowToast's count has
    // grown past it.
    private int toasts;
    // The services the session runs, by class name: the download service is built at start,
    // runStartedServices adds others, and a stop removes and destroys them.
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services =
            new java.util.HashMap<>();
    // The start id handed to each onStartCommand, counted up across all services.
    private int serviceStarts;
    /** The recent-lessons widget that "widget:add" put on the home screen (0: none). */
    private int widgetId;
    /** WeChat's signing certificate (public), which WeChat's SDK checks the installed WeChat against. */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    /** The other apps on the device, by the name "answer:" gives them. */
    private static final java.util.Map<String, String> OTHER_APPS = java.util.Map.of(
            "wechat", "com.tencent.mm", "qq", "com.tencent.mobileqq", "weibo", "com.sina.weibo", "douyin", "com.ss.android.ugc.aweme");
    /** What the app last handed each other app (the intent), and the activity that handed it. */
    private final java.util.Map<String, Intent> handed = new java.util.HashMap<>();
    /** The mini program that WeChat opened for the app and that has not answered yet. */
    private String miniProgram;
    // The file-picker intent the app started that no pick has answered yet; launch sets it and
    // pick clears it before returning the result.
    private Intent picker;
    /** What the app asked the device's camera app for (ACTION_IMAGE_CAPTURE), and who asked: "shoot" answers. */
    private Intent camera;
    // The activity that opened the camera; shoot returns its result here even if other screens
    // have opened since.
    private ActivityController<? extends Activity> cameraBy;
    // The activity on top when each other app was handed an intent, keyed by the same names as
    // handed; answer removes the entry and sends QQ's result or Weibo's new intent to it.
    private final java.util.Map<String, ActivityController<? extends Activity>> handedBy = new java.util.HashMap<>();
    /** The time between two steps, as between a user's taps. */
    private static final long STEP_MS = Long.getLong("start.stepms", 1000);

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device has an android id (read through Settings.System, which forwards it to Secure);
        // Robolectric's emulated device has none.
        android.provider.Settings.Secure.putString(app.getContentResolver(), "android_id", "5a17e7d0c0ffee01");
        // Written to both settings tables, so a read through either one finds the id.
        android.provider.Settings.System.putString(app.getContentResolver(), "android_id", "5a17e7d0c0ffee01");
        // It has QQ, Weibo and Douyin installed; what the app hands them waits for their answer ("answer:APP=CODE").
        for (String other : List.of("com.tencent.mobileqq", "com.sina.weibo", "com.ss.android.ugc.aweme")) {
            // A bare PackageInfo is enough for the package to count as installed; these apps get
            // no activities, so launch treats any intent aimed at their package as handed to them.
            PackageInfo installed = new PackageInfo();
            installed.packageName = other;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        // And WeChat, installed last (an install drops the signatures of the packages installed before it): the
        // app's WeChat buttons show; "wechat:CODE" is WeChat's answer to a sign-in, "answer:wechat=CODE" to a share.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The Signature constructor takes the certificate as hex text. The same signatures also go
        // into SigningInfo, so a check through either the old or the new API sees them.
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(WECHAT_CERTIFICATE)};
        weChat.signingInfo = new android.content.pm.SigningInfo();
        ((org.robolectric.shadows.ShadowSigningInfo) org.robolectric.shadow.api.Shadow.extract(weChat.signingInfo))
                .setSignatures(weChat.signatures);
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // WeChat opens from its launcher activity (its SDK starts it before a mini program), and its SDK's provider takes
        // the mini program the app asks it to open: "answer:wechat=CODE" is then the mini program's answer.
        ComponentName weChatHome = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Registered with a MAIN/LAUNCHER filter, so resolving WeChat's launch intent finds an
        // activity instead of failing.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChatHome);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChatHome, launcher);
        // Registered straight with the content resolver under the SDK's authority; only query does
        // anything, and every other method answers empty.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("com.tencent.mm.sdk.comm.provider", new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                // args is the selectionArgs array in the order the inline comment lists, so
                // args[2] is the path, and the length check guards that index. The name is kept so
                // that the next answer:wechat becomes the mini program's reply.
                if (uri.getPath().equals("/launchWXMiniprogram") && args != null && args.length > 2) { // appId, userName, path, type, extData
                    miniProgram = args[1];
                    System.out.println("  (WeChat opens the mini program " + args[1] + " at '" + args[2] + "'; answer:wechat=CODE is its answer)");
                }
                // Returns no cursor: the launch is only recorded.
                return null;
            }
            @Override public String getType(android.net.Uri uri) { return null; }
            @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
            @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        });
        // And its camera app, which takes a picture for an app that asks (ACTION_IMAGE_CAPTURE): "shoot" shoots.
        ComponentName cameraApp = new ComponentName("com.android.camera", "com.android.camera.CaptureActivity");
        // Registered so a resolve finds a camera app, but launch still catches
        // ACTION_IMAGE_CAPTURE itself and holds it until shoot.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        android.content.IntentFilter capture = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        // And a gallery: its media store holds one picture (a shot of the camera), content://media/external/images/media/1,
        // which the system's picker hands to an app (pick:content://media/external/images/media/1).
        java.io.File picture = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "IMG_0001.jpg");
        // mkdirs because DCIM may not exist yet in Robolectric's file system; the file gets the
        // bytes cameraShot takes from the emulated camera.
        picture.getParentFile().mkdirs();
        java.nio.file.Files.write(picture.toPath(), cameraShot());
        android.content.ContentProvider gallery = new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                // Every query gets a cursor with _id and DATA columns; only the one known path has
                // a row, so other URIs read as empty rather than null.
                android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[]{"_id", android.provider.MediaStore.Images.ImageColumns.DATA});
                if (uri.getPath().equals("/external/images/media/1")) {
                    rows.addRow(new Object[]{1, picture.getAbsolutePath()});
                }
                return rows;
            }
            @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
            // a picture an app saves to it: a new file in DCIM, content://media/external/images/media/N
            @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                // Numbered after the files DCIM already holds: with only IMG_0001.jpg there, the
                // first insert becomes IMG_0002.jpg at .../media/2, and the next one after that
                // file exists gets 3.
                int n = picture.getParentFile().list().length + 1;
                java.io.File file = new java.io.File(picture.getParentFile(), String.format("IMG_%04d.jpg", n));
                android.net.Uri saved = android.net.Uri.parse("content://media/external/images/media/" + n);
                // No real provider stream exists for the new URI; the registered supplier makes
                // openOutputStream on it write into the new DCIM file, and it prints when that
                // happens.
                shadowOf(app.getContentResolver()).registerOutputStreamSupplier(saved, () -> {
                    System.out.println("  (the gallery keeps " + saved + ")");
                    try {
                        return new FileOutputStream(file);
                    } catch (java.io.IOException e) {
                        // The supplier cannot throw a checked exception, so the IOException is
                        // wrapped.
                        throw new java.io.UncheckedIOException(e);
                    }
                });
                return saved;
            }
            @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        };
        // Registered under MediaStore's authority, so the app's gallery queries and saves reach
        // this provider.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, gallery);
        // Its storage has room (Robolectric's file systems report no free space unless told).
        for (java.io.File dir : new java.io.File[]{app.getFilesDir(), app.getExternalFilesDir(null), app.getCacheDir(), app.getExternalCacheDir()}) {
            if (dir != null) {
                // The arguments are block count, free blocks and available blocks, so each folder
                // reports half its space free.
                org.robolectric.shadows.ShadowStatFs.registerStats(dir, 4_000_000, 2_000_000, 2_000_000);
            }
        }
        // The manifest's content providers, which a device creates at the app's start (okdownload's gives the library
        // its context); Robolectric creates a provider only when one is asked for.
        for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider is built from its class and its manifest info. A failure is printed
            // and the start goes on, so one provider that cannot run here does not stop the
            // session.
            try {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                        .create(provider);
            } catch (Throwable t) {
                System.out.println("PROVIDER " + provider.name + " failed: " + t);
            }
        }
        // Its calendar (the tests' in-memory calendar provider).
        Robolectric.buildContentProvider(com.cyvonex.app.lib.calendar.CalendarTestProvider.class)
                .create(android.provider.CalendarContract.AUTHORITY);
        // Its media player plays any source for a minute (Robolectric's player fails a source it isn't told of).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 10));
        // FileDownloader's download service runs when the app binds it (the library's manifest entry); one service,
        // as the system keeps it: the app's start of it reaches the same one.
        org.robolectric.android.controller.ServiceController<? extends android.app.Service> downloads = Robolectric.buildService(
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class).create();
        // Keyed by the built class's name, so runStartedServices reuses this one instance when the
        // app also starts the service.
        services.put(downloads.get().getClass().getName(), downloads);
        // Binding to this component returns this instance's own binder, so a bind and a start
        // reach the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app,
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class), downloads.get().onBind(new Intent()));
        // On Wi-Fi or mobile data (-Dstart.network=wifi|mobile|none; Robolectric's device is on mobile data).
        if (!System.getProperty("start.network", "").isEmpty()) {
            network(app, System.getProperty("start.network"));
        }
        // Its microphone gives audio at its real rate (Robolectric's gives all that is asked at once).
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new RealTimeMicrophone(record));
        // Applied to the application's context here; launch applies it again to each activity,
        // since each context reports through its own ActivityManager.
        phoneGpu(app);
        // the device's shared storage is mounted (the show-time recorder checks it before a take)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String route = System.getProperty("start.route", "");
        String activity = System.getProperty("start.activity", "");
        // start.activity takes precedence over start.route; with neither, the manifest's launcher
        // activity opens.
        if (!activity.isEmpty()) {
            launch(new Intent(app, Class.forName(activity)));
        } else if (!route.isEmpty()) {
            // a returning user who agreed to the protocol before: the app starts as it does after the agreement
            if (!GuidePrefs.isAgreeUserProtocol(app)) {
                GuidePrefs.setAgreeUserProtocol(app, true);
                com.cyvonex.app.application.BaseApplication.getApplication().init();
            }
            // Navigated from the application context because no activity exists yet; the start it
            // makes is picked up by settle.
            route(route).navigation(app);
        } else {
            launch(launcherIntent(app));
        }
        // Settling before the first show creates the first screen and puts it on the stack.
        settle(app);
        show("start");
        // Actions are split on ';' only, so no argument can contain one; empty pieces, such as one
        // after a trailing ';', are skipped.
        for (String action : System.getProperty("start.actions", "").split(";")) {
            action = action.trim();
            if (action.isEmpty()) {
                continue;
            }
            perform(app, action);
            // time passes between a user's taps: the step's delayed work runs before the next one
            ShadowLooper.idleMainLooper(STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
            settle(app);
            // Runs after settle, so services started by activities launched in this step run too;
            // it settles again at its end.
            runStartedServices(app);
            show(action);
        }
    }

    /** WeChat answers the app through its SDK's channel, as WeChat does: to <package>.wxapi.WXEntryActivity. */
    private static void sendWeChat(Application app, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // The response is written into a bundle the way the SDK serialises it, and the
        // "wx_token_key" entry is added next to it.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.content = "weixin://sendresp";
        answer.bundle = bundle;
        // The wrapper overrides only getPackageName, so the message is sent as coming from
        // WeChat's package.
        MMessageActV2.send(new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, answer);
    }

    /** The device goes on Wi-Fi, mobile data or no network, and tells the app as Android does. */
    private static void network(Application app, String kind) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Any kind other than "wifi" or "none" counts as mobile data.
        boolean wifi = kind.equals("wifi");
        boolean none = kind.equals("none");
        // The NetworkInfo is connected unless the kind is none, typed as Wi-Fi or mobile, with
        // subtype 0, and available everywhere except none.
        android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                none ? android.net.NetworkInfo.DetailedState.DISCONNECTED : android.net.NetworkInfo.DetailedState.CONNECTED,
                wifi ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE, 0, !none,
                none ? android.net.NetworkInfo.State.DISCONNECTED : android.net.NetworkInfo.State.CONNECTED);
        // The older APIs see the same state: the active info, and per type only the matching slot
        // filled while the other is cleared.
        shadowOf(cm).setActiveNetworkInfo(none ? null : info);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi ? info : null);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, wifi || none ? null : info);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        if (!none) {
            shadowOf(caps).addTransportType(wifi ? android.net.NetworkCapabilities.TRANSPORT_WIFI : android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
            shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // Capabilities attach to the shadow's current active Network; if there is none they are
        // built but never stored.
        android.net.Network network = cm.getActiveNetwork();
        if (network != null) {
            shadowOf(cm).setNetworkCapabilities(network, caps);
        }
        ((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setWifiEnabled(wifi);
        // Every registered callback hears the change: onLost, with a Network of id 0 when none
        // exists, or onAvailable followed by onCapabilitiesChanged.
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (none || network == null) {
                callback.onLost(network != null ? network : org.robolectric.shadows.ShadowNetwork.newInstance(0));
            } else {
                callback.onAvailable(network);
                callback.onCapabilitiesChanged(network, caps);
            }
        }
        // The CONNECTIVITY_ACTION broadcast also goes out, for receivers that listen for it
        // instead of callbacks.
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        System.out.println("  (the device is on " + (wifi ? "Wi-Fi" : none ? "no network" : "mobile data") + ")");
    }

    /**
     * A microphone that gives audio at the recording's real rate (a quiet tone), as a device's does: a read
     * waits as long as the samples it returns last.
     */
    static final class RealTimeMicrophone implements org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource {
        private final android.media.AudioRecord record;
        /**
         * Bytes of audio per second in the record's format, used to turn the size of a read into
         * the time the read takes.
         */
        private final int bytesPerSecond;
        /**
         * A running sample index shared by all reads, so the tone continues from one read to the
         * next without a jump.
         */
        private long phase;

        RealTimeMicrophone(android.media.AudioRecord record) {
            this.record = record;
            // At least one channel and a rate of at least 8000, so bytesPerSecond is never zero.
            // Samples are 1 byte for 8-bit PCM, 4 for float and 2 otherwise; 16000 Hz mono 16-bit
            // gives 32000 bytes a second.
            int channels = Math.max(record.getChannelCount(), 1);
            int encoding = record.getAudioFormat() == android.media.AudioFormat.ENCODING_PCM_8BIT ? 1
                    : record.getAudioFormat() == android.media.AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
            bytesPerSecond = Math.max(record.getSampleRate(), 8000) * channels * encoding;
        }

        /** A stopped recorder gives nothing more (a reader draining it ends). */
        private boolean stopped() {
            return record.getRecordingState() != android.media.AudioRecord.RECORDSTATE_RECORDING;
        }

        private void waitFor(int bytes) {
            try {
                // At least 1 ms; for example, 3200 bytes at 32000 bytes a second sleeps 100 ms. An
                // interrupt ends the sleep early and the flag is set again for the reader.
                Thread.sleep(Math.max(1, bytes * 1000L / bytesPerSecond));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        private short sample() {
            // while the user speaks (say:TEXT) it hears a voice, louder than the room's quiet tone
            int level = System.getProperty("host.microphone.speech", "").isEmpty() ? 800 : 8000;
            // A 440 Hz sine stepped at a fixed 16000 samples a second whatever the record's rate.
            // The amplitude is 800, or 8000 while say: has set speech; the property is read on
            // every sample, so a say takes effect in the middle of a recording.
            return (short) (level * Math.sin(2 * Math.PI * 440 * (phase++) / 16000.0));
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // A stopped record returns 0 at once, without waiting.
            if (stopped()) {
                return 0;
            }
            waitFor(size);
            // Writes 16-bit samples in pairs of bytes, low byte first.
            for (int i = offset; i + 1 < offset + size; i += 2) {
                short v = sample();
                data[i] = (byte) v;
                data[i + 1] = (byte) (v >> 8);
            }
            return size;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            if (stopped()) {
                return 0;
            }
            // size counts shorts, so the wait is for twice as many bytes.
            waitFor(size * 2);
            for (int i = offset; i < offset + size; i++) {
                data[i] = sample();
            }
            return size;
        }

        @Override
        public int readInFloatArray(float[] data, int offset, int size, boolean blocking) {
            if (stopped()) {
                return 0;
            }
            // Floats take 4 bytes each, and samples are scaled into -1..1 by dividing by 32768.
            waitFor(size * 4);
            for (int i = offset; i < offset + size; i++) {
                data[i] = sample() / 32768f;
            }
            return size;
        }

        @Override
        public int readInDirectBuffer(java.nio.ByteBuffer buffer, int size, boolean blocking) {
            if (stopped()) {
                return 0;
            }
            waitFor(size);
            // putShort with an index writes at that absolute position and leaves the buffer's
            // position where it was.
            for (int i = 0; i + 1 < size && buffer.remaining() >= 2; i += 2) {
                buffer.putShort(i, sample());
            }
            return size;
        }
    }

    /** The system runs the services that the step started, and ends those it stopped (Robolectric only records the intents). */
    private void runStartedServices(Application app) throws Exception {
        // getNextStartedService hands each recorded start once; a start with no component is
        // skipped, since there is no class to build.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() == null) {
                continue;
            }
            String name = started.getComponent().getClassName();
            try {
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> service = services.get(name);
                if (service == null) {
                    // A service not seen before is built and created once, then kept, so later
                    // starts reach the same instance through onStartCommand.
                    service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class)).create();
                    services.put(name, service);
                }
                // Flags 0 and a fresh start id each time.
                service.withIntent(started).startCommand(0, ++serviceStarts);
            } catch (Throwable t) {
                // A service that fails to build or start is printed, and the rest still run.
                System.out.println("SERVICE " + name + " failed: " + t);
            }
        }
        // and ends those that the step stopped
        for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null; ) {
            // Only services this session built can be destroyed; a stop for any other service is
            // dropped.
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> service =
                    stopped.getComponent() == null ? null : services.remove(stopped.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        // Settles again, since a service may have started an activity.
        settle(app);
    }

    static Intent launcherIntent(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Looks for the app's own MAIN/LAUNCHER activities and takes the first; get(0) throws when
        // the manifest declares none.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo info = found.get(0);
        return main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    // Splits an action into a verb, everything before the first ':', and an argument, everything
    // after it, so arguments may hold further ':' as URLs do. It then acts on the top screen or
    // the emulated device. An unknown verb throws and ends the run.
    private void perform(Application app, String action) throws Exception {
        // ${host}: the stand-in server's base URL (its port is taken at start), for links to its files;
        // ${host:encoded} the same as a link's query parameter carries it
        String host = System.getProperty("app.env.host", "");
        // With app.env.host unset, both placeholders become empty text.
        action = action.replace("${host:encoded}", android.net.Uri.encode(host)).replace("${host}", host);
        // ${files}: the app's files folder (where a page's downloads land; the host's folder changes per run)
        action = action.replace("${files}", app.getFilesDir().getAbsolutePath());
        // For example, "click:ok=Done" gives the verb "click" and the argument "ok=Done", while
        // "back" has no ':' and gets an empty argument.
        String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
        String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
        switch (verb) {
            case "click": {
                // click:ID, or click:ID=TEXT for the one of several views with the id that shows TEXT;
                // a click on a label reaches the clickable view that holds it, as a tap does
                String[] kv = arg.split("=", 2);
                // The limit of 2 keeps any further '=' inside the text.
                View v = kv.length > 1 ? find(kv[0], kv[1]) : find(arg);
                View label = v;
                // Climbs to the nearest clickable ancestor; when none is clickable it stops at the
                // root view, which then gets the touch.
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                if (!v.isEnabled()) { // a tap on a disabled view does nothing
                    System.out.println("  (" + arg + " is disabled: the tap does nothing)");
                    break;
                }
                // a tap: a finger down and up on the middle of the view (one that acts on touch sees it; its click follows)
                int[] at = new int[2];
                int[] from = new int[2];
                label.getLocationInWindow(at);
                v.getLocationInWindow(from);
                // The finger position is given in the clickable view's coordinates: the label's
                // window position minus the clickable view's, plus half the label's size. The tap
                // therefore lands on the label's centre even when the label sits off-centre in its
                // row.
                float x = at[0] - from[0] + label.getWidth() / 2f;
                float y = at[1] - from[1] + label.getHeight() / 2f;
                long down = android.os.SystemClock.uptimeMillis();
                // Down and up share one time, so the gesture is a plain tap, never long enough for
                // a long press.
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "longclick": // longclick:ID or longclick:ID=TEXT, a press-and-hold on the view
            {
                String[] kv = arg.split("=", 2);
                View v = kv.length > 1 ? find(kv[0], kv[1]) : find(arg);
                while (!v.isLongClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                // performLongClick calls the long-click handling directly, without any touch
                // events.
                v.performLongClick();
                break;
            }
            case "type": {
                // setText replaces the field's text, and with no '=' the field is emptied; a view
                // that is not an EditText throws ClassCastException.
                String[] kv = arg.split("=", 2);
                ((EditText) find(kv[0])).setText(kv.length > 1 ? kv[1] : "");
                break;
            }
            case "back": {
                // the back key goes to the window on top: a dialog there gets it first
                List<View> roots = windows();
                // Windows that take no focus cannot get the key, so they are dropped before the
                // top window is picked.
                roots.removeIf(r -> (flagsOf(r) & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
                View top = roots.isEmpty() ? null : roots.get(roots.size() - 1);
                int type = top == null ? 0 : windowType(top);
                // Types above TYPE_BASE_APPLICATION (1) and below FIRST_SYSTEM_WINDOW (2000) cover
                // dialogs and sub-windows such as pop-ups; the activity's own window has the base
                // type and falls through to the branch below.
                if (type > android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                        && type < android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                    top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                } else if (!stack.isEmpty()) { // the activity's window: down and up reach its onKeyDown / onKeyUp
                    // With an empty stack and no dialog, the key goes nowhere.
                    View decor = stack.peek().get().getWindow().getDecorView();
                    long down = android.os.SystemClock.uptimeMillis();
                    decor.dispatchKeyEvent(new android.view.KeyEvent(down, down, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
                    decor.dispatchKeyEvent(new android.view.KeyEvent(down, down, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
                }
                break;
            }
            case "swipe": {
                // to the next page of a pager; in a list (swipe:ID=TEXT too) the row that holds the view opens
                // its swipe menu, as a leftward drag across it does
                String[] kv = arg.split("=", 2);
                View swiped = kv.length > 1 ? find(kv[0], kv[1]) : find(arg);
                // Moves one page on without animation; at the last page setCurrentItem clamps the
                // index, so the same page stays.
                if (swiped instanceof androidx.viewpager2.widget.ViewPager2) {
                    androidx.viewpager2.widget.ViewPager2 pager2 = (androidx.viewpager2.widget.ViewPager2) swiped;
                    pager2.setCurrentItem(pager2.getCurrentItem() + 1, false);
                    System.out.println("  (" + arg + " shows page " + (pager2.getCurrentItem() + 1) + " of " + pager2.getAdapter().getItemCount() + ")");
                    break;
                }
                if (!(swiped instanceof androidx.viewpager.widget.ViewPager)) {
                    // The view must sit inside a SwipeRecyclerView: the loop climbs to the row
                    // that is a direct child of one.
                    while (!(swiped.getParent() instanceof com.yanzhenjie.recyclerview.SwipeRecyclerView)) {
                        swiped = (View) swiped.getParent();
                    }
                    com.yanzhenjie.recyclerview.SwipeRecyclerView list = (com.yanzhenjie.recyclerview.SwipeRecyclerView) swiped.getParent();
                    // The adapter position minus the header count is the position the menu call
                    // takes; for example, the third row under one header is 2 - 1 = 1.
                    list.smoothOpenRightMenu(list.getChildAdapterPosition(swiped) - list.getHeaderCount(), 0); // another row's open menu closes
                    // 500 ms of looper time lets the smooth scroll run; computeScroll then applies
                    // each row's scroller as a drawn frame would, so the open menu shows in the
                    // screenshot.
                    ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        list.getChildAt(i).computeScroll(); // the rows' scroll, as the next frame draws it
                    }
                    break;
                }
                androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) swiped;
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                System.out.println("  (" + arg + " shows page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + ")");
                break;
            }
            case "wait": // the app's clock and the real one (RxJava's timers keep real time) both move on
                // The wait is cut into 100 ms slices, each moving both the looper's clock and real
                // time, so timers of both kinds fire in step; 250 ms gives slices of 100, 100 and
                // 50.
                for (long left = Long.parseLong(arg); left > 0; left -= 100) {
                    ShadowLooper.idleMainLooper(Math.min(100, left), java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(Math.min(100, left));
                }
                // A final idle runs whatever the last slice made due.
                ShadowLooper.idleMainLooper();
                break;
            case "wechat": {
                // WeChat answers the app's sign-in request through its SDK's channel, as WeChat does:
                // to <package>.wxapi.WXEntryActivity with the auth code
                SendAuth.Resp resp = new SendAuth.Resp();
                // The argument is passed as the auth code exactly as given.
                resp.code = arg;
                sendWeChat(app, resp);
                break;
            }
            case "route": // route:/path, or route:/path?name=value&... with the route's parameters
                // Navigated from the top activity when there is one, so the start comes from a
                // screen as in the app; the next settle picks up the activity it starts.
                route(arg).navigation(stack.isEmpty() ? app : stack.peek().get());
                break;
            case "link": {
                // the web page on screen goes to URL (a tapped link, or the vkappbridge:// call its
                // script makes: the host has no JS engine to run the page's script)
                android.webkit.WebView web = null;
                // Keeps the last web view found over all windows, so the page in the topmost
                // window wins; one must be on screen for the lines below.
                for (View root : windows()) {
                    android.webkit.WebView found = root instanceof ViewGroup ? firstWebView((ViewGroup) root) : null;
                    web = found != null ? found : web;
                }
                // the call reaches whichever the page uses: its web view client, or (a call that client leaves) the
                // chrome client, to which the page's script sends it by prompt()
                android.webkit.WebChromeClient chrome = shadowOf(web).getWebChromeClient();
                // The web view client sees the URL first. Only when the client declines and the
                // URL is neither http(s) nor file, as a bridge call is, does the chrome client's
                // onJsPrompt get it. In every other case, the last script the app ran in the page
                // is printed as its answer.
                if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, arg) && !arg.matches("(?i)(https?|file):.*") && chrome != null
                        && chrome.onJsPrompt(web, web.getUrl(), arg, "", new android.webkit.JsPromptResult(result -> { }))) {
                    System.out.println("  (the page's prompt() hands it to its chrome client: the answer shows as the page answer)");
                } else {
                    System.out.println("PAGE " + web.getUrl() + " answer: " + shadowOf(web).getLastEvaluatedJavascript());
                }
                break;
            }
            case "activity": // activity:FQN?name=value&..: an activity opened as its caller opens it, with those string extras
                // The class name is everything before '?'. The query is parsed through a throwaway
                // "x:/" URI so Uri decodes it; for example, "?id=7" puts the string extra id="7".
                Intent opened = new Intent(app, Class.forName(arg.split("\\?")[0]));
                android.net.Uri extras = android.net.Uri.parse("x:/?" + (arg.contains("?") ? arg.substring(arg.indexOf('?') + 1) : ""));
                for (String key : extras.getQueryParameterNames()) {
                    opened.putExtra(key, extras.getQueryParameter(key));
                }
                // Opened through launch, so the launch-mode rules apply as for a start the app
                // makes.
                launch(opened);
                break;
            case "tap": { // tap:ID=WORDS, a tap on the linked words in the text of view ID (a ClickableSpan; tap:ID the first)
                String[] kv = arg.split("=", 2);
                TextView t = (TextView) find(kv[0]);
                android.text.Spanned text = (android.text.Spanned) t.getText();
                // Checks the ClickableSpans in the order getSpans returns them: with no words the
                // first one is tapped, otherwise the first whose covered text equals the words
                // exactly. No match does nothing.
                for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                    if (kv.length < 2 || kv[1].contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) {
                        span.onClick(t);
                        break;
                    }
                }
                break;
            }
            case "open": // open:URI, a link tapped outside the app (browser, another app): Android starts the app's activity for it
                // NEW_TASK because the start comes from the application context, as from outside
                // the app; settle then resolves it to the app's activity.
                app.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "permit":
            case "deny": {
                // the user's answer to the system's permission prompt of the top screen
                if (overlayAsked != null && !stack.isEmpty() && stack.peek() == overlayAsker) {
                    // the overlay permission's screen: the switch set (or not), then back to the app
                    org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(verb.equals("permit"));
                    // The screen always returns RESULT_CANCELED with no data, so the app learns
                    // the answer only by checking the setting again.
                    shadowOf(overlayAsker.get()).receiveResult(overlayAsked, Activity.RESULT_CANCELED, null);
                    overlayAsked = null;
                    overlayAsker = null;
                    break;
                }
                Activity top = stack.isEmpty() ? null : stack.peek().get();
                // Read by reflection because the shadow keeps the last request even after it was
                // answered; the private flag tells whether a prompt is still open.
                Field open = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest"); // the prompt is up until answered
                open.setAccessible(true);
                if (top == null || shadowOf(top).getLastRequestedPermission() == null || !open.getBoolean(top)) {
                    System.out.println("  (no permission prompt on screen: nothing to answer)");
                    break;
                }
                String[] asked = shadowOf(top).getLastRequestedPermission().requestedPermissions;
                // A new int array is all zeros, which is PERMISSION_GRANTED, so permit needs no
                // fill; deny fills in PERMISSION_DENIED.
                int[] results = new int[asked.length];
                if (verb.equals("permit")) {
                    // Granting also makes later checkSelfPermission calls pass; deny leaves the
                    // app's existing grants as they were.
                    shadowOf(app).grantPermissions(asked);
                } else {
                    java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                // the system's answer ends the request (the screen may ask again) and reaches onRequestPermissionsResult
                shadowOf(top).receiveResult(app.getPackageManager().buildRequestPermissionsIntent(asked), Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                break;
            }
            case "answer": { // answer:APP=CODE, the other app's answer to what the app handed it (0 done; else cancel/fail)
                String[] kv = arg.split("=", 2);
                // CODE must be an integer after '='; a missing '=' or a non-number throws and ends
                // the run.
                int code = Integer.parseInt(kv[1]);
                // Both entries are removed, so a second answer to QQ, Weibo or Douyin prints that
                // nothing was handed.
                Intent asked = handed.remove(kv[0]);
                ActivityController<? extends Activity> caller = handedBy.remove(kv[0]);
                // WeChat is checked before the null test because it replies through its channel
                // and needs no remembered intent; a pending mini program takes precedence over a
                // share.
                if (kv[0].equals("wechat") && miniProgram != null) { // the mini program goes back to the app with its message
                    // (CODE 0; else cancelled, no message); a pay in it (a billing stand-in) reports unpaid whatever is given
                    com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Resp resp = new com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Resp();
                    // 0 means success, and anything else becomes ERR_USER_CANCEL; only a
                    // successful answer carries the message.
                    resp.errCode = code == 0 ? 0 : com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;
                    resp.extMsg = code == 0 ? "retCode=1" : null;
                    miniProgram = null;
                    sendWeChat(app, resp);
                } else if (kv[0].equals("wechat")) { // WeChat answers through its SDK's channel, to <package>.wxapi.WXEntryActivity
                    com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
                    // A share's errCode is the code exactly as given, so any SDK error code can be
                    // tried.
                    resp.errCode = code;
                    sendWeChat(app, resp);
                } else if (asked == null) {
                    System.out.println("  (" + kv[0] + " was handed nothing: nothing to answer)");
                } else if (kv[0].equals("qq")) { // QQ returns a result to the activity that started it
                    // 0 gives RESULT_OK and anything else RESULT_CANCELED, with an empty data
                    // intent, sent to the activity that was on top when QQ opened.
                    shadowOf(caller.get()).receiveResult(asked, code == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
                } else if (kv[0].equals("weibo")) { // Weibo brings the caller back with its answer
                    // Weibo's code reaches the caller through onNewIntent rather than as a result.
                    caller.newIntent(new Intent().putExtra("_weibo_resp_errcode", code));
                } else { // Douyin starts the caller's entry activity with its answer
                    launch(new Intent().setClassName(app, asked.getStringExtra("_bytedance_params_caller_entry"))
                            .putExtra(com.bytedance.sdk.open.douyin.api.DouYinOpenApi.KEY_ERROR_CODE, code));
                }
                // Settles so that the activities started and the callbacks posted by the answer
                // run before the page's answer is read.
                settle(app);
                android.webkit.WebView page = stack.isEmpty() ? null : firstWebView((ViewGroup) stack.peek().get().getWindow().getDecorView());
                if (page != null) { // the web page that asked gets the answer
                    System.out.println("PAGE " + page.getUrl() + " answer: " + shadowOf(page).getLastEvaluatedJavascript());
                }
                break;
            }
            case "fileinput": { // the user taps the web page's file input (an image): the web view asks its chrome client
                // The page of the top activity; the chrome client decides what to start, and a
                // picker it starts is caught by launch.
                android.webkit.WebView web = firstWebView((ViewGroup) stack.peek().get().getWindow().getDecorView());
                // The callback only prints the URIs the page's input would receive.
                shadowOf(web).getWebChromeClient().onShowFileChooser(web,
                        uris -> System.out.println("  (the page's file input gets " + java.util.Arrays.toString(uris) + ")"),
                        new android.webkit.WebChromeClient.FileChooserParams() {
                            @Override public int getMode() { return MODE_OPEN; }
                            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                            @Override public boolean isCaptureEnabled() { return false; }
                            @Override public CharSequence getTitle() { return null; }
                            @Override public String getFilenameHint() { return null; }
                            @Override public Intent createIntent() {
                                return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
                            }
                        });
                break;
            }
            case "pick": { // pick:URI, the file chosen in the system's file picker; pick: cancels it
                // Cleared before answering, so a second pick finds no picker open.
                Intent asked = picker;
                picker = null;
                if (asked == null) {
                    System.out.println("  (no file picker is open)");
                    break;
                }
                // The result goes to whichever activity is on top now: an empty argument cancels
                // with no data, otherwise the URI becomes the result's data.
                shadowOf(stack.peek().get()).receiveResult(asked, arg.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        arg.isEmpty() ? null : new Intent().setData(android.net.Uri.parse(arg)));
                break;
            }
            case "shoot": { // the camera app takes the picture (the device's camera gives its frame) into the file the app named; shoot:cancel closes it
                Intent asked = camera;
                camera = null;
                if (asked == null) {
                    System.out.println("  (the camera is not open)");
                    break;
                }
                if (arg.isEmpty()) {
                    // Written through the content resolver, so a URI that the gallery's insert
                    // returned lands in its new DCIM file.
                    android.net.Uri output = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                    try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
                        out.write(cameraShot());
                    }
                }
                // Any non-empty argument cancels, shoot:cancel included; either way the result
                // goes to the activity that opened the camera.
                shadowOf(cameraBy.get()).receiveResult(asked, arg.isEmpty() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
                break;
            }
            case "say": // say:TEXT, what the user says into the microphone from now on (say: says nothing)
                // Kept as a system property that RealTimeMicrophone reads on every sample, so it
                // lasts until the next say; say: with nothing clears it back to the quiet tone.
                System.setProperty("host.microphone.speech", arg);
                break;
            case "push": // push:JSON, a push message (its content JSON) delivered to the app's receiver as the push service does
                // The broadcast is limited to the app's package, and the message id includes the
                // screen count, so each push differs.
                app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
                        .putExtra("messageId", "m-" + step).putExtra("title", "Cyvonex").putExtra("content", arg));
                break;
            case "notification": { // notification:TITLE, a tap on the status bar's notification that shows TITLE
                android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                // Matches the notification whose title equals the argument exactly; with none, the
                // step throws and the run ends.
                android.service.notification.StatusBarNotification tapped = java.util.Arrays.stream(manager.getActiveNotifications())
                        .filter(n -> arg.contentEquals(String.valueOf(n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE))))
                        .findFirst().orElseThrow(() -> new IllegalStateException("no notification " + arg));
                // send fires the content intent as a tap would; an activity it starts is picked up
                // by settle.
                tapped.getNotification().contentIntent.send();
                if ((tapped.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) { // the status bar drops it
                    // Only auto-cancel notifications leave the status bar after the tap.
                    manager.cancel(tapped.getTag(), tapped.getId());
                }
                break;
            }
            case "widget": { // widget:add puts the recent-lessons widget on the home screen, widget:update fires its refresh alarm, widget:ID taps its view
                org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
                org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
                if (arg.equals("add")) {
                    // The id is kept so show describes the widget after every step and widget:ID
                    // can tap its views.
                    widgetId = widgets.createWidget(com.cyvonex.app.widgets.controller.RecentLessonsProvider.class,
                            com.cyvonex.app.R.layout.m_widgets_layout_recent_lessons);
                } else if (arg.equals("update")) {
                    // Finds the scheduled alarm whose PendingIntent targets the refresh receiver
                    // by class name; without one the step throws.
                    org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream().filter(a -> a.operation != null
                            && com.cyvonex.app.widgets.controller.WidgetsRefreshAlarmReceiver.class.getName().equals(
                            shadowOf(a.operation).getSavedIntent().getComponent().getClassName())).findFirst()
                            .orElseThrow(() -> new IllegalStateException("the widget has no refresh alarm"));
                    // fireAlarm sends the alarm's PendingIntent now, without waiting for its time.
                    alarms.fireAlarm(alarm);
                } else { // the home screen shows the widget's views with its own handler of taps, which sends their intents
                    // Reads the shadow's private widget table by reflection to reach the
                    // RemoteViews last pushed for this widget.
                    Field infos = org.robolectric.shadows.ShadowAppWidgetManager.class.getDeclaredField("widgetInfos");
                    infos.setAccessible(true);
                    Object info = ((java.util.Map<?, ?>) infos.get(widgets)).get(widgetId);
                    Field last = info.getClass().getDeclaredField("lastRemoteViews");
                    last.setAccessible(true);
                    // Inflates the RemoteViews with a tap handler that sends a tapped view's
                    // PendingIntent itself; a cancelled intent counts as not handled.
                    View shown = ((android.widget.RemoteViews) last.get(info)).apply(app, null, (view, pending, response) -> {
                        try {
                            pending.send();
                            return true;
                        } catch (android.app.PendingIntent.CanceledException e) {
                            return false;
                        }
                    });
                    // The view is named by its resource id in the app's package; an unknown name
                    // finds no view and the step throws.
                    View v = shown.findViewById(app.getResources().getIdentifier(arg, "id", app.getPackageName()));
                    if (v == null) {
                        throw new IllegalStateException("no view " + arg + " in the widget");
                    }
                    v.performClick();
                }
                break;
            }
            case "shortcut": { // shortcut:LABEL, a tap on the app's launcher shortcut with that label (long press on its icon)
                android.content.pm.ShortcutManager launcher = app.getSystemService(android.content.pm.ShortcutManager.class);
                List<String> labels = new ArrayList<>();
                Intent tapped = null;
                // Collects every label for the error message while looking for an exact match;
                // with duplicate labels, the last match is the one opened.
                for (android.content.pm.ShortcutInfo shortcut : launcher.getDynamicShortcuts()) {
                    labels.add(String.valueOf(shortcut.getShortLabel()));
                    if (arg.contentEquals(String.valueOf(shortcut.getShortLabel()))) {
                        // A copy with NEW_TASK, since the tap comes from outside the app.
                        tapped = new Intent(shortcut.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                if (tapped == null) {
                    throw new IllegalStateException("no launcher shortcut " + arg + " among " + labels);
                }
                launch(tapped);
                break;
            }
            case "call": { // call:ring / call:end, a call comes in and ends: the phone's state changes and the phone broadcasts it
                android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
                boolean ring = arg.equals("ring");
                // Ringing comes with an incoming number, while idle has none.
                shadowOf(phone).setCallState(ring ? android.telephony.TelephonyManager.CALL_STATE_RINGING : android.telephony.TelephonyManager.CALL_STATE_IDLE,
                        ring ? "13900000002" : null);
                // The call state changes in either case, but the broadcast is sent only while
                // READ_PHONE_STATE is granted, which permit can give.
                if (app.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    System.out.println("  (the app may not read the phone's state: the phone's broadcast does not reach it)");
                    break;
                }
                app.sendBroadcast(new Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(android.telephony.TelephonyManager.EXTRA_STATE,
                        ring ? android.telephony.TelephonyManager.EXTRA_STATE_RINGING : android.telephony.TelephonyManager.EXTRA_STATE_IDLE));
                System.out.println("  (the phone " + (ring ? "rings" : "hangs up") + ")");
                break;
            }
            case "network": // network:wifi, network:mobile or network:none, as the user switches
                network(app, arg);
                break;
            case "hold": { // hold:ID=MS, a finger pressed on the view for MS ms, then lifted (a press-to-talk button)
                String[] kv = arg.split("=", 2);
                View v = find(kv[0]);
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                float x = at[0] + v.getWidth() / 2f;
                float y = at[1] + v.getHeight() / 2f;
                long down = android.os.SystemClock.uptimeMillis();
                // The touch goes to the root view at the view's centre, so the window's own
                // dispatch finds the target as a finger's would.
                v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                // Held in 100 ms slices of both looper and real time, as with wait, so long-press
                // and recording timers run while the finger is down.
                for (long left = Long.parseLong(kv[1]); left > 0; left -= 100) {
                    ShadowLooper.idleMainLooper(Math.min(100, left), java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(Math.min(100, left));
                }
                // The up event carries the current time, so the gesture lasts about MS ms.
                v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "pull": { // pull:ID, a finger drags the view down (a pull-to-refresh), then lifts
                View v = find(arg);
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                float x = at[0] + v.getWidth() / 2f;
                // The finger starts a third of the way down the view and drags 400 px down.
                float y = at[1] + v.getHeight() / 3f; // below a title that may lie over its top
                drag(v, x, y, 400);
                break;
            }
            case "scroll": { // scroll:ID, a finger drags the view (a list) up by 3/5 of its height, then lifts: the list flings on
                View v = find(arg);
                int[] at = new int[2];
                v.getLocationInWindow(at);
                float x = at[0] + v.getWidth() / 2f;
                // Starts at 80% of the height and drags up by 60%, ending at 20%; for a 1000 px
                // list, the finger moves from 800 to 200.
                float y = at[1] + v.getHeight() * 0.8f;
                drag(v, x, y, -v.getHeight() * 0.6f);
                break;
            }
            case "server": // server:stop / server:start, the app's servers go down (calls fail) or come back
                if (arg.equals("stop")) {
                    // The server's start and stop are static and shared with the runner, so the
                    // app's calls fail until server:start.
                    stubserver.StubServer.stop();
                } else {
                    stubserver.StubServer.start();
                }
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    /**
     * Runs the main looper, launches what the app started and drops what it finished. Routes pass
     * ARouter's interceptors on a worker thread before the start is posted to the main looper, so
     * this settles only after 2 s with nothing new.
     */
    private void settle(Application app) throws Exception {
        // quiet counts rounds in a row in which nothing happened, and any change resets it. With
        // 100 ms sleeps, 20 quiet rounds make the 2 s, and 200 rounds cap one settle.
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 20; i++) {
            ShadowLooper.idleMainLooper();
            // Starts are taken one at a time in the order the app made them, so a screen that
            // starts two activities gets them pushed in that order.
            Intent next = nextStarted(app);
            if (next != null) {
                launch(next);
                quiet = 0;
                continue;
            }
            if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                // A finished top goes through pause, stop and destroy. The activity below gets its
                // result and its orientation, then comes back: resume alone if it was only paused
                // under a translucent screen, otherwise restart and resume.
                Activity done = stack.pop().pause().stop().destroy().get();
                if (!stack.isEmpty()) {
                    deliverResult(stack.peek(), done);
                    turnFor(stack.peek().get().getComponentName());
                    if (pausedOnly.remove(stack.peek())) {
                        stack.peek().resume();
                    } else {
                        stack.peek().restart().resume();
                    }
                }
                quiet = 0;
                continue;
            }
            // A finished activity under the top is removed and destroyed without being shown
            // again.
            ActivityController<? extends Activity> below = finishingBelowTop();
            if (below != null) {
                stack.remove(below);
                below.destroy();
                quiet = 0;
                continue;
            }
            // A completed page load counts as a change, since the page's client may start
            // activities or change the screen.
            if (!stack.isEmpty() && finishLoad(stack.peek().get())) {
                quiet = 0;
                continue;
            }
            quiet++;
            // The real sleep lets worker threads, such as the router's interceptors or network
            // calls, post their results before the next idle.
            Thread.sleep(100);
        }
    }

    /** A shot of the device's camera (its frame, as a JPEG). */
    private static byte[] cameraShot() {
        // An array cell, because the lambda cannot assign to a local variable.
        byte[][] shot = new byte[1][];
        android.hardware.Camera device = android.hardware.Camera.open(0);
        device.takePicture(null, null, (data, c) -> shot[0] = data);
        // Runs the main looper, so a callback delivered there has run before the camera is
        // released; the result stays null if no picture came back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        device.release();
        return shot[0];
    }

    // The last load finished for each web view, kept as the url plus its load count. Weak keys let
    // the web views of destroyed pages be collected.
    private final java.util.Map<android.webkit.WebView, String> loaded = new java.util.WeakHashMap<>();
    /** Activities under a translucent one: paused, not stopped. */
    private final java.util.Set<ActivityController<? extends Activity>> pausedOnly = new java.util.HashSet<>();

    /**
     * The device's web view finishes loading the page it was asked for (the host's loads nothing): its client
     * hears onPageStarted and onPageFinished once per url, as on a device.
     */
    private boolean finishLoad(Activity top) {
        // Only the first shown web view of the top activity is considered.
        android.webkit.WebView web = firstWebView((ViewGroup) top.getWindow().getDecorView());
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        android.webkit.WebViewClient client = web == null ? null : shadowOf(web).getWebViewClient();
        // each load it was asked for, the url it shows again too (a retry)
        String load = web == null ? null : url + " " + ((com.cyvonex.app.host.ShadowPageWebView) org.robolectric.shadow.api.Shadow.extract(web)).getPageLoads();
        // Skips when nothing was loaded, the view has no client, this url and load count were
        // already finished, or the url is neither http(s) nor file. A retry of the same url
        // changes the load count, so it finishes again.
        if (url == null || client == null || load.equals(loaded.get(web)) || !url.matches("(?i)(https?|file):.*")) {
            return false;
        }
        loaded.put(web, load);
        // Called straight on the client, with no favicon, started before finished.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        return true;
    }

    /** The system's overlay permission screen that the app opened, and the screen that opened it. */
    private Intent overlayAsked;
    // Set together with overlayAsked in launch and cleared together by permit and deny; the answer
    // applies only while this activity is on top.
    private ActivityController<? extends Activity> overlayAsker;

    /**
     * A route with its parameters, as the app's callers hand them (withString): ARouter puts into the
     * extras only the parameters that the route's table declares, typed (so "tab" stays an int).
     */
    private static com.alibaba.android.arouter.facade.Postcard route(String arg) {
        if (!arg.contains("?")) {
            return ARouter.getInstance().build(arg);
        }
        android.net.Uri uri = android.net.Uri.parse(arg);
        // build(uri) keeps the whole URI on the postcard; the loop adds each query parameter again
        // as a string.
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(uri);
        for (String name : uri.getQueryParameterNames()) {
            postcard.withString(name, uri.getQueryParameter(name));
        }
        return postcard;
    }

    /** The activity starts that wait, in the order the app made them (Robolectric hands the latest first). */
    private final Deque<Intent> started = new ArrayDeque<>();

    // Drains every start Robolectric has recorded, newest first, and appends them reversed to the
    // queue, then returns the oldest waiting start, or null. For example, if the app starts A and
    // then B, the shadow hands back B and then A, the queue holds A then B, and A is launched
    // first.
    private Intent nextStarted(Application app) {
        List<Intent> latestFirst = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            latestFirst.add(i);
        }
        for (int i = latestFirst.size() - 1; i >= 0; i--) {
            started.add(latestFirst.get(i));
        }
        return started.poll();
    }

    // Sends an intent to another app, to a waiting system screen, to an existing activity by
    // launch mode, or onto the stack as a new activity. Other apps are matched first by package,
    // then implicit intents are resolved with their special cases, then launch modes and CLEAR_TOP
    // apply, and only then is a new controller built.
    private void launch(Intent intent) throws Exception {
        // The target package comes from an explicit component, otherwise from setPackage; an
        // implicit intent with neither is resolved further down.
        String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        if (target != null && OTHER_APPS.containsValue(target)) { // another app opens over this one
            // Maps the package back to the name that answer: uses, so the held intent is stored
            // under that name.
            String name = OTHER_APPS.entrySet().stream().filter(e -> e.getValue().equals(target)).findFirst().get().getKey();
            handed.put(name, intent);
            // Only a WeChat start that is not its launcher start clears a pending mini program, so
            // the next answer:wechat goes to that request; the launcher start that precedes a mini
            // program keeps it.
            if (name.equals("wechat") && !Intent.ACTION_MAIN.equals(intent.getAction())) {
                miniProgram = null; // a share or sign-in: what WeChat answers next
            }
            if (!stack.isEmpty()) {
                // The caller is the current top; with an empty stack, no caller is stored.
                handedBy.put(name, stack.peek());
            }
            System.out.println("  (" + name + " opens with " + intent + "; answer:" + name + "=CODE answers)");
            return;
        }
        if (intent.getComponent() == null) {
            // MATCH_DEFAULT_ONLY matches only activities with CATEGORY_DEFAULT, as a startActivity
            // does.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The camera is caught whether or not it resolves, so even with the camera app
            // registered the request waits for shoot.
            if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && !stack.isEmpty()) {
                camera = intent; // the device's camera app opens over the app
                cameraBy = stack.peek();
                System.out.println("  (the camera opens; shoot takes the picture, shoot:cancel closes it)");
                return;
            }
            // GET_CONTENT, PICK and CHOOSER intents that nothing handles become the system picker;
            // only the latest one is held.
            if (info == null && (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction())
                    || Intent.ACTION_CHOOSER.equals(intent.getAction()))) {
                picker = intent; // the system's file picker opens over the app
                System.out.println("  (the system's file picker opens with " + intent + "; pick:URI chooses a file, pick: cancels)");
                return;
            }
            if (info == null && android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction()) && !stack.isEmpty()) {
                // the system's screen that lets the app draw over others: permit / deny answer it
                overlayAsked = intent;
                overlayAsker = stack.peek();
                System.out.println("  (the system asks whether the app may draw over other apps: permit / deny answers)");
                return;
            }
            if (info == null && "application/vnd.android.package-archive".equals(intent.getType())) { // the device's installer
                System.out.println("  (the package installer opens with " + intent + ")");
                return;
            }
            if (info == null) {
                System.out.println("START: no activity for " + intent);
                return;
            }
            // The resolved component is written into the intent, so the steps below and later
            // results see it.
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        // launch modes, as on a device: singleTask/singleInstance clear the activities above the one there and
        // hand it the intent; singleTop (or the flag) hands it to the same activity on top
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        ActivityController<? extends Activity> top = stack.peek();
        // Reuse requires the top to be a live instance of the same class. With singleTop,
        // singleTask, singleInstance or FLAG_ACTIVITY_SINGLE_TOP, it then gets onNewIntent between
        // pause and resume instead of a new instance.
        if ((mode == ActivityInfo.LAUNCH_SINGLE_TOP || mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)
                && top != null && !top.get().isFinishing() && top.get().getClass().getName().equals(intent.getComponent().getClassName())) {
            top.pause().newIntent(intent).resume();
            return;
        }
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            // A singleTask or singleInstance activity deeper in the stack is handled as CLEAR_TOP
            // plus SINGLE_TOP by clearTop.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // clearTop returns true when it reused the existing activity; false means there was none,
        // or it was removed to be made again, so creation goes on below.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(intent)) {
            return;
        }
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) {
            // The old top is paused before the new one is created; whether it also stops depends
            // on the new one's translucency.
            previous.pause();
        }
        @SuppressWarnings("unchecked")
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                info.targetActivity != null ? info.targetActivity : info.name); // an activity-alias opens its target
        // The orientation is set before create, so the new activity's resources already use it.
        turnFor(intent.getComponent());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // Set on the activity's own context, since each context reports through its own
        // ActivityManager.
        phoneGpu(controller.get());
        controller.create();
        // An activity that finishes during create never reaches the stack; the previous one gets
        // its result and its orientation back, then resumes, since it was only paused.
        if (controller.get().isFinishing()) {
            // Finished in onCreate: Android destroys it without starting or showing it.
            controller.destroy();
            if (previous != null) {
                deliverResult(previous, controller.get());
                turnFor(previous.get().getComponentName());
                previous.resume();
            }
            return;
        }
        // Pushed before start and resume, so any start it makes during those calls finds it as the
        // top.
        stack.push(controller);
        controller.start().postCreate(null).resume().visible();
        // windowIsTranslucent from the new activity's theme decides whether the previous one stops
        // or only pauses; it is false when the attribute is absent.
        android.content.res.TypedArray look = controller.get().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = look.getBoolean(0, false);
        look.recycle();
        if (previous != null && translucent) {
            pausedOnly.add(previous); // seen through the translucent one: paused, not stopped, as on a device
        } else if (previous != null) {
            previous.stop();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with the activity already in the stack: the ones above it go; with
     * FLAG_ACTIVITY_SINGLE_TOP it gets the intent through onNewIntent, else it is made anew.
     */
    private boolean clearTop(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> target = null;
        // Walks top first, so the nearest live instance of the class is chosen.
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(name) && !c.get().isFinishing()) {
                target = c;
                break;
            }
        }
        if (target == null) {
            return false;
        }
        while (stack.peek() != target) {
            // Each activity above the target goes through pause, stop and destroy, starting at the
            // top.
            stack.pop().pause().stop().destroy();
        }
        // Without SINGLE_TOP the existing instance is destroyed as well and false is returned, so
        // launch builds a new one in its place.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
            stack.pop().destroy();
            return false;
        }
        turnFor(intent.getComponent());
        pausedOnly.remove(target);
        // Restarted because it was stopped under the others, then handed the intent and resumed;
        // it is taken out of pausedOnly since it is now on top.
        target.restart().newIntent(intent).resume();
        return true;
    }

    /** A finger on the view's window at (x, y) moves by dy (down when positive) in 20 moves 16 ms apart, then lifts. */
    private static void drag(View v, float x, float y, float dy) {
        // All events share one down time. Each of the 20 moves follows 16 ms of looper time and
        // advances by a twentieth of dy, so a dy of 400 moves 20 px per step, and the finger lifts
        // at y + dy.
        long down = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x, y + dy * step / 20, 0));
        }
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The phone turns as the activity's manifest entry fixes it (landscape), else it is held upright. */
    private static void turnFor(ComponentName activity) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(activity, 0);
        int asked = info.screenOrientation;
        // Landscape only when the manifest fixes a landscape orientation; every other value,
        // unspecified included, becomes portrait.
        int orientation = ActivityInfo.isFixedOrientationLandscape(asked) ? android.content.res.Configuration.ORIENTATION_LANDSCAPE
                : android.content.res.Configuration.ORIENTATION_PORTRAIT;
        // Built from the manifest's theme, since the activity itself may not exist yet.
        android.content.res.Resources.Theme theme = RuntimeEnvironment.getApplication().getResources().newTheme();
        theme.applyStyle(info.getThemeResource(), true);
        android.content.res.TypedArray look = theme.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = look.getBoolean(0, false);
        look.recycle();
        if (!ActivityInfo.isFixedOrientation(asked) && translucent) {
            return; // a translucent one (seen over the one under it) turns nothing
        }
        if (RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation != orientation) {
            // The '+' prefix changes only the orientation and keeps the other qualifiers from
            // @Config; it is applied only when the orientation differs.
            RuntimeEnvironment.setQualifiers(orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
        }
    }

    /** The device's GPU runs OpenGL ES 3.2, as a phone's does (each context's ActivityManager reports it; Robolectric's none). */
    private static void phoneGpu(android.content.Context context) {
        android.content.pm.ConfigurationInfo gpu = new android.content.pm.ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits and the minor in its lower
        // 16, so 0x30002 is 3.2.
        gpu.reqGlEsVersion = 0x30002;
        shadowOf((android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gpu);
    }

    /** A finished activity's result goes to the one below when that one started it for a result. */
    private static void deliverResult(ActivityController<? extends Activity> below, Activity done) {
        try {
            // Matches a startActivityForResult made with the finished activity's intent; the
            // shadow throws a RuntimeException when there is none, which the catch treats as a
            // start without a request.
            shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notForResult) {
            return; // started without a request code: nothing to deliver
        }
        // When the receiving screen shows a web page, the script that the result made the app run
        // in it is printed.
        android.webkit.WebView web = firstWebView((ViewGroup) below.get().getWindow().getDecorView());
        if (web != null) { // a web page's answer to the result (before its page-show event)
            System.out.println("PAGE " + web.getUrl() + " answer: " + shadowOf(web).getLastEvaluatedJavascript());
        }
    }

    // Depth-first over the shown children in child order: hidden web views are skipped and hidden
    // groups are not searched, so a web view kept off screen is never returned.
    private static android.webkit.WebView firstWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // the page on screen: a hidden web view (another page the screen holds in reserve) is none
            android.webkit.WebView found = child instanceof android.webkit.WebView ? (child.isShown() ? (android.webkit.WebView) child : null)
                    : child instanceof ViewGroup && child.isShown() ? firstWebView((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An activity under the top one that finished (it goes without being shown again). */
    private ActivityController<? extends Activity> finishingBelowTop() {
        // Passes over the first element, the top, and returns the first finishing activity under
        // it, nearest the top.
        boolean top = true;
        for (ActivityController<? extends Activity> c : stack) {
            if (!top && c.get().isFinishing()) {
                return c;
            }
            top = false;
        }
        return null;
    }

    /** The windows on screen, the top one last: the activity's, then dialogs and pop-ups. */
    @SuppressWarnings("unchecked")
    List<View> windows() throws Exception {
        // WindowManagerGlobal is hidden API, so it is reached by reflection; mViews holds every
        // root view added, in the order added.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        Field stopped = Activity.class.getDeclaredField("mStopped");
        stopped.setAccessible(true);
        // Both the activity and its decor go into the list, because a decor's context may not
        // unwrap to its activity.
        List<Object> hidden = new ArrayList<>(); // the stopped activities and their own windows (a decor's context is not its activity)
        for (ActivityController<? extends Activity> a : stack) {
            if (stopped.getBoolean(a.get())) {
                hidden.add(a.get());
                hidden.add(a.get().getWindow() == null ? null : a.get().getWindow().peekDecorView());
            }
        }
        List<View> shown = new ArrayList<>();
        for (View v : (List<View>) views.get(instance)) {
            // a destroyed activity's windows are gone on a device, a stopped one's hidden; Robolectric leaves them
            android.content.Context c = v.getContext();
            // Unwraps ContextWrappers until it reaches an Activity or a context that wraps
            // nothing.
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (v.isShown() && !(c instanceof Activity && ((Activity) c).isDestroyed()) && !hidden.contains(c) && !hidden.contains(v)) {
                shown.add(v);
            }
        }
        // as the window manager stacks them: an activity's windows over those of the activities under it,
        // system windows (toasts) over all; then by window type (activity under its dialogs), then in the
        // order they were added (a dialog shown in onCreate is added before its activity)
        List<Activity> order = new ArrayList<>();
        stack.descendingIterator().forEachRemaining(c -> order.add(c.get()));
        // Sorts first by the owning activity's place counted from the bottom of the stack, with
        // system windows last, then by window type. List.sort is stable, so windows with equal
        // keys keep the order they were added in.
        shown.sort(java.util.Comparator.<View>comparingInt(v -> layerOf(v, order)).thenComparingInt(StartApp::windowType));
        return shown;
    }

    private static int layerOf(View root, List<Activity> order) {
        android.content.Context c = root.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        // The index counts from the bottom of the stack; when the context does not unwrap to a
        // stacked activity, each activity's decor is compared with the root instead.
        int at = order.indexOf(c);
        for (int i = 0; i < order.size() && at < 0; i++) { // an activity's own window (its context is the decor's)
            at = order.get(i).getWindow() != null && order.get(i).getWindow().peekDecorView() == root ? i : -1;
        }
        // System windows go above everything, and a window of no stacked activity sits above all
        // activities but below the system windows.
        return windowType(root) >= android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? Integer.MAX_VALUE
                : at >= 0 ? at : order.size();
    }

    private static int windowType(View root) {
        // 0 when the root has no window layout params, which sorts such a root before the others
        // of its activity.
        return root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type : 0;
    }

    private static int flagsOf(View root) {
        return root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags : 0;
    }

    private View find(String idName) throws Exception {
        return find(idName, null);
    }

    private View find(String idName, String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an id of the app's, or of the system's (a system dialog's buttons: button1, button2, ...)
        // no id (click:=TEXT): the shown text view that shows TEXT, whatever its id
        int id = idName.isEmpty() ? ANY_ID : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        // only the top window takes the tap: a pop-up that lets touches outside it through, or a window that
        // takes none (a toast), lets the one under it have it
        List<View> roots = windows();
        // Searches from the top window down. A window that takes no touches is passed over, and a
        // window that is neither NOT_TOUCH_MODAL nor NOT_FOCUSABLE ends the search even without a
        // match, since it keeps the touch.
        for (int i = roots.size() - 1; i >= 0; i--) {
            int flags = flagsOf(roots.get(i));
            if ((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            View v = shownWithId(roots.get(i), id, text);
            if (v != null) {
                return v;
            }
            // a window that takes no focus is not touch-modal either (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            if ((flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
                break;
            }
        }
        // An AssertionError ends the run with the id and text that were sought.
        throw new AssertionError("no view with id " + idName + (text == null ? "" : " showing " + text) + " on screen");
    }

    // An id no resource has, used when click:=TEXT searches by text alone.
    private static final int ANY_ID = Integer.MIN_VALUE;

    /** The first shown view with the id (pages of a pager may each hold one, hidden but the current). */
    private static View shownWithId(View view, int id, String text) {
        if (!view.isShown()) {
            return null;
        }
        // A view matches by id, or, for the any-id case with a text, when it is really visible on
        // screen. A given text must then equal the TextView's text with newlines turned into
        // spaces, the form describe prints, so a label "Sign\nin" matches click:=Sign in.
        if ((view.getId() == id || id == ANY_ID && text != null && view.getGlobalVisibleRect(new android.graphics.Rect())) && (text == null
                || view instanceof TextView && text.equals(((TextView) view).getText().toString().replace('\n', ' ')))) { // as printed
            return view;
        }
        // Depth-first in child order, so the first shown match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show(String after) throws Exception {
        step++;
        // The screen is named after the top activity, or "(none)" on an empty stack.
        String name = stack.isEmpty() ? "(none)" : stack.peek().get().getClass().getName();
        StringBuilder out = new StringBuilder("SCREEN " + step + " after '" + after + "': " + name + "\n");
        List<View> roots = windows();
        for (View root : roots) {
            out.append("  window ").append(root.getClass().getSimpleName()).append('\n');
            describe(root, out);
        }
        // The shown-toast count only grows, so comparing it with the saved count tells whether
        // this step showed a toast; only the latest one is printed, even if several were shown.
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) { // a toast shown by this step
            toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            CharSequence said = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            // A toast with a layout of its own has no text of its own, so the texts of its views
            // are joined with single spaces.
            if ((said == null || said.length() == 0) && toast.getView() != null) { // a toast with a layout of its own
                StringBuilder texts = new StringBuilder();
                textsOf(toast.getView(), texts);
                said = texts.toString().trim().replaceAll("\\s+", " ");
            }
            out.append("  toast \"").append(said).append("\"\n");
        }
        android.app.NotificationManager notifications = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(notifications).getAllNotifications()) { // the status bar
            out.append("  notification \"").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE))
                    .append("\" \"").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append("\"\n");
        }
        if (widgetId != 0) { // the widget on the home screen
            out.append("  widget\n");
            View widget = shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
            describeWidget(widget, out);
            // its list's rows, as the home screen asks the widget's adapter service for them
            android.widget.RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(
                    com.cyvonex.app.widgets.controller.RecentLessonsAdapterService.class).create().get().onGetViewFactory(new Intent());
            // A fresh service and factory are built on every show; onDataSetChanged loads the rows
            // before they are counted and applied.
            rows.onDataSetChanged();
            for (int i = 0; i < rows.getCount(); i++) {
                describeWidget(rows.getViewAt(i).apply(RuntimeEnvironment.getApplication(), null), out);
            }
        }
        // try-with-resources closes the cursor; a null cursor prints nothing.
        try (android.database.Cursor events = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.provider.CalendarContract.Events.CONTENT_URI, new String[]{"title", "dtstart"}, null, null, null)) {
            while (events != null && events.moveToNext()) { // the device calendar's events
                out.append("  calendar \"").append(events.getString(0)).append("\" at ").append(events.getLong(1)).append('\n');
            }
        }
        android.webkit.WebView page = stack.isEmpty() || stack.peek().get().getWindow() == null ? null
                : firstWebView((ViewGroup) stack.peek().get().getWindow().getDecorView());
        // what the app told the page since (each answer, in order: a later one hides none; a run of the same
        // answer with other numbers, such as a meter's, shows as its last)
        List<String> told = page == null ? new ArrayList<String>() : ((ShadowPageWebView) Shadow.extract(page)).takeTold();
        // Groups answers in a row that differ only in digits and dots, and prints the last of each
        // group with its size. "level 0.2", "level 0.5" and "level 0.9" print once as "level 0.9
        // (the last of 3)".
        for (int i = 0, last; i < told.size(); i = last + 1) {
            for (last = i; last + 1 < told.size() && told.get(last + 1).replaceAll("[0-9.]", "").equals(told.get(i).replaceAll("[0-9.]", "")); last++) {
            }
            out.append("  page answer: ").append(told.get(last)).append(last > i ? " (the last of " + (last - i + 1) + ")" : "").append('\n');
        }
        System.out.print(out);
        if (!roots.isEmpty()) {
            // The first, lowest window sets the bitmap's size, at least 1 by 1, so a window with
            // no layout yet still gives a bitmap.
            View base = roots.get(0);
            int w = Math.max(base.getWidth(), 1);
            int h = Math.max(base.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            for (View root : roots) {
                int save = canvas.save();
                // Each window above the first is placed inside the base's bounds by Gravity.apply,
                // using its gravity and x/y offsets, and is centred when it sets no gravity. A
                // dim-behind window first darkens everything drawn so far; a dimAmount of 0.5
                // gives alpha 127.
                if (root != base) { // a window where the window manager puts it: by its gravity and offsets (none: centred), over its dim
                    android.view.WindowManager.LayoutParams lp = root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                            ? (android.view.WindowManager.LayoutParams) root.getLayoutParams() : new android.view.WindowManager.LayoutParams();
                    if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                        canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                    }
                    android.graphics.Rect at = new android.graphics.Rect();
                    android.view.Gravity.apply(lp.gravity == 0 ? android.view.Gravity.CENTER : lp.gravity, root.getWidth(), root.getHeight(),
                            new android.graphics.Rect(0, 0, w, h), lp.x, lp.y, at);
                    canvas.translate(at.left, at.top);
                }
                root.draw(canvas);
                // Restoring drops the translation, so the next window starts from the origin
                // again.
                canvas.restoreToCount(save);
            }
            File dir = new File(System.getProperty("start.screens", "target/screens"));
            dir.mkdirs();
            // Named by step and the top activity's simple class name, for example
            // 03-SplashActivity.png; the zero padding keeps the files sorted by step.
            File file = new File(dir, String.format("%02d-%s.png", step, name.substring(name.lastIndexOf('.') + 1)));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("  screenshot " + file.getAbsolutePath());
        }
    }

    /** The texts of a view that is not on screen (a toast's own layout). */
    private static void textsOf(View view, StringBuilder out) {
        // Collects TextView texts depth-first, each followed by a space, without regard to
        // visibility; the caller trims and collapses the whitespace.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textsOf(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A widget's views, which no window holds: those not gone. */
    private static void describeWidget(View view, StringBuilder out) {
        // Widget views belong to no window, so isShown cannot be used here; only VISIBLE views and
        // their children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // A view is printed when it has an id or non-empty text, in the same form that describe
        // uses.
        if (view.getId() != View.NO_ID || (text != null && text.length() > 0)) {
            String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
            out.append("    ").append(view.getClass().getSimpleName()).append(' ').append(id)
                    .append(text != null && text.length() > 0 ? " \"" + text.toString().replace('\n', ' ') + "\"" : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describeWidget(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void describe(View view, StringBuilder out) {
        // A hidden view is skipped together with everything under it.
        if (!view.isShown()) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at runtime have no resource name: the lookup throws, and the view
                // prints without an id.
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                id = "";
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // One indented line for a view with a resource id or non-empty text, with newlines in the
        // text turned into spaces; then its children, in order.
        if (!id.isEmpty() || (text != null && text.length() > 0)) {
            out.append("    ").append(view.getClass().getSimpleName()).append(' ').append(id);
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
