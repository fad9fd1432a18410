/*
 * Holds two link fields and a nullable list of course groups; @Keep exempts it from shrinking.
 */
package com.cyvonex.app.preferred.bean

import androidx.annotation.Keep

@Keep
data class PreferredCourseBean(
    val myVirtualCourseUrl: String?,
    val trainingObjectivesUrl: String?,
    val courseGroupList: List<VirtualCourseGroup>?
)
