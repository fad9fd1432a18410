/*
 * Declares the studing_page preference group: two String entries and one boolean whose initial
 * value is false.
 */
package com.cyvonex.app.study.controler.studing.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("studing_page")
public interface StudyingPage {
    String ocIdList = "";

    String studingCardList = "";

    boolean isTrackParentCenterTrigger = false;
}
