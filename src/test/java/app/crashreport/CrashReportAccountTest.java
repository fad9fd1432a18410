/*
 * Signs in through the account repository, then calls AppInfoObserver.onChange for the account URI
 * so it fills a Bugly UserStrategy's crash callback. The test checks that the extras returned at
 * crash time carry parent 5001, child 1001 and a non-empty session id. The await and waitFor
 * helpers turn LiveData answers into synchronous results by idling the main looper.
 */
package app.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResult;

/**
 * After the parent signs in, a crash report carries the parent, the current child and the
 * server's session, read from the account and session providers when they announce the change.
 */
@RunWith(AppTestRunner.class)
public class CrashReportAccountTest {

    @Test
    public void crashReportCarriesSignedInParentChildAndSession() {
        Application app = RuntimeEnvironment.getApplication();
        // BaseApplication's own init runs before any repository call, because the sign-in below
        // depends on what it sets up.
        BaseApplication.getApplication().init();
        AccountRepository repository = AccountRepository.Companion.get(app);
        assertTrue(await(repository.getVerifyCodeWithSms("13800000000", "86")).isSuccess());
        assertTrue(await(repository.loginWithverifyCode("13800000000", "123456", AccountConfig.INSTANCE.getChannelId(), "86")).isSuccess());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
        // onChange is invoked directly with ACCOUNT_URI instead of waiting for a content
        // notification, which ties the strategy's crash callback to the signed-in account before
        // the crash is simulated.
        new AppInfoObserver(app, new Handler(Looper.getMainLooper()), strategy)
                .onChange(false, SessionProviderContract.ACCOUNT_URI);
        // Simulates the start of crash handling (type 0, "java", message and stack) and keeps the
        // extras map the callback returns.
        Map<String, String> extras = strategy.getCrashHandleCallback().onCrashHandleStart(0, "java", "boom", "at x");
        assertEquals("5001", extras.get(RoomCrashCallback.KEY_PARENT_ID));
        assertEquals("1001", extras.get(RoomCrashCallback.KEY_STUDENT_ID));
        assertFalse("no session", TextUtils.isEmpty(extras.get(RoomCrashCallback.KEY_SESSION_ID)));
    }

    private static boolean waitFor(BooleanSupplier condition) {
        // Sets a 10 s deadline. Each pass idles the main looper so posted LiveData updates run,
        // then sleeps 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the final check below still decides the
                // result.
                break;
            }
        }
        // The condition is checked again after the loop, so a condition met on the last idle still
        // counts.
        return condition.getAsBoolean();
    }

    private static <T> NetResult<T> await(LiveData<NetResult<T>> liveData) {
        AtomicReference<NetResult<T>> result = new AtomicReference<>();
        // observeForever needs no lifecycle owner. The reference keeps the latest value posted.
        liveData.observeForever(result::set);
        // Fails with "no answer" if nothing arrives within the wait, so callers always get a
        // non-null result.
        assertTrue("no answer", waitFor(() -> result.get() != null));
        return result.get();
    }
}
