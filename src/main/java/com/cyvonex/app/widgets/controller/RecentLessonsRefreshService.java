/*
 * Refreshes the recent-lessons widget in the background. Each intent first checks that widget
 * instances exist and that an account is signed in; when no account is signed in, it draws the
 * not-signed-in layout. Otherwise it loads lessons through RecentLessonManager, with at most one
 * request per account in flight. Callbacks ignore results for an account that is no longer
 * current. Otherwise they rebuild the whole widget view and show the error layout, the empty
 * layout, or lessons with a countdown to the first one left.
 */
package com.cyvonex.app.widgets.controller;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.widgets.R;
import com.cyvonex.app.widgets.model.RecentLessonInfo;
import com.cyvonex.app.widgets.model.RecentLessonItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import account.AccountManager2;

import app.widgets.RecentLessonsWidget;

import app.widget.RecentLessonManager;

/**
 * 用于后台刷新最近的课程
 */
public class RecentLessonsRefreshService extends IntentService {

    public static final String EXTRA_FORCE_DATA_REMOTE = "forceDataRemote";

    /**
     * Holds the accounts with a load in flight. An entry is added before the load and removed
     * first in each of the three callbacks, so a second intent for the same account while one is
     * pending does nothing.
     */
    public Set<String> pendingRequests = new HashSet<>();

    public RecentLessonsRefreshService() {
        this("");
    }

    public RecentLessonsRefreshService(String name) {
        super(name);
    }

    public final boolean isCurrentAccount(String account) {
        // Compared with TextUtils.equals, so two null accounts count as equal.
        return TextUtils.equals(account, AccountManager2.getAccountRegistry(getApplicationContext()).getCurrentAccount());
    }

    public final void updateWidgets(RemoteViews views) {
        int[] appWidgetIds = getWidgetIds();
        AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(appWidgetIds, views);
    }

    public final int[] getWidgetIds() {
        return AppWidgetManager.getInstance(getApplicationContext())
                .getAppWidgetIds(new ComponentName(getApplicationContext(), RecentLessonsProvider.class.getName()));
    }

    public final CharSequence formatRemainingTime(long remainingTime) {
        Context context = getApplicationContext();
        // The long division truncates before floor. Three minutes or less, including zero or
        // negative values, gives the about-to-begin text.
        double minutes = Math.floor(remainingTime / 60000);
        if (minutes <= 3) {
            return Html.fromHtml(context.getString(R.string.m_widgets_txt_reminder_about_to_begin));
        } else {
            // For example, 90,000,000 ms is 1,500 minutes, which gives 25 hours and 1 day; after
            // the modulo that is 1 hour and 0 leftover minutes, so the parts are 1天, 1小时 and 0分钟.
            int hours = (int) Math.floor(minutes / 60);
            int day = (int) Math.floor(hours / 24);
            int remainingMinutes = (int) (minutes % 60);
            hours = hours % 24;
            // Zero days or zero hours give empty parts, while the minute part is always present;
            // the three parts go in this order into the format resource.
            String dayString = "";
            if (day > 0) {
                dayString = day + "天";
            }
            String hourString = "";
            if (hours > 0) {
                hourString = hours + "小时";
            }
            String minuteString = remainingMinutes + "分钟";
            return Html.fromHtml(String.format(context.getString(R.string.m_widgets_txt_reminder_time),
                dayString, hourString, minuteString));
        }
    }

    public final RemoteViews createRemoteViews() {
        return new RemoteViews(getApplicationContext().getPackageName(), R.layout.m_widgets_layout_recent_lessons);
    }

    public final void bindLessons(RemoteViews views, RecentLessonInfo lessonInfo) {
        // A null info, a null list or an empty list shows the no-lessons layout and leaves the
        // countdown text untouched.
        if (lessonInfo == null || lessonInfo.getRecentLessonItemList() == null
            || lessonInfo.getRecentLessonItemList().size() == 0) {
            showEmptyLessons(views);
        } else {
            List<RecentLessonItem> lessons = lessonInfo.getRecentLessonItemList();
            long timeDisplacement = lessonInfo.getRemoteSystemTime();
            long elapsedRealTimeDisplacement = lessonInfo.getElapsedRealTime();
            long elapsedRealTime = SystemClock.elapsedRealtime();
            for (int idx = 0; idx < lessons.size(); ++idx) {
                // Uses the same remaining-time calculation as RecentLessonsAdapterService. Lessons
                // zero or fewer whole minutes away are removed in place, with idx stepped back to
                // recheck the shifted slot.
                double deltaMinutes = Math.floor((lessons.get(idx).getStartTime() - timeDisplacement - (elapsedRealTime - elapsedRealTimeDisplacement)) / 60000);
                if (deltaMinutes <= 0) {
                    lessons.remove(idx--);
                }
            }
            if (lessons.size() == 0) {
                showEmptyLessons(views);
            } else {
                // The countdown is computed for the first lesson left after filtering.
                showLessonsWithReminder(views, formatRemainingTime(lessons.get(0).getStartTime() - timeDisplacement - (elapsedRealTime - elapsedRealTimeDisplacement)));

            }
        }
    }

    public final void hideStateViews(RemoteViews views) {
        // Hides all four state layouts, so on the forced path only the spinner shows until a
        // callback draws a state.
        views.setViewVisibility(R.id.layout_refresh_error, View.GONE);
        views.setViewVisibility(R.id.layout_not_login, View.GONE);
        views.setViewVisibility(R.id.layout_empty_lesson, View.GONE);
        views.setViewVisibility(R.id.layout_normalData, View.GONE);
    }

