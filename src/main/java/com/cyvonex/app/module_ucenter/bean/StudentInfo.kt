/*
 * Mutable student profile with a no-argument constructor and settable properties; id starts at 0,
 * pay at false, and the text fields at empty strings.
 */
package com.cyvonex.app.module_ucenter.bean

import androidx.annotation.Keep

@Keep
class StudentInfo {
    var id: Long = 0
    var pay: Boolean = false
    var avatarUrl: String? = ""
    var englishName: String? = ""
    var level: String? = ""
    var studyYear: String? = ""
    var avatarLink: String? = ""
    var adultIdentify: String? = ""
    var bizType: String? = ""
    var lexile: String? = ""
    /**
     * Nested medal data; it stays null until assigned, unlike the text fields.
     */
    var medalScoreInfo: MedalScoreBean? = null
}
