/*
 * Its constants declare the keys, types and defaults of an annotation-driven preference store
 * named "home"; isShowNewHomePage defaults to true.
 */
package com.cyvonex.app.home.preference;

import java.util.Set;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences(value = "home")
public interface Home {
    String bottomPopupId = "";

    String floatAdsClickCount = "";

    boolean hasShowCourseCancleGuide = false;

    boolean hasShowCourseConfirmGuide = false;

    String homeTabJsonInfo = "";

    boolean isShowNewHomePage = true;

    long marketSorceTime = 0L;

    Set<String> tabTipKeys = null;
}
