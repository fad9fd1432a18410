/*
 * Declares the Retrofit calls for the finished-class screens: fetching finished classes, the
 * course tabs, a URL looked up by key, and saving a booking rule for a teacher. Each call returns
 * an RxJava 1 Observable, and every argument is sent as a query parameter. All the calls carry
 * @NonRESTful and go to paths under the same gateway prefix.
 */
package com.cyvonex.app.finished.net.services;

import com.cyvonex.app.finished.net.bean.BookRuleSettingResultBean;
import com.cyvonex.app.finished.net.bean.ClassesBean;
import com.cyvonex.app.finished.net.bean.TabsBean;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface FinishedService {

    /**
     * Looks up finished classes for one online class; the third argument goes out as the
     * courseTypeCode query parameter.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/onlineclass/getCourseFinishedClassByOnlineClassId")
    Observable<ClassesBean.AppFinishedOnlineClassesBean> getCourseFinishedClassByOnlineClassId(@Query("studentId") String studentId, @Query("onlineClassId") String onlineClassId, @Query("courseTypeCode") String courseFinishedClassByOnlineClassId);

    /**
     * Both getFinishedClasses overloads hit the same path; this one has no courseId, while the
     * next one adds it as an extra filter beside limit, courseTypeCode and endTime.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/onlineclass/getCourseFinishedClasses")
    Observable<ClassesBean> getFinishedClasses(@Query("studentId") String studentId, @Query("limit") String limit,
                                               @Query("courseTypeCode") String courseTypeCode, @Query("endTime") String endTime);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/onlineclass/getCourseFinishedClasses")
    Observable<ClassesBean> getFinishedClasses(@Query("studentId") String studentId, @Query("limit") String limit,
                                               @Query("courseTypeCode") String courseTypeCode,
                                               @Query("courseId") String courseId,
                                               @Query("endTime") String endTime);

    /**
     * Returns the course codes and names shown as tabs for one student.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/onlineclass/getCourseCodeAndName")
    Observable<TabsBean> getFinishedClassesTabs(@Query("studentId") String studentId);

    /**
     * Asks the server for a URL picked by urlKey for a given parent and student, and yields it as
     * a plain String.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/common/getUrl")
    Observable<String> getUrl(@Query("parentId") String parentId, @Query("studentId") String studentId, @Query("urlKey") String urlKey);

    @NonRESTful
    @POST("/gw/parentfastapp/api/app/fixteacher/saveBookRuleSetting")
    Observable<BookRuleSettingResultBean> saveBookRuleSetting(@Query("operUserId") String operUserId,
                                                              @Query("studentId") String studentId,
                                                              @Query("teacherId") String teacherId,
                                                              @Query("teacherName") String teacherName,
                                                              @Query("finishedClassId") String finishedClassId,
                                                              @Query("bookClassTime") String bookClassTime);
}
