/*
 * Supplies the rows of the widget's recent-lessons list. The platform asks the service for a
 * factory. The factory's onDataSetChanged reloads the stored lesson JSON, decodes it and drops
 * lessons that have already started, and getCount and getViewAt then read the resulting list. Each
 * row shows the lesson texts, a circular student avatar fetched synchronously, and a click fill-in
 * that marks the tap as coming from the list.
 */
package com.cyvonex.app.widgets.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;
import com.cyvonex.app.widgets.R;
import com.cyvonex.app.widgets.model.RecentLessonInfo;
import com.cyvonex.app.widgets.model.RecentLessonItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.preferences2.PreferenceDecoder;

import gson.GsonHolder;

import widget.RecentLessons;

public class RecentLessonsAdapterService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new RecentLessonsItemRemoteViewsFactory(getApplicationContext());
    }

    public static int counter = 0;

    public class RecentLessonsItemRemoteViewsFactory implements RemoteViewsFactory {
        private Context mContext;
        /**
         * Becomes null after a load that found no lessons; getCount and getViewAt both treat null
         * as empty.
         */
        private List<RecentLessonItem> mDataList = new ArrayList<>();

        public RecentLessonsItemRemoteViewsFactory(Context context) {
            mContext = context;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            String jsonObject = RecentLessons.getRecentLessonList(mContext);
            RecentLessonInfo info = TextUtils.isEmpty(jsonObject) ? null : PreferenceDecoder.fromPreference(GsonHolder.getGson(), RecentLessonInfo.class, jsonObject);
            List<RecentLessonItem> lessons = null;
            if (info != null && info.getRecentLessonItemList() != null && info.getRecentLessonItemList().size() != 0) {
                lessons = info.getRecentLessonItemList();
                // The saved server time, plus the elapsed realtime passed since the saved elapsed
                // reading, estimates the current server time.
                long timeDisplacement = info.getRemoteSystemTime();
                long elapsedRealTimeDisplacement = info.getElapsedRealTime();
                long elapsedRealTime = SystemClock.elapsedRealtime();
                for (int idx = 0; idx < lessons.size(); ++idx) {
                    // Remaining ms is start minus saved server time minus (elapsed now minus saved
                    // elapsed). For example, a start 1,000,000 ms after the saved server time with
                    // 400,000 ms elapsed gives 600,000 ms, which is 10 minutes, so the lesson is
                    // kept. The long division truncates toward zero, so anything less than a full
                    // minute away, or already past, gives 0 or less and is removed.
                    double deltaMinutes = Math.floor((lessons.get(idx).getStartTime() - timeDisplacement - (elapsedRealTime - elapsedRealTimeDisplacement)) / 60000);
                    if (deltaMinutes <= 0) {
                        // idx steps back so the element shifted into this slot is checked next;
                        // the decoded list is changed in place.
                        lessons.remove(idx--);
                    }
                }
            }
            mDataList = lessons;
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public RemoteViews getViewAt(int pos) {
            Bitmap avater = null;
            RecentLessonItem item;
            if (mDataList != null && pos < mDataList.size()) {
                item = mDataList.get(pos);
            } else {
                item = null;
            }

            // Out-of-range positions and null entries render from a new empty item, whose null
            // fields become empty strings below.
            if (item == null) {
                item = new RecentLessonItem();
            }

            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.m_widgets_layout_item_recent_lessons);

            remoteViews.setTextViewText(R.id.txt_start_time, transformNullToEmptyForString(item.getFormatedStartTime()));
            remoteViews.setTextViewText(R.id.txt_lesson_tag, transformNullToEmptyForString(item.getLessonTag()));
            remoteViews.setTextViewText(R.id.txt_lesson_type, transformNullToEmptyForString(item.getLessonNode()));
            remoteViews.setTextViewText(R.id.txt_lesson_name, transformNullToEmptyForString(item.getLessonName()));
            remoteViews.setTextViewText(R.id.txt_student_name, transformNullToEmptyForString(item.getStudentName()));
            try {
                // Glide loads the avatar with a circle transform at 120×120 and blocks for up to
                // two seconds. A timeout or any other exception leaves avater null, and the
                // default head drawable is shown instead.
                avater = Glide.with(mContext).asBitmap().load(transformNullToEmptyForString(item.getStudentAvatar())).transform(new GlideCircleTransform(mContext)).submit(120, 120).get(2, TimeUnit.SECONDS);
            } catch (Exception e) {
            }

            if (avater != null) {
                remoteViews.setImageViewBitmap(R.id.img_student_avatar, avater);
            } else {
                remoteViews.setImageViewResource(R.id.img_student_avatar, R.drawable.m_widgets_icon_default_studet_head);
            }

            Bundle extras = new Bundle();
            // These extras are merged into the click template that the list view carries.
            // RecentLessonsTemporaryActivity uses FROM_LIST to pick the list-click tracking event.
            extras.putString(RecentLessonsTemporaryActivity.EXTRA_FROM, RecentLessonsTemporaryActivity.FROM_LIST);
            Intent intent = new Intent();
            intent.putExtras(extras);
            remoteViews.setOnClickFillInIntent(R.id.layout_item_recent_lesson, intent);
            return remoteViews;
        }


        private String transformNullToEmptyForString(String value) {
            return null == value ? "" : value;
        }

        @Override
        public RemoteViews getLoadingView() {
            return new RemoteViews(mContext.getPackageName(), R.layout.m_widgets_loading);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }


}
