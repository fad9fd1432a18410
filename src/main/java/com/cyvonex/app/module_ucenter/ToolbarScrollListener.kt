/*
 * Cross-fades two stacked images by vertical scroll offset and tells the fragment's floatingAdView
 * when the offset changes; the shared IntRef keeps the last reported scrollY.
 */
package com.cyvonex.app.module_ucenter

import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref

/**
 * Cross-fades the two views while scrolling and notifies the floating ad view of scroll changes.
 */
internal class ToolbarScrollListener(
        private val fadeOutView: ImageView,
        private val fadeInView: ImageView,
        private val fragment: UCenterFragment,
        private val ref: Ref.IntRef) : View.OnScrollChangeListener {

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val fadeOutHeight = fadeOutView.height
        val fadeInHeight = fadeInView.height
        // Heights are zero before layout; returning leaves the alphas unchanged and avoids a 0/0
        // ratio below.
        if (fadeInHeight == 0 || fadeOutHeight == 0) {
            return
        }
        val useHeight: Int = fadeOutHeight - fadeInHeight
        if (scrollY > useHeight) {
            fadeOutView.alpha = 0f
            fadeInView.alpha = 1f
        } else if (scrollY in 0..useHeight) {
            // With heights 300 and 100, useHeight is 200; at scrollY 50 the ratio is 150/200 =
            // 0.75, so alphas become 0.75 and 0.25.
            val ratio: Float = 1.0f * (useHeight - scrollY) / useHeight
            fadeOutView.alpha = ratio
            fadeInView.alpha = 1 - ratio
        } else {
            fadeOutView.alpha = 1f
            fadeInView.alpha = 0f
        }

        val imView = fragment.floatingAdView
        if (imView.visibility == View.VISIBLE && scrollY != ref.element) {
            imView.onScroll()
            ref.element = scrollY
        }
    }
}
