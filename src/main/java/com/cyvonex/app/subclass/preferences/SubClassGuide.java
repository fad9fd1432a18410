/*
 * Declares the sub_class_guide preferences file's single key, isShowGuide, whose default is true.
 */
package com.cyvonex.app.subclass.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("sub_class_guide")
public interface SubClassGuide {
    boolean isShowGuide = true;
}
