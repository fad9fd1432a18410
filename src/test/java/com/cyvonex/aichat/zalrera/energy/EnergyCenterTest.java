/*
 * Checks the energy centre end to end against StubServer: it loads a balance and records, its
 * exchange link starts the exchange activity, exchanging there shows a success toast, and the
 * centre's remaining energy then rises. Setup mirrors the chat tests. The centre activity is built
 * and kept, and the exchange activity is built from the Intent the router starts. The centre's
 * decor view is read again after the exchange, so the final check relies on the centre updating
 * its own views while the exchange page is on top.
 */
package com.cyvonex.aichat.zalrera.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.cyvonex.aichat.zalrera.energy.activity.EnergyCenterActivity;
import com.cyvonex.app.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import android.view.ViewGroup;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;
import account.AccountManager2;
import app.aichat.init.AiAppConfig;
import app.aichat.init.AiAppInitializer;
import app.aichat.init.DefaultProxyData;
import app.context.AppContext;
import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import stubserver.StubServer;

/** Energy (/app/aiexchange): the balance and the records; its exchange link opens the exchange page, whose course exchanges for energy; the centre then shows the new balance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class EnergyCenterTest {
    /**
     * Runs after the test even when it fails, stopping the stub server it started.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void balanceRecordsAndExchange() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(app);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        com.cyvonex.app.router.RouteTables.register();
        RouterManager.init(app, null);
        AiAppInitializer.initialized = false;
        AiAppConfig.Builder.builder().setApplication(app).setDebug(false).setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName("fastApp").setProxyData(new DefaultProxyData() {
                    @Override public String getToken() { return AccountManager2.getInstance(app).getToken(); }
                    // Long.parseLong throws NumberFormatException if the current student id is
                    // null or not a number.
                    @Override public long getStudentId() { return Long.parseLong(AccountManager2.getInstance(app).getCurrentStudentId()); }
                    @Override public Map<String, String> getCommonRequestParams() { return Collections.singletonMap("appClient", "fastApp"); }
                }).build().start();
        EnergyCenterActivity page = Robolectric.buildActivity(EnergyCenterActivity.class,
                new Intent(app, EnergyCenterActivity.class)).setup().get();
        View decor = page.getWindow().getDecorView();
        // The header counts are read only after a record day label has appeared, so the loaded
        // data is on screen.
        waitFor(() -> withText(decor, "2026-12-13") != null);
        assertEquals("18", ((TextView) decor.findViewById(R.id.energy_center_header_text_used)).getText().toString());
        // 20 is the remaining balance before the exchange; the final check expects 30.
        assertEquals("20", ((TextView) decor.findViewById(R.id.energy_center_header_text_surplus)).getText().toString());
        assertNotNull("the records by day", withText(decor, "2026-12-14"));
        decor.findViewById(R.id.energy_center_header_text_exchange).performClick();
        Intent next = null; // the router starts it from its worker thread
        // This allows up to 200 rounds of 50 ms, about 10 s. getNextStartedActivity removes the
        // Intent it returns, so the first non-null one is kept in next.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the exchange page", next);
        assertEquals(com.cyvonex.aichat.zalrera.energy.activity.EnergyExchangeActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch started activities, so the exchange activity is built from
        // the captured Intent.
        android.app.Activity exchange = Robolectric.buildActivity(
                com.cyvonex.aichat.zalrera.energy.activity.EnergyExchangeActivity.class, next).setup().get();
        View page2 = exchange.getWindow().getDecorView();
        waitFor(() -> withText(page2, "English Level 3") != null);
        // tap climbs to a clickable ancestor, so this works whether the id is on the button itself
        // or on a label inside it.
        tap(page2.findViewById(R.id.energy_exchange_header_text_exchange));
        ShadowLooper.idleMainLooper();
        // The dialog shown by the exchange tap is taken as the latest one once the looper has run.
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A missing "立即兑换" label makes withText return null and tap throw.
        tap(withText(ask, "立即兑换"));
        waitFor(() -> toastSays("兑换成功"));
        // waitFor returns silently on timeout, so the toast is checked again to fail with a
        // message.
        assertTrue("no toast of the exchange", toastSays("兑换成功"));
        // the energy centre under it shows the new balance (the lesson gave 10 energy)
        waitFor(() -> "30".contentEquals(((TextView) decor.findViewById(R.id.energy_center_header_text_surplus)).getText()));
        // 20 before plus 10 from the exchange gives the 30 asserted here.
        assertEquals("30", ((TextView) decor.findViewById(R.id.energy_center_header_text_surplus)).getText().toString());
    }

    /** A tap on a label reaches the clickable view that holds it. */
    private static void tap(View v) {
        // Stops at the first clickable ancestor or at the root, whose parent is not a View; a null
        // view throws.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The toast on screen (the app's toasts carry their own view) shows text. */
    private static boolean toastSays(String text) {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // && binds tighter than ||, so the custom view is searched only when present; a plain text
        // toast matches through getTextOfLatestToast.
        return toast != null && (text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                || toast.getView() != null && withTextAnyState(toast.getView(), text));
    }

    /**
     * This is the same depth-first search as withText, but without the isShown check.
     */
    private static boolean withTextAnyState(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (withTextAnyState(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches depth-first, parent before children, and returns the first shown TextView whose
     * characters equal text, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers come on network threads and are posted to the main looper: up to 15 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round runs the main looper's posted tasks, then sleeps 50 ms; on timeout it just
        // returns.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
