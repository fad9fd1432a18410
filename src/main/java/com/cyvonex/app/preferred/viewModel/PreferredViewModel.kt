/*
 * Holds the sale course lists for the current student and exposes each through its own LiveData.
 * Each load method reads the current student id from AccountManager2, passes it to TipsManager
 * with a ParentResultProcessor, and routes success and both error paths into one post method.
 * Observers therefore see either a bean or null.
 */
package com.cyvonex.app.preferred.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvonex.app.net.api.ParentBusinessException
import com.cyvonex.app.net.api.ParentResultProcessor
import com.cyvonex.app.preferred.bean.PreferredCourseBean
import com.cyvonex.app.preferred.bean.VirtualCourseGroup
import oe.TipsManager
import account.AccountManager2

class PreferredViewModel(var application: Application) : ViewModel() {

    /**
     * Null here means the last load failed or the server returned no bean, so observers must
     * handle null as well as data.
     */
    val preferredCourseData :MutableLiveData<PreferredCourseBean?> = MutableLiveData()
    val virtualCourseGroupData:MutableLiveData<VirtualCourseGroup?> = MutableLiveData()

    /**
     * 获取推荐课程列表
     * */
    fun loadPreferredCourses(){
        // The student id is read again on every call, so a load after switching students queries
        // the new student.
        val main = AccountManager2.getInstance(application).currentStudentId
        TipsManager.getCourseListForSale(main,object :ParentResultProcessor<PreferredCourseBean>(){
            override fun onSuccess(bean: PreferredCourseBean?) {
                postPreferredCourse(bean)
            }
            // Business errors and exceptions both clear the data to null and return false from the
            // handler.
            override fun onBusinessError(code: Int, businessException: ParentBusinessException?): Boolean {
                postPreferredCourse(null)
                return  false
            }
            override fun onException(code: Int, throwable: Throwable?): Boolean {
                postPreferredCourse(null)
                return  false
            }

        })
    }

    /**
     * 加载同规则课程
     * */
    fun loadSameSaleRuleCourses(courseGroup:String?){
        val currentStudentId = AccountManager2.getInstance(application).currentStudentId
        TipsManager.getSameSaleRuleCourseList(currentStudentId,courseGroup,object :ParentResultProcessor<VirtualCourseGroup>(){
            override fun onSuccess(bean: VirtualCourseGroup?) {
                postVirtualCourseGroup(bean)
            }
            override fun onBusinessError(code: Int, businessException: ParentBusinessException?): Boolean {
                postVirtualCourseGroup(null)
                return  false
            }
            override fun onException(code: Int, throwable: Throwable?): Boolean {
                postVirtualCourseGroup(null)
                return  false
            }
        })
    }
    /**
     * This assigns value directly instead of calling postValue, so it and the callbacks that reach
     * it must run on the main thread.
     */
    fun postVirtualCourseGroup(group:VirtualCourseGroup?){
        virtualCourseGroupData.value = group
    }

    fun postPreferredCourse(bean: PreferredCourseBean?) {
        preferredCourseData.value = bean
    }
}
