/*
 * Loads pages of vlog records, unlocks courses and reports vlog views through Retrofit services
 * with RxJava, running each request on the IO scheduler and handling results on the main thread.
 * Results go to the IQuaroZaViewInter view, which getIView replaces with an EmptyVlogView when no
 * view is attached. The boolean flags stop overlapping requests, and every subscription is stored
 * so that release can unsubscribe them together.
 */
package app.quaroza.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.core.addSubscription
import app.core.unsubscribeAll
import app.util3.CollectionUtils
import app.util3.Logger
import app.ui.ToastHelper
import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import account.AccountManager2
import com.cyvonex.zalrera.obvira.bean.PostBean
import com.cyvonex.zalrera.obvira.bean.VLogItemBean
import com.cyvonex.zalrera.quaroza.bean.UnlockCourseRequest
import com.cyvonex.zalrera.quaroza.bean.UnlockCourseResponse
import com.cyvonex.zalrera.quaroza.bean.VlogViewRequest
import com.cyvonex.zalrera.quaroza.inter.IQuaroZaViewInter
import com.cyvonex.zalrera.quaroza.service.QuaroZaService
import app.quaroza.view.EmptyVlogView
import base.BasePresenter
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Vlog Media présenter 表现类
 */
class QuaroZaPresenter(
    var context: Context,
    var mData: ArrayList<VLogItemBean.RecordsBean>) : BasePresenter<IQuaroZaViewInter>() {

    /**
     * Set before a page request starts and cleared in addRecords or showError, so a second
     * loadVlogList call made in between returns without sending a request.
     */
    private var loading: Boolean = false // a page load is in progress
    private var reportingView: Boolean = false // a view report is in progress
    /**
     * Decides whether a failed load shows a toast and calls finishLoadMore; it is cleared together
     * with loading.
     */
    private var loadingMore: Boolean = false // is loading more
    /**
     * onError posts its handling here so that showError runs on the main looper.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    // 存储订阅合集
    private val subscriptions: ArrayList<Subscription> = arrayListOf()
    /**
     * Unsubscribing stops requests that are still in flight from delivering callbacks after the
     * presenter is released.
     */
    override fun release() {
        super.release()
        subscriptions.unsubscribeAll()
    }


    /**
     * Callers can use the result without a null check; when view is null, each call builds a new
     * EmptyVlogView.
     */
    fun getIView(): IQuaroZaViewInter {
        val emptyVlogView = EmptyVlogView()
        return view ?: emptyVlogView
    }



    fun getPager2(): ViewPager2 {
        return getIView().pager
    }

    /**
     * currentStudentId is parsed on every read; a null id gives 0, and a non-numeric id such as
     * "abc" throws NumberFormatException, which is caught and also leaves 0.
     */
    val userId: Long
        get() {
            var userId = 0L
            try {
                val userIdStr = AccountManager2.getInstance(context).currentStudentId
                userId = userIdStr?.toLong() ?: 0L
            } catch (e: Exception) {
                // 解析失败时保持为0
            }
            return userId
        }

    /**
     *  加载列表
     */
    fun loadVlogList(pageIndex:Long,pageSize:Long,isLoadMore: Boolean) {
        // ORing keeps an earlier load-more request marked: a call with isLoadMore true while a
        // load is running sets the flag and then returns at the next line.
        this.loadingMore = isLoadMore || loadingMore
        if (loading) return
        loading = true

        val subscription=apiManager.retrofit.create(QuaroZaService::class.java)
            .getVlogList(userId, pageIndex, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<CommonResponse<VLogItemBean>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    mainHandler.post {
                        val error = "数据加载失败"
                        showError(error)
                    }
                }

                // For an initial load the error is only logged; the toast and finishLoadMore
                // happen only while loadingMore is set.
                fun showError(error: String?) {
                    if (viewRef == null) return

                    Logger.e(TAG, "error:$error")
                    if (loadingMore) {
                        ToastHelper.showToast(context, error)
                        getIView().finishLoadMore(true)
                    }
                    loading = false
                    loadingMore = false
                }

                override fun onNext(commonResponse: CommonResponse<VLogItemBean>) {
                    if (viewRef == null) return

                    // Taken from this call's argument, not from the shared loadingMore flag, so
                    // each response uses the append mode of its own request.
                    val isAppend = isLoadMore
                    val result = commonResponse.data
                    if (commonResponse.code == BaseResponse.CODE_SUCCESS) {
                        // A successful response with null data or empty records goes through the
                        // error path as "no more" and adds nothing.
                        if (result != null && !CollectionUtils.isEmpty(result.records)) {
                            addRecords(result, isAppend)
                        } else {
                            showError("没有更多了")
                        }
                    } else {
                        showError("数据加载失败")
                    }
                }
            })
        subscription.addSubscription(subscriptions)
    }

    /**
     * Resets both flags, copies the page's current value into every record, and then hands the
     * list to the view to append or replace.
     */
    private fun addRecords(data: VLogItemBean, isAppend: Boolean) {
        loading = false
        loadingMore = false

        val records = data.records
        records.forEach {
            it.current = data.current
        }
        getIView().addMessage(records, isAppend)
    }

    /**
     * pos indexes mData, the list shared with the caller, and the matching item is marked unlocked
     * in place.
     */
    fun unlockCourse(requestBean: UnlockCourseRequest, pos: Int) {

        val subscription = apiManager.retrofit.create(QuaroZaService::class.java)
            .unlockCourse(PostBean(requestBean))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<UnlockCourseResponse>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    showError("解锁失败，请稍后重试")
                }

                fun showError(error: String?) {
                    if (viewRef == null) return

                    ToastHelper.showToast(context, error)
                }

                override fun onNext(commonResponse: BaseResponse<UnlockCourseResponse>) {
                    if (viewRef == null) return

                    val i = pos
                    // The bounds check guards the index: with three items in mData and pos 3, the
                    // success branch is skipped and the server message is shown instead.
                    if (commonResponse.code == BaseResponse.CODE_SUCCESS && mData.size > i) {
                        val item = mData[i]
                        item.isUnlock = true
                        getIView().updateMessage(item)
                        val result = commonResponse.data
                        if (result != null) {
                            // The toast reports the bean cost only when the server says beans were
                            // deducted; a null data field shows no toast.
                            if (result.ifDecreaseBeans) {
                                ToastHelper.showToast(context, "解锁新关卡，消耗${result.decreaseBeansNum}个咖啡豆")
                            } else {
                                ToastHelper.showToast(context, "解锁成功")
                            }
                        }
                    } else {
                        showError(commonResponse.message)
                    }
                }
            })
        subscription.addSubscription(subscriptions)
    }

    // 上报vlog的view数据
    fun reportView(requestBean: VlogViewRequest) {
        // Only one view report runs at a time, and reports made while one is pending are dropped
        // rather than queued.
        if (reportingView) return

        reportingView = true

        val subcription = apiManager.retrofit.create(QuaroZaService::class.java)
            .postVlogView(PostBean(requestBean))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<Any>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    showError("server exception")
                }

                override fun onNext(commonResponse: BaseResponse<Any>) {
                    if (viewRef == null) return

                    // Success clears the flag here, and failure clears it in showError, so the
                    // next report can be sent.
                    reportingView = false
                    if (commonResponse.code != BaseResponse.CODE_SUCCESS) {
                        showError(commonResponse.message)
                    }
                }

                fun showError(error: String?) {
                    if (viewRef == null) return

                    Logger.e(TAG, "vlog上报view数据异常$error")
                    reportingView = false
                }
            })
        subcription.addSubscription(subscriptions)
    }


    companion object {
        const val TAG = "QuaroZaPresenter"
    }

    fun setBackVisible(visible: Boolean) {
        // backBtn is nullable, so nothing changes when the view has no back button.
        getIView().backBtn?.visibility = if(visible) View.VISIBLE else View.GONE
    }
}
