/*
 * Describes one named group of course sales with a view-more link; every field may be null.
 */
package com.cyvonex.app.preferred.bean

import androidx.annotation.Keep

@Keep
data class VirtualCourseGroup(
    val courseGroupName: String?,
    val courseGroup: String?,
    val viewMoreUrl: String?,
    val virtualCourseList: List<VirtualCourseSale>?
)
