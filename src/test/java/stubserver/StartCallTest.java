/*
 * Checks the app's own network stack against the stub server, once through AppRepository.appStart
 * and once through a Retrofit service that the app's client factory builds from Tabs. setUp starts
 * the server and points both host settings at it. It also sets release identity mode and resets
 * the factory, so the next client is built after these settings. tearDown removes the header and
 * resets the factory, so nothing carries into the next test. Outcome records whichever processor
 * callback fires and releases a latch that await waits on.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.net.repositorys.AppRepository;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import me.lanvitia.lib.network.annotation.NonRESTful;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The app's own net layer (NetClientFactory, the wrapper call adapter, ParentResultProcessor) against
 * the stand-in server, with the base URL given by the app's env setting (APIConfig.local).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartCallTest {

    /** The home tabs' call, as HomeService declares it. */
    interface Tabs {
        @NonRESTful
        @GET("/gw/parentfastapp/api/app/homepage/appBottomConfig")
        Observable<Map<String, Object>> getHomeTabInfo(@Query("studentId") String studentId);
    }

    /** What a processor was handed: the data, or the business error and its HTTP status. */
    static final class Outcome<T> extends ParentResultProcessor<T> {
        /**
         * One count, so the first callback to fire releases await; a later countDown on the spent
         * latch does nothing.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Set on whatever thread delivers the callback and read by the test after await, hence the
         * atomic and volatile fields.
         */
        final AtomicReference<T> data = new AtomicReference<>();
        final AtomicReference<ParentBusinessException> error = new AtomicReference<>();
        volatile int status;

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
            return true;
        }

        @Override
        public boolean onException(int httpExceptionCode, Throwable e) {
            // A transport failure records only the code and leaves both data and error null, so
            // the tests' asserts on data or error fail.
            status = httpExceptionCode;
            done.countDown();
            return true;
        }

        Outcome<T> await() throws InterruptedException {
            assertTrue("no answer from the stand-in", com.cyvonex.app.start.MainLooper.await(done, 15));
            return this;
        }
    }

    @Before
    public void setUp() {
        StubServer.start();
        // the app's env setting; re-applied in case this sandbox read it before the server was up
        APIConfig.sParentAppHost = APIConfig.local(APIConfig.sParentAppHost);
        APIConfig.sParentAppBackHost = APIConfig.local(APIConfig.sParentAppBackHost);
        IdentityManager.initWithMode(RuntimeEnvironment.getApplication(), IdentityManager.Mode.RELEASE);
        // Reset so the client made next is built after the hosts above are set.
        NetClientFactory.reset();
    }

    @After
    public void tearDown() {
        // NetHelper is a shared instance, so without this the header the second test adds would
        // reach later tests.
        NetHelper.getInstance().removeCommonHeader("Authorization");
        NetClientFactory.reset();
        StubServer.stop();
    }

    @Test
    public void appStartReachesTheStandInAndIsProcessed() throws Exception {
        assertTrue(APIConfig.sParentAppHost.startsWith(StubServer.url()));
        Outcome<String> outcome = new Outcome<>();

        AppRepository.appStart(outcome);

        outcome.await();
        assertNull(outcome.error.get());
        assertEquals(1, StubServer.saved("appStart").size());
        // The answer must embed this saved request's id, which ties it to that one request; the
        // data itself is the failure message.
        String id = StubServer.saved("appStart").get(0).get("id").getAsString();
        assertTrue(outcome.data.get(), outcome.data.get().startsWith("start " + id + " of parent"));
    }

    @Test
    public void unknownChildIsABusinessError() throws Exception {
        NetHelper.getInstance().addCommonHeader("Authorization", "stub-token-5001");
        // Reset after the header is added, so the client getClient() makes next is created after
        // it.
        NetClientFactory.reset();
        Outcome<Map<String, Object>> known = new Outcome<>();
        Outcome<Map<String, Object>> unknown = new Outcome<>();

        // Both calls are in flight together; each Outcome has its own latch and is awaited on its
        // own.
        NetClientFactory.getClient().create(Tabs.class).getHomeTabInfo("1001").subscribe(known);
        NetClientFactory.getClient().create(Tabs.class).getHomeTabInfo("9999").subscribe(unknown);

        known.await();
        assertNotNull(known.data.get());
        assertTrue(known.data.get().containsKey("3"));
        unknown.await();
        assertNotNull("expected a ParentBusinessException", unknown.error.get());
        // An unknown child gets code 404, and the message names the id.
        assertEquals(404, unknown.error.get().getCode());
        assertTrue(unknown.error.get().getMessage().contains("9999"));
    }
}
