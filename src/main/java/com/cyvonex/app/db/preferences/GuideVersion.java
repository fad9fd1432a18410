/*
 * Declares two int defaults, both -1, in a preferences group named "guideVersion" through
 * @Preferences.
 */
package com.cyvonex.app.db.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("guideVersion")
public interface GuideVersion {

    /**
     * 上课页（包括直播页和预上课页）新手引导版本号
     */
    int guideVersion = -1;

    /**
     * 同伴教室截图功能引导版本号
     */
    int picFunctionGuideVersion = -1;
}
