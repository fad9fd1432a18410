/*
 * Initialises the app under its runner and lets the delayed duty checker start. It then signs in
 * through the login core's repository against the stub server and makes child 1002 current.
 * Finally it waits for the server to have saved a login duty naming that child. await turns a
 * LiveData result into a value by observing it while waitFor pumps the main looper. waitFor gives
 * up after 10 s and returns the condition's last value.
 */
package com.cyvonex.app.common.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResult;
import stubserver.StubServer;

/**
 * The registry's proxies: the common business module's start sends the login duty for the
 * current child once the parent has signed in, and again when a studying child becomes current.
 */
@RunWith(AppTestRunner.class)
public class LoginDutyTest {

    @Test
    public void signedInParentsStudyingChildGetsItsDuty() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.getApplication().init();
        // Advancing the looper's clock 2 s lets that delayed start run before sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the duty checker starts a second after
        AccountRepository repository = AccountRepository.Companion.get(app);
        // The code request must succeed before the login with a code is tried.
        assertTrue(await(repository.getVerifyCodeWithSms("13800000000", "86")).isSuccess());
        assertTrue(await(repository.loginWithverifyCode("13800000000", "123456", AccountConfig.INSTANCE.getChannelId(), "86")).isSuccess());

        // Mia, current after sign-in, is an adult learner: her duty is blocked by the adult-child interceptor
        account.AccountManager2.getInstance(app).setCurrentStudentId("1002");
        assertTrue("no login duty sent; server log:\n" + StubServer.log(), waitFor(() ->
                String.valueOf((Object) StubServer.saved("loginDuties")).contains("1002")));
    }

    private static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Each round advances the main looper 20 ms and sleeps 10 ms. An interrupt stops the wait
        // early, and the condition alone then decides.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return condition.getAsBoolean();
    }

    private static <T> NetResult<T> await(LiveData<NetResult<T>> liveData) {
        AtomicReference<NetResult<T>> result = new AtomicReference<>();
        // observeForever needs no lifecycle owner, so the request runs at once. Each answer
        // replaces the previous one, and the latest held when waiting ends is returned.
        liveData.observeForever(result::set);
        assertTrue("no answer", waitFor(() -> result.get() != null));
        return result.get();
    }
}
