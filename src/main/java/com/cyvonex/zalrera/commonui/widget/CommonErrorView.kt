/*
 * Shows an error or empty state: an icon, a main message, an optional subtitle and up to two
 * buttons, inflated from a layout into this RelativeLayout. The chainable setters only store text
 * and raise show flags; nothing is shown or hidden until build() turns those flags into
 * visibility, so build() must come last. setCommonType resets the flags, applies a preset and
 * calls build() itself. If the icon is an AnimationDrawable, it is started and stopped as the
 * view's visibility changes and when the view is detached.
 */
package com.cyvonex.zalrera.commonui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.cyvonex.zalrera.commonui.R
import uikit.DensityUtils
import app.client.ClientHolder

class CommonErrorView : RelativeLayout {

    private lateinit var mEmptyIcon: AppCompatImageView
    private lateinit var mEmptyText: AppCompatTextView
    private lateinit var mEmptySubText: AppCompatTextView
    private lateinit var mBtnContainer: LinearLayoutCompat
    private lateinit var mLeftBtn: AppCompatTextView
    private lateinit var mRightBtn: TextView

    private lateinit var mRootView: LinearLayoutCompat
    private var animationDrawable: AnimationDrawable? = null
    private var showTopTitle = false
    private var showLeftBtn = false
    private var showRightBtn = false
    /**
     * The left button's right margin as the layout defines it, cached so build() can restore it
     * after the left-only case has set it to zero.
     */
    private var mLeftBtnRightMargin = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.common_ui_error_view, this)
        mEmptyIcon = view.findViewById(R.id.common_empty_icon)!!
        mEmptyText = view.findViewById(R.id.common_empty_textView)!!
        mEmptySubText = view.findViewById(R.id.common_empty_top_tv)!!
        mBtnContainer = view.findViewById(R.id.common_button_container)!!
        mLeftBtn = view.findViewById(R.id.common_error_left_button)!!
        mRightBtn = view.findViewById(R.id.common_error_right_button)!!
        mRootView = view.findViewById(R.id.common_empty_root_view)!!
        mLeftBtnRightMargin = (mLeftBtn.layoutParams as MarginLayoutParams).rightMargin

        // Only the client name chooses the icon width, 200dp or 170dp, and the right button's
        // background and text colour.
        if ("fastApp" == ClientHolder.clientName) {
            mEmptyIcon.layoutParams.width = DensityUtils.dp2px(context, 200f)
            mRightBtn.setBackgroundResource(R.drawable.common_ui_parent_pink_button_style)
            mRightBtn.setTextColor(Color.parseColor("#df4307"))
        } else {
            mEmptyIcon.layoutParams.width = DensityUtils.dp2px(context, 170f)
            mRightBtn.setBackgroundResource(R.drawable.common_ui_blue_button_style)
            mRightBtn.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * Returns the same instance so a chain of setters can start from it; it creates nothing new.
     */
    fun builder(): CommonErrorView {
        return this

    }


    /**
     * A value of zero or less keeps the current image, but the current drawable is still checked.
     * An AnimationDrawable is kept and started only if the view is visible right now. Any other
     * drawable stops the stored animation before releasing it.
     */
    fun setEmptyIcon(iconRes: Int): CommonErrorView {
        if (iconRes > 0) {
            mEmptyIcon.setImageResource(iconRes)
        }
        val drawable = mEmptyIcon.drawable
        if (drawable is AnimationDrawable) {
            animationDrawable = drawable
            if (visibility == View.VISIBLE) {
                animationDrawable?.start()
            }
        } else {
            stopAnim()
            animationDrawable = null
        }
        return this
    }

    fun setErrorText(errorStr: String): CommonErrorView {
        mEmptyText.text = errorStr
        return this
    }

    fun setErrorSubText(errorSubStr: String): CommonErrorView {
        // The subtitle text is set now, but it only becomes visible when build() runs.
        showTopTitle = true
        mEmptySubText.text = errorSubStr
        return this
    }

    fun setLeftBtnText(leftStr: String): CommonErrorView {
        showLeftBtn = true
        mLeftBtn.text = leftStr
        return this
    }

    fun setRightBtnText(rightStr: String): CommonErrorView {
        showRightBtn = true
        mRightBtn.text = rightStr
        return this
    }

    /**
     * This only clears the flag, so the right button hides at the next build() call.
     */
    fun setRightBtnVisibility(): CommonErrorView {
        showRightBtn = false
        return this
    }

    fun setRightClickListener(listener: OnClickListener): CommonErrorView {
        mRightBtn.setOnClickListener(listener)
        return this
    }

    fun setLeftClickListener(listener: OnClickListener): CommonErrorView {
        mLeftBtn.setOnClickListener(listener)
        return this
    }

    fun setErrorText(errorStrRes: Int): CommonErrorView {
        mEmptyText.setText(errorStrRes)
        return this
    }

    fun setErrorSubText(errorSubStrRes: Int): CommonErrorView {
        showTopTitle = true
        mEmptySubText.setText(errorSubStrRes)
        return this
    }

    fun setLeftBtnText(leftStrRes: Int): CommonErrorView {
        showLeftBtn = true
        mLeftBtn.setText(leftStrRes)
        return this
    }

    fun setRightBtnText(rightStrRes: Int): CommonErrorView {
        showRightBtn = true
        mRightBtn.setText(rightStrRes)
        return this
    }

    /**
     * Applies the show flags in three cases: no buttons hides the whole container; both buttons
     * restores the cached gap; one button shows only that one. For example, a left button alone
     * gets a right margin of 0 and the right button is GONE.
     */
    fun build() {

        mEmptySubText.visibility = if (showTopTitle) View.VISIBLE else View.GONE

        if (!showLeftBtn && !showRightBtn) {
            mBtnContainer.visibility = View.GONE
        } else if (showLeftBtn && showRightBtn) {
            mBtnContainer.visibility = View.VISIBLE
            (mLeftBtn.layoutParams as MarginLayoutParams).rightMargin = mLeftBtnRightMargin
            mLeftBtn.visibility = View.VISIBLE
            mRightBtn.visibility = View.VISIBLE
        } else {
            mBtnContainer.visibility = View.VISIBLE
            if (showLeftBtn) {
                val layoutParams = mLeftBtn.layoutParams as MarginLayoutParams
                // With no right button beside it, the gap would only push the left button off
                // centre.
                layoutParams.rightMargin = 0
                mLeftBtn.visibility = View.VISIBLE
                mRightBtn.visibility = View.GONE
            } else {
                mLeftBtn.visibility = View.GONE
                mRightBtn.visibility = View.VISIBLE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnim()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The visibility given here belongs to the view that changed, which may be an ancestor, so
        // the animation follows that view's value.
        if (visibility == View.VISIBLE) {
            animationDrawable?.start()
        } else {
            stopAnim()
        }
    }

    private fun stopAnim() {
        // The stop is skipped when nothing is stored or the animation is already idle.
        if (animationDrawable != null && animationDrawable?.isRunning == true) {
            animationDrawable?.stop()
        }
    }

    companion object {

        const val TYPE_DATA_ERROR = 0 //数据错误
        const val TYPE_DATA_NULL = 1 //空数据
        const val TYPE_NET_ERROR = 2 //网络错误

        const val UI_VIP_ENGLISH = 100

        const val UI_PARENT = 200

        /**
         * These defaults live in the companion object, so they are shared by every instance. A
         * setter changes the icon used by all later setCommonType calls, but it leaves icons that
         * are already set unchanged.
         */
        private var defaultDataErrorRes = R.drawable.common_ui_default_data_error

        private var defaultDataNullRes = R.drawable.common_ui_default_data_null

        private var defaultNetError = R.drawable.common_ui_default_net_error


        fun getDefaultDataErrorRes(): Int {
            return defaultDataErrorRes
        }

        fun setDefaultDataErrorRes(defaultDataErrorRes: Int) {
            this.defaultDataErrorRes = defaultDataErrorRes
        }

        fun getDefaultDataNullRes(): Int {
            return defaultDataNullRes
        }

        fun setDefaultDataNullRes(defaultDataNullRes: Int) {
            this.defaultDataNullRes = defaultDataNullRes
        }

        fun getDefaultNetError(): Int {
            return defaultNetError
        }

        fun setDefaultNetError(defaultNetError: Int) {
            this.defaultNetError = defaultNetError
        }

    }


    /**
     * Clearing the flags first means a subtitle or button set by an earlier call does not carry
     * over. For example, TYPE_DATA_NULL sets no button, so build() hides the container. A type not
     * listed here keeps the current icon and text and then builds with everything optional hidden.
     */
    fun setCommonType(type: Int): CommonErrorView {
        showTopTitle = false
        showLeftBtn = false
        showRightBtn = false
        when (type) {
            TYPE_DATA_ERROR -> {
                setEmptyIcon(defaultDataErrorRes)
                setErrorText(R.string.common_ui_data_error)
                setRightBtnText(R.string.common_ui_refresh)
            }
            TYPE_DATA_NULL -> {
                setEmptyIcon(defaultDataNullRes)
                setErrorText(R.string.common_ui_no_data)
            }
            TYPE_NET_ERROR -> {
                setEmptyIcon(defaultNetError)
                setErrorText(R.string.common_ui_network_error)
                setRightBtnText(R.string.common_ui_refresh)

            }
        }
        build()
        return this
    }


    fun setContentMarginTop(topMargin: Int) {

        val layoutParams =
            mRootView.layoutParams as LayoutParams
        // The height is forced to WRAP_CONTENT so the top margin moves the content instead of
        // stretching it. The cast expects the parent's params to be RelativeLayout's.
        layoutParams.height = LayoutParams.WRAP_CONTENT
        layoutParams.topMargin = topMargin
        this@CommonErrorView.requestLayout()
    }
}
