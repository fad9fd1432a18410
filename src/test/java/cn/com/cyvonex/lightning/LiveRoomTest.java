/*
 * Robolectric tests of the live room activity against StubServer. open runs the app's start, sets
 * a device id, permissions and the network, then builds VKRaptorRoomActivity for a class id and
 * student 1001. When permissions are withheld, it answers the prompt with denials. Tests then poll
 * with waitFor or fastWaitFor, which move the main looper's clock on as real time passes so the
 * room's timed events arrive. Checks read the screen through collect, texts, shown and litStars,
 * which see only visible views; controller is kept so tearDown can destroy the activity.
 */
package cn.com.cyvonex.lightning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.app.start.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.context.AppContext;
import com.cyvonex.app.start.MainLooper;
import app.init.AppStartup;
import stubserver.StubServer;

/**
 * The live classroom (VKRaptorRoomActivity) as a signed-in parent's child enters it: the rooms' data
 * from the stand-in server, the room's events from the engines' stand-in.
 */
@RunWith(AppTestRunner.class)
public class LiveRoomTest {
    /**
     * Set by open and left null by tests that never open a room; tearDown reads it.
     */
    private ActivityController<VKRaptorRoomActivity> controller;

    @After
    public void tearDown() {
        // Skips tests with no room and rooms already destroyed; a room that only finished
        // (isFinishing) is still paused, stopped and destroyed here.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @org.junit.Before
    public void noStarsGivenYet() {
        // the stars the room gave in an earlier test's class are not this one's
        StubServer.forget("stars");
    }

    /**
     * Order matters: context and startup first, then the device id, permissions and network, all
     * before setup, so the activity's first checks already see them.
     */
    private VKRaptorRoomActivity open(String classId, boolean permitted, boolean wifi) {
        Application app = RuntimeEnvironment.getApplication();
        // what the app's start does once the user protocol is agreed (its context, the hosts, the environment)
        AppContext.setApplication(app);
        AppStartup.init(app);
        // a device's id (the rooms' requests carry it)
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5a17e7d0c0ffee01");
        if (permitted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
        // Always connected; the test's wifi flag picks wifi or mobile.
        network(app, wifi, true);
        // setup runs create, start and resume, so the room has begun loading before open returns.
        controller = Robolectric.buildActivity(VKRaptorRoomActivity.class, new Intent(app, VKRaptorRoomActivity.class)
                .putExtra("classId", classId).putExtra("studentId", "1001")).setup();
        if (!permitted) {
            // the user's answer to the permission prompt: denied
            String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
            int[] denied = new int[asked.length];
            java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
            // Calls the result callback directly with every permission denied; asked comes from
            // the request made during setup, so both arrays always have the same length.
            controller.get().onRequestPermissionsResult(1001, asked, denied);
        }
        return controller.get();
    }

    /**
     * Builds a NetworkInfo of the chosen type. When disconnected, the active network becomes null
     * rather than a disconnected one. The broadcast then lets the app's connectivity receivers
     * react at once instead of at their next query.
     */
    private static void network(Application app, boolean wifi, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The deadline is in real time. Each round sleeps 20 ms and advances the looper 20 ms, so the
     * app's clock keeps pace with real time. The condition is tested before the first sleep, so a
     * condition already true returns at once; on timeout the error carries the visible texts and
     * the server log.
     */
    private void waitFor(String what, BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; shown: " + texts(controller.get()) + "; server: " + StubServer.log());
            }
            Thread.sleep(20);
            // the main looper's clock goes on with the time waited (the app's delayed steps run)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** As waitFor, but the app's clock runs 50 times as fast as real time (a video's minute). */
    private void fastWaitFor(String what, BooleanSupplier condition, int appSeconds) throws InterruptedException {
        // Counts app time, not real time: each round sleeps 10 ms and advances 500 ms. With
        // appSeconds 70 the loop fails when ms reaches 70,500, after 141 rounds and about 1.4 s of
        // sleep.
        for (int ms = 0; !condition.getAsBoolean(); ms += 500) {
            if (ms > appSeconds * 1000) {
                throw new AssertionError("timed out waiting for " + what + "; shown: " + texts(controller.get()) + "; server: " + StubServer.log());
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
    }

    /**
     * Pre-order walk that stops at any view not VISIBLE, so a visible child of an invisible or
     * gone parent is left out, matching what the user sees. Views scrolled or sized off screen
     * still count.
     */
    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The texts shown in the activity (and its message view's dialogs, toasts, notices). */
    private static List<String> texts(VKRaptorRoomActivity activity) {
        // Only TextViews with non-empty text, in walk order; other windows such as popups are not
        // under this decor view.
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        List<String> texts = new ArrayList<>();
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Returns the first visible view with the id. When text is given, it must also be a TextView
     * whose text equals it exactly; otherwise null.
     */
    private static View shown(VKRaptorRoomActivity activity, int id, String text) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v.getId() == id && (text == null || (v instanceof TextView && text.contentEquals(((TextView) v).getText())))) {
                return v;
            }
        }
        return null;
    }

    /**
     * Entered means an exact "在线" text is shown and neither loading layout is visible; the
     * List.contains match is per whole text, so "不在线" does not count.
     */
    private static boolean entered(VKRaptorRoomActivity activity) {
        return texts(activity).contains("在线") && shown(activity, R.id.layout_enter_load, null) == null
                && shown(activity, R.id.layout_reset_load, null) == null;
    }

    /** Class 8001 is under way; the room enters on the engine with board, teacher's and own video. */
    @Test
    public void entersTheLiveClassOnTheEngine() throws Exception {
        VKRaptorRoomActivity activity = open("8001", true, true);
        waitFor("the room entered", () -> entered(activity), 15);
        assertTrue(texts(activity).toString(), texts(activity).contains("Phonics Fun"));
        assertTrue(texts(activity).contains("Teacher Emma"));
        // the engine's GL video views sit in the teacher's and the child's windows, the board in the course view
        ViewGroup teacher = activity.findViewById(R.id.view_video_info_teacher);
        ViewGroup student = activity.findViewById(R.id.view_video_info_student);
        // has searches the whole subtree whatever its visibility, so these only prove the views
        // were added; the waitFor below uses collect to see the child's one shown.
        assertTrue(has(teacher, com.cyvonex.sdk.player.views.GlVideoView.class));
        assertTrue(has(student, com.cyvonex.sdk.player.views.GlVideoView.class));
        assertTrue(has(activity.findViewById(R.id.course_view_layout), com.cyvonex.sdk.ppt.view.PPTLayout.class));
        // the room turned the child's camera on: the engine hands its frames on, the child's window shows
        waitFor("the child's video shown", () -> {
            List<View> shown = new ArrayList<>();
            collect(student, shown);
            return shown.stream().anyMatch(v -> v instanceof com.cyvonex.sdk.player.views.GlVideoView);
        }, 5);
        // StubServer's log proves the room's data came from the request for room 8001.
        assertTrue(StubServer.log().toString(), StubServer.log().toString().contains("GET /rest/classroomgw/classroom/room?roomId=8001"));
    }

    /** The room's entry checks in turn: without the permissions the room does not enter and the loading view tells why. */
    @Test
    public void withoutPermissionsTheLoadingViewTellsWhy() throws Exception {
        VKRaptorRoomActivity activity = open("8001", false, true);
        // Waits on the string resource, then checks the text that resource shows in full.
        waitFor("the permission check", () -> texts(activity).contains(activity.getString(R.string.vk_loading_fail_permission)), 15);
        assertTrue(texts(activity).toString(), texts(activity).contains("相机/麦克风/文件读写/电话被禁用\n开启StudyPal学习中心相机/麦克风/文件读写/电话权限"));
        // the room did not enter: its loading view stays, the teacher is not seen
        assertNotNull(shown(activity, R.id.layout_enter_load, null));
        assertTrue(!texts(activity).contains("在线"));
    }

    /**
     * performClick calls the view's handling directly, bypassing touch. The visible and enabled
     * asserts keep the tap to one a user could make, and they fail clearly when shown returned
     * null.
     */
    private static void click(View v) {
        assertNotNull("no such view shown", v);
        assertTrue("a tap on a disabled view does nothing", v.isEnabled());
        v.performClick();
    }

    /** Class 8002 begins in 10 minutes: its pre-class room shows the preview's tags, the words and the countdown; the chosen video plays and, watched, is saved; the teacher's start (90 s in) makes the dino go on to class. */
    @Test
    public void preClassRoomShowsThePreviewThenGoesToClass() throws Exception {
        VKRaptorRoomActivity activity = open("8002", true, true);
        waitFor("the pre-class room", () -> texts(activity).containsAll(java.util.Arrays.asList("Pictures", "Video", "Warm-up", "1.hen")), 15);
        // the countdown to class (the room passes its countdown on)
        waitFor("the countdown", () -> {
            View time = shown(activity, R.id.tv_time, null);
            // Two digits, a colon and two digits, e.g. "09:58"; the countdown text shown before
            // formatting does not match.
            return time != null && ((TextView) time).getText().toString().matches("\\d\\d:\\d\\d");
        }, 5);
        // a tap on the tag (its item view, which takes the tap)
        click((View) shown(activity, R.id.tv_tag_normal, "Video").getParent().getParent());
        waitFor("the video tag chosen", () -> shown(activity, R.id.tv_tag_selected, "Video") != null
                && shown(activity, R.id.tv_tag_selected, "Pictures") == null, 5);
        // the video plays (the host's media are a minute long); past 80% the room saves it as watched
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 10));
        waitFor("the video's play button", () -> shown(activity, R.id.start, null) != null, 5);
        click(shown(activity, R.id.start, null));
        // 80% of a 60 s video is 48 s of app time; at 50× that is about one real second, with 70
        // app seconds allowed.
        fastWaitFor("the video saved", () -> StubServer.log().toString().contains("/class/8002/student/1001/preclass/800201/savePreclassVideo"), 70);
        // the teacher starts class (the room's VIDEO_MODEL startClass, 90 s in): the dino enters class after its guide
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(45));
        // findViewById finds hidden views too, so null here means the pre-class view was removed,
        // not just hidden.
        waitFor("class entered", () -> activity.findViewById(R.id.vk_pre_view) == null && entered(activity), 20);
        assertTrue(texts(activity).contains("Teacher Leo"));
    }

    /** The room's chat messages are listed when the chat is opened. */
    @Test
    public void chatListsTheRoomsMessages() throws Exception {
        VKRaptorRoomActivity activity = open("8001", true, true);
        // Waits for a message to arrive in the room before opening the chat, so the list has it to
        // show.
        waitFor("the room entered", () -> entered(activity) && texts(activity).contains("Welcome to class."), 15);
        click(activity.findViewById(R.id.iv_chat_button));
        waitFor("the messages", () -> texts(activity).containsAll(java.util.Arrays.asList(
                "Hello Mia! Today: animals on the farm.", "Hello teacher!", "Welcome to class.")), 5);
    }

    /**
     * Counts visible star views that are selected; the server's count gives 2, the teacher's star
     * makes 3.
     */
    private static int litStars(VKRaptorRoomActivity activity) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        int lit = 0;
        for (View v : views) {
            if (v.getId() == R.id.iv_room_star && v.isSelected()) {
                lit++;
            }
        }
        return lit;
    }

