/*
 * Header for the accompany screen that shows the selected student's avatar, name and day count,
 * plus entries for the download list, the accompany history and a day explanation. Student data is
 * stored per student id by cacheBabyInfo and drawn by setBabyInfo, which falls back to
 * placeholders when nothing is cached for that id. Data must therefore be cached before
 * setBabyInfo is called for real values to appear. The history and download entries log a click
 * event and route to their pages directly, while the explanation icon defers to a listener given
 * through setDayExplainClickListener.
 */
package com.cyvonex.app.accompany.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.accompany.model.StudentExperience;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;

import analytics3.ClickTracker;

import app.ui2.NumberUtils;

import java.util.HashMap;
import java.util.Map;

import app.nav.RouterManager;

public class AccompanyHeaderView extends LinearLayout {
    private Context mContext;
    private TextView babyName;
    private ImageView mDayExplain;
    private TextView dayCount;
    private ImageView mStudentAvatar;
    private final String NONAME = "";
    private final String NODAYCOUNT = "N";
    /**
     * Entries are never removed; caching again for the same id replaces the earlier data.
     */
    private Map<String, StudentExperience.DataBean> mCacheMap = new HashMap<>();
    private View.OnClickListener mDayExplainClickListener;

    public AccompanyHeaderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.m_accompany_layout_study_accompany_head, this);
        babyName = (TextView) view.findViewById(R.id.baby_name);
        mDayExplain = (ImageView) view.findViewById(R.id.day_explain);
        dayCount = (TextView) view.findViewById(R.id.day_count);
        mStudentAvatar = (ImageView) view.findViewById(R.id.student_avatar);
        ImageView icon_check_cache = (ImageView) view.findViewById(R.id.icon_check_cache);
        RelativeLayout history_ll = (RelativeLayout) view.findViewById(R.id.accompany_history_ll);
        icon_check_cache.setOnClickListener(checkCacheClickListener);
        history_ll.setOnClickListener(historyClickListener);
        mDayExplain.setOnClickListener(dayExplainClickListener);
    }


    private void setBabyAvatar(String url) {
        // A null or empty url is turned into an empty string before loading; the placeholder is
        // drawn until the image arrives, and the image is cropped to a circle.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(url) ? "" : url)
                .centerCrop()
                .placeholder(R.drawable.m_accompany_icon_study_accompany_default_head_portrait)
                .transform(new GlideCircleTransform(mContext))
                .into(mStudentAvatar);
    }

    private void setBabyDayCount(String experience) {
        // Missing or negative experience becomes NODAYCOUNT. Example: "-3" shows "N", while "12"
        // is put into the format string as is.
        String value = (TextUtils.isEmpty(experience) || NumberUtils.parseInt(experience) < 0 ? NODAYCOUNT : experience);
        SpannableString mTextSpannable = new SpannableString(String.format(mContext.getString(R.string.m_accompany_study_accompany_day_count), value));
        // The colored span starts at index 9 and stops one character before the end, so it depends
        // on the formatted resource text keeping that layout. A result shorter than 10 characters
        // makes setSpan throw.
        mTextSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6422")), 9, mTextSpannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置文字的颜色
        dayCount.setText(mTextSpannable);
    }

    /**
     * Example: a 20-character name shows its first 16 characters plus "..."; a name of exactly 16
     * is shown whole; null or empty shows a fixed default text.
     */
    private void setBabyName(String name) {
        if (TextUtils.isEmpty(name)) {
            babyName.setText("您的宝贝");
        } else {
            if (name.length() > 16) {
                babyName.setText(name.substring(0, 16) + "...");
            } else if (name.length() > 0 && name.length() <= 16) {
                babyName.setText(name);
            }
        }
    }

    public void cacheBabyInfo(String studentId, StudentExperience.DataBean data) {
        mCacheMap.put(studentId, data);
    }

    /**
     * Also makes the explanation icon visible on every call.
     */
    public void setBabyInfo(String studentId) {
        mDayExplain.setVisibility(VISIBLE);
        StudentExperience.DataBean data = mCacheMap.get(studentId);
        if (data != null) {
            setBabyAvatar(data.getAvatarUrl());
            setBabyName(data.getEnglishName());
            setBabyDayCount(data.getExperience());
        } else {
            setBabyAvatar(null);
            setBabyName(NONAME);
            setBabyDayCount(null);
        }
    }

    private OnClickListener checkCacheClickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Logs the entry click before routing, and both steps use this view's context.
            ClickTracker.ClickEvent event = new ClickTracker.ClickEvent("parent_app_download_list_entrance_click");
            ClickTracker.track(mContext, event);
            RouterManager.getInstance().buildPostcard("/app/download/videolist").navigation(mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        }
    };
    private OnClickListener historyClickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            ClickTracker.ClickEvent event = new ClickTracker.ClickEvent("parent_app_accompany_history_click");
            ClickTracker.track(mContext, event);
            RouterManager.getInstance().buildPostcard("/class/accompany/history").navigation(mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        }
    };

    private OnClickListener dayExplainClickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The analytics report runs whether or not a listener has been set.
            if (mDayExplainClickListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mDayExplainClickListener.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    };

    /**
     * The icon reads this field on each tap, so it can be set at any time.
     */
    public void setDayExplainClickListener(View.OnClickListener listener) {
        mDayExplainClickListener = listener;
    }
}
