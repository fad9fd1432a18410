/*
 * Records page-view events with the PageViewEvent builder. Each method tags the event with the
 * current business type from StudentInfoUtils, builds it via buildWithSuffix and tracks it with
 * the application context from AppContext, so callers need no Context of their own.
 */
package app.parent.tracking;

import app.datetime.StudentInfoUtils;
import app.context.AppContext;
import tracking2.PageViewEvent;

/**
 * <p>
 * Desc: 家长端页面展示相关打点
 * <p>
 */
public class ParentPageTracker {

    /***************************************** 相关打点value **************************************/
    public static final String VALUE_PARENT_VIEW_TAB_CLASS_PREFERRED = "parent_app_preferred_view";

    /**
     * 我的课表展示
     */
    public static void trackSchedulePageView() {
        // The type value is read when the method runs, so it reflects whichever business type is
        // current at the moment the page shows.
        PageViewEvent.Builder.create("parent_schedule_page_view")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 自选课
     */
    public static void trackAppPreferredView() {
        // Only this method takes its event name from the constant above; the others pass literals.
        PageViewEvent.Builder.create(VALUE_PARENT_VIEW_TAB_CLASS_PREFERRED)
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * parent_home_index_view
     */
    public static void trackHomeIndexView() {
        PageViewEvent.Builder.create("parent_home_index_view")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 我的页面展示
     */
    public static void trackProfilePageView() {
        PageViewEvent.Builder.create("parent_profile_page_view_show")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }
}
