/*
 * Wraps UCenterService calls for the user center: every method creates the service from
 * NetClientFactory's client, calls an endpoint and subscribes the given ParentResultProcessor, so
 * results and errors reach the caller only through that processor. Nothing is stored between
 * calls. fetchStudentInfoWithMedal is the one method that combines two requests into a single
 * result.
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
import com.cyvonex.app.net.api.NetClientFactory
import com.cyvonex.app.net.api.ParentResultProcessor
import kotlin.jvm.JvmStatic
import rx.Observable

object UCenterRepository {

    @JvmStatic
    fun fetchMenuList(
            parentId: String, studentId: String, bizType: Int, processor: ParentResultProcessor<ArrayList<MenuCardGroupBean>>) {

        NetClientFactory.getClient().create(UCenterService::class.java).getMenuList(parentId, studentId, bizType)
                .subscribe(processor)
    }

    @JvmStatic
    fun fetchMenuTips(
            cardIds: String,
            studentId: String,
            parentId: String,
            bizType: Int,
            processor: ParentResultProcessor<ArrayList<TipsBean>>) {

        NetClientFactory.getClient().create(UCenterService::class.java).getMenuTipsList(cardIds, studentId, parentId, bizType)
                .subscribe(processor)
    }

    @JvmStatic
    fun fetchReminderCount(studentId: String, bizType: Int, processor: ParentResultProcessor<ReminderBean>) {
        NetClientFactory.getClient().create(UCenterService::class.java).getReminderCount(studentId, bizType)
                .subscribe(processor)
    }

    /**
     * Loads the student list and attaches the medal score (null when that request fails) to the matching student.
     */
    @JvmStatic
    fun fetchStudentInfoWithMedal(parentId: String, studentId: String, bizType: Int, processor: ParentResultProcessor<ArrayList<StudentInfo>>) {

        // zip waits for both requests and emits once; since a medal error is turned into null, a
        // failed medal request still delivers the student list, while a failed student-list
        // request goes to the processor's error path.
        Observable.zip(NetClientFactory.getClient().create(UCenterService::class.java).getStudentInfo(parentId),
                NetClientFactory.getClient().create(UCenterService::class.java).getBabyMedalScore(studentId, bizType)
                        .onErrorReturn() { e: Throwable? -> null },
                { list: ArrayList<StudentInfo>, bean: MedalScoreBean? ->
                    for (info in list) {
                        // The id is turned into text before comparing, so a numeric id 12 matches
                        // studentId "12"; every matching entry gets the same bean, and with no
                        // match the list comes back unchanged.
                        if (info.id.toString() == studentId) {
                            info.medalScoreInfo = bean
                        }
                    }
                    // The same list, updated in place, is what the processor receives.
                    list
                }).subscribe(processor)
    }

    @JvmStatic
    fun fetchStudentInfo(parentId: String, processor: ParentResultProcessor<ArrayList<StudentInfo>>) {
        NetClientFactory.getClient().create(UCenterService::class.java).getStudentInfo(parentId)
                .subscribe(processor)
    }

    @JvmStatic
    fun fetchTopActivities(studentId: String, bizType: Int, resultProcessor: ParentResultProcessor<ArrayList<ActivityBean>>) {
        NetClientFactory.getClient().create(UCenterService::class.java).getTopActivities(studentId, bizType)
                .subscribe(resultProcessor)
    }

    fun fetchMemberInfo(studentId: String, processor: ParentResultProcessor<RESTFulBean<MemberBean>>) {
        NetClientFactory.getClient().create(UCenterService::class.java).getMemberInfo(studentId).subscribe(processor)
    }
}
