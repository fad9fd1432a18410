package cn.com.cyvonex.engine.suits.vkloginui.view

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.cyvonex.engine.suits.vkloginui.LoginConfig
import cn.com.cyvonex.engine.suits.vkloginui.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.cyvonex.appengine.utils.DensityUtils

class OtherLoginBottomView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int
) : ConstraintLayout(context, attributeSet, defStyle) {

    // The shorter constructors forward the given attributes with no default style
    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) : this(context, attributeSet, 0)

    lateinit var iconContainer: LinearLayout
    lateinit var view: View

    init {
        initView()
    }

    private fun initView() {
        view = LayoutInflater.from(context).inflate(R.layout.vklogin_bottom_view, this, true)
        view.visibility = View.VISIBLE

        iconContainer = view.findViewById(R.id.ll_icon)!!
    }


    /**
     * Adds the icon only when the package is installed and LoginConfig.useCyvonexLogin is on; the
     * return value tells setWXIcon whether an icon already sits to its left.
     */
    private fun setCYVONEXIcon(click: loginIconClick?): Boolean {
        try {
            context.packageManager.getPackageInfo("com.cyvonex.app", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

        if (!LoginConfig.useCyvonexLogin) {
            return false
        }

        val icon = ImageView(context)
        icon.setImageResource(R.drawable.vklogin_icon_cyvonex)

        iconContainer!!.addView(
            icon,
            ViewGroup.LayoutParams(
                DensityUtils.dp2px(context, 30f),
                DensityUtils.dp2px(context, 30f)
            )
        )

        icon.setOnClickListener { v ->
            if (click != null) {
                click.cyvonexLogin()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        return true
    }

    /**
     * With no CYVONEX icon and WeChat unavailable or disabled, the whole bar is hidden, since it
     * would be empty.
     */
    private fun setWXIcon(click: loginIconClick?, cyvonexExist: Boolean) {
        if (!LoginConfig.useWechatLogin) {
            if (!cyvonexExist) {
                visibility = GONE
            }
            return
        }

        try {
            context.packageManager.getPackageInfo("com.tencent.mm", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            if (!cyvonexExist) {
                visibility = GONE
            }
            return
        }

        val icon = ImageView(context)
        icon.setImageResource(R.drawable.vklogin_icon_wechat)
        val params = LinearLayout.LayoutParams(
            DensityUtils.dp2px(context, 30f),
            DensityUtils.dp2px(context, 30f)
        )
        // The 32dp gap is applied only when a CYVONEX icon precedes this one.
        if (cyvonexExist) {
            params.leftMargin = DensityUtils.dp2px(context, 32f)
        }
        iconContainer!!.addView(
            icon,
            params
        )

        icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                click?.wxLogin()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    /**
     * Order matters: the CYVONEX result decides the WeChat margin and whether the bar hides. Each
     * call appends new icons, so calling twice duplicates them.
     */
    fun setIcon(loginIconClick: loginIconClick) {
        val cyvonexExist = setCYVONEXIcon(loginIconClick)
        setWXIcon(loginIconClick, cyvonexExist)
    }


    interface loginIconClick {
        fun wxLogin()

        fun cyvonexLogin()
    }


}
