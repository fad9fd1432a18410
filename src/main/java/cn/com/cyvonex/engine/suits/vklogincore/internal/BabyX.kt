/*
 * Lists a child's profile fields as nullable strings; @Keep stops code shrinking from removing or
 * renaming the class.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
data class BabyX(val avatar: String?, val avatarUrl: String?, val courseTypeName: String?, val englishName: String?, val id: String?, val lifeCycle: String?, val courseTypeImg: String?, val chineseName: String?, val gender: String?, val adultIdentify: String?, val bizType: String?)
