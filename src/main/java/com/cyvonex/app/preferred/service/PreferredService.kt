/*
 * Declares Retrofit endpoints that fetch sale course data for a student, each returning an Rx
 * Observable; PreferredViewModel reaches them through TipsManager with a result processor rather
 * than calling this interface itself.
 */
package com.cyvonex.app.preferred.service

import com.cyvonex.app.preferred.bean.PreferredCourseBean
import com.cyvonex.app.preferred.bean.VirtualCourseGroup
import me.lanvitia.lib.network.annotation.NonRESTful
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface PreferredService {
    /**
     * 获取该学生所在groupRule下的课程列表
     */
    @GET("/gw/bookingclass/api/virtual/course/sale/getCourseListByCourseGroup")
    @NonRESTful
    fun getSameSaleRuleCourseList(@Query("studentId") studentId:String,@Query("courseGroup") courseGroup:String?): Observable<VirtualCourseGroup>

    /**
     * 实习优惠课程列表
     * */
    @GET("/gw/bookingclass/api/virtual/course/sale/getCourseListForSale")
    @NonRESTful
    fun getCourseListForSale(@Query("studentId") studentId:String):Observable<PreferredCourseBean>
}
