/*
 * Serves as the common base for the app's activities. onCreate applies the theme, inflates a
 * shared outer layout that hosts the subclass layout and registers with EventBus. It then runs the
 * subclass hooks handleView and business, and wires throttled clicks from the views that
 * returnOnClickView returns to getIView. Helpers cover a lazily created loading dialog, empty and
 * error states drawn by the outer layer, toasts and fragment transactions. The navigation bar is
 * hidden again on resume, restart, configuration change and regained focus, and feedback may add a
 * draggable overlay button that opens a route looked up for the activity's class.
 */
package com.cyvonex.study.baseelement

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.facebook.drawee.view.SimpleDraweeView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.cyvonex.study.baseelement.util.FeedBackMapData
import com.cyvonex.study.baseelement.util.FeedBackRouterMapData
import com.cyvonex.study.baseelement.view.EmptyView
import com.cyvonex.study.baseelement.view.LoadingDialogUtils

import clickevents.ViewClicks

import app.common2.AppConfig
import com.melderio.cyvonex.engine.utils.DisplayUtils
import common.FileLogWriter
import common.ImageLoader
import app.common2.LogUtils
import app.common2.RouterUtils
import app.common2.ToastUtils

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

/**
 * Subclasses supply setLayoutRes, handleView, business, returnOnClickView and getIView, and
 * onCreate calls all of them, so each must work before the activity has resumed.
 */
abstract class BaseActivity : RxAppCompatActivity() {

    abstract fun setLayoutRes(): Int
    open fun isSupportSwipeBack(): Boolean {
        return true
    }

    /**
     * Both dialog flags are read again on every showProgressDialog call, so an override that
     * changes its answer affects the next dialog shown.
     */
    open fun dialogIsOutsideHide(): Boolean {
        return true
    }

    open fun dialogIsCloseKeydown(): Boolean {
        return false
    }

    open fun setAppTheme(): Int {
        return R.style.baseTheme
    }

    /**
     * javaClass is the runtime class, so this holds the concrete subclass name, not BaseActivity.
     */
    val TAG_ = javaClass.simpleName

