/*
 * Interface constants under the discovering_page Preferences annotation: three empty strings and
 * one zero long.
 */
package com.cyvonex.app.study.controler.discovering.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("discovering_page")
public interface DiscoveringPage {

    String bannerList = "";
    String gridList = "";
    String templateList = "";
    long videoUpdateTime = 0;

}
