/*
 * Immutable holder for one activity entry's titles, links, images, capacity and sort order; every
 * field is nullable and optional.
 */
package com.cyvonex.app.module_ucenter.bean

import androidx.annotation.Keep

@Keep
class
ActivityBean( val activityTitle: String? = null, val activityUrl: String? = null, val capacity: String? = null, val img: String? = null, val iconUrl: String? = null, val mainTitle: String? = null, val sort: Int? = 0, val subTitle: String? = null )
