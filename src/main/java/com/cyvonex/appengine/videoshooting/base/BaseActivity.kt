/*
 * Abstract activity base that runs shared setup for each screen: it sets the subclass layout,
 * starts the crash handler, injects router arguments, optionally colors the status bar and then
 * calls the subclass's initData. Subclasses supply the layout id, the status-bar choice and data
 * setup. The gone and visible helpers change the visibility of several views at once.
 */
package com.cyvonex.appengine.videoshooting.base

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.cyvonex.appengine.videoshooting.R
import com.cyvonex.appengine.videoshooting.utils.StatusBarUtils
import com.cyvonex.appengine.videoshooting.wiget.LoadingDialog

import app.nav.RouterManager

abstract class BaseActivity : AppCompatActivity() {

    private var loading: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout, crash handler, router injection, status bar and initData all run here,
        // before super.onCreate, so initData can use views from getLayoutResId.
        setContentView(getLayoutResId())
        CrashHandler.getInstance().init(this.applicationContext)
        RouterManager.getInstance().inject(this)
        initStatuBarColor(initStatuBarColorBool())
        initData()
        super.onCreate(savedInstanceState)

        // The navigation bar color is only set on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.color_bg_defulte);
        }
    }

    /**
     * 是否需要改变状态栏颜色
     * @param statuBarColorBool true 改变颜色
     */
    private fun initStatuBarColor(statuBarColorBool: Boolean) {
        if (statuBarColorBool) {
            StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.color_bg_defulte))
        }
    }

    abstract fun getLayoutResId(): Int

    abstract fun initStatuBarColorBool(): Boolean

    abstract fun initData()

    /**
     * 显示 gone 隐藏
     */
    fun gone(vararg views: View) {
        // Accepts zero or more views; with none it does nothing.
        views.forEach {
            it.visibility = View.GONE
        }
    }

    /***
     * 显示view
     */
    fun visible(vararg views: View) {
        views.forEach {
            it.visibility = View.VISIBLE
        }
    }
}
