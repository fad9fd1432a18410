/*
 * Declares one String entry, parentcenter_publish_link, in the parentcenter_config preference
 * group.
 */
package com.cyvonex.app.study.controler.studing.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("parentcenter_config")
public interface ParentCenterConfig {
    String parentcenter_publish_link = "";
}
