/*
 * Retrofit declarations for fetching booked classes, either all classes for a parent or one
 * student's classes, each returned as an RxJava Observable.
 */
package com.cyvonex.app.lib.calendar.net;

import com.cyvonex.app.lib.calendar.net.bean.CalendarEmasBean;

import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit Observables are cold, so no request is sent until a caller subscribes, as
 * EmasCalendarTask.requestBookedClass does.
 */
public interface CalendarService {

    /**
     * 获取已预约的课程列表
     *
     * @param parentId 家长ID
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/student/getBookedClassAll")
    Observable<List<CalendarEmasBean>> getBookedClassAll(
            @Query("parentId") String parentId
    );

    /**
     * emas 通知同步课表
     *
     * @param studentId 学生ID
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/student/getBookedClass")
    Observable<CalendarEmasBean> getBookedClass(
            @Query("studentId") String studentId
    );

}
