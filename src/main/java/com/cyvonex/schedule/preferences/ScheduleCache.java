/*
 * Preference keys grouped under the name schedule, each with a default of -1.
 */
package com.cyvonex.schedule.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("schedule")
public interface ScheduleCache {

  long firstShowTime = -1;
  long lastShowRemindOpenCouserToCalendar = -1; //日历提醒弹窗最后一次展示时间

  int showedGuideVersion = -1; // 已经展示过的引导版本号

}
