package com.cyvonex.appengine.product;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.config6.GuidePrefs;
import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import stubserver.StubServer;

/**
 * The AI class room (AERoomProductActivity, opened by the room kit's route as
 * /aicourse/root opens it): the class page's bridge calls come as its script makes them
 * (vkappbridge:// links), and what the room tells the page is read from the web view.
 */
@RunWith(AppTestRunner.class)
public class AERoomBridgeTest {
    AERoomProductActivity room;
    private WebView web;
    /** Every script the room ran in the page, in order. */
    final List<String> said = new ArrayList<>();

    void openRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), "android_id", "5a17e7d0c0ffee01");
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // storage with room (Robolectric's file systems report no free space unless told)
        for (File dir : new File[]{app.getFilesDir(), app.getExternalFilesDir(null)}) {
            org.robolectric.shadows.ShadowStatFs.registerStats(dir, 4_000_000, 2_000_000, 2_000_000);
        }
        // okdownload's provider, which a device starts with the app (Robolectric doesn't)
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class,
                "com.cyvonex.app.com.liulishuo.okdownload");
        String page = StubServer.url() + "/static/aeroom/class.html";
        RouterManager.getInstance().buildPostcard("vkparent://appengine/roomkit?url="
                + URLEncoder.encode(page, "utf-8") + "&appType=1&recodeCourse=yes").navigation(app);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("the course link opened nothing", started);
        room = Robolectric.buildActivity(AERoomProductActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        web = firstWebView(room.getWindow().getDecorView());
        assertNotNull(web);
    }

    /** The page's script calls the app (a bridge link), then the room's answers are collected. */
    void call(String link) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        record();
    }

    private void record() {
        String last = shadowOf(web).getLastEvaluatedJavascript();
        if (last != null && (said.isEmpty() || !said.get(said.size() - 1).equals(last))) {
            said.add(last);
        }
    }

    /** Runs the main looper's tasks one by one (its clock going on) for up to ms, until the page was told `expected`. */
    boolean waitFor(String expected, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            while (main.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis() + 50
                    && !main.isIdle()) {
                main.runOneTask();
                record();
            }
            record();
            if (count(expected) > 0) {
                return true;
            }
            // the app's clock goes on, as the real one does
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return false;
    }

    private int count(String part) {
        int n = 0;
        for (String s : said) {
            if (s.contains(part)) {
                n++;
            }
        }
        return n;
    }

    private static WebView firstWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = firstWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "utf-8");
    }

    /**
     * Warm-up: the page's mediaCtrl preload; a file that has an offline copy is answered from
     * it at once, the other is downloaded from the server; each is told to the page as preloadComplete.
     */
    @Test
    public void preloadUsesOfflineCopiesAndDownloadsTheRest() throws Exception {
        openRoom();
        String offline = StubServer.url() + "/static/img/banner1.png";
        String net = StubServer.url() + "/static/img/banner2.png";
        // the offline copy where the file manager keeps the class's files (no serial number: "null")
        File dir = new File(room.getFilesDir(), "fileManager/default/fileManager_offline/null");
        dir.mkdirs();
        // named as the file manager names it: the url without its scheme and host (here, with a port, the whole url)
        File copy = new File(dir, URLEncoder.encode(offline.startsWith("http://127.0.0.1/")
                ? offline.substring("http://127.0.0.1/".length()) : offline, "utf-8"));
        try (FileOutputStream out = new FileOutputStream(copy)) {
            out.write(new byte[]{1, 2, 3});
        }

        call("vkappbridge://AERoomKit/callNative?type=mediaCtrl&content="
                + enc("{\"action\":\"preload\",\"urls\":[\"" + offline + "\",\"" + net + "\"]}") + "#cb_2");
        assertTrue(said.toString(), waitFor("banner2.png", 10000));
        String all = said.toString();
        assertTrue(all, count("preloadComplete") >= 2);
        assertTrue(all, all.contains(copy.getAbsolutePath().replace("/", "\\\\/"))
                || all.contains(copy.getAbsolutePath()));
    }

    /**
     * In class on the engine: the page creates the engine, gives it the room and enters; the
     * classroom's states reach the page; its windows get the own video (GL) and a media player; a
     * device command is answered; leaving is told too.
     */
    @Test
    public void engineEntersTheRoomShowsWindowsAndLeaves() throws Exception {
        openRoom();
        call("vkappbridge://AERoomKit/callNative?type=createEngine&content=" + enc("{\"apptype\":1,\"roomtype\":1}") + "#cb_3");
        call("vkappbridge://AERoomKit/callNative?type=setHostAddress&content=" + enc("{\"roomId\":\"8001\",\"host\":\""
                + StubServer.url() + "/rest/classroomgw/\",\"role\":2,\"workmode\":1,\"userId\":\"1001\"}") + "#cb_4");
        call("vkappbridge://AERoomKit/callNative?type=setAccessToken&content=" + enc("{\"token\":\"t-8001\"}") + "#cb_5");
        call("vkappbridge://AERoomKit/callNative?type=initClassroom&content=%7B%7D#cb_6");
        assertTrue(said.toString(), waitFor("VK_CLASSROOM_STATE_JOINROOM_SUCCESS", 5000));
        call("vkappbridge://AERoomKit/callNative?type=startClassroom&content=%7B%7D#cb_7");
        // entered: the room's members' signals come on (the stand-in room's events)
        assertTrue(said.toString(), waitFor("signalMsgCallback", 10000));

        ViewGroup windows = room.findViewById(com.cyvonex.app.R.id.rl_window_service);
        int before = windows.getChildCount();
        call("vkappbridge://AERoomKit/callNative?type=viewPosition&content=" + enc("{\"action\":1,\"viewPosition\":["
                + "{\"uid\":\"1001\",\"type\":3,\"status\":1,\"originX\":10,\"originY\":10,\"viewWidth\":160,\"viewHeight\":120,\"zIndex\":1},"
                + "{\"uid\":\"m1\",\"type\":1,\"status\":1,\"originX\":200,\"originY\":10,\"viewWidth\":320,\"viewHeight\":180,\"zIndex\":2}]}") + "#cb_8");
        assertTrue(said.toString(), waitFor("cb_8", 2000));
        assertTrue(windows.getChildCount() + " windows", windows.getChildCount() >= before + 2);
        call("vkappbridge://AERoomKit/callNative?type=mediaCtrl&content=" + enc("{\"action\":\"play\",\"uid\":\"m1\",\"url\":\""
                + StubServer.url() + "/static/video/lesson-1.mp4\"}") + "#cb_9");
        assertTrue(said.toString(), waitFor("mediaStatus", 5000));

        call("vkappbridge://AERoomKit/callNative?type=micCtrl&content=" + enc("{\"action\":\"open\"}") + "#cb_10");
        assertTrue(said.toString(), waitFor("deviceCtrl", 5000));
        call("vkappbridge://AERoomKit/callNative?type=exitClassroom&content=%7B%7D#cb_11");
        assertTrue(said.toString(), waitFor("VK_CLASSROOM_STATE_EXITROOM_SUCCESS", 5000));
    }

    /** Windows whose page colour can't be read are laid out as the others, and the page is answered. */
    @Test
    public void viewPositionWithAnUnreadableColourStillLaysOut() throws Exception {
        openRoom();
        ViewGroup windows = room.findViewById(com.cyvonex.app.R.id.rl_window_service);
        int before = windows.getChildCount();
        call("vkappbridge://AERoomKit/callNative?type=viewPosition&content=" + enc("{\"action\":1,\"viewPosition\":["
                + "{\"uid\":\"g1\",\"type\":3,\"status\":1,\"bgColor\":\"#12\",\"viewWidth\":160,\"viewHeight\":120,\"zIndex\":1},"
                + "{\"uid\":\"m1\",\"type\":1,\"status\":1,\"bgColor\":\"bluish\",\"viewWidth\":320,\"viewHeight\":180,\"zIndex\":2}]}") + "#cb_3");
        assertTrue(said.toString(), waitFor("cb_3", 2000));
        assertTrue(windows.getChildCount() + " windows", windows.getChildCount() == before + 2);
    }

    /**
     * Speech evaluation: the page configures and starts the evaluator (told did_start), stops it
     * (did_stop) and gets the evaluation's result or error; reset stops it again.
     */
    @Test
    public void speechEvaluationStartsStopsAndAnswers() throws Exception {
        openRoom();
        call("vkappbridge://AERoomKit/callNative?type=aispeecheva&content=" + enc("{\"action\":\"config\",\"data\":"
                + "{\"cfgInfo\":{\"appId\":\"app-ai-1\",\"userId\":\"1001\"},\"type\":\"1\",\"evalMode\":\"0\"}}") + "#cb_3");
        call("vkappbridge://AERoomKit/callNative?type=aispeecheva&content=" + enc("{\"action\":\"start\",\"data\":"
                + "{\"reftest\":{\"text\":\"I like cats\",\"audioFormat\":\"0\",\"needSensitiveFilter\":false},"
                + "\"type\":\"1\",\"evalMode\":\"0\"}}") + "#cb_4");
        assertTrue(said.toString(), waitFor("did_start", 5000));
        call("vkappbridge://AERoomKit/callNative?type=aispeecheva&content=" + enc("{\"action\":\"stop\",\"data\":{\"evalMode\":\"0\"}}") + "#cb_5");
        assertTrue(said.toString(), waitFor("did_stop", 5000));
        long end = System.currentTimeMillis() + 15000;
        while (count("\\\"action\\\":\\\"result\\\"") + count("\\\"action\\\":\\\"error\\\"") == 0
                && System.currentTimeMillis() < end) {
            waitFor("\\\"action\\\":\\\"result\\\"", 200);
            waitFor("\\\"action\\\":\\\"error\\\"", 200);
        }
        assertTrue(said.toString(), count("\\\"action\\\":\\\"result\\\"") + count("\\\"action\\\":\\\"error\\\"") > 0);
    }

    /**
     * Input board and barrage: the board opens with the page's hint, the typed text goes back
     * on send; the barrage area opens over the room, runs the page's coloured texts and closes.
     */
    @Test
    public void inputBoardSendsTextAndBarrageRuns() throws Exception {
        openRoom();
        call("vkappbridge://AERoomKit/callNative?type=inputboard&content="
                + enc("{\"action\":\"show\",\"text\":\"Say hi to Emma\",\"maximum\":20}") + "#cb_3");
        ShadowLooper.idleMainLooper();
        ViewGroup board = room.findViewById(com.cyvonex.app.R.id.rl_input_board);
        assertTrue(board.getVisibility() == View.VISIBLE);
        ViewGroup bar = (ViewGroup) board.getChildAt(0);
        android.widget.EditText edit = (android.widget.EditText) bar.getChildAt(0);
        edit.setText("Hello Emma");
        bar.getChildAt(1).performClick();
        assertTrue(said.toString(), waitFor("Hello Emma", 2000));
        assertTrue(said.toString(), said.get(said.size() - 1).contains("\\\"isCanceled\\\":false"));
        // opened again, a tap on the room above the board (its backdrop) cancels the input
        call("vkappbridge://AERoomKit/callNative?type=inputboard&content="
                + enc("{\"action\":\"show\",\"text\":\"Say bye\",\"maximum\":20}") + "#cb_7");
        ShadowLooper.idleMainLooper();
        room.findViewById(com.cyvonex.app.R.id.view_input_board_back).performClick();
        assertTrue(said.toString(), waitFor("\\\"isCanceled\\\":true", 2000));
        assertTrue(board.getVisibility() == View.GONE);

        ViewGroup root = room.findViewById(com.cyvonex.app.R.id.rl_test);
        int before = root.getChildCount();
        call("vkappbridge://AERoomKit/callNative?type=barrage&content=" + enc("{\"action\":\"barrage_area\",\"config\":"
                + "{\"status\":1,\"originX\":0,\"originY\":0,\"viewWidth\":360,\"viewHeight\":200,\"fontSize\":18}}") + "#cb_4");
        assertTrue(said.toString(), waitFor("\\\"status\\\":1", 2000));
        assertTrue(root.getChildCount() == before + 1);
        call("vkappbridge://AERoomKit/callNative?type=barrage&content=" + enc("{\"action\":\"barrage_show\",\"bullets\":"
                + "{\"content\":[{\"text\":\"Great job, \",\"color\":\"#FF5722\"},{\"text\":\"Mia!\",\"color\":\"#2196F3\"}]}}") + "#cb_5");
        // a second on: the coloured text runs across the area
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        ViewGroup area = (ViewGroup) root.getChildAt(before);
        android.widget.TextView text = (android.widget.TextView) area.getChildAt(0);
        assertTrue(area.getChildCount() + " texts", text != null && "Great job, Mia!".equals(text.getText().toString()));
        assertTrue(text.getTranslationX() + " of " + area.getWidth(), text.getTranslationX() < area.getWidth() && text.getTranslationX() > 0);
        call("vkappbridge://AERoomKit/callNative?type=barrage&content=" + enc("{\"action\":\"barrage_area\",\"config\":{\"status\":0}}") + "#cb_6");
        assertTrue(said.toString(), waitFor("\\\"status\\\":0", 2000));
        assertTrue(root.getChildCount() == before);
    }

    /** A hint longer than the board's maximum is cut to it, and the board opens with it. */
    @Test
    public void inputBoardCutsALongHintToItsMaximum() throws Exception {
        openRoom();
        call("vkappbridge://AERoomKit/callNative?type=inputboard&content="
                + enc("{\"action\":\"show\",\"text\":\"Say hi to Emma\",\"maximum\":6}") + "#cb_3");
        ShadowLooper.idleMainLooper();
        ViewGroup board = room.findViewById(com.cyvonex.app.R.id.rl_input_board);
        assertTrue(board.getVisibility() == View.VISIBLE);
        android.widget.EditText edit = (android.widget.EditText) ((ViewGroup) board.getChildAt(0)).getChildAt(0);
        assertTrue(edit.getText().toString(), "Say hi".equals(edit.getText().toString()));
    }

    /** The page's history back with exit asks, as the room's back does; confirmed, the room is left. */
    @Test
    public void historyBackWithExitLeavesTheRoom() throws Exception {
        openRoom();
        call("vkappbridge://aiCourse/historyBack?exit=true#cb_3");
        ShadowLooper.idleMainLooper();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no exit prompt", prompt != null && prompt.isShowing());
        prompt.findViewById(com.cyvonex.app.R.id.dialog_left_btn).performClick();
        for (int i = 0; i < 50 && !room.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the room is still open", room.isFinishing());
    }

    /**
     * Leaving: the device loses its network, the page is told at once and, still offline after
     * 10 s, a dialog says so; the page's quitRoom leaves the room.
     */
    @Test
    public void networkLossIsToldAndQuitRoomLeaves() throws Exception {
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            openRoom();
            Application app = RuntimeEnvironment.getApplication();
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            assertTrue(said.toString(), waitFor("netStatus", 2000));
            assertTrue(said.toString(), said.get(said.size() - 1).contains("\\\"status\\\":0"));
            clock.advanceTimeBy(10, java.util.concurrent.TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertNotNull("no dialog", dialog);
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
        call("vkappbridge://AERoomKit/callNative?type=quitRoom#cb_7");
        for (int i = 0; i < 50 && !room.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the room is still open", room.isFinishing());
    }
    /**
     * Video shooting: with its source video downloaded the page asks recordVideo over it; the
     * recorder screen previews, flips and switches beauty, asks before leaving a take, records up to
     * the source's length (6 s) and hands the take (a file, its frames) to the cover page; the upload
     * made there comes back to the page as the recorder's answer.
     */
    @Test
    public void recordVideoShootsOverTheSourceUpToItsLength() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(6000, 10));
        // the microphone gives audio at its real rate (16-bit mono, 44.1 kHz)
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer buffer, int size, boolean blocking) {
                int n = Math.min(size, buffer.remaining());
                try {
                    Thread.sleep(Math.max(1, n * 1000L / 88200));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return n;
            }
        });
        openRoom();
        // the source video as the page's preload leaves it (the warm-up's file lookup keeps the first
        // room's folder for the process, so this test fetches it itself)
        File local = new File(room.getFilesDir(), "audio/dubbing-1.mp4");
        local.getParentFile().mkdirs();
        try (java.io.InputStream in = new java.net.URL(StubServer.url() + "/static/video/dubbing-1.mp4").openStream()) {
            java.nio.file.Files.copy(in, local.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }

        call("vkappbridge://AERoomKit/callNative?type=recordVideo&content=" + enc("{\"max_time\":\"30\",\"min_time\":\"3\","
                + "\"filepath\":\"" + local.getAbsolutePath() + "\"}") + "#cb_3");
        Intent started = nextStarted();
        assertNotNull("recordVideo opened nothing", started);
        com.cyvonex.appengine.videoshooting.ui.RecordVideoActivity recorder = Robolectric.buildActivity(
                com.cyvonex.appengine.videoshooting.ui.RecordVideoActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        recorder.findViewById(com.cyvonex.app.R.id.videoshootClReverse).performClick();
        recorder.findViewById(com.cyvonex.app.R.id.videoshootClBeauty).performClick();
        assertTrue(!recorder.findViewById(com.cyvonex.app.R.id.btnBeauty).isSelected());
        recorder.findViewById(com.cyvonex.app.R.id.recordButton).performClick();
        recorder.onBackPressed();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(com.cyvonex.app.R.id.btn_right).performClick();

        // the take ends by itself at the source's length and goes to the cover page
        Intent cover = null;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < 1000 && cover == null; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            cover = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the take never ended", cover);
        assertTrue(SystemClock.uptimeMillis() - start >= 6000);
        com.cyvonex.appengine.videoshooting.utils.PassParameter take = cover.getParcelableExtra("frameList");
        assertTrue(new File(take.saveVideoPath).length() > 0);
        assertTrue(!take.frameBeans.isEmpty());
        assertTrue(recorder.isFinishing());

        com.cyvonex.appengine.videoshooting.ui.ChooseCoverActivity page = Robolectric.buildActivity(
                com.cyvonex.appengine.videoshooting.ui.ChooseCoverActivity.class, cover).setup().get();
        page.findViewById(com.cyvonex.app.R.id.confirmUpload).performClick();
        assertTrue(said.toString(), waitFor("recordVideoCallback", 15000));
        String answer = "";
        for (String s : said) {
            answer = s.contains("recordVideoCallback") ? s : answer;
        }
        assertTrue(answer, answer.contains("\\\"code\\\":\\\"1\\\"") && answer.contains("-video.mp4"));
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        return started;
    }
}