    public final void hideRefreshProgress(RemoteViews views) {
        views.setViewVisibility(R.id.pb_refresh, View.GONE);
        views.setViewVisibility(R.id.img_refresh, View.VISIBLE);
        AppWidgetManager.getInstance(getApplicationContext());
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {


        if (intent == null) {
            return;
        }
        int[] appWidgetIds = getWidgetIds();
        // With no widget instances there is nothing to draw, so no load starts.
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }

        RemoteViews views = createRemoteViews();
        RecentLessonsWidget.bindRecentLessonsViews(getApplicationContext(), views);
        // An empty account type counts as signed out. The not-signed-in layout and the refresh
        // icon are pushed, and no load starts.
        if (TextUtils.isEmpty(AccountManager2.getAccountRegistry(getApplicationContext()).getAccountType())) {
            showNotLogin(views);
            hideRefreshProgress(views);
            updateWidgets(views);
            return;
        }

        // A missing extra means false, as with the start-up, account and alarm starts. Of the
        // starts shown, only RecentLessonsProvider sets it to true.
        boolean forceDataRemote = intent.getBooleanExtra(EXTRA_FORCE_DATA_REMOTE, false);
        if (forceDataRemote) {
            showRefreshProgress(views);
            hideStateViews(views);
            updateWidgets(views);
        }

        loadRecentLessons(forceDataRemote);
    }

    public final void loadRecentLessons(boolean forceDataRemote) {
        final String account = AccountManager2.getAccountRegistry(getApplicationContext()).getCurrentAccount();
        if (pendingRequests.contains(account)) {
            return;
        }
        pendingRequests.add(account);
        RecentLessonManager.loadRecentLessons(getApplicationContext(), forceDataRemote, new ParentResultProcessor<RecentLessonInfo>() {
            @Override
            public void onSuccess(RecentLessonInfo data) {
                pendingRequests.remove(account);
                // The account may have changed while the request ran; a result for an old account
                // is dropped without touching the widget.
                if (!isCurrentAccount(account)) {
                    return;
                }
                RemoteViews views = createRemoteViews();
                RecentLessonsWidget.bindRecentLessonsViews(getApplicationContext(), views);
                hideRefreshProgress(views);
                bindLessons(views, data);
                updateWidgets(views);
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException businessException) {
                // Both error callbacks draw the same error layout and return false.
                pendingRequests.remove(account);
                if (!isCurrentAccount(account)) {
                    return false;
                }
                RemoteViews views = createRemoteViews();
                RecentLessonsWidget.bindRecentLessonsViews(getApplicationContext(), views);
                hideRefreshProgress(views);
                RecentLessonsRefreshService.this.showErrorState(views);
                updateWidgets(views);
                return false;
            }

            @Override
            public boolean onException(int code, Throwable throwable) {
                pendingRequests.remove(account);
                if (!isCurrentAccount(account)) {
                    return false;
                }
                RemoteViews views = createRemoteViews();
                RecentLessonsWidget.bindRecentLessonsViews(getApplicationContext(), views);
                hideRefreshProgress(views);
                RecentLessonsRefreshService.this.showErrorState(views);
                updateWidgets(views);
                return false;

            }
        });
    }

    public final void showEmptyLessons(RemoteViews views) {
        views.setViewVisibility(R.id.layout_refresh_error, View.GONE);
        views.setViewVisibility(R.id.layout_not_login, View.GONE);
        views.setViewVisibility(R.id.layout_empty_lesson, View.VISIBLE);
        views.setViewVisibility(R.id.layout_normalData, View.GONE);
    }

    public final void showErrorState(RemoteViews views) {
        views.setViewVisibility(R.id.layout_refresh_error, View.VISIBLE);
        views.setViewVisibility(R.id.layout_not_login, View.GONE);
        views.setViewVisibility(R.id.layout_empty_lesson, View.GONE);
        views.setViewVisibility(R.id.layout_normalData, View.GONE);
    }

    public final void showRefreshProgress(RemoteViews views) {
        views.setViewVisibility(R.id.pb_refresh, View.VISIBLE);
        views.setViewVisibility(R.id.img_refresh, View.GONE);
        AppWidgetManager.getInstance(getApplicationContext());
    }

    public final void showNotLogin(RemoteViews views) {
        views.setViewVisibility(R.id.layout_refresh_error, View.GONE);
        views.setViewVisibility(R.id.layout_not_login, View.VISIBLE);
        views.setViewVisibility(R.id.layout_empty_lesson, View.GONE);
        views.setViewVisibility(R.id.layout_normalData, View.GONE);
    }

    public final void showLessonsWithReminder(RemoteViews views, CharSequence remiderText) {
        views.setViewVisibility(R.id.layout_refresh_error, View.GONE);
        views.setViewVisibility(R.id.layout_not_login, View.GONE);
        views.setViewVisibility(R.id.layout_empty_lesson, View.GONE);
        views.setViewVisibility(R.id.layout_normalData, View.VISIBLE);
        views.setTextViewText(R.id.txt_reminder, remiderText);
        // Notifying lv_recent_lessons makes the platform call the list factory's onDataSetChanged,
        // which reloads the stored lessons, so the rows refresh along with the countdown.
        AppWidgetManager.getInstance(getApplicationContext())
            .notifyAppWidgetViewDataChanged(getWidgetIds(), R.id.lv_recent_lessons);
    }

}
