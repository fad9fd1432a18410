/*
 * Callbacks through which FloatViewManager asks a view host to show or hide the reminder and the
 * floating ad.
 */
package com.cyvonex.app.home.view.airemind;

import com.cyvonex.app.home.model.AiRemindInfo;
import com.cyvonex.app.home.net.bean.FloatAdsBean;

public interface FloatViewListener {
    void showTaskView(AiRemindInfo aiRemindInfo);
    void showFloatAdsView(FloatAdsBean floatAdsBean);
    void hideTaskView();
    void hideFloatAdsView();
    void hideAllView();
}
