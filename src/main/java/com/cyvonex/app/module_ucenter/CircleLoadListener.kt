/*
 * Receives the result of a round image load: on success it shows the drawable in the bound
 * ImageView and stores it in the fragment's bitmapCacheMap keyed by that view; on failure it only
 * logs the error code.
 */
package com.cyvonex.app.module_ucenter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.util3.Logger
import com.cyvonex.app.obvira.utils.RoundGlideUtils

/**
 * Shows the loaded round image and caches it in the fragment.
 */
internal class CircleLoadListener(private val imageView: ImageView, private val fragment: UCenterFragment) : RoundGlideUtils.DrawableListener {

    override fun onError(code: Int) {
        Logger.log("UCenterFragment", "loadCircle onError" + code)
    }

    override fun onGetDrawable(drawable: BitmapDrawable?) {
        imageView.setImageDrawable(drawable)
        fragment.bitmapCacheMap[imageView] = drawable
        Logger.log("UCenterFragment", "loadCircle")
    }
}