    /**
     * Replaced in onCreate by whatever returnOnClickView returns, which starts from an empty list.
     */
    var mArrClickHandle: ArrayList<View> = ArrayList()

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // The theme is set before super.onCreate and before any layout is inflated, so the views
        // pick it up.
        setTheme(setAppTheme())
        super.onCreate(savedInstanceState)
        hideSystemNavigationBar()
        setContentView(R.layout.base_activity)
        // The outer layer may be missing from base_activity, in which case the subclass layout is
        // never attached.
        if (findViewById<BaseOuterLayer>(R.id.baseOutLayer) != null)
            findViewById<BaseOuterLayer>(R.id.baseOutLayer).setContentView(this, setLayoutRes())
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A plain post reaches every registered String subscriber at that moment, including
        // basegetEvent on this activity.
        EventBus.getDefault().post("0")
        this.handleView()
        this.business()
        // The click list is built only after handleView and business have run, so views they
        // create or bind can be returned here.
        this.mArrClickHandle = returnOnClickView(arrayListOf())
        click(mArrClickHandle, getIView())
        feedback()
    }


    open fun hideNavigationBar(): Boolean = true

    override fun onResume() {
        super.onResume()
        hideSystemNavigationBar()
    }

    open fun hideSystemNavigationBar() {
        // Returning false from hideNavigationBar turns off every re-hide below, because each of
        // them goes through this method.
        if (!hideNavigationBar()) return
        HideNavigationUtils.hideNavigationBar(window)
    }

    override fun onRestart() {
        super.onRestart()
        hideSystemNavigationBar()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes this activity's component name so the size adaptation is reset for this screen
        // after the configuration changes.
        AutoSizeHelper.onConfigChangeReset(componentName.toString(), application, this)
        hideSystemNavigationBar()
    }

    var loadingDialogUtils: LoadingDialogUtils? = null
    var progressDialog: Dialog? = null

    fun showProgressDialog() {
        // The helper is created once and reused, so later show and dismiss calls act on the same
        // instance.
        if (loadingDialogUtils == null) {
            loadingDialogUtils = LoadingDialogUtils()
        }
        loadingDialogUtils?.showLoadingDialog(this, dialogIsOutsideHide(), dialogIsCloseKeydown())
    }

    fun showProgressDialog(title: String) {
        if (loadingDialogUtils == null) {
            loadingDialogUtils = LoadingDialogUtils()
        }
        loadingDialogUtils?.showLoadingDialog(this, dialogIsOutsideHide(), dialogIsCloseKeydown(), title)
    }

    fun dismissProgressDialog() {
        try {
            // Any exception here is printed and swallowed, including the null case when no dialog
            // was ever shown.
            loadingDialogUtils!!.dismissLoadingDialog()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getLoadingDialogStatus(): Boolean {
        if (loadingDialogUtils != null)
            // True only when a helper exists, it holds a dialog and that dialog is showing;
            // otherwise false.
            return loadingDialogUtils?.getInstance() != null && loadingDialogUtils?.getInstance()!!.isShowing
        return false
    }

    /**
     * 输出屏幕外的键盘关闭
     */
    open fun KeyBoardOutClose(): Boolean {
        return true
    }

    fun showToastView(text: String) {
        ToastUtils.showText(text)
    }

    fun showToastView(resId: Int) {
        ToastUtils.showResource(resId)
    }

    /**
     * view的显示
     * 为空的时候显示空view
     */
    fun showEmpty(symbol: BaseSubstituteEnum, message: String?, listener: View.OnClickListener?) {
        findViewById<BaseOuterLayer>(R.id.baseOutLayer).showEmptyUi(symbol, message, listener)
    }

    fun showEmpty(symbol: BaseSubstituteEnum, listener: View.OnClickListener?) {
        showEmpty(symbol,null, listener)
    }

    /**
     *  设置错误界面的图片(网络，失败，空)和按钮背景
     */
    fun setErroImageUI(netImage: Drawable, errorImage: Drawable, emptyImage: Drawable, btnImage: Drawable) {
        if (findViewById<BaseOuterLayer>(R.id.baseOutLayer) != null)
            findViewById<BaseOuterLayer>(R.id.baseOutLayer).setErrorUI(netImage, errorImage, emptyImage)
        if (findViewById<BaseOuterLayer>(R.id.baseOutLayer) != null)
            findViewById<BaseOuterLayer>(R.id.baseOutLayer).setButtonBackGround(btnImage)
    }


    fun dismissEmpty() {
        findViewById<BaseOuterLayer>(R.id.baseOutLayer).dismissEmptyUi()
    }

    fun getEmptyView(): EmptyView? {
        return if (findViewById<BaseOuterLayer>(R.id.baseOutLayer) != null) {
            findViewById<BaseOuterLayer>(R.id.baseOutLayer).viewEmpty
        } else {
            null
        }
    }

    fun getCurrentContext(): Context {
        return applicationContext
    }

    /**
     * Whether origin (a web permission request's) is the page's own: scheme and host alike, case
     * aside, and the same port. No page url, or a page without scheme or host, matches nothing.
     */
    protected fun isPageOrigin(origin: Uri?, pageUrl: String?): Boolean {
        // A null origin or an empty page url returns false before any parsing.
        if (origin == null || TextUtils.isEmpty(pageUrl)) {
            return false
        }
        // Uri.getPort gives -1 when no port is written, so a page with no port and an origin with
        // an explicit 443 compare -1 with 443 and do not match.
        val page = Uri.parse(pageUrl)
        return page.scheme != null && page.scheme.equals(origin.scheme, ignoreCase = true)
                && page.host != null && page.host.equals(origin.host, ignoreCase = true)
                && page.port == origin.port
    }

    abstract fun handleView()
    abstract fun business(): Unit

    override fun finish() {
        super.finish()
    }

    /**
     * With sticky set, registering also delivers the last String sent with postSticky, on the
     * posting thread; the body does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true, priority = 0)
    fun basegetEvent(activityToActivity: String) {

    }

    /**
     * 返回需要处理点击事件的view
     */
    abstract fun returnOnClickView(arr: ArrayList<View>): ArrayList<View>

    abstract fun getIView(): IView

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemNavigationBar()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 接收所有触摸屏幕时的摁下、抬起和滑动看
     * @param ev MotionEvent
     * @return Boolean
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)

    }

    fun click(v: ArrayList<View>, view: IView?) {
        // throttleFirst lets only the first click in each 500 ms window through: taps at 0, 200
        // and 600 ms fire at 0 and 600.
        var size = v.size
        for (i in 0 until size) {
            // Null entries are skipped, so a subclass may return views that are not present in its
            // layout.
            if (v.get(i) != null) {
                ViewClicks.clicks(v.get(i)).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe {
                            FileLogWriter.recordClick()
                            // The handler receives the view at index i of the list, so getIView
                            // can tell the sources apart.
                            view?.clickEvent(v.get(i))
                        }
            }
        }
    }

    fun addFragment(activity: androidx.appcompat.app.AppCompatActivity, fragment: androidx.fragment.app.Fragment, containerId: Int) {
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.inTransaction {
            add(containerId, fragment)
        }
    }

    /**
     * Runs func on a new transaction and commits it; FragmentTransaction.commit throws
     * IllegalStateException if the activity has already saved its state.
     */
    inline fun androidx.fragment.app.FragmentManager.inTransaction(func: androidx.fragment.app.FragmentTransaction.() -> Unit) {
        val fragmentTransaction = beginTransaction()
        fragmentTransaction.func()
        fragmentTransaction.commit()
    }

    internal  var retrofitCall: List<Call<*>>? = null
    /**
     * 反馈问题处理程序
     */
    var re_vkbaseFeedBack:View? = null
    /**
     * Raw screen coordinates of the last touch point, plus the press and release times that the
     * drag listener uses to tell a drag from a tap.
     */
    var lastX:Int = 0
    var lastY:Int = 0
    var downTime:Long = 0
    var upTime:Long = 0

    /**
     * Edges computed by the drag listener below and kept between events; t also becomes the top
     * margin when the finger lifts.
     */
    var l: Int = 0
    var r: Int = 0
    var t: Int = 0
    var b: Int = 0

    @SuppressLint("ClickableViewAccessibility")
    fun feedback() {
        FeedBackMapData.getInstance()
        // The class name maps to a path, and the path maps to a route below; if either lookup is
        // null, no button is added.
        var needName = FeedBackMapData.getPath(this.localClassName)
        LogUtils.logError("feedback name a" + needName)
        var vkbaseFeedBack:SimpleDraweeView? = null
        if (needName != null) {
            FeedBackRouterMapData.getInstance()
            var router = FeedBackRouterMapData.getRouter(needName)
            LogUtils.logError("feedback name b" + router)
            // Checking re_vkbaseFeedBack keeps a second call from adding a second overlay.
            if (router != null && re_vkbaseFeedBack == null) {
                try {
                    re_vkbaseFeedBack= View.inflate(this, R.layout.base_feedback_view, null)
                    // The container is half the screen wide and full height, pinned to the right
                    // edge of the RelativeLayout.
                    val layoutParams = RelativeLayout.LayoutParams(DisplayUtils.getScreenWidth(AppConfig.getContext()) / 2, DisplayUtils.getScreenHeight(AppConfig.getContext()))
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                    re_vkbaseFeedBack?.layoutParams = layoutParams
                    vkbaseFeedBack = re_vkbaseFeedBack?.findViewById(R.id.vkbaseFeedBack)
                    vkbaseFeedBack?.visibility = View.VISIBLE
                    FeedBackRouterMapData.getInstance()
                    // 添加触摸监听
                    vkbaseFeedBack?.setOnTouchListener { view, event ->
                        // X轴偏移量
                        val offsetX: Int
                        // Y轴偏移量
                        val offsetY: Int
                        // Screen size is read again on each event, so the bounds follow rotation.
                        var screenWidth: Int = resources.displayMetrics.widthPixels
                        var screenHeight: Int = resources.displayMetrics.heightPixels
                        LogUtils.logError("onTouchLL0: " + screenWidth + "  " + screenHeight)
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                downTime = System.currentTimeMillis()
                                lastX = event.rawX.toInt()
                                lastY = event.rawY.toInt()

                                // lastX and lastY were just set from this same event, so both
                                // offsets are 0 here and the layout call below only clamps the
                                // view back onto the screen.
                                offsetX = event.rawX.toInt() - lastX
                                offsetY = event.rawY.toInt() - lastY
                                l = view.left + offsetX
                                b = view.bottom + offsetY
                                r = view.right + offsetX
                                t = view.top + offsetY
                                // Clamping moves the whole view, not one edge: with width 100 and
                                // screenWidth 1080, a right edge of 1120 gives r 1080 and l 980.
                                if (l < 0) {
                                    l = 0
                                    r = l + view.width
                                }
                                if (t < 0) {
                                    t = 0
                                    b = t + view.height
                                }
                                if (r > screenWidth) {
                                    r = screenWidth
                                    l = r - view.width
                                }
                                if (b > screenHeight) {
                                    b = screenHeight
                                    t = b - view.height
                                }
                                view.layout(l, t, r, b)

                                lastX = event.rawX.toInt()
                                lastY = event.rawY.toInt()
                                // 更新位置
                                view.postInvalidate()
                            }

                            MotionEvent.ACTION_MOVE -> {
                                offsetX = event.rawX.toInt() - lastX
                                offsetY = event.rawY.toInt() - lastY
                                // Each move shifts the view by the finger's travel since the last
                                // event, then the same clamping keeps it on screen.
                                l = view.left + offsetX
                                b = view.bottom + offsetY
                                r = view.right + offsetX
                                t = view.top + offsetY
                                if (l < 0) {
                                    l = 0
                                    r = l + view.width
                                }
                                if (t < 0) {
                                    t = 0
                                    b = t + view.height
                                }
                                if (r > screenWidth) {
                                    r = screenWidth
                                    l = r - view.width
                                }
                                if (b > screenHeight) {
                                    b = screenHeight
                                    t = b - view.height
                                }
                                view.layout(l, t, r, b)

                                lastX = event.rawX.toInt()
                                lastY = event.rawY.toInt()
                                // 更新位置
                                view.postInvalidate()
                            }

                            MotionEvent.ACTION_UP -> {
                                upTime = System.currentTimeMillis()
                                // On release the view is given fixed 40 by 116 dp params at the
                                // right edge, with a top margin of the last t, so it snaps back to
                                // the edge at the height where it was dragged.
                                val layoutParams = RelativeLayout.LayoutParams(DisplayUtils.dp2px(this, 40f), DisplayUtils.dp2px(this, 116f))
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                                layoutParams.setMargins(0, t, 0, 0)
                                vkbaseFeedBack?.layoutParams = layoutParams
                            }
                        }
                        // During down and move, upTime is older than downTime, so this is negative
                        // and the event is not consumed. On up, a press of 350 ms (1000 to 1350)
                        // gives true and consumes the release, so no click follows, while a 150 ms
                        // tap gives false and lets the click through.
                        return@setOnTouchListener upTime - downTime > 200
                    }

                    vkbaseFeedBack?.let {
                        // Clicks are throttled the same way as in click, and then the router found
                        // above is opened from this activity.
                        ViewClicks.clicks(it).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe({
                            FileLogWriter.recordClick()
                            router?.let { route -> RouterUtils.navigateTo(route, this) }
                        })
                    }
                } catch (e: Exception) {
                }
                // The overlay is added to base_out_parent after the try block, and the image from
                // the feedback data is then loaded into the inner view.
                findViewById<RelativeLayout>(R.id.base_out_parent).addView(re_vkbaseFeedBack)
                ImageLoader.display(ImageLoader.createRequest(FeedBackRouterMapData.getFeedImg()), vkbaseFeedBack)
            } else {
                vkbaseFeedBack?.visibility = View.GONE
            }
        }
    }
}
