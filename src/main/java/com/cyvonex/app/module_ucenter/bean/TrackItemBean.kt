/*
 * Mutable pair of nullable content text and URL, both required constructor arguments.
 */
package com.cyvonex.app.module_ucenter.bean

import androidx.annotation.Keep

@Keep
class TrackItemBean(var content: String?, var url:String?)
