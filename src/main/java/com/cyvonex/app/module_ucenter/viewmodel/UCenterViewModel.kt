/*
 * Holds the user-center screen's data in LiveData fields, which observers read through the
 * getters. Each update method reads the parent and/or current student id from AccountManager2,
 * asks UCenterRepository for data, and routes the callback result through the matching setter.
 * Some update methods reset their field to null when the request fails; the others keep the
 * previous value. Menu cards and top activities are also flattened by parseJsonString into a
 * title/url JSON string that is sent to ParentProfileTracker.
 */
package com.cyvonex.app.module_ucenter.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.tracking.ParentProfileTracker

import com.alibaba.fastjson.JSONArray
import com.cyvonex.app.obvira.bean.RESTFulBean
import com.cyvonex.app.module_ucenter.UCenterRepository
import com.cyvonex.app.module_ucenter.bean.ActivityBean
import com.cyvonex.app.module_ucenter.bean.MedalScoreBean
import com.cyvonex.app.module_ucenter.bean.MemberBean
import com.cyvonex.app.module_ucenter.bean.MenuCardGroupBean
import com.cyvonex.app.module_ucenter.bean.ReminderBean
import com.cyvonex.app.module_ucenter.bean.StudentInfo
import com.cyvonex.app.module_ucenter.bean.TipsBean
import com.cyvonex.app.module_ucenter.bean.TrackItemBean
import com.cyvonex.app.net.api.ParentBusinessException
import com.cyvonex.app.net.api.ParentResultProcessor

import account.AccountManager2

class UCenterViewModel(var application: Application) : ViewModel() {
    private val _mMenuCardGroupBeans: MutableLiveData<ArrayList<MenuCardGroupBean>> =
        MutableLiveData()

    private val _mReminderBean: MutableLiveData<ReminderBean> = MutableLiveData()

    private val _mMemberBean: MutableLiveData<MemberBean> = MutableLiveData()

    private val _mStudentInfos: MutableLiveData<ArrayList<StudentInfo>> = MutableLiveData()

    private val _mMedalScore: MutableLiveData<MedalScoreBean> = MutableLiveData()


    /**
     * Backs getTopActivities and setTopActivities; it holds the activity list that
     * updateStudentWealthBean loads.
     */
    private val _mStudentWealthBean: MutableLiveData<ArrayList<ActivityBean>> = MutableLiveData()

    private val _mTipsBeans: MutableLiveData<ArrayList<TipsBean>> = MutableLiveData()


    /**
     * Getters hand out the MutableLiveData itself, so callers can observe it and can also write to
     * it directly.
     */
    fun getCardGroup(): MutableLiveData<ArrayList<MenuCardGroupBean>> = _mMenuCardGroupBeans

    fun getMemberBean(): MutableLiveData<MemberBean> = _mMemberBean

    fun getReminderBean(): MutableLiveData<ReminderBean> = _mReminderBean

    fun getStudentInfo(): MutableLiveData<ArrayList<StudentInfo>> = _mStudentInfos

    fun getTipsBean(): MutableLiveData<ArrayList<TipsBean>> = _mTipsBeans

    fun getTopActivities(): MutableLiveData<ArrayList<ActivityBean>> = _mStudentWealthBean

    // Builds a JSON array of title/url pairs for tracking; the first element decides the bean type
    fun parseJsonString(beans: ArrayList<*>?): String? {
        val array = JSONArray()
        // A null or empty list returns null rather than an empty array. A non-empty list whose
        // first element is neither type returns "[]".
        if (beans != null && beans.size > 0) {
            // Only the first element is type-checked. Every later element is cast unconditionally,
            // so a mixed list throws ClassCastException partway through.
            if (beans[0] is ActivityBean) {
                for (item in beans) {
                    val bean = item as ActivityBean
                    array.add(TrackItemBean(bean.mainTitle, bean.activityUrl))
                }
            } else if (beans[0] is MenuCardGroupBean) {
                for (bean in beans) {
                    // Each group adds all of its entrance cards in order, and a group with null
                    // cards adds nothing. For example, groups with 2 cards, null and 1 card
                    // produce 3 entries.
                    val entranceCards = (bean as MenuCardGroupBean).entranceCards
                    if (entranceCards != null) {
                        for (card in entranceCards) {
                            array.add(TrackItemBean(card.title, card.actionUrl))
                        }
                    }
                }
            }
            return array.toString()
        }
        return null
    }


