/*
 * Points the parent app's host at a MockWebServer and sends requests through the app's client
 * factory. The tests check that an envelope's data reaches onSuccess and that the token, the query
 * and an identity parameter go out with the request. They also check how a business code, a 401
 * with a JSON body and a 502 with an HTML body reach the result processor. Outcome records
 * whichever callback fires and releases a latch that each test awaits. Setup and teardown save and
 * restore the host and header and reset the factory, so each test's client talks to its own
 * server. Two tests cover NetLiveData and TrackInterceptor.
 */
package com.cyvonex.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.net.helper.NymphDataTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import httpinterceptor.TrackInterceptor;
import me.lanvitia.lib.network.Tracker;
import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The parent app's network layer (NetClientFactory with its common headers, identity
 * parameters and call adapters; ParentResultProcessor) against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetLayerTest {

    /**
     * Test endpoint whose Observable carries the envelope's data as a map.
     */
    interface Api {
        @NonRESTful
        @GET("/gw/parentfastapp/api/test/student")
        Observable<Map<String, Object>> student(@Query("studentId") String studentId);
    }

    /**
     * Records the processor's callbacks. Fields are atomic or volatile because the callbacks may
     * run on another thread than the test, and each callback counts the latch down once.
     */
    static final class Outcome<T> extends ParentResultProcessor<T> {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<T> data = new AtomicReference<>();
        final AtomicReference<ParentBusinessException> error = new AtomicReference<>();
        /**
         * The status code passed alongside a business error: 200 when an HTTP 200 body carries an
         * error code, 401 for an HTTP 401.
         */
        volatile int status;
        volatile boolean loggedOut;
        final AtomicReference<Throwable> thrown = new AtomicReference<>();

        @Override
        public void onSuccess(T response) {
            data.set(response);
            done.countDown();
        }

        @Override
        public boolean onBusinessError(int statusCode, ParentBusinessException businessError) {
            status = statusCode;
            error.set(businessError);
            done.countDown();
            return false;
        }

        @Override
        public boolean onException(int code, Throwable e) {
            thrown.set(e);
            done.countDown();
            return true;
        }

        void await() throws InterruptedException {
            // Fails with "no answer" if no callback comes within 10 s.
            assertTrue("no answer", com.cyvonex.app.start.MainLooper.await(done, 10));
        }
    }

    private MockWebServer server;
    private String oldHost;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The old host is saved so the teardown can put it back for other tests.
        oldHost = APIConfig.sParentAppHost;
        APIConfig.sParentAppHost = server.url("/").toString();
        IdentityManager.init(RuntimeEnvironment.getApplication());
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        // Reset after the host and header are set, so the next client is built against this server
        // with this header.
        NetClientFactory.reset();
    }

    @After
    public void tearDown() throws Exception {
        APIConfig.sParentAppHost = oldHost;
        NetHelper.getInstance().removeCommonHeader("Authorization");
        NetClientFactory.reset();
        server.shutdown();
    }

    @Test
    public void envelopeIsUnwrappedAndRequestCarriesHeadersAndIdentity() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"Mia\",\"age\":7}}"));
        Outcome<Map<String, Object>> outcome = new Outcome<>();

        NetClientFactory.getClient().create(Api.class).student("1001").subscribe(outcome);
        outcome.await();

        assertNull(outcome.error.get());
        assertEquals("Mia", outcome.data.get().get("name"));
        // takeRequest returns the first recorded request, the one this test sent.
        RecordedRequest request = server.takeRequest();
        assertEquals("token-5001", request.getHeader("Authorization"));
        assertEquals("1001", request.getRequestUrl().queryParameter("studentId"));
        // identity parameters of IdentityManager are added to every request
        assertNotNull(request.getRequestUrl().queryParameter("net"));
    }

    /** A request cut off when its screen stops runs again when the screen comes back, and its answer arrives. */
    @Test
    public void requestStoppedWithItsScreenRunsAgainWhenTheScreenComesBack() {
        // A PublishSubject emits only to subscribers present at onNext. Because the answer is sent
        // after the screen resumes, it can arrive only if the subscription is live again by then.
        rx.subjects.PublishSubject<String> answer = rx.subjects.PublishSubject.create();
        org.robolectric.android.controller.ActivityController<androidx.activity.ComponentActivity> screen =
                org.robolectric.Robolectric.buildActivity(androidx.activity.ComponentActivity.class).setup();
        Outcome<String> outcome = new Outcome<>();
        com.cyvonex.app.net.util.NetLiveData.create(answer).subscribe(screen.get(), outcome);
        // The screen goes through pause and stop, cutting the request off, and then restart and
        // resume.
        screen.pause().stop();
        screen.restart().resume();
        answer.onNext("Mia");
        // Checked right away, with no wait.
        assertEquals("Mia", outcome.data.get());
    }

    @Test
    public void businessCodeBecomesParentBusinessException() throws Exception {
        // HTTP 200 with a 404 code in the body: the status comes from HTTP, the error's code and
        // message from the envelope.
        server.enqueue(new MockResponse().setBody("{\"code\":404,\"msg\":\"no such student\",\"data\":null}"));
        Outcome<Map<String, Object>> outcome = new Outcome<>();

        NetClientFactory.getClient().create(Api.class).student("9").subscribe(outcome);
        outcome.await();

        assertNull(outcome.data.get());
        assertEquals(200, outcome.status);
        assertEquals(404, outcome.error.get().getCode());
        assertEquals("no such student", outcome.error.get().getMessage());
    }

    @Test
    public void unauthorizedAnswerIsReportedWithItsStatusAndBody() throws Exception {
        // Both the HTTP status and the body's code are 401, and the body's msg becomes the error's
        // message.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"code\":401,\"msg\":\"sign in first\"}"));
        Outcome<Map<String, Object>> outcome = new Outcome<>();

        NetClientFactory.getClient().create(Api.class).student("1001").subscribe(outcome);
        outcome.await();

        assertEquals(401, outcome.status);
        assertEquals(401, outcome.error.get().getCode());
        assertEquals("sign in first", outcome.error.get().getMessage());
    }

    @Test
    public void errorWithAnUnreadableBodyIsReportedWithTheHttpError() throws Exception {
        // The HTML body cannot be read as an envelope, so the failure arrives through onException
        // as a retrofit HttpException with code 502.
        server.enqueue(new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>"));
        Outcome<Map<String, Object>> outcome = new Outcome<>();

        NetClientFactory.getClient().create(Api.class).student("1001").subscribe(outcome);
        outcome.await();

        assertTrue(outcome.thrown.get() instanceof retrofit2.HttpException);
        assertEquals(502, ((retrofit2.HttpException) outcome.thrown.get()).code());
    }

    @Test
    public void trackInterceptorReportsEachCall() throws Exception {
        final List<Tracker.CallInfo> calls = new CopyOnWriteArrayList<>();
        // Collects each call's info, which is what the assertions check.
        Tracker tracker = (callInfo, request, response, exception) -> calls.add(callInfo);
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{}}"));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TrackInterceptor(tracker, new NymphDataTracker() {
                    @Override
                    public void track(CallInfo c, RequestInfo q, ResponseInfo r, String e) {
                        // the app's APM tracker needs the APM engine; only the first tracker is checked here
                    }
                }))
                .build();
        // Retrofit is built by hand around the tracking client. The wrapper call adapter factory
        // is added before the RxJava one; Retrofit asks call adapter factories in the order they
        // were added and uses the first that answers.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new calladapter.ResponseWrapperCallAdapterFactory(
                        com.cyvonex.app.net.api.ParentResponseWrapper.class))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        Outcome<Map<String, Object>> outcome = new Outcome<>();

        retrofit.create(Api.class).student("1002").subscribe(outcome);
        outcome.await();

        // Exactly one call is reported, with the status, method and url of the request sent.
        assertEquals(1, calls.size());
        assertEquals(200, calls.get(0).statusCode);
        assertEquals("GET", calls.get(0).method);
        assertTrue(calls.get(0).url.contains("studentId=1002"));
    }
}
