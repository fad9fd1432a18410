/*
 * Runs the AI chat start-up on a plain Robolectric Application and checks what it publishes. It
 * checks the proxy holder, the client name taken from the proxy's common parameters, the network
 * layer's common host and headers, the router's degrade and path-replace entries, and the exam URI
 * rewrite. The test first repeats the app's own setup steps and resets
 * AiAppInitializer.initialized, then calls start on a built config.
 */
package app.aichat.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.cyvonex.aichat.base.bean.ErrorImgRes;
import com.cyvonex.aichat.base.init.IProxyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import app.client.ClientHolder;
import app.config10.HostConfig;
import app.nav.RouterManager;
import network.config.NetworkConfig;

/**
 * The AI chat start-up the Application runs (initAiChat): configuration through the builder, then
 * the one-time init — proxy data published, hosts and headers handed to the network layer, the old
 * chat routes redirected and the client name published.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiAppInitializerTest {

    @Test
    public void startPublishesConfigurationToNetworkAndRouter() {
        Application app = RuntimeEnvironment.getApplication();
        // as BaseApplication does before it starts the AI chat
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(app);
        com.cyvonex.app.router.RouteTables.register();
        // The router is initialised before start, so the init's route redirections are registered
        // on a ready RouterManager instance.
        RouterManager.init(app, null);
        IProxyData proxy = new DefaultProxyData() {
            @Override
            public Map<String, String> getCommonRequestParams() {
                // ClientHolder.clientName is later expected to equal this appClient value
                // ("fastApp"), not the AI_APP_CLIENT_PARENT given to setClientName.
                return Collections.singletonMap("appClient", "fastApp");
            }
        };
        ErrorImgRes errorImgRes = new ErrorImgRes();
        errorImgRes.dataErrorImg = 1;
        errorImgRes.netErrorImg = 2;
        errorImgRes.nullDataImg = 3;
        // Error images are static config set before start; distinct values 1, 2 and 3 keep the
        // three fields apart.
        AiAppConfig.errorImgRes = errorImgRes;

        // Resetting the static flag makes the later assertTrue prove that this run performed the
        // one-time init, even if an earlier test in the same JVM set it.
        AiAppInitializer.initialized = false;
        AiAppConfig.Builder.builder()
                .setApplication(app)
                .setDebug(false)
                .setProxyData(proxy)
                .setEnv(AiAppConfig.ENV_ONLINE)
                .setClientName(AiAppConfig.AI_APP_CLIENT_PARENT)
                .build().start();

        assertTrue(AiAppInitializer.initialized);
        // assertSame checks that the very object passed to setProxyData is published, not a copy.
        assertSame(proxy, ProxyHolder.getProxyData());
        assertEquals("fastApp", ClientHolder.clientName);
        // the common host the AI chat services use is the app's online common host
        assertEquals(HostConfig.INSTANCE.getONLINE_HOSTS().get(NetworkConfig.COMMON_HOST_TYPE),
                NetworkConfig.getCommonHost());
        // device headers are in place for every request
        assertNotNull(NetworkConfig.getCommonHeaders());
        // old chat paths are kept alive through the router
        assertTrue(RouterManager.getInstance().degradeStrategies.containsKey("/app/aiConversation"));
        assertTrue(RouterManager.getInstance().pathReplaceServices.containsKey("/app/aiExam"));
        // a study-center exam link is rewritten to the studyAi group, a parent link is kept
        assertEquals("vkstudy://host/studyAi/aiExam",
                AiAppInitializer.rewriteExamUri(Uri.parse("vkstudy://host/app/aiExam")).toString());
    }
}
