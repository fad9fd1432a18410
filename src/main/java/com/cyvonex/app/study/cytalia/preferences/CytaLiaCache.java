package com.cyvonex.app.study.cytalia.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

/**
 * Each field name is a key in the cytaLia preference file and its value is the default; the
 * string entries hold cached responses as text.
 */
@Preferences("cytaLia")
public interface CytaLiaCache {
    String vClassRedPoint = "";
    String tabTips = "";
    String headIconList = "";
    String bodyInfo = "";
    String diamondList = "";
    String diamondTips = "";
    String bannerList = "";
    /**
     * Records whether the second floor has already been shown, so it defaults to false.
     */
    boolean hasShowecondFloor = false;
    String secondFloorInfo = "";

    boolean introNewAddHasShow = false;
    boolean introNewTabHasShow = false;
}
