/*
 * Declares the entries of the "finish_class" preference group: a class list string, a set of
 * lesson ids, and a flag.
 */
package com.cyvonex.app.finished.preferences;

import java.util.Set;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("finish_class")
public interface TalreNo {
    String classList = "";

    Set<String> closedRemindWithLessonId = null;

    boolean hasShowFixTeacher = false;//是否已经提示过"固定老师"提示气泡
}
