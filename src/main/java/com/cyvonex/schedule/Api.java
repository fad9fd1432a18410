/*
 * Declares the Retrofit endpoints the schedule screens call: a paged course list, one course by
 * its online class id, calendar markers for a date range, the last synced study program, and a
 * share popup with two POST actions. Each call returns an RxJava Observable, so no request is sent
 * until it is subscribed.
 */
package com.cyvonex.schedule;

import com.cyvonex.schedule.dto.PopupInfo;
import com.cyvonex.schedule.dto.ReqStudent;

import study.StudyProgram;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface Api {
    /**
     * Sends all five values as query parameters, and pageNo with pageSize choose the page; the
     * reply is the same CoursesList wrapper that getCourseById returns.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/timetable/v5/getCourseAggList")
    Observable<CoursesList> getCoursesList(@Query("studentId") String studentId, @Query("searchType") String searchType, @Query("startDate") long startDate, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/timetable/v5/getCourseById")
    Observable<CoursesList> getCourseById(@Query("studentId") String studentId, @Query("businessLine") int businessLine, @Query("onlineClassId") String onlineClassId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/timetable/v3/getCalendarStatus")
    Observable<CalendarStatus> getCalendarStatus(@Query("studentId") String studentId, @Query("sdate") long sdate, @Query("edate") long edate);

    @NonRESTful
    @GET("/gw/lp-student/api/study/program/lastSyncStudyProgram")
    Observable<StudyProgram> getStudy(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/encourage/share/popup/getPopupInfo")
    Observable<PopupInfo> getPopupInfo(@Query("studentId")String studentId,@Query("popupType")String popupType,@Query("onlineClassId")String onlineClassId);

    /**
     * Both popup actions post a ReqStudent body and return a single Boolean.
     */
    @NonRESTful
    @POST("/gw/parentfastapp/api/encourage/share/popup/incrementClose")
    Observable<Boolean> incrementPopupClose(@Body ReqStudent request);

    @NonRESTful
    @POST("/gw/parentfastapp/api/encourage/share/popup/noRemind")
    Observable<Boolean> popupNoRemind(@Body ReqStudent request);
}
