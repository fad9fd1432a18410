/*
 * Wraps the course tab's SubClassService calls, subscribing the caller's ParentResultProcessor to
 * each request. Answers that come as raw JSON arrays are mapped into bean lists first. The tab
 * card, banner and course card fetches also save good results into caches keyed by studentId
 * inside that same map step, so the cache is written before the processor sees the value. The
 * other calls pass the service's result through unchanged, except recent courses, which go through
 * SubClassBeanMapper.
 */
package app.course;

import com.alibaba.fastjson.JSONArray;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.obvira.bean.RESTFulBean;
import com.cyvonex.app.subclass.aiclass.model.DiamondTipItem;
import com.cyvonex.app.subclass.net.bean.CourseBannerBean;
import com.cyvonex.app.subclass.net.bean.CourseCardBean;
import com.cyvonex.app.subclass.net.bean.TrailCourseBean;
import com.cyvonex.app.subclass.net.model.LearnRewardPopup;
import com.cyvonex.app.subclass.net.model.RecentClassListModel;
import com.cyvonex.app.subclass.net.model.SlideIconInfo;
import com.cyvonex.app.subclass.net.model.TabCardInfo;
import com.cyvonex.app.subclass.net.services.SubClassService;
import com.cyvonex.appengine.utils.ApplicationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cache.CourseBannerCache;
import cache.CourseCardCache;
import cache.TabCardCache;
import app.subclass.mapper.SubClassBeanMapper;
import rx.functions.Func1;

/**
 * The course tab's calls (SubClassService). Lists that come as raw JSON arrays are turned into
 * their beans here; the tab cards, banners and course card are kept in their per-user caches on
 * success, which the view model reads when a later request fails.
 */
public class CourseRepository {

    private static SubClassService service() {
        // A service proxy is created from NetClientFactory's client on each call rather than kept
        // in a field.
        return NetClientFactory.getClient().create(SubClassService.class);
    }

    public static void fetchTabCards(String studentId, ParentResultProcessor<ArrayList<TabCardInfo>> processor) {
        service().getTabCard(studentId).map(new Func1<JSONArray, ArrayList<TabCardInfo>>() {
            @Override
            public ArrayList<TabCardInfo> call(JSONArray array) {
                // fastjson's toJavaList converts each element to TabCardInfo; a null body passes
                // on as null rather than as an empty list.
                ArrayList<TabCardInfo> list = array == null ? null : new ArrayList<>(array.toJavaList(TabCardInfo.class));
                // Only a non-empty list is cached, so an empty or null answer leaves the
                // previously saved cards in place for later fallback reads.
                if (list != null && list.size() > 0) {
                    // The studentId captured from the call keys the cache entry, so each student's
                    // cards are stored separately.
                    TabCardCache.saveTabCards(ApplicationHelper.getAppContext(), studentId, list);
                }
                return list;
            }
        }).subscribe(processor);
    }

    public static void fetchRecentCourses(String studentId, ParentResultProcessor<RecentClassListModel> processor) {
        // the server's cards (timeTag, title, systemTime...) become the tab's models (startTimeStr, lessonType, systemTimeDiff...)
        service().getRecentCourses(studentId).map(SubClassBeanMapper.recentClassToModelFunc()).subscribe(processor);
    }

    public static void fetchTrailCourse(String studentId, ParentResultProcessor<RESTFulBean<TrailCourseBean>> processor) {
        service().getTrailCourse(studentId).subscribe(processor);
    }

    public static void fetchCourseCard(String studentId, ParentResultProcessor<RESTFulBean<CourseCardBean>> processor) {
        service().getCourseCard(studentId).map(new Func1<RESTFulBean<CourseCardBean>, RESTFulBean<CourseCardBean>>() {
            @Override
            public RESTFulBean<CourseCardBean> call(RESTFulBean<CourseCardBean> bean) {
                // Only a 200 code with data is cached; other answers still reach the processor
                // unchanged, and the cached card is left as it was.
                if (bean != null && bean.code == 200 && bean.data != null) {
                    CourseCardCache.saveCourseCard(ApplicationHelper.getAppContext(), studentId, bean.data);
                }
                return bean;
            }
        }).subscribe(processor);
    }

    public static void fetchCourseBanner(String studentId, ParentResultProcessor<ArrayList<CourseBannerBean>> processor) {
        service().getCourseBanner(studentId).map(new Func1<JSONArray, ArrayList<CourseBannerBean>>() {
            @Override
            public ArrayList<CourseBannerBean> call(JSONArray array) {
                ArrayList<CourseBannerBean> list = array == null ? null : new ArrayList<>(array.toJavaList(CourseBannerBean.class));
                // Same rule as the tab cards: a non-empty banner list replaces the cached one,
                // while an empty or null one changes nothing.
                if (list != null && list.size() > 0) {
                    CourseBannerCache.saveBanners(ApplicationHelper.getAppContext(), studentId, list);
                }
                return list;
            }
        }).subscribe(processor);
    }

    public static void fetchCourseBannerTips(String studentId, String capacityList, ParentResultProcessor<java.util.List<DiamondTipItem>> processor) {
        // capacityList is sent as given alongside studentId, and the tip list is not cached.
        service().getCourseBannerTips(studentId, capacityList).subscribe(processor);
    }

    public static void fetchRewardPopup(String studentId, ParentResultProcessor<LearnRewardPopup> processor) {
        service().getRewardPopupInfo(studentId).subscribe(processor);
    }

    public static void fetchSlideIcon(String studentId, ParentResultProcessor<SlideIconInfo> processor) {
        service().getSlideIcon(studentId).subscribe(processor);
    }

    /**
     * Tells the server the reward popup was shown; the answer is not used.
     */
    public static void markPopupRead(String studentId) {
        // The server receives studentId as the only option field.
        Map<String, String> options = new HashMap<>();
        options.put("studentId", studentId);
        // This processor exists only to subscribe: success and both errors are dropped here, so
        // this code never retries a failed mark.
        service().popupRead(options).subscribe(new ParentResultProcessor<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public boolean onBusinessError(int statusCode, com.cyvonex.app.net.api.ParentBusinessException businessError) {
                return false;
            }

            @Override
            public boolean onException(int httpExceptionCode, Throwable e) {
                return false;
            }
        });
    }
}
