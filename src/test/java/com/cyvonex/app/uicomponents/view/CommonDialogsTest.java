/*
 * Exercises three UI helpers on one Robolectric Activity themed with AppTheme:
 * dialog.DialogHelper.showConfirmDialog, CommonDialogUtils.showSimpleDialog driven by a
 * DialogConfig, and LongToast. Each dialog test takes the newest dialog, either from ShadowDialog
 * or from the returned Dialog. It reads texts through the text helper and clicks buttons with
 * performClick, recording each callback into a list whose order the assertions rely on. The main
 * looper is idled after every show and click so posted dismissals and listener calls have run.
 * LongToast is checked by moving the looper clock forward rather than by sleeping.
 */
package com.cyvonex.app.uicomponents.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.app.R;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.zalrera.commonui.dialog.DialogConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.LongToast;

/**
 * The common dialogs and toasts show their texts, and each button does what its caller
 * set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class CommonDialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The theme is applied once the activity is set up, and every dialog and toast in these
        // tests is inflated later, with this theme in place.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void customDialogShowsTextsAndRunsEachButton() {
        final List<String> calls = new ArrayList<>();
        // Arguments run title, message, positive text and listener, negative text and listener,
        // then a dismiss listener; each lambda only records its name so the clicks can be checked
        // by contents.
        dialog.DialogHelper.showConfirmDialog(activity, "提示", "确定删除这份资料吗？",
                "删除", (d, which) -> calls.add("positive"),
                "再想想", (d, which) -> calls.add("negative"),
                d -> calls.add("dismiss"));
        ShadowLooper.idleMainLooper();

        // getLatestDialog returns the most recently shown dialog, so later in the test the same
        // call finds the second dialog rather than this one.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown instanceof CustomDialog);
        assertEquals("提示", text(shown, R.id.txv_title));
        assertEquals("确定删除这份资料吗？", text(shown, R.id.txv_content));
        assertEquals("删除", text(shown, R.id.txv_positive));
        assertEquals("再想想", text(shown, R.id.txv_negative));

        shown.findViewById(R.id.txv_positive).performClick();
        ShadowLooper.idleMainLooper();
        // The right-hand button runs only the positive listener; the negative one must not have
        // run.
        assertTrue(calls.contains("positive"));
        assertFalse(calls.contains("negative"));

        // a second dialog: the left button runs the negative listener
        calls.clear();
        // This overload has no title, and its dismiss listener is null, so a null listener must be
        // accepted.
        dialog.DialogHelper.showConfirmDialog(activity, "退出后将无法保存哦",
                "退出", (d, which) -> calls.add("positive"),
                "取消", (d, which) -> calls.add("negative"), null);
        ShadowLooper.idleMainLooper();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("退出后将无法保存哦", text(second, R.id.txv_content));
        second.findViewById(R.id.txv_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("negative", calls.get(0));
    }

    @Test
    public void commonSimpleDialogRunsConfirmAndCancel() {
        final List<String> calls = new ArrayList<>();
        // The config's fields are set directly; the same object is reused below for a second
        // dialog and for a non-activity context.
        DialogConfig config = new DialogConfig();
        config.title = "权限申请";
        config.message = "需要相册权限才能保存图片";
        config.confirmText = "好的";
        config.cancelText = "去设置";
        config.confirmListener = v -> calls.add("confirm");
        config.cancelListener = v -> calls.add("cancel");

        Dialog shown = CommonDialogUtils.showSimpleDialog(activity, config);
        ShadowLooper.idleMainLooper();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
        assertEquals("权限申请", text(shown, R.id.dialog_title));
        assertEquals("需要相册权限才能保存图片", text(shown, R.id.dialog_common_desc));
        // confirmText goes on the left button and cancelText on the right, so the left button is
        // the one that must run confirmListener.
        assertEquals("好的", text(shown, R.id.dialog_left_btn));
        assertEquals("去设置", text(shown, R.id.dialog_right_btn));

        shown.findViewById(R.id.dialog_left_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("confirm", calls.get(0));
        // canceledOnTouchOutside (default true) closes the dialog on a button click
        assertFalse(shown.isShowing());

        // Shown again because the first dialog closed on its click; the list is not cleared, so
        // cancel is expected at index 1 after confirm at 0.
        Dialog again = CommonDialogUtils.showSimpleDialog(activity, config);
        again.findViewById(R.id.dialog_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", calls.get(1));
        assertFalse(again.isShowing());

        // not an activity: nothing is shown
        assertNull(CommonDialogUtils.showSimpleDialog(activity.getApplicationContext(), config));
    }

    @Test
    public void longToastShowsItsTextAndClosesAfterItsDuration() {
        // The toast is asked to stay for 3000 ms.
        LongToast.show(activity, "今日免费次数已用完", 3000);
        ShadowLooper.idleMainLooper();
        // The toast is a view added to the activity's content frame, not a system Toast, so it is
        // found by its id there.
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView toast = content.findViewById(R.id.ai_chat_free_toast);
        assertNotNull(toast);
        assertEquals("今日免费次数已用完", toast.getText().toString());

        // Each call moves the looper clock 2 s: at 2 s the toast is still there, and at 4 s, past
        // its 3000 ms, it has been removed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(content.findViewById(R.id.ai_chat_free_toast));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(content.findViewById(R.id.ai_chat_free_toast));
    }

    /**
     * Fails with the id in the message when the view is missing; a view that is not a TextView
     * would throw a ClassCastException instead.
     */
    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertNotNull("view " + id, view);
        return ((TextView) view).getText().toString();
    }
}
