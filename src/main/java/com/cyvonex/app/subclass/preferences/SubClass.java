/*
 * Declares the keys of the sub_class preferences file for the generated accessors; each constant's
 * value is that key's default.
 */
package com.cyvonex.app.subclass.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("sub_class")
public interface SubClass {
    String aiClassListLink = "";
    boolean hasShowMathTip = false;
    String courseEnterAndBanner = "";
    String newCourseInfo = "";
}
