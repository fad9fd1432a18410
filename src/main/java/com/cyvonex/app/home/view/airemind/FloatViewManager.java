/*
 * Decides whether the reminder and the floating ad should be visible and passes that decision to a
 * FloatViewListener. Callers push data with updateFloatAds and updateAiRemind, and push context
 * with setState, setPageIndex and setFloatAdsShown. Each of these stores its value and then calls
 * refreshView, which turns the state, the page index and the two shown flags into show or hide
 * calls. The ad or reminder to offer is chosen by checking the click records that FloatAdLayout
 * and AiRemindLayout keep in AppPrefs.
 */
package com.cyvonex.app.home.view.airemind;

import android.content.Context;

import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.app.home.model.AiRemindInfo;
import com.cyvonex.app.home.net.bean.FloatAdsBean;

import java.util.List;
import java.util.Map;

import account.AccountManager2;

public class FloatViewManager {
    public boolean aiRemindShown = false;
    public boolean floatAdsShown = false;
    public AiRemindInfo aiRemindInfo;
    public FloatAdsBean floatAdsBean;
    /**
     * Starts at "-1", which matches no branch in refreshView, so nothing is shown or hidden until
     * setState gives a handled value.
     */
    public String state = "-1";
    public int pageIndex = 0;
    public Context context;
    public FloatViewListener listener;

    public FloatViewManager(Context context) {
        this.context = context;
    }

    public FloatAdsBean getFloatAdsBean() {
        return floatAdsBean;
    }

    public AiRemindInfo getAiRemindInfo() {
        return aiRemindInfo;
    }

    /**
     * State "1" or "3" hides both views; state "0" on page 0 shows or hides each view by its flag
     * and on any other page hides both; any other state sends nothing.
     */
    public final void refreshView() {
        if ("3".equals(state) || "1".equals(state)) {
            notifyHideAllView();
        }

        if ("0".equals(state)) {
            if (pageIndex == 0) {
                if (floatAdsShown) {
                    notifyShowFloatAdsView();
                } else {
                    notifyHideFloatAdsView();
                }

                if (aiRemindShown) {
                    notifyShowTaskView();
                } else {
                    notifyHideTaskView();
                }
            } else {
                notifyHideAllView();
            }
        }
    }

    /**
     * Each notify method does nothing while no listener is set, so updates made before setListener
     * take effect only at the next refreshView.
     */
    public final void notifyHideAllView() {
        if (null != listener) {
            listener.hideAllView();
        }
    }

    public final void notifyHideFloatAdsView() {
        if (null != listener) {
            listener.hideFloatAdsView();
        }
    }

    public final void notifyHideTaskView() {
        if (null != listener) {
            listener.hideTaskView();
        }
    }

    /**
     * 找出应该显示的广告
     */
    public final FloatAdsBean findFloatAds(List<FloatAdsBean> floatAdsBeans) {
        Gson gson = new Gson();
        Map<String, Integer> haveCountAd = gson.fromJson(AppPrefs.getFloatAdsClickCount(context),
                new TypeToken<Map<String, Integer>>() {
                }.getType());

        // With no close counts stored yet, the first ad is returned directly.
        if ((null == haveCountAd || haveCountAd.size() == 0) && floatAdsBeans.size() > 0) {
            return floatAdsBeans.get(0);
        }

        for (int i = 0; i < floatAdsBeans.size(); i++) {
            String adsCountRecordId = AccountManager2
                    .getInstance(context)
                    .getUserId() + "_"
                    + floatAdsBeans.get(i).id;
            FloatAdsBean floatAdsBean = floatAdsBeans.get(i);
            int toleranceCount = floatAdsBean.closeCount;
            // alwaysShow ads and ads with a closeCount of zero or less are returned however often
            // they were closed.
            if (floatAdsBean.alwaysShow) {
                return floatAdsBean;
            }
            if (toleranceCount <= 0) {
                return floatAdsBeans.get(i);
            } else {
                // Otherwise an ad qualifies while its close count for this user stays below
                // closeCount: with closeCount 2, a count of 1 passes and a count of 2 moves on to
                // the next ad.
                if (null == haveCountAd.get(adsCountRecordId) || 0 == haveCountAd.get(adsCountRecordId)) {
                    return floatAdsBeans.get(i);
                } else if (haveCountAd.get(adsCountRecordId) < toleranceCount) {
                    return floatAdsBeans.get(i);
                }
            }
        }

        // Null when the list is empty or every ad has been closed as many times as allowed.
        return null;
    }

    /**
     * 找出还没有点击过的提醒
     */
    public final AiRemindInfo findAiRemind(List<AiRemindInfo> aiRemindInfos) {
        Gson gson = new Gson();
        List<String> haveClickAiRemind = gson.fromJson(AppPrefs.getBottomPopupId(context),
                new TypeToken<List<String>>() {
                }.getType());

        // With no clicked ids stored, the first reminder is returned.
        if ((null == haveClickAiRemind || haveClickAiRemind.size() == 0) && aiRemindInfos.size() > 0) {
            return aiRemindInfos.get(0);
        }

        // Returns the first reminder whose id is not in the clicked list kept by AiRemindLayout,
        // or null when all of them were clicked.
        for (int i = 0; i < aiRemindInfos.size(); i++) {
            if (!haveClickAiRemind.contains(aiRemindInfos.get(i).id)) {
                return aiRemindInfos.get(i);
            }
        }

        return null;
    }

    /**
     * 通知更新首页状态
     */
    public void setState(String newState) {
        state = newState;
        refreshView();
    }

    /**
     * @param adsIncome 广告
     */
    public void updateFloatAds(List<FloatAdsBean> adsIncome) {
        if (adsIncome == null) {
            floatAdsShown = false;
        }

        // A null list hides the ad; otherwise the ad is shown exactly when findFloatAds picks one.
        floatAdsBean = adsIncome == null ? null : findFloatAds(adsIncome);

        if (floatAdsBean == null) {
            floatAdsShown = false;
        } else {
            floatAdsShown = true;
        }
        refreshView();
    }

    public void setListener(FloatViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否显示浮动广告
     */
    public void setFloatAdsShown(boolean floatAdShownIncome) {
        floatAdsShown = floatAdShownIncome;
        refreshView();
    }

    /**
     * 设置当前页面
     */
    public void setPageIndex(int newPage) {
        pageIndex = newPage;
        refreshView();
    }

    public void updateAiRemind(List<AiRemindInfo> touchIncome) {
        // A null or empty list hides the reminder but leaves aiRemindInfo unchanged.
        if (touchIncome == null || touchIncome.size() == 0) {
            aiRemindShown = false;
        } else {
            aiRemindInfo = findAiRemind(touchIncome);
            if (aiRemindInfo == null) {
                aiRemindShown = false;
            } else {
                aiRemindShown = true;
            }
        }
        refreshView();
    }

    public final void notifyShowFloatAdsView() {
        if (null != listener) {
            listener.showFloatAdsView(floatAdsBean);
        }
    }

    public final void notifyShowTaskView() {
        if (null != listener) {
            listener.showTaskView(aiRemindInfo);
        }
    }

}
