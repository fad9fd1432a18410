/*
 * Interface constants that serve as default values for the "sub_study" preference keys read and
 * written by StudyPreferences.
 */
package com.cyvonex.app.study.popup.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("sub_study")
interface StudyClass {
    boolean hasShowTeacherGuide = false;
    long couponPopupExpiredTime = 0;
    String promotionVersion = "-1";
    String workOrderForSitVersion = "-1";
}
