/*
 * Drives the child-switch link end to end. It signs in through AccountRepository with an SMS code
 * and waits until AccountManager2 holds two student ids with 1001 current. It then dispatches a
 * changekid link through SchemeDispatchActivity and works the dialog that appears. All waiting
 * goes through waitFor, which idles the Robolectric main looper in 10 ms steps for up to ten
 * seconds. await builds on waitFor to turn a LiveData answer into a value, so posted work on the
 * main thread runs while the test thread waits.
 */
package com.cyvonex.app.module_ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.cyvonex.android.router.SchemeDispatchActivity;
import com.cyvonex.app.R;
import com.cyvonex.app.about.AboutCyvonexActivity;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import account.AccountManager2;
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResult;

/**
 * The child switch that a page asks for (/app/changekid): for the children's courses only the
 * studying child is offered; choosing Leo makes him the current child.
 */
@RunWith(AppTestRunner.class)
public class SwitchChildLinkTest {

    @Test
    public void changeKidLinkOffersTheStudyingChildAndSwitchesToHim() {
        Application app = RuntimeEnvironment.getApplication();
        // init is called explicitly on the BaseApplication before any account call, and the
        // sign-in below runs after it.
        BaseApplication.getApplication().init();
        AccountRepository repository = AccountRepository.Companion.get(app);
        // The verify-code request must succeed before the code login. Each LiveData answer is read
        // through await, which fails with "no answer" if nothing is delivered in time.
        assertTrue(await(repository.getVerifyCodeWithSms("13800000000", "86")).isSuccess());
        assertTrue(await(repository.loginWithverifyCode("13800000000", "123456", AccountConfig.INSTANCE.getChannelId(), "86")).isSuccess());
        AccountManager2 store = AccountManager2.getInstance(app);
        // The student list fills in after login rather than at once, so the test polls for two ids
        // instead of reading the list directly.
        assertTrue(waitFor(() -> store.getStudentIds().size() == 2));
        assertEquals("1001", store.getCurrentStudentId());

        // AboutCyvonexActivity is set up before the link is dispatched. The dialog is later found
        // through ShadowDialog, which returns the latest dialog shown by any activity.
        Robolectric.buildActivity(AboutCyvonexActivity.class).setup();
        Robolectric.buildActivity(SchemeDispatchActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("vkparentfast://app/changekid?action=method&adultIdentify=0&requestCode=7&data=course"))).setup();
        assertTrue("no switch dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = dialog.findViewById(R.id.recyclerView);
        // There is only one row although the account has two students, because with data=course
        // the dialog lists only the child studying the course.
        assertEquals(1, rows.getChildCount());
        View leo = rows.getChildAt(0);
        assertEquals("Leo", ((TextView) leo.findViewById(R.id.childName)).getText().toString());
        // Selecting the row alone does not switch the child. The confirm button applies the
        // choice, after which the current id moves from 1001 to 1002.
        leo.performClick();
        dialog.findViewById(R.id.m_ucenter_change_btn_sure).performClick();
        assertEquals("1002", store.getCurrentStudentId());
    }

    /**
     * Checks the condition, and while it is false it runs queued main-looper tasks and sleeps 10
     * ms, until it holds or ten seconds pass. An interrupt ends the loop early. The final re-check
     * decides the result, so a condition that becomes true on the last idle still counts.
     */
    private static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * observeForever is used because there is no lifecycle owner here. The observer stays attached
     * after the answer; the first non-null value ends the wait, but later values can still
     * overwrite result.
     */
    private static <T> NetResult<T> await(LiveData<NetResult<T>> liveData) {
        AtomicReference<NetResult<T>> result = new AtomicReference<>();
        liveData.observeForever(result::set);
        assertTrue("no answer", waitFor(() -> result.get() != null));
        return result.get();
    }
}
