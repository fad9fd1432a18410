/*
 * Checks the round trip of a remote config request. setUp starts StubServer, switches
 * sParentAppHost to what APIConfig.local returns for it and resets NetClientFactory; tearDown
 * resets the factory and stops the server. The test registers a listener for one key and waits on
 * a latch the listener releases. It then reads the returned map and the version
 * RemoteConfigManager recorded for that request.
 */
package com.cyvonex.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.remoteconfig2.RemoteConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Against the stand-in server: a remote config asked for through RemoteConfigManager goes out
 * in the launch request of the app's net layer and comes back to its listener as key/values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {

    @Before
    public void setUp() {
        StubServer.start();
        // The current host is passed through APIConfig.local, and the result becomes the host the
        // net layer builds its client with after the reset below.
        APIConfig.sParentAppHost = APIConfig.local(APIConfig.sParentAppHost);
        IdentityManager.init(RuntimeEnvironment.getApplication());
        NetClientFactory.reset();
    }

    @After
    public void tearDown() {
        NetClientFactory.reset();
        StubServer.stop();
    }

    @Test
    public void requestedConfigReachesItsListener() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Map<String, String>> config = new AtomicReference<>();

        // The listener may be called off the test thread, so the map is handed over through an
        // AtomicReference and the latch.
        RemoteConfigManager.getInstance().requestConfig("app_market_switch", map -> {
            config.set(map);
            done.countDown();
        });

        assertTrue("no config from the stand-in", com.cyvonex.app.start.MainLooper.await(done, 15));
        assertEquals("84019300", config.get().get("marketVersion"));
        // getRemoteRequests keeps each request under its key, and the entry holds the version that
        // came back.
        assertEquals("2", RemoteConfigManager.getInstance().getRemoteRequests().get("app_market_switch").getVersion());
    }
}
