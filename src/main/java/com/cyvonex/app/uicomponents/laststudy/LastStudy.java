/*
 * Decides whether last week's study gains must be fetched for the current student, and reports the
 * outcome through one callback code. requestLastStudy reads the student id from AccountManager2
 * and the last date stored for that id in PopupCache. If TimeWindowUtils.isSameWeek accepts the
 * parsed date, it reports CALLBACK_CODE_SAME_WEEK and returns without a request. Otherwise it
 * calls getStudyPop: a non-null body maps to CALLBACK_CODE_DATA_SUCCESS, and a null body, a
 * business error or an exception maps to CALLBACK_CODE_DATA_ERROR.
 */
package com.cyvonex.app.uicomponents.laststudy;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.uicomponents.net.NetService;
import com.cyvonex.app.uicomponents.utils.TimeWindowUtils;

import java.util.Calendar;

import account.AccountManager2;

import popup.PopupCache;

import statistics.StatisticsUtil;

public class LastStudy {
    /**
     * Values passed as the first onRequestOver argument; only CALLBACK_CODE_DATA_SUCCESS comes
     * with a non-null StudyAddInfo.
     */
    public static final int CALLBACK_CODE_SAME_WEEK = 0;
    public static final int CALLBACK_CODE_DATA_SUCCESS = 1;
    public static final int CALLBACK_CODE_DATA_ERROR = 2;


    /**
     * 检查弹窗
     */
    public void requestLastStudy(Context context, LastStudyCallback lastStudyCallback) {
        // Becomes true only on the same-week path, and then ends the method before the request is
        // made.
        boolean isTodayShow = false;
        String studentId = AccountManager2.getInstance(context).getStudentId();
        String timeStr = PopupCache.getLastDate(context, studentId);
        // A null or empty cached date skips the week check, so the request always runs in that
        // case.
        if (!TextUtils.isEmpty(timeStr)) {
            java.util.Date calendar = TimeWindowUtils.parseDate(timeStr);
            boolean isSameWeek = TimeWindowUtils.isSameWeek(calendar);
            // This fires only when the cached date falls in the current week. A date from an
            // earlier week gets no callback here; the request below reports instead.
            if (isSameWeek && lastStudyCallback != null) {
                lastStudyCallback.onRequestOver(CALLBACK_CODE_SAME_WEEK, null);
            }
            if (isSameWeek) {
                isTodayShow = true;
            }
        }
        if (isTodayShow) {
            return;
        }
        NetClientFactory.getClient().create(NetService.class).getStudyPop(studentId).subscribe(new ParentResultProcessor<StudyAddInfo>() {
            @Override
            public void onSuccess(StudyAddInfo studyAddInfo) {
                // A body that arrives as null takes the error path rather than being reported as
                // success.
                if (studyAddInfo == null) {
                    showFallback(context);
                    return;
                }
                if (lastStudyCallback != null) {
                    lastStudyCallback.onRequestOver(CALLBACK_CODE_DATA_SUCCESS, studyAddInfo);
                }
            }

            // Shared failure path: records a statistics event, then reports
            // CALLBACK_CODE_DATA_ERROR with null info. Its context parameter shadows the outer
            // one, and every call passes that outer context in.
            public final void showFallback(Context context) {
                StatisticsUtil.track(context, "falt");
                if (lastStudyCallback != null) {
                    lastStudyCallback.onRequestOver(CALLBACK_CODE_DATA_ERROR, null);
                }
            }

            @Override
            public boolean onBusinessError(int stateCode, ParentBusinessException exception) {
                showFallback(context);
                return false;
            }

            @Override
            public boolean onException(int stateCode, Throwable error) {
                showFallback(context);
                return false;
            }
        });
    }

    public interface LastStudyCallback {
        void onRequestOver(int code, StudyAddInfo info);
    }
}
