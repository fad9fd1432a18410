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
    private ActivityController<VKRaptorRoomActivity> controller;

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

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
        network(app, wifi, true);
        controller = Robolectric.buildActivity(VKRaptorRoomActivity.class, new Intent(app, VKRaptorRoomActivity.class)
                .putExtra("classId", classId).putExtra("studentId", "1001")).setup();
        if (!permitted) {
            // the user's answer to the permission prompt: denied
            String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
            int[] denied = new int[asked.length];
            java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
            controller.get().onRequestPermissionsResult(1001, asked, denied);
        }
        return controller.get();
    }

    private static void network(Application app, boolean wifi, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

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

    private static boolean entered(VKRaptorRoomActivity activity) {
        return texts(activity).contains("在线") && shown(activity, R.id.layout_enter_load, null) == null
                && shown(activity, R.id.layout_reset_load, null) == null;
    }

    /** Job 1: class 8001 is under way; the room enters on the engine with board, teacher's and own video. */
    @Test
    public void entersTheLiveClassOnTheEngine() throws Exception {
        VKRaptorRoomActivity activity = open("8001", true, true);
        waitFor("the room entered", () -> entered(activity), 15);
        assertTrue(texts(activity).toString(), texts(activity).contains("Phonics Fun"));
        assertTrue(texts(activity).contains("Teacher Emma"));
        // the engine's GL video views sit in the teacher's and the child's windows, the board in the course view
        ViewGroup teacher = activity.findViewById(R.id.view_video_info_teacher);
        ViewGroup student = activity.findViewById(R.id.view_video_info_student);
        assertTrue(has(teacher, com.cyvonex.sdk.player.views.GlVideoView.class));
        assertTrue(has(student, com.cyvonex.sdk.player.views.GlVideoView.class));
        assertTrue(has(activity.findViewById(R.id.course_view_layout), com.cyvonex.sdk.ppt.view.PPTLayout.class));
        assertTrue(StubServer.log().toString(), StubServer.log().toString().contains("GET /rest/classroomgw/classroom/room?roomId=8001"));
    }

    /** Job 1's checks in turn: without the permissions the room does not enter and the loading view tells why. */
    @Test
    public void withoutPermissionsTheLoadingViewTellsWhy() throws Exception {
        VKRaptorRoomActivity activity = open("8001", false, true);
        waitFor("the permission check", () -> texts(activity).contains(activity.getString(R.string.vk_loading_fail_permission)), 15);
        assertTrue(texts(activity).toString(), texts(activity).contains("相机/麦克风/文件读写/电话被禁用\n开启StudyPal学习中心相机/麦克风/文件读写/电话权限"));
        // the room did not enter: its loading view stays, the teacher is not seen
        assertNotNull(shown(activity, R.id.layout_enter_load, null));
        assertTrue(!texts(activity).contains("在线"));
    }

    private static void click(View v) {
        assertNotNull("no such view shown", v);
        v.performClick();
    }

    /** Job 2: class 8002 begins in 10 minutes: its pre-class room shows the preview's tags, the words and the countdown; the teacher's start makes the dino go on to class. */
    @Test
    public void preClassRoomShowsThePreviewThenGoesToClass() throws Exception {
        VKRaptorRoomActivity activity = open("8002", true, true);
        waitFor("the pre-class room", () -> texts(activity).containsAll(java.util.Arrays.asList("Pictures", "Video", "Warm-up", "1.hen")), 15);
        // the countdown to class (the room passes its countdown on)
        waitFor("the countdown", () -> {
            View time = shown(activity, R.id.tv_time, null);
            return time != null && ((TextView) time).getText().toString().matches("\\d\\d:\\d\\d");
        }, 5);
        click(shown(activity, R.id.tv_tag_normal, "Video"));
        waitFor("the video tag chosen", () -> shown(activity, R.id.tv_tag_selected, "Video") != null, 5);
        // the teacher starts class (the room's VIDEO_MODEL startClass): the dino enters class after its guide
        waitFor("class entered", () -> activity.findViewById(R.id.vk_pre_view) == null && entered(activity), 20);
        assertTrue(texts(activity).contains("Teacher Leo"));
    }

    /** Job 5: the room's chat messages are listed when the chat is opened. */
    @Test
    public void chatListsTheRoomsMessages() throws Exception {
        VKRaptorRoomActivity activity = open("8001", true, true);
        waitFor("the room entered", () -> entered(activity) && texts(activity).contains("Welcome to class."), 15);
        click(activity.findViewById(R.id.iv_chat_button));
        waitFor("the messages", () -> texts(activity).containsAll(java.util.Arrays.asList(
                "Hello Mia! Today: animals on the farm.", "Hello teacher!", "Welcome to class.")), 5);
    }

    /** Job 6: the star count comes from the server (2 in class 8001). */
    @Test
    public void starsCountFromTheServer() throws Exception {
        VKRaptorRoomActivity activity = open("8001", true, true);
        waitFor("two stars lit", () -> {
            List<View> views = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), views);
            int lit = 0;
            for (View v : views) {
                if (v.getId() == R.id.iv_room_star && v.isSelected()) {
                    lit++;
                }
            }
            return lit == 2;
        }, 20);
    }

    /** Job 7: help on an issue from the list: the status and the issue are posted. */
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
        String posted = String.valueOf((Object) StubServer.saved("helpStatus"));
        assertTrue(posted, posted.contains("\"8001\"") && posted.contains("\"StudentHavingProblem\"")
                && posted.contains("\"issue\":[\"1\"]"));
    }

    /** Job 9: at the class's end (talreNo) the AI notice counts 6 seconds, then the room leaves for the AI class. */
    @Test
    public void aiNoticeLeavesForTheAiClass() throws Exception {
        VKRaptorRoomActivity activity = open("8003", true, true);
        waitFor("the AI notice", () -> texts(activity).contains(activity.getString(R.string.vk_dialog_ai_notice)), 20);
        waitFor("the room left", activity::isFinishing, 10);
        Intent next = MainLooper.nextStartedActivity(RuntimeEnvironment.getApplication());
        assertNotNull(next);
        assertTrue(String.valueOf(next), String.valueOf(next.getComponent()).contains("AI") || String.valueOf(next).contains("ai"));
    }

    /** Job 10: the network lost shows the network dialog; back, a retry resets the room and it enters again; back asks, then exits. */
    @Test
    public void networkLostAndBackThenExit() throws Exception {
        VKRaptorRoomActivity activity = open("8001", true, true);
        waitFor("the room entered", () -> entered(activity), 15);
        network(RuntimeEnvironment.getApplication(), true, false);
        waitFor("the network dialog", () -> texts(activity).contains(activity.getString(R.string.vk_dialog_network_content)), 5);
        network(RuntimeEnvironment.getApplication(), true, true);
        click(shown(activity, R.id.btn_dialog_right, activity.getString(R.string.vk_dialog_retry)));
        waitFor("the room reset and entered again", () -> entered(activity), 20);
        activity.onBackPressed();
        // class 8001 goes on to an AI class: the question says so
        waitFor("the exit question", () -> texts(activity).contains(activity.getString(R.string.vk_dialog_verify_ai_exit)), 5);
        click(shown(activity, R.id.btn_dialog_right, activity.getString(R.string.vk_dialog_confirm)));
        waitFor("the room closed", activity::isFinishing, 10);
    }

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
