/*
 * Presenter for a tabbed course list: it keeps one TabState per tab in courseLists and one saved
 * ScrollPosition per tab in scrollStates, both keyed by CourseTab type. selectTab sets currentTab
 * and either loads page 0 or redraws the cached list. loadCourses remembers the tab it was called
 * for, merges each reply into that tab's state and calls renderTab, which draws only when that tab
 * is still current. Pages after the first are appended only when they follow the last stored page.
 * After release() no callback touches state or view. Popups are loaded, shown and hidden through
 * the same view.
 */
package schedule.courselist;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cyvonex.app.framework.R;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.schedule.CoursesList;
import com.cyvonex.schedule.SingleCourse;
import com.cyvonex.schedule.coursecard.CourseItemInfo;
import com.cyvonex.schedule.courselist.ICourseListView;
import com.cyvonex.schedule.dto.PopupInfo;

import tracking2.ViptrackEvent;

import ui.ToastUtils;

import account.AccountManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseListPresenter {
    /**
     * A null courses list means the tab has never loaded, or was reset, so selectTab loads it;
     * serviceTime and loadTime together let renderTab estimate the server's time now.
     */
    public static class TabState {
        public List<CourseItemInfo> courses = null;
        public int pageIndex = 0;
        public boolean hasMore = true;
        public boolean hasError = false;
        public long serviceTime;
        public long loadTime;
    }

    /**
     * Position and offset are handed back to showCourseList so a tab reopens where it was left.
     */
    public static class ScrollPosition {
        public int position;
        public int offset;
    }

    /**
     * A key mapped to null counts the same as a missing key, so that tab reloads when it is next
     * selected.
     */
    public SparseArray<TabState> courseLists = new SparseArray<>(2);
    public SparseArray<ScrollPosition> scrollStates = new SparseArray<>(2);
    public boolean released;
    public ICourseListView view;
    public List<CourseTab> tabs;
    public Context context;
    /**
     * Stays -1 until a tab is selected; loads and saved scroll positions use it as their tab key.
     */
    public int currentTab = -1;

    public CourseListPresenter(Context context, ICourseListView view) {
        this.context = context;
        this.view = view;
    }

    public void initTabs() {
        buildTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setScrollPosition(int position, int offset) {
        // The entry is created on first use under the current tab, so each tab keeps its own
        // position.
        ScrollPosition scrollPosition = scrollStates.get(currentTab);
        if (scrollPosition == null) {
            scrollPosition = new ScrollPosition();
            scrollStates.put(currentTab, scrollPosition);
        }
        scrollPosition.position = position;
        scrollPosition.offset = offset;
    }

    public void resetAndLoad() {
        ScrollPosition scrollPosition = scrollStates.get(currentTab);
        // Only an existing saved position is zeroed; then the page-0 reply replaces the whole
        // list.
        if (scrollPosition != null) {
            scrollPosition.position = 0;
            scrollPosition.offset = 0;
        }
        view.showLoading();
        loadFirstPage();
    }

    /**
     * Unknown types, such as the initial -1, fall back to LIST_ALL.
     */
    public final String getListTypeName(int tab) {
        switch (tab) {
            case CourseTab.TYPE_ALL:
                return "LIST_ALL";
            case CourseTab.TYPE_BOOKED:
                return "LIST_AFTER";
            case CourseTab.TYPE_FINISHED:
                return "LIST_BEFORE";
            default:
                return "LIST_ALL";
        }
    }

    public void selectTab(int tab) {
        currentTab = tab;
        TabState state = courseLists.get(tab);
        // The network is used only when nothing is cached; otherwise the stored list is redrawn
        // with its saved scroll position.
        if (state == null || state.courses == null) {
            resetAndLoad();
        } else {
            renderTab(currentTab);
        }

        // Only the three known tab types are tracked; any other type leaves the key empty and
        // nothing is sent.
        String viptrackKey = "";
        switch (tab) {
            case CourseTab.TYPE_ALL:
                viptrackKey = "parent_class_timetable_listmode_all_click";
                break;
            case CourseTab.TYPE_BOOKED:
                viptrackKey = "parent_class_timetable_listmode_booked_click";
                break;
            case CourseTab.TYPE_FINISHED:
                viptrackKey = "parent_class_timetable_listmode_finished_click";
                break;
        }
        if (!TextUtils.isEmpty(viptrackKey)) {
            ViptrackEvent.Builder.create(viptrackKey).build().track(context);
        }
    }

    public void reset() {
        // New maps drop all cached lists; replies still in flight create fresh entries for their
        // tab but render only if that tab becomes current again.
        courseLists = new SparseArray<>();
        scrollStates = new SparseArray<>();
        currentTab = -1;
    }

    public void release() {
        // Requests in flight are not cancelled; their callbacks just return early.
        released = true;
    }

    /**
     * Fetches one course again by id and patches every cached tab that holds it, because the same
     * course can be listed in more than one tab.
     */
    public void updateCourse(String id, final int tab) {
        CourseListApi.getCourseById(AccountManager.getInstance(context).getStudentId(), tab, id, new ParentResultProcessor<SingleCourse>() {
            @Override
            public void onSuccess(SingleCourse course) {
                if (isReleasedFlag()) {
                    return;
                }

                if (course == null || course.courseList == null) {
                    return;
                }

                String courseId = course.courseList.getId();
                // A course with this finish type is dropped from its tab by clearing the tab's
                // cache instead of replacing the item.
                boolean studentNoShow = TextUtils.equals("STUDENT_NO_SHOW_24H", course.courseList.getFinishType());

                for (int i = 0; i < courseLists.size(); i++) {
                    int saveTab = courseLists.keyAt(i);

                    TabState tabState = courseLists.valueAt(i);
                    if (tabState == null || tabState.courses == null) {
                        continue;
                    }

                    for (int j = 0; j < tabState.courses.size(); j++) {
                        CourseItemInfo courseItem = tabState.courses.get(j);

                        if (courseItem == null || !TextUtils.equals(courseItem.getId(), courseId)) {
                            continue;
                        }

                        if (studentNoShow) {
                            // Storing null makes selectTab reload this tab later; only the current
                            // tab reloads at once.
                            courseLists.put(saveTab, null);
                            if (saveTab == currentTab) {
                                resetAndLoad();
                            }
                        } else {
                            tabState.courses.set(j, course.courseList);
                            refreshCourseItem(saveTab, j);
                        }
                        // Only the first matching item in each tab is handled.
                        break;
                    }
                }
            }

            // Failures leave the cached lists unchanged.
            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                return false;
            }
        });
    }

    public String getDateHeader(int position) {
        TabState tabState = courseLists.get(currentTab);
        // Returns null for an unknown tab, missing data, a negative position or a position past
        // the end.
        if (tabState == null || tabState.courses == null || tabState.courses.size() <= position || position < 0) {
            return null;
        }

        CourseItemInfo itemInfo = tabState.courses.get(position);
        if (itemInfo == null) {
            return null;
        }

        long scheduledTime = itemInfo.getScheduledDateTime();
        Date date = new Date(scheduledTime);

        // A new formatter is built on each call and uses the default locale and time zone to give
        // a year-month header.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        return formatter.format(date);
    }
    public void loadPopup(String type) {
        loadPopupInfo(type, null);
    }

    public void loadFirstPage() {
        loadCourses(0);
    }

    public void loadCourses(final int pageIndex) {
        // The tab is captured now so a reply that arrives after the user switches tabs is stored
        // under the tab it was requested for.
        final int tab = currentTab;
        CourseListApi.getCoursesList(AccountManager.getInstance(context).getStudentId(), getListTypeName(tab), pageIndex, new ParentResultProcessor<CoursesList>() {
            @Override
            public void onSuccess(CoursesList coursesList) {
                if (isReleasedFlag()) {
                    return;
                }
                //数据为空时按空列表处理
                List<CourseItemInfo> list;
                long serviceTime;
                // A null reply or list counts as an empty page with service time 0.
                if (coursesList == null || coursesList.getCourseList() == null) {
                    list = new ArrayList<>();
                    serviceTime = 0;
                } else {
                    list = coursesList.getCourseList();
                    serviceTime = coursesList.getServiceTime();
                }

                TabState tabState = courseLists.get(tab);
                if (tabState == null) {
                    tabState = new TabState();
                    tabState.courses = new ArrayList<>();
                    courseLists.put(tab, tabState);
                }

                // Page 0 replaces the list and clears the paging and error flags, so a refresh
                // also recovers a tab marked with an error.
                if (pageIndex == 0) {
                    tabState.pageIndex = pageIndex;
                    tabState.courses = list;
                    tabState.hasMore = true;
                    tabState.hasError = false;
                    tabState.serviceTime = serviceTime;
                    tabState.loadTime = SystemClock.elapsedRealtime();
                } else {
                    //不是下一页的结果直接丢弃
                    if (pageIndex != tabState.pageIndex + 1) {
                        return;
                    }
                    tabState.pageIndex = pageIndex;
                    // An empty page ends paging but still advances pageIndex.
                    if (list.size() == 0) {
                        tabState.hasMore = false;
                    } else {
                        tabState.courses.addAll(list);
                    }
                }

                renderTab(tab);
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                if (isReleasedFlag()) {
                    return false;
                }
                // Both failure paths mark the tab that made the request, not whichever tab is
                // current.
                markTabError(tab);
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                if (isReleasedFlag()) {
                    return false;
                }
                markTabError(tab);
                return false;
            }
        });
    }

    public void loadNextPage() {
        TabState tabState = courseLists.get(currentTab);
        // A tab with no state starts at page 0, and that reply replaces the list instead of
        // appending to it.
        int pageIndex = tabState != null ? tabState.pageIndex + 1 : 0;
        loadCourses(pageIndex);
    }

    /**
     * loadPopup passes a null serviceTime.
     */
    public void loadPopupInfo(final String popupType, String serviceTime) {
        CourseListApi.getPopupInfo(AccountManager.getInstance(context).getStudentId(), popupType, serviceTime, new ParentResultProcessor<PopupInfo>() {
            @Override
            public void onSuccess(PopupInfo data) {
                if (isReleasedFlag()) {
                    return;
                }
                // Popup types other than the two constants are ignored.
                if (view != null && data != null) {
                    if (CourseListApi.POPUP_STICKY_BOTTOM.equals(data.getPopupType())) {
                        view.showStickyPopup(data);
                    } else if (CourseListApi.POPUP_DIALOG.equals(data.getPopupType())) {
                        view.showPopupDialog(data);
                    }
                }
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                if (isReleasedFlag()) {
                    return false;
                }
                if (view != null) {
                    // On failure the popup of the requested type is hidden, since the reply
                    // carries no type.
                    if (CourseListApi.POPUP_STICKY_BOTTOM.equals(popupType)) {
                        view.hideStickyPopup();
                    } else if (CourseListApi.POPUP_DIALOG.equals(popupType)) {
                        view.hidePopupDialog();
                    }
                }
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                if (isReleasedFlag()) {
                    return false;
                }
                if (view != null) {
                    if (CourseListApi.POPUP_STICKY_BOTTOM.equals(popupType)) {
                        view.hideStickyPopup();
                    } else if (CourseListApi.POPUP_DIALOG.equals(popupType)) {
                        view.hidePopupDialog();
                    }
                }
                return false;
            }
        });
    }

    /**
     * A state created here has null courses, so renderTab shows the error view and selectTab will
     * still reload it. A tab that already has courses keeps showing them.
     */
    public final void markTabError(int tab) {
        TabState tabState = courseLists.get(tab);
        if (tabState == null) {
            tabState = new TabState();
            courseLists.put(tab, tabState);
        }
        tabState.hasError = true;

        if (getCurrentTab() == tab) {
            // The toast appears only for the current tab, so failures on background tabs stay
            // quiet.
            ToastUtils.show(context, context.getResources().getString(R.string.lib_framework_net_error_toast));
        }
        renderTab(tab);
    }

    public void dismissStickyPopup() {
        // The sticky popup is hidden whether the close call succeeds or fails.
        CourseListApi.incrementPopupClose(AccountManager.getInstance(context).getStudentId(), new ParentResultProcessor<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (isReleasedFlag()) {
                    return;
                }
                if (view != null) {
                    view.hideStickyPopup();
                }
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                if (isReleasedFlag()) {
                    return false;
                }
                if (view != null) {
                    view.hideStickyPopup();
                }
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                if (isReleasedFlag()) {
                    return false;
                }
                if (view != null) {
                    view.hideStickyPopup();
                }
                return false;
            }
        });
    }

    public final boolean isReleasedFlag() {
        return released;
    }

    public final void buildTabs() {
        // Only the booked and finished tabs are offered, even though getListTypeName also maps
        // TYPE_ALL.
        tabs = new ArrayList<>();
        tabs.add(new CourseTab("待上课程", CourseTab.TYPE_BOOKED));
        tabs.add(new CourseTab("已上课程", CourseTab.TYPE_FINISHED));
        view.refreshTab(tabs);
    }

    public final void renderTab(int tab) {
        if (getCurrentTab() != tab) {
            return;
        }

        TabState tabState = courseLists.get(currentTab);
        ScrollPosition scrollPosition = scrollStates.get(currentTab);
        // The loop body runs at most once; when nothing is saved a zero position is used for this
        // draw but not stored.
        while (scrollPosition == null) {
            scrollPosition = new ScrollPosition();
            break;
        }

        if (tabState == null) {
            return;
        }
        //courses可能为null，这里做好非空处理
        if (tabState.courses != null && tabState.courses.size() != 0) {
            // Adds the time since the reply to the server's time; serviceTime 5000 with 1200
            // elapsed gives 6200.
            long referenceTime = tabState.serviceTime + (SystemClock.elapsedRealtime() - tabState.loadTime);
            view.showCourseList(tabState.courses, referenceTime, scrollPosition.position, scrollPosition.offset);
            if (tabState.hasMore) {
                view.hideNoMoreFooter();
            } else {
                view.showNoMoreFooter();
            }
        } else {
            // An empty list shows the error view only when the last load failed, otherwise the
            // empty view.
            if (tabState.hasError) {
                view.showNetErrorView();
            } else {
                view.showEmptyView();
            }
        }
    }

    /**
     * 刷新指定课程在视图中的某一项
     */
    public final void refreshCourseItem(int tab, int position) {
        // Other tabs pick up the replaced item the next time renderTab draws them.
        if (getCurrentTab() != tab) {
            return;
        }
        view.refreshCourseItem(position);
    }
}
