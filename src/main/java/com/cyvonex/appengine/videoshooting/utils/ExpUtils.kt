package com.cyvonex.appengine.videoshooting.utils

import android.content.Context
import android.widget.Toast

/**
 * Shows toString() of any receiver and returns the Toast it showed.
 */
internal fun Any.toast(context: Context, duration: Int = Toast.LENGTH_SHORT) : Toast{
    return Toast.makeText(context, this.toString(), duration).apply { show() }
}
