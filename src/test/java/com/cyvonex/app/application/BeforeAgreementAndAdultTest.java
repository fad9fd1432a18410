/*
 * Covers two paths around the app's start, under its runner. The first builds the scheme
 * dispatcher with a view intent while the APM engine is still uninitialised. It expects the
 * router's degrade toast and no started activity. The second asks the adult interceptor for its
 * blocked answer directly, using a hand-made chain, and reads that answer as app callers do.
 */
package com.cyvonex.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cyvonex.android.router.SchemeDispatchActivity;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.start.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.apm.ApmEngine;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.HttpException;

/**
 * An outside link tapped before the user protocol is agreed takes the router's degrade way
 * with the APM engine not yet set up; an adult child's blocked call ends in the interceptor's answer.
 */
@RunWith(AppTestRunner.class)
public class BeforeAgreementAndAdultTest {

    @Test
    public void outsideLinkBeforeAgreementDegradesWithoutApm() {
        // Checked first: the dispatch below must happen while the engine is not set up.
        assertFalse(ApmEngine.getInstance().isInitialized());
        Robolectric.buildActivity(SchemeDispatchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("vkparentfast://app/study"))).setup();
        // Idling runs the posted routing work, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(com.cyvonex.app.R.string.lib_router_degrade_tip),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void blockedCallEndsInTheAdultErrorCode() throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1/gw/parentfastapp/api/app/homepage/getPopupList").build();
        AdultNetInterceptorHelper.AdultNetInterceptor interceptor =
                new AdultNetInterceptorHelper.AdultNetInterceptor(RuntimeEnvironment.getApplication());
        // Only request() matters. proceed fails the test if anything tries to forward the call,
        // and the other members return fixed values.
        Response blocked = interceptor.blockedResponse(new Interceptor.Chain() {
            public Request request() { return request; }
            public Response proceed(Request r) { throw new AssertionError("a blocked call goes nowhere"); }
            public Connection connection() { return null; }
            public Call call() { return null; }
            public int connectTimeoutMillis() { return 0; }
            public Interceptor.Chain withConnectTimeout(int t, TimeUnit u) { return this; }
            public int readTimeoutMillis() { return 0; }
            public Interceptor.Chain withReadTimeout(int t, TimeUnit u) { return this; }
            public int writeTimeoutMillis() { return 0; }
            public Interceptor.Chain withWriteTimeout(int t, TimeUnit u) { return this; }
        });
        // The answer stays tied to the request it blocked.
        assertEquals(request, blocked.request());
        // as the app's callers read it: Retrofit's HTTP error, then ParentBusinessException
        ParentBusinessException error = new ParentBusinessException(
                new HttpException(retrofit2.Response.error(blocked.body(), blocked)));
        // The code read back through both wrappers must be the interceptor's own constant.
        assertEquals(AdultNetInterceptorHelper.AdultNetInterceptor.ERROR_CODE_ADULT_NET_INTERCEPTOR, error.getCode());
    }
}
