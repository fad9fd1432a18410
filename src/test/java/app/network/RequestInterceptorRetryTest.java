/*
 * Checks that RequestInterceptor resends a request whose first answer is an HTTP 500. A local
 * MockWebServer queues a failure and then a success, and the test expects the caller to get the
 * 200 after two requests.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.common2.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/**
 * The common-parameter interceptor against a local HTTP server; the app's env setting points its release
 * and standby hosts at that server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestInterceptorRetryTest {

    private MockWebServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Loopback address with the server's random port; the same base goes into the property and
        // the request URL.
        base = "http://127.0.0.1:" + server.getPort();
        System.setProperty("app.env.host", base);
        // Must come after the property is set, so that AppConfig reads the server's address.
        AppConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that later tests in the same JVM do not inherit this server's address.
        System.clearProperty("app.env.host");
        server.shutdown();
    }

    @Test
    public void failedFirstAttemptIsRetriedWhenRetryIsEnabled() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"msg\":\"busy\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\"}"));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build();

        try (Response response = client.newCall(new Request.Builder().url(base + "/api/lesson/list").build()).execute()) {
            assertEquals(200, response.code());
        }
        // One request would mean no retry; two also shows the 500 answer was not handed to the
        // caller.
        assertEquals(2, server.getRequestCount());
    }
}
