package com.cyvonex.appengine.videoshooting.utils

import android.content.Context
import android.widget.Toast

/**
 * Shows toString() of msg and returns the Toast it showed.
 */
internal fun toast(msg: Any, context: Context, duration: Int = Toast.LENGTH_SHORT) : Toast{
    return Toast.makeText(context, msg.toString(), duration).apply { show() }
}
