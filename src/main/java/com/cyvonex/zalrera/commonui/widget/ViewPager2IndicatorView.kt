/*
 * Draws one dot per page of a ViewPager2 and highlights the dot of the selected page. attach
 * registers a page callback that maps the page position and sets currentCount, and an adapter data
 * observer that recomputes count when items are inserted, removed or wholly changed. Setting count
 * rebuilds every dot as unselected, so currentCount must be set after it, as the observer does.
 * detach removes both listeners and clears the dots, and observerAlready records whether they are
 * registered.
 */
package com.cyvonex.zalrera.commonui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.util3.Logger
import com.cyvonex.zalrera.commonui.R

/**
 * des viewpager2 indicator view, when called attach method, must set adapter on ViewPager2 already.
 */
class ViewPager2IndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Pager from the latest attach; its adapter holds the data observer, which is unregistered
     * through this reference.
     */
    private var viewPager: ViewPager2? = null

    /**
     * True from attach until detach, so detach and a repeated attach unregister only what was
     * registered.
     */
    private var observerAlready = false

    /**
     * Number of dots; setting it drops all old dots and builds value new unselected ones, each but
     * the last with dotInterval as end margin, so 3 dots give 2 gaps. Zero leaves the view empty.
     */
    var count: Int = 0
        set(value) {
            if(value < 0){
                throw IllegalStateException("count must be greater than zero")
            }

            field = value
            removeAllViews()
            dotViewCaches.clear()
            for (i in 0 until value) {
                val view = ImageView(context)
                val lLayoutParam = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                if (i != value - 1) {
                    lLayoutParam.marginEnd = dotInterval
                }
                view.layoutParams = lLayoutParam
                view.setImageDrawable(dotNormalDrawable)
                addView(view)
                dotViewCaches.add(view)
            }
        }

    /**
     * Index of the selected dot; every dot is redrawn, and a value at or past count leaves all
     * dots unselected, e.g. with count 3, value 1 marks only the middle dot.
     */
    var currentCount: Int = 0
        set(value) {
            if(value < 0){
                throw IllegalStateException("current count must be greater than zero")
            }

            field = value
            for ((i, item) in dotViewCaches.withIndex()) {
                if (i == value) {
                    item.setImageDrawable(dotSelectedDrawable)
                } else {
                    item.setImageDrawable(dotNormalDrawable)
                }
            }
        }

    /**
     * Dots in the same order as the child views, so list index equals page index.
     */
    private val dotViewCaches = mutableListOf<ImageView>()

    private var dotNormalDrawable : Drawable? = null

    private var dotSelectedDrawable : Drawable? = null

    private var dotInterval : Int

    /**
     * When the adapter is an IndicatorAdapter, its getRealPosition maps the page position first;
     * the setter runs only when the index changes.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback(){
        override fun onPageSelected(position: Int) {
            val tempAdapter = this@ViewPager2IndicatorView.viewPager?.adapter
            var realPosition = position
            if(tempAdapter is IndicatorAdapter){
                realPosition = tempAdapter.getRealPosition(realPosition)
            }
            if(currentCount != realPosition){
                currentCount = realPosition
            }
        }
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Counts real items when the adapter supports it, else itemCount, and 0 with no adapter.
        // Any insert, remove or full data set change rebuilds the dots and resets selection to the
        // first.
        private fun refreshIndicator(){
            val tempAdapter = this@ViewPager2IndicatorView.viewPager?.adapter
            val tempCount = if (tempAdapter is IndicatorAdapter) {
                tempAdapter.getRealCount()
            } else {
                tempAdapter?.itemCount ?: 0
            }
            this@ViewPager2IndicatorView.count = tempCount
            currentCount = 0
            // INVISIBLE with zero or one dot keeps the view's space in the layout.
            this@ViewPager2IndicatorView.visibility = if((count <= 1)) View.INVISIBLE else VISIBLE
        }

        override fun onChanged() {
            super.onChanged()
            refreshIndicator()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            Logger.log(TAG, "data onItemRangeInserted positionStart:$positionStart itemCount:$itemCount")
            refreshIndicator()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            Logger.log(TAG, "data onItemRangeRemoved positionStart:$positionStart itemCount:$itemCount")
            refreshIndicator()
        }
    }


    /**
     * Defaults come from resources first; each styled attribute replaces its default only when
     * set, and dotInterval falls back to the resource value. The TypedArray is recycled once read.
     */
    init {
        dotNormalDrawable = ContextCompat.getDrawable(context, R.drawable.common_ui_indicator_normal_shape)
        dotSelectedDrawable = ContextCompat.getDrawable(context, R.drawable.shen_indicator_selected_shape)
        dotInterval = resources.getDimensionPixelSize(R.dimen.common_ui_indicator_interval)

        orientation = HORIZONTAL
        val array = context.obtainStyledAttributes(attrs, R.styleable.ViewPager2IndicatorView)
        val newNormalDrawable = array.getDrawable(R.styleable.ViewPager2IndicatorView_dotNormalDrawable)
        if(newNormalDrawable != null){
            dotNormalDrawable = newNormalDrawable
        }
        val newSelectedDrawable = array.getDrawable(R.styleable.ViewPager2IndicatorView_dotSelectedDrawable)
        if(newSelectedDrawable != null){
            dotSelectedDrawable = newSelectedDrawable
        }

        dotInterval = array.getDimensionPixelSize(R.styleable.ViewPager2IndicatorView_dotInterval, dotInterval)
        array.recycle()
    }

    /**
     * Throws when the pager has no adapter. No dots are built here; they come from count, set
     * directly or by the observer on the next adapter change.
     */
    fun attach(viewPager: ViewPager2) {
        if (viewPager.adapter == null) {
            throw IllegalStateException("adapter must be not null.")
        }
        // The data observer of an earlier attach is unregistered first, so it is registered once.
        if (observerAlready) {
            this.viewPager?.adapter?.unregisterAdapterDataObserver(dataObserver)
        }
        this.viewPager = viewPager
        this.viewPager?.adapter?.registerAdapterDataObserver(dataObserver)
        // in case register more times
        this.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        this.viewPager?.registerOnPageChangeCallback(pageChangeCallback)
        observerAlready = true
    }

    /**
     * Acts only while attached; setting count to 0 removes every dot.
     */
    fun detach() {
        Logger.log(TAG, "detach observerAlready: $observerAlready")
        if (observerAlready) {
            this.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
            this.viewPager?.adapter?.unregisterAdapterDataObserver(dataObserver)
            count = 0
            observerAlready = false
        }
    }




    companion object{
        const val TAG = "ViewPager2IndicatorView"
    }
}
