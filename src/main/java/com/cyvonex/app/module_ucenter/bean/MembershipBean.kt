/*
 * Data class with value equality; its three nullable fields have no defaults, so each must be
 * passed explicitly.
 */
package com.cyvonex.app.module_ucenter.bean

data class MembershipBean(
    val memberJumpLink: String?,
    val memberStatus: Int?,
    val surplusDays: Int?
)