    /**
     * The setters use setValue, which LiveData allows only on the main thread. A null value
     * reaches observers like any other value.
     */
    fun setCardGroup(list: ArrayList<MenuCardGroupBean>?) = _mMenuCardGroupBeans.setValue(list)

    fun setMember(bean: MemberBean?) = _mMemberBean.setValue(bean)

    fun setReminder(bean: ReminderBean?) = _mReminderBean.setValue(bean)

    fun setStudentInfo(list: ArrayList<StudentInfo>?) = _mStudentInfos.setValue(list)

    fun setTipsBean(list: ArrayList<TipsBean>?) = _mTipsBeans.setValue(list)

    fun setTopActivities(list: ArrayList<ActivityBean>?) = _mStudentWealthBean.setValue(list)


    /**
     * Loads the students together with their medal data for the logged-in parent and the current
     * student. Failures leave the last student list unchanged.
     */
    fun updataStudentInfo(entrance: Int) {
        val accountManager2 = AccountManager2.getInstance(application)
        val mParentId = accountManager2.parentId
        val mStudentId = accountManager2.currentStudentId
        UCenterRepository.fetchStudentInfoWithMedal(
            mParentId,
            mStudentId,
            entrance,
            object : ParentResultProcessor<ArrayList<StudentInfo>>() {
                override fun onSuccess(list: ArrayList<StudentInfo>?) {
                    setStudentInfo(list)
                }

                override fun onBusinessError(
                    code: Int,
                    businessException: ParentBusinessException?
                ): Boolean = false

                override fun onException(code: Int, throwable: Throwable?): Boolean = false
            })
    }

    fun updataTipsBean(cardIds: String, entrance: Int) {
        val accountManager2 = AccountManager2.getInstance(application)
        val mStudentId = accountManager2.currentStudentId
        val mParentId = accountManager2.parentId

        // This repository call takes the student id before the parent id, unlike fetchMenuList and
        // fetchStudentInfoWithMedal.
        UCenterRepository.fetchMenuTips(
            cardIds,
            mStudentId,
            mParentId,
            entrance,
            object : ParentResultProcessor<java.util.ArrayList<TipsBean>>() {
                override fun onBusinessError(
                    code: Int,
                    businessException: ParentBusinessException?
                ): Boolean {
                    // Resetting to null on failure stops observers from keeping tips that no
                    // longer match the requested cardIds.
                    setTipsBean(null)
                    return false
                }

                override fun onException(code: Int, throwable: Throwable?): Boolean {
                    setTipsBean(null)
                    return false
                }

                override fun onSuccess(list: java.util.ArrayList<TipsBean>?) {
                    setTipsBean(list)
                }
            })
    }

    fun updateCardGroup(entrance: Int) {
        val accountManager2 = AccountManager2.getInstance(application)
        val mParentId = accountManager2.parentId
        val mStudentId = accountManager2.currentStudentId
        UCenterRepository.fetchMenuList(
            mParentId,
            mStudentId,
            entrance,
            object : ParentResultProcessor<ArrayList<MenuCardGroupBean>>() {
                override fun onSuccess(list: ArrayList<MenuCardGroupBean>?) {
                    // Tracking runs before observers get the list. With a null or empty list,
                    // parseJsonString passes null to the tracker.
                    ParentProfileTracker.triggerMenuTitle(application, parseJsonString(list))
                    setCardGroup(list)
                }

                override fun onBusinessError(
                    code: Int,
                    businessException: ParentBusinessException?
                ): Boolean {
                    // Clears the menu on failure, so observers see null instead of the previous
                    // menu.
                    setCardGroup(null)
                    return false
                }

                override fun onException(code: Int, throwable: Throwable?): Boolean {
                    setCardGroup(null)
                    return false
                }
            })
    }