    /** The star count comes from the server (2 in class 8001); the teacher's star (6 s in) adds one, animated. */
    @Test
    public void starsCountFromTheServerAndAStarAddsOne() throws Exception {
        VKRaptorRoomActivity activity = open("8001", true, true);
        // Forgetting the saved stars before each test keeps this at the server's own 2.
        waitFor("two stars lit", () -> litStars(activity) == 2, 20);
        View lottie = activity.findViewById(R.id.lottieview_star);
        // The star animation shows first; the third star is lit only after it, hence the separate
        // waits.
        waitFor("the star's animation", () -> lottie.getVisibility() == View.VISIBLE, 30);
        waitFor("three stars lit", () -> litStars(activity) == 3, 10);
        // the count the server gives now holds the star the room gave
        assertTrue(StubServer.log().toString(), StubServer.log().toString().contains("POST /rest/classroomgw/api/learning/class/8001/stars/given?studentId=1001"));
    }

    /**
     * Draws the board at half scale, then samples every second pixel of that, i.e. 1 in 16 of the
     * board's pixels. An 800×600 board gives a 400×300 bitmap and 200×150 = 30,000 samples.
     * Math.max keeps a view not yet laid out (size 0) from asking for a zero-size bitmap. Only
     * pixels with non-zero alpha count.
     */
    private static int drawn(View board) {
        // at half size (a quarter of the pixels to look at)
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(board.getWidth() / 2, 1), Math.max(board.getHeight() / 2, 1),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.scale(0.5f, 0.5f);
        board.draw(canvas);
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (android.graphics.Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * The board loads the class's first slide, the load state reaches the room view (loading, then gone);
     * the teacher's strokes (4 s in) are drawn on it and the page turn (8 s in) loads page 2 and clears them
     * (the strokes are gone when page 2 is asked for).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void coursewareLoadsTurnsPagesAndDrawsStrokes() throws Exception {
        // The test's native graphics mode makes draw fill real pixels, so drawn's counts reflect
        // what is painted.
        VKRaptorRoomActivity activity = open("8001", true, true);
        waitFor("the room entered", () -> entered(activity), 15);
        View slide = activity.findViewById(com.cyvonex.sdk.ppt.R.id.screen);
        waitFor("slide 1 shown", () -> drawn(slide) > 0, 10);
        assertTrue(StubServer.log().toString(), StubServer.log().toString().contains("GET /static/courseware/farm-animals/slide-1.jpg"));
        TextView tip = activity.findViewById(R.id.tv_course_tips);
        // Both conditions are needed: an empty tip and the loading text each mean the load state
        // has not yet reached the view.
        waitFor("the loading tip gone", () -> tip.getText().length() > 0 && !"课件加载中...".contentEquals(tip.getText()), 5);
        View board = activity.findViewById(com.cyvonex.sdk.ppt.R.id.drawingBoard);
        // The board is blank before the teacher's strokes, so the later zero shows they were
        // cleared.
        assertEquals(0, drawn(board));
        waitFor("the teacher's strokes", () -> drawn(board) > 0, 30);
        // Counts earlier requests for slide 2, so only a new one made by the page turn ends the
        // wait, even if slide 2 was fetched before.
        long pages2 = StubServer.log().stream().filter(l -> l.contains("GET /static/courseware/farm-animals/slide-2.jpg")).count();
        waitFor("page 2", () -> StubServer.log().stream().filter(l -> l.contains("GET /static/courseware/farm-animals/slide-2.jpg")).count() > pages2, 20);
        assertEquals(0, drawn(board));
    }

    /**
     * The first bar is lit when its drawable was created from vk_volum_light.
     */
    private static boolean volumeShown(VKRaptorRoomActivity activity) {
        android.widget.ImageView first = activity.findViewById(R.id.iv_volume_01);
        return first.getDrawable() != null
                && shadowOf(first.getDrawable()).getCreatedFromResId() == R.drawable.vk_volum_light;
    }

    /** The child's volume going down from 3 bars to 1 leaves the first bar lit and dims the rest. */
    @Test
    public void volumeGoingDownKeepsItsBarsLit() {
        // Built on its own with the application context; no room is opened.
        cn.com.cyvonex.lightning.Services.Media.view.VKVideoSignView sign =
                new cn.com.cyvonex.lightning.Services.Media.view.VKVideoSignView(RuntimeEnvironment.getApplication());
        // Going from 3 to 1 bars: the first stays light and the second must go back to idle, not
        // keep its earlier light.
        sign.showVolumeLightCount(3);
        sign.showVolumeLightCount(1);
        android.widget.ImageView first = sign.findViewById(R.id.iv_volume_01);
        android.widget.ImageView second = sign.findViewById(R.id.iv_volume_02);
        assertEquals(R.drawable.vk_volum_light, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.vk_volum_idle, shadowOf(second.getDrawable()).getCreatedFromResId());
    }

    /**
     * The teacher's online state follows the room (leaves 10 s in, back 13 s in); the room turns the
     * child's mic on and the microphone's volume lights the child's volume bars; the child's line weakening
     * (20 s in) shows the weak-network signs.
     */
    @Test
    public void mediaShowsTeacherOnlineAndTheChildsVolume() throws Exception {
        // the device's microphone hears a tone
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            // Kept across reads so the sine carries on from one buffer to the next instead of
            // restarting.
            private int phase;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i < offset + size; i++) {
                    // Amplitude 4000 of the 16-bit range; 440 cycles per 16000 samples, about 36.4
                    // samples per cycle.
                    data[i] = (short) (4000 * Math.sin(2 * Math.PI * 440 * (phase++) / 16000.0));
                }
                // Every read fills exactly what was asked for, so recording never runs short.
                return size;
            }
        });
        VKRaptorRoomActivity activity = open("8001", true, true);
        waitFor("the room entered", () -> entered(activity), 15);
        waitFor("the child's volume", () -> volumeShown(activity), 10);
        waitFor("the teacher gone", () -> texts(activity).contains("不在线"), 30);
        // An exact "在线" text is required and no "不在线" text, so the teacher's label has really
        // changed back.
        waitFor("the teacher back", () -> texts(activity).contains("在线") && !texts(activity).contains("不在线"), 10);
        // the child's line weakens (20 s in: the engine reconnecting): the weak-network sign, and the chat's notice once
        waitFor("the weak-network sign", () -> shown(activity, R.id.iv_wifi_weak, null) != null, 15);
        waitFor("the chat's weak-network notice", () -> texts(activity).contains(activity.getString(R.string.vk_weak_network_text)), 5);
        // back (24 s in): the sign goes
        waitFor("the line back", () -> shown(activity, R.id.iv_wifi_weak, null) == null, 10);
    }

    /** Eye protection on and off from the help panel (the eye shield over the screen). */
    @Test
    public void eyeProtectionOnAndOffFromTheHelpPanel() throws Exception {
        // Makes the overlay check report true to the app before the room opens.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        VKRaptorRoomActivity activity = open("8001", true, true);
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the room entered", () -> entered(activity), 15);
        click(activity.findViewById(R.id.fl_help_health));
        // The help panel is a PopupWindow, so its buttons are found through the latest popup's
        // content view, not the activity.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_open_eye));
        // the eye shield's screen opens and starts the shield
        Intent shield = MainLooper.nextStartedActivity(app);
        assertNotNull(shield);
        assertEquals(com.cyvonex.appengine.eyeshield.FloatSplashActivity.class.getName(), shield.getComponent().getClassName());
        // The splash screen runs through its whole lifecycle so that it starts the floating
        // service checked next.
        Robolectric.buildActivity(com.cyvonex.appengine.eyeshield.FloatSplashActivity.class, shield).setup().pause().stop().destroy();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(com.cyvonex.appengine.eyeshield.FloatingService.class.getName(), service.getComponent().getClassName());
        assertTrue(eyeprotect.EyeProtectUtils.isEyeProtectOpen(activity));
        // on again from the panel: this time it turns the shield off
        click(activity.findViewById(R.id.fl_help_health));
        // A second panel from the same help button; this time its close button is tapped.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_close_eye));
        // Closing shows as a stopped service of the same class.
        assertEquals(com.cyvonex.appengine.eyeshield.FloatingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(!eyeprotect.EyeProtectUtils.isEyeProtectOpen(activity));
    }

    /** Help on an issue from the list: the status and the issue are posted. */
    @Test
    public void asksTheTeacherForHelpOnAnIssue() throws Exception {
        VKRaptorRoomActivity activity = open("8001", true, true);
        waitFor("the room entered", () -> entered(activity), 15);
        click(activity.findViewById(R.id.fl_help_switch));
        waitFor("the help dialog", () -> shown(activity, R.id.btn_dialog_left, "求助老师") != null, 5);
        click(shown(activity, R.id.btn_dialog_left, "求助老师"));
        waitFor("the issues", () -> shown(activity, R.id.tv_helplist_item, "听不到老师") != null, 5);
        click(shown(activity, R.id.tv_helplist_item, "听不到老师"));
        click(shown(activity, R.id.btn_dialog_right, "发起求助"));
        waitFor("the help posted", () -> !StubServer.saved("helpStatus").isEmpty(), 10);
        // The cast selects String.valueOf(Object), whatever type saved returns.
        String posted = String.valueOf((Object) StubServer.saved("helpStatus"));
        // The posted body must carry the quoted class id, the status and the chosen issue's id
        // list.
        assertTrue(posted, posted.contains("\"8001\"") && posted.contains("\"StudentHavingProblem\"")
                && posted.contains("\"issue\":[\"1\"]"));
    }

    /** At the class's end (talreNo) the AI notice counts 6 seconds, then the room leaves for the AI class. */
    @Test
    public void aiNoticeLeavesForTheAiClass() throws Exception {
        VKRaptorRoomActivity activity = open("8003", true, true);
        waitFor("the AI notice", () -> texts(activity).contains(activity.getString(R.string.vk_dialog_ai_notice)), 20);
        // isFinishing turns true once the room calls finish after the 6-second count, before it is
        // destroyed.
        waitFor("the room left", activity::isFinishing, 10);
        Intent next = MainLooper.nextStartedActivity(RuntimeEnvironment.getApplication());
        assertNotNull(next);
        // Either the component name holds "AI" or the whole intent's text holds "ai".
        assertTrue(String.valueOf(next), String.valueOf(next.getComponent()).contains("AI") || String.valueOf(next).contains("ai"));
    }

    /** The network lost shows the network dialog; back, a retry resets the room and it enters again; back asks, then exits. */
    @Test
    public void networkLostAndBackThenExit() throws Exception {
        VKRaptorRoomActivity activity = open("8001", true, true);
        waitFor("the room entered", () -> entered(activity), 15);
        // Disconnected: no active network and a broadcast, so the room reacts at once.
        network(RuntimeEnvironment.getApplication(), true, false);
        waitFor("the network dialog", () -> texts(activity).contains(activity.getString(R.string.vk_dialog_network_content)), 5);
        // The network is back before the retry, so the reset can enter again.
        network(RuntimeEnvironment.getApplication(), true, true);
        click(shown(activity, R.id.btn_dialog_right, activity.getString(R.string.vk_dialog_retry)));
        waitFor("the room reset and entered again", () -> entered(activity), 20);
        activity.onBackPressed();
        // class 8001 goes on to an AI class: the question says so
        waitFor("the exit question", () -> texts(activity).contains(activity.getString(R.string.vk_dialog_verify_ai_exit)), 5);
        // Confirm on the exit question is what closes the room; back alone only asks.
        click(shown(activity, R.id.btn_dialog_right, activity.getString(R.string.vk_dialog_confirm)));
        waitFor("the room closed", activity::isFinishing, 10);
    }

    /**
     * Pre-order search that ignores visibility; returns the first match found or null.
     */
    private static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The interactive courseware (16 s in) loads its deck in the board's web view; its page's call to play
     * a sound effect has the course audio downloaded from the audio host and handed to the engine.
     */
    @Test
    public void interactiveCoursewareDownloadsItsCourseAudio() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // the app's start after the user protocol (its web bridge's guard, with the hosts the remote config allows)
        app.config6.GuidePrefs.setAgreeUserProtocol(application, true);
        // The start must run after the protocol flag so the bridge's guard is set up with the
        // allowed hosts.
        com.cyvonex.app.application.BaseApplication.getApplication().init();
        // FileDownloader's service runs when the app binds it (the library's manifest entry)
        android.app.Service downloads = Robolectric.buildService(
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class).create().get();
        // Robolectric hands this service's binder to any bindService for that component, so the
        // download library runs in the test's process.
        shadowOf(application).setComponentNameAndServiceForBindService(new android.content.ComponentName(application,
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class), downloads.onBind(new Intent()));
        VKRaptorRoomActivity activity = open("8001", true, true);
        waitFor("the room entered", () -> entered(activity), 15);
        com.cyvonex.sdk.ppt.view.dynamic.DynamicCourseView page = first(activity.getWindow().getDecorView(),
                com.cyvonex.sdk.ppt.view.dynamic.DynamicCourseView.class);
        // Up to 40 s, since the deck appears 16 s in and then has to load its URL.
        waitFor("the interactive deck", () -> page.isShown() && String.valueOf(page.getUrl()).contains("sn=farm-song"), 40);
        // The page's URL must pass the guard, or its bridge calls are not allowed to reach the
        // app.
        waitFor("the page allowed to call the app", () -> com.cyvonex.libs.hyper.HyperEngine.getGuard() != null
                && com.cyvonex.libs.hyper.HyperEngine.getGuard().inspect(page.getUrl()), 10);
        // the page's script asks for the effect (the host runs no page script: its bridge call)
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "vkappbridge://room/callback?type=playEffect&id=7&message=&content="
                + android.net.Uri.encode("{\"src\":\"/videoedit/audio/farm-song.wav\",\"status\":\"play\"}") + "#cb_1");
        // hadDownload gives an empty path until the audio is known; the wait needs exactly 4044
        // bytes on disk, so a file still being written does not pass.
        waitFor("the course audio downloaded", () -> {
            String file = com.cyvonex.sdk.ppt.filedownload.CourseMICDownload.getInstance().hadDownload("/videoedit/audio/farm-song.wav");
            return !file.isEmpty() && new java.io.File(file).length() == 4044;
        }, 15);
        assertTrue(StubServer.log().toString(), StubServer.log().toString().contains("GET /videoedit/audio/farm-song.wav"));
    }

    /**
     * Depth-first over the whole subtree, visibility ignored; true at the first instance found.
     */
    private static boolean has(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
