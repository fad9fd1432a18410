/*
 * A base fragment inflates a shared wrapper layout and puts the subclass's own layout inside its
 * BaseOuterLayer. It then runs the subclass hooks in a fixed order: handleView, business, then
 * returnOnClickView, whose views get throttled click handlers that forward to
 * getIView().clickEvent. It registers with EventBus between onAttach and onDetach. It shows and
 * hides a loading dialog through one lazily created LoadingDialogUtils. It collects Retrofit calls
 * so onDestroy can cancel them. The empty and error helpers all reach the BaseOuterLayer through
 * the fragment's root view, so they work only while that view exists.
 */
package com.cyvonex.study.baseelement

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxFragment
import com.cyvonex.study.baseelement.view.EmptyView
import com.cyvonex.study.baseelement.view.LoadingDialogUtils
import clickhook.ClickHook
import clickevents.ViewClicks
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import java.util.concurrent.TimeUnit

abstract class BaseFragment: RxFragment() {
    private var loadingDialogUtils: LoadingDialogUtils? = null
    /**
     * Stays null until addRetrofitCall receives its first non-null call; cancelRetrofitCall
     * cancels the entries but never removes them.
     */
    internal var retrofitCall: MutableList<Call<*>>? = null
    /**
     * Set in onAttach to the activity's application context, not the activity itself;
     * onViewCreated dereferences it with !!, so it must be non-null by then.
     */
    var mContext: Context? = null
    /**
     * Overwritten in onViewCreated with whatever returnOnClickView returns.
     */
    var mArrClickHandle: ArrayList<View> = arrayListOf()
    var progressDialog: Dialog? = null

    fun getCurrentContext(): Context? {
        return mContext
    }

    /**
     * 表示默认 点击dialog 外部是隐藏， 如果子类 不希望点击外部
     * 隐藏，直接覆盖方法  return false 就可以了
     * */
    open fun dialogIsOutsideHide(): Boolean { return true}
    /**
     * The isRegistered check matters because EventBus throws if the same subscriber registers
     * twice. Registering before the post means this fragment's own onEvent also receives the
     * String.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = this.activity?.applicationContext
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        EventBus.getDefault().post("0")
    }

    abstract fun setLayoutRes(): Int
    abstract fun handleView()
    abstract fun business()
    /**
     * Receives a fresh empty list; the subclass adds the views that need click handling and
     * returns a list, which becomes mArrClickHandle.
     */
    abstract fun returnOnClickView(arr: ArrayList<View>): ArrayList<View>
    abstract fun getIView(): IView
    /**
     * Mirrors the registration made in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the shared wrapper is inflated here; the subclass layout from setLayoutRes is added in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.base_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is the wrapper returned by onCreateView, so the outer layer is looked up
        // inside it.
        val ousideLayer = this.view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer)
        ousideLayer?.setContentView(mContext!!, setLayoutRes())
        // The order matters: handleView runs only after the subclass layout has been added, so it
        // can find its views. Click binding runs last, on the views that returnOnClickView
        // returns.
        handleView()
        business()
        mArrClickHandle = returnOnClickView(arrayListOf())
        click(mArrClickHandle,getIView())
    }

    /**
     * 显示空布局
     */
    fun showEmpty(symbol: BaseSubstituteEnum, listener: View.OnClickListener?) {
        // Passes a null title; the third overload below is the one that supplies text.
        view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer).showEmptyUi(symbol, null, listener)
    }

    /**
     * 显示空布局
     */
    fun showEmpty(symbol: BaseSubstituteEnum, title: String, listener: View.OnClickListener?) {
        view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer).showEmptyUi(symbol, title, listener)
    }

    /**
     * 隐藏空布局
     */
    fun dismissEmpty() {
        view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.dismissEmptyUi()
    }

    fun getEmptyView(): EmptyView? {
        return view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.viewEmpty
    }

    /**
     * The drawables are only stored on the layer. They take effect the next time showEmptyUi runs,
     * not on a placeholder that is already showing.
     */
    fun setErroImageUI( netImage: Drawable, errorImage: Drawable, emptyImage: Drawable,btnImage:Drawable){
        view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.setErrorUI(netImage, errorImage, emptyImage)
        view!!.findViewById<BaseOuterLayer>(R.id.baseOutLayer)
                ?.setButtonBackGround(btnImage)
    }

    /**
     * 显示加载框
     */
    fun showProgressDialog() {
        // One LoadingDialogUtils instance is created lazily and reused for every later show.
        if (loadingDialogUtils == null) {
            loadingDialogUtils = LoadingDialogUtils()
        }
        loadingDialogUtils?.showLoadingDialog(activity, dialogIsOutsideHide())
    }
    /**
     * 隐藏加载框
     */
    fun dismissProgressDialog() {
        // If showProgressDialog was never called, the !! throws and the catch only prints the
        // trace, so dismissing does nothing.
        try {
            loadingDialogUtils!!.dismissLoadingDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Null calls are ignored, and the list is created on the first non-null call.
     */
    fun addRetrofitCall(call: Call<*>?) {
        if (call == null) {
            return
        }
        if (retrofitCall == null) {
            retrofitCall = mutableListOf()
        }
        retrofitCall?.add(call)
    }
    // lifecycle
    override fun onStart() {
        super.onStart()
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onPause() {
        super.onPause()
    }
    override fun onStop() {
        super.onStop()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels any still-pending tracked requests when the fragment is destroyed.
        cancelRetrofitCall()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // EventBus
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0, sticky = true)
    fun onEvent(event: String) {
    }

    /**
     * Only calls that are not already cancelled get cancel(), so repeated invocations are harmless
     * no-ops for those entries.
     */
    fun cancelRetrofitCall() {
        retrofitCall?.let {
            if (it.size >0) {
                it.forEach { call ->
                    if (call != null && !call.isCanceled) {
                        call.cancel()
                    }
                }
            }
        }
    }

    /*添加多个防止快速点击*/
    fun click(v: ArrayList<View>, view: IView?) {
        // throttleFirst passes the first click in each 500 ms window and drops the rest. For
        // example, taps at 0, 200 and 600 ms deliver the ones at 0 and 600. ClickHook.afterClick
        // runs after each delivered handler.
        val size = v.size
        for (i in 0 until size) {
            ViewClicks.clicks(v[i]).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                view?.clickEvent(v[i])
                ClickHook.afterClick()
            }
        }
    }
}