    fun updateMember() {
        val accountManager2 = AccountManager2.getInstance(application)
        val mStudentId = accountManager2.currentStudentId
        UCenterRepository.fetchMemberInfo(
            mStudentId,
            object : ParentResultProcessor<RESTFulBean<MemberBean>>() {
                override fun onSuccess(bean: RESTFulBean<MemberBean>?) {
                    // Only a null envelope is ignored. An envelope whose data is null still sets
                    // the member to null.
                    bean?.let {
                        setMember(bean.data)
                    }
                }

                override fun onBusinessError(
                    code: Int,
                    businessException: ParentBusinessException?
                ): Boolean = false

                override fun onException(code: Int, throwable: Throwable?): Boolean = false
            })
    }

    fun updateReminderBean(entrance: Int) {
        val accountManager2 = AccountManager2.getInstance(application)
        val mStudentId = accountManager2.currentStudentId
        UCenterRepository.fetchReminderCount(
            mStudentId,
            entrance,
            object : ParentResultProcessor<ReminderBean>() {
                // The reminder is passed through even when null. Failures keep the old reminder.
                override fun onSuccess(bean: ReminderBean?) = setReminder(bean)

                override fun onBusinessError(
                    code: Int,
                    businessException: ParentBusinessException?
                ): Boolean = false

                override fun onException(code: Int, throwable: Throwable?): Boolean = false
            })
    }

    /**
     * Rebuilds the student list from data cached in AccountManager2 without any network call.
     * Students whose cached info is null are skipped.
     */
    fun updateStudentInfoFromAccountManager() {
        val accountManager2 = AccountManager2.getInstance(application)

        val list = arrayListOf<StudentInfo>()

        accountManager2.studentIds?.forEach { studentId ->
            val studentInfo = accountManager2.getStudentInfo(studentId)
            studentInfo?.let {
                val newStudentInfo = StudentInfo()
                // The id in studentIds is converted with toLong, so a non-numeric id throws
                // NumberFormatException and aborts the whole rebuild.
                newStudentInfo.id = studentId.toLong()
                newStudentInfo.avatarUrl = studentInfo.avatar
                newStudentInfo.englishName = studentInfo.englishName
                newStudentInfo.adultIdentify = studentInfo.adultIdentify
                newStudentInfo.bizType = studentInfo.bizType
                list.add(newStudentInfo)
            }
        }
        // This always publishes a list, even an empty one when studentIds is null, and replaces
        // whatever the remote loads set earlier.
        setStudentInfo(list)
    }

    fun updateStudentInfoOnly() {
        var accountManager2 = AccountManager2.getInstance(application)
        // Only the parent id is sent. Unlike updataStudentInfo, this request carries no student id
        // and no entrance.
        val streamId: String = accountManager2.parentId
        UCenterRepository.fetchStudentInfo(
            streamId,
            object : ParentResultProcessor<ArrayList<StudentInfo>>() {
                override fun onSuccess(list: ArrayList<StudentInfo>?) {
                    setStudentInfo(list)
                }

                override fun onBusinessError(
                    code: Int,
                    businessException: ParentBusinessException?
                ): Boolean = false

                override fun onException(code: Int, throwable: Throwable?): Boolean = false
            })
    }


    fun updateStudentWealthBean(entrance: Int) {
        val accountManager2 = AccountManager2.getInstance(application)
        val mStudentId = accountManager2.currentStudentId
        UCenterRepository.fetchTopActivities(
            mStudentId,
            entrance,
            object : ParentResultProcessor<ArrayList<ActivityBean>>() {
                override fun onBusinessError(
                    code: Int,
                    businessException: ParentBusinessException?
                ): Boolean {
                    // Clears the activity list on failure, in the same way as updateCardGroup and
                    // updataTipsBean.
                    setTopActivities(null)
                    return false
                }

                override fun onException(code: Int, throwable: Throwable?): Boolean {
                    setTopActivities(null)
                    return false
                }

                override fun onSuccess(list: ArrayList<ActivityBean>?) {
                    // Here observers are updated before tracking runs, the reverse of the order in
                    // updateCardGroup.
                    setTopActivities(list)
                    ParentProfileTracker.triggerKidPropertyTitle(
                        application,
                        parseJsonString(list)
                    )
                }
            })
    }
}
