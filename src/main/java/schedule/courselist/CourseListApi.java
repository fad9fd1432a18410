/*
 * Static wrappers that each create the Api service from NetClientFactory's client and subscribe a
 * caller-supplied ParentResultProcessor to one request. Most pass the server result through
 * unchanged. getCourseById instead reshapes the returned CoursesList into a SingleCourse holding
 * the service time and only the first course. The popup type constants are what
 * CourseListPresenter compares returned popup types against.
 */
package schedule.courselist;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.schedule.Api;
import com.cyvonex.schedule.CoursesList;
import com.cyvonex.schedule.SingleCourse;
import com.cyvonex.schedule.coursecard.CourseItemInfo;
import com.cyvonex.schedule.dto.PopupInfo;
import com.cyvonex.schedule.dto.ReqStudent;

import rx.functions.Func1;

public class CourseListApi {
    /**
     * Every list request asks for this many items; CourseListPresenter passes page 0 for the first
     * page and counts up from there.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Matched against PopupInfo.getPopupType() to choose the bottom bar popup rather than the
     * dialog.
     */
    public static final String POPUP_STICKY_BOTTOM = "stickyBottom";
    public static final String POPUP_DIALOG = "dialog";

    public static void getCoursesList(String studentId, String courseListType,
                                      int pageIndex, ParentResultProcessor<CoursesList> subscriber) {
        NetClientFactory.getClient().create(Api.class)
                .getCoursesList(studentId, courseListType, 0L, pageIndex, PAGE_SIZE)
                .subscribe(subscriber);
    }

    public static void getPopupInfo(String studentId, String popupType, String serviceTime, ParentResultProcessor<PopupInfo> subscriber) {
        NetClientFactory.getClient().create(Api.class)
                .getPopupInfo(studentId, popupType, serviceTime)
                .subscribe(subscriber);
    }

    /**
     * The list type is sent as the tab's int type, unlike getCoursesList, which takes the list
     * type name.
     */
    public static void getCourseById(String studentId, int listType, String courseId, ParentResultProcessor<SingleCourse> subscriber) {
        NetClientFactory.getClient().create(Api.class)
                .getCourseById(studentId, listType, courseId)
                .map(new Func1<CoursesList, SingleCourse>() {
                    @Override
                    public SingleCourse call(CoursesList coursesList) {
                        // A null reply maps to a null SingleCourse, which
                        // CourseListPresenter.updateCourse ignores.
                        if (coursesList == null) {
                            return null;
                        }

                        SingleCourse course = new SingleCourse();
                        course.serviceTime = coursesList.getServiceTime();
                        // Only the first course is kept; a null or empty list leaves courseList
                        // null while serviceTime is still set.
                        if (coursesList.getCourseList() != null && coursesList.getCourseList().size() > 0) {
                            CourseItemInfo courseItemInfo = coursesList.getCourseList().get(0);
                            course.courseList = courseItemInfo;
                        }
                        return course;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * The student id is wrapped in a ReqStudent request body rather than sent as a parameter.
     */
    public static void incrementPopupClose(String studentId, ParentResultProcessor<Boolean> subscriber) {
        NetClientFactory.getClient().create(Api.class)
                .incrementPopupClose(new ReqStudent(studentId))
                .subscribe(subscriber);
    }

    public static void popupNoRemind(String studentId, ParentResultProcessor<Boolean> subscriber) {
        NetClientFactory.getClient().create(Api.class)
                .popupNoRemind(new ReqStudent(studentId))
                .subscribe(subscriber);
    }
}
