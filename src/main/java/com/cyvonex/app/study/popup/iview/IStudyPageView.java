/*
 * View contract that receives an ActivityData through its one method, refreshActivityData.
 */
package com.cyvonex.app.study.popup.iview;

import com.cyvonex.app.study.controler.ActivityData;

public interface IStudyPageView {
    void refreshActivityData(ActivityData activityData);
}
