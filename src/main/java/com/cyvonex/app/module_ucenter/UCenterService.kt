/*
 * Retrofit interface for the user-center GET endpoints; each method maps its arguments to query
 * parameters of the same name and returns an RxJava Observable of the parsed body. Most are marked
 * @NonRESTful and return bare beans or lists, while getMemberInfo lacks that mark and returns its
 * bean wrapped in RESTFulBean.
 */
package com.cyvonex.app.module_ucenter

import com.cyvonex.app.obvira.bean.RESTFulBean
import com.cyvonex.app.module_ucenter.bean.ActivityBean
import com.cyvonex.app.module_ucenter.bean.MedalScoreBean
import com.cyvonex.app.module_ucenter.bean.MemberBean
import com.cyvonex.app.module_ucenter.bean.MenuCardGroupBean
import com.cyvonex.app.module_ucenter.bean.ReminderBean
import com.cyvonex.app.module_ucenter.bean.StudentInfo
import com.cyvonex.app.module_ucenter.bean.TipsBean
import me.lanvitia.lib.network.annotation.NonRESTful
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface UCenterService {

    /**
     * The leading slash makes each path resolve against the host root of the client's base URL,
     * dropping any path the base URL carries.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/my/v3/getStudentInfo")
    fun getStudentInfo(@Query("parentId") parentId: String): Observable<ArrayList<StudentInfo>>

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/my/v5/getTopActivities")
    fun getTopActivities(@Query("studentId") studentId: String, @Query("bizType") bizType: Int): Observable<ArrayList<ActivityBean>>

    @GET("/gw/adult-app/api/family-app/mine/member/sampleInfo")
    fun getMemberInfo(@Query("studentId") studentId: String): Observable<RESTFulBean<MemberBean>>

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/my/v5/getNewRemind")
    fun getReminderCount(@Query("studentId") studentId: String, @Query("bizType") bizType: Int): Observable<ReminderBean>

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/my/v5/getGroupAndMenuList")
    fun getMenuList(
            @Query("parentId") parentId: String,
            @Query("studentId") studentId: String,
            @Query("bizType") bizType: Int): Observable<ArrayList<MenuCardGroupBean>>

    /**
     * cardIds travels as a single query value; the repository passes the caller's string through
     * unchanged.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/my/v5/getMenuTipsList")
    fun getMenuTipsList(
            @Query("cardIds") cardIds: String,
            @Query("studentId") studentId: String,
            @Query("parentId") parentId: String,
            @Query("bizType") bizType: Int): Observable<ArrayList<TipsBean>>

    /**
     * fetchStudentInfoWithMedal turns failures here into a null score, so they do not fail the
     * student list.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/my/v5/getBabyMedalScore")
    fun getBabyMedalScore(
            @Query("studentId") studentId: String,
            @Query("bizType") bizType: Int): Observable<MedalScoreBean>

}
