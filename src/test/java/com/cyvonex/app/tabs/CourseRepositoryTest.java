/*
 * Drives the course and user-centre repositories directly against StubServer, then checks the
 * decoded beans and what the calls left in the per-child caches. Each request gets its own Result,
 * a ParentResultProcessor that stores the outcome and releases a one-count latch. Result.await
 * blocks on that latch and fails the test on any error. setUp must run before any request: it
 * starts the server, points both parent hosts at it, installs the app context and identity mode,
 * adds the Authorization header, and finally rebuilds the net clients so they pick all of this up.
 * tearDown undoes the header, the clients and the server in that order.
 */
package com.cyvonex.app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.module_ucenter.UCenterRepository;
import com.cyvonex.app.module_ucenter.bean.StudentInfo;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.obvira.bean.RESTFulBean;
import com.cyvonex.app.subclass.net.bean.CourseBannerBean;
import com.cyvonex.app.subclass.net.bean.CourseCardBean;
import com.cyvonex.app.subclass.net.model.RecentClassListModel;
import com.cyvonex.app.subclass.net.model.SlideIconInfo;
import com.cyvonex.appengine.utils.ApplicationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.course.CourseRepository;
import cache.CourseBannerCache;
import cache.CourseCardCache;
import stubserver.StubServer;

/**
 * The course tab's first load through the app's net layer against the stand-in server: the booking
 * card, the upcoming classes, the icon row (kept in the per-child caches) and the side icon of
 * child 1001; and the user centre's list of the parent's children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseRepositoryTest {

    /**
     * One instance serves one request. The latch counts a single arrival, so whichever of success,
     * business error or exception comes first releases await.
     */
    static final class Result<T> extends ParentResultProcessor<T> {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<T> data = new AtomicReference<>();
        /**
         * Volatile because the callback may run on a network thread, while await reads the field
         * on the test thread.
         */
        volatile Throwable failure;

        @Override
        public void onSuccess(T response) {
            data.set(response);
            done.countDown();
        }

        @Override
        public boolean onBusinessError(int statusCode, ParentBusinessException businessError) {
            // Both error hooks record the cause and release the latch, so a failed call ends the
            // wait at once instead of running out the time; await then reports the cause through
            // its null check.
            failure = businessError;
            done.countDown();
            return true;
        }

        @Override
        public boolean onException(int httpExceptionCode, Throwable e) {
            failure = e;
            done.countDown();
            return true;
        }

        /**
         * First asserts that some callback arrived within the MainLooper.await limit, then that no
         * failure was recorded, so any business error or exception fails the test here; only then
         * does it return the stored response.
         */
        T await() throws InterruptedException {
            assertTrue("no answer from the stand-in", com.cyvonex.app.start.MainLooper.await(done, 15));
            assertEquals(null, failure);
            return data.get();
        }
    }

    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        APIConfig.sParentAppHost = APIConfig.local(APIConfig.sParentAppHost);
        APIConfig.sParentAppBackHost = APIConfig.local(APIConfig.sParentAppBackHost);
        app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setAppContext(app);
        IdentityManager.initWithMode(app, IdentityManager.Mode.RELEASE);
        NetHelper.getInstance().addCommonHeader("Authorization", "stub-token-5001");
        // The reset comes last, so clients built afterwards see the local hosts and the header set
        // above.
        NetClientFactory.reset();
    }

    @After
    public void tearDown() {
        // Removing the header and resetting again leaves the next test starting with no
        // Authorization header and fresh clients.
        NetHelper.getInstance().removeCommonHeader("Authorization");
        NetClientFactory.reset();
        StubServer.stop();
    }

    @Test
    public void courseTabFirstLoadComesFromTheStandIn() throws Exception {
        Result<RESTFulBean<CourseCardBean>> card = new Result<>();
        Result<RecentClassListModel> recent = new Result<>();
        Result<ArrayList<CourseBannerBean>> banners = new Result<>();
        Result<SlideIconInfo> slide = new Result<>();
        Result<SlideIconInfo> noSlide = new Result<>();

        // All five requests go out before any await, so they run side by side; the awaits below
        // only collect their results, in any completion order.
        CourseRepository.fetchCourseCard("1001", card);
        CourseRepository.fetchRecentCourses("1001", recent);
        CourseRepository.fetchCourseBanner("1001", banners);
        // The same side-icon endpoint is asked for two children: 1002 must get a shown icon and
        // 1001 a hidden one.
        CourseRepository.fetchSlideIcon("1002", slide);
        CourseRepository.fetchSlideIcon("1001", noSlide);

        CourseCardBean cardBean = card.await().data;
        assertEquals("Mia's courses", cardBean.title);
        assertFalse(cardBean.courseCardList.isEmpty());
        // The card is also written to CourseCardCache under child 1001, and reading it back must
        // give the same title.
        assertEquals("Mia's courses", CourseCardCache.readCourseCard(app, "1001").title);

        RecentClassListModel model = recent.await();
        assertEquals("Upcoming classes", model.getTitle());
        assertEquals("Tomorrow", model.getRecentClassList().get(0).getStartTimeStr());

        ArrayList<CourseBannerBean> row = banners.await();
        assertEquals("Book a class", row.get(0).title);
        assertNotNull(CourseBannerCache.readBanners(app, "1001"));
        // The banner cache must hold exactly as many entries as the row that was delivered, not
        // just something.
        assertEquals(row.size(), CourseBannerCache.readBanners(app, "1001").size());

        assertTrue(slide.await().isShow());
        assertFalse(noSlide.await().isShow());
    }

    @Test
    public void userCentreChildrenComeFromTheStandIn() throws Exception {
        Result<ArrayList<StudentInfo>> children = new Result<>();

        // The children are looked up by parent id 5001, the same parent whose token is in the
        // header.
        UCenterRepository.fetchStudentInfo("5001", children);

        ArrayList<StudentInfo> list = children.await();
        assertEquals("Mia", list.get(0).getEnglishName());
    }
}
