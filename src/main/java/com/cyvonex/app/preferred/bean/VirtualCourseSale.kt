/*
 * Describes one course sale; every field is nullable, and PreferredChildAdapter reads the name,
 * icon, counts, prices and both links.
 */
package com.cyvonex.app.preferred.bean

import androidx.annotation.Keep

@Keep
data class VirtualCourseSale(
    val virtualCourseId: Long?,
    val name: String?,
    val showName: String?,
    val courseIcon: String?,
    val totalSequence: Int?,
    val requiredQuantity: Int?,
    val bundlePrice: Double?,
    val originPrice: Double?,
    val buyNowUrl: String?,
    val courseDetailJumpUrl: String?,
)
