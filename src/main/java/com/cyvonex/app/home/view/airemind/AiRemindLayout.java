/*
 * Shows one reminder as a line of text with an optional icon. Tapping the text records the
 * reminder's id as clicked and then routes to the reminder's link. The clicked ids are kept as a
 * JSON string list under AppPrefs' bottom popup id key, which is the same list
 * FloatViewManager.findAiRemind reads to skip reminders that were already clicked.
 */
package com.cyvonex.app.home.view.airemind;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.nav.RouterManager;
import app.parent.tracking.CytaLiaTracker;
import app.prefs.AppPrefs;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cyvonex.app.home.R;
import com.cyvonex.app.home.model.AiRemindInfo;

import reflect.TypeToken2;

import util.FileLogWriter;

import java.util.ArrayList;
import java.util.List;

public class AiRemindLayout extends RelativeLayout {

    private TextView tv_ai_remind;
    private ImageView iv_remind_icon;
    /**
     * Set by showRemindView and read by the click listener; while it is null, taps on the text do
     * nothing.
     */
    private AiRemindInfo currentAiRemindInfo;

    public AiRemindLayout(Context context) {
        this(context, null);
    }

    public AiRemindLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiRemindLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.m_home_ai_remind_layout, this);

        iv_remind_icon = findViewById(R.id.iv_remind_icon);

        tv_ai_remind = findViewById(R.id.tv_ai_remind);

        tv_ai_remind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reminders without a link do not respond to taps, and nothing is recorded for
                // them.
                if (currentAiRemindInfo != null && !TextUtils.isEmpty(currentAiRemindInfo.linkUrl)) {
                    Gson gson = new Gson();
                    List<String> haveClick = gson.fromJson(AppPrefs.getBottomPopupId(getContext()),
                            new TypeToken2<List<String>>() {
                            }.getType());

                    // Gson yields null when nothing has been stored yet, so the code starts from
                    // an empty list.
                    if (null == haveClick) {
                        haveClick = new ArrayList<>();
                    }

                    // Tracking fires only the first time an id is clicked; later clicks skip both
                    // the add and the tracking call.
                    if (!haveClick.contains(currentAiRemindInfo.id)) {
                        haveClick.add(currentAiRemindInfo.id);
                        CytaLiaTracker.trackNoticeClickSimple(getContext(), currentAiRemindInfo.typeName);
                    }
                    // The list is saved before navigating to the link.
                    AppPrefs.setBottomPopupId(getContext(), gson.toJson(haveClick));
                    RouterManager.getInstance().buildPostcard(currentAiRemindInfo.linkUrl).navigation();
                }
            }
        });
    }

    public void hideRemindView() {
        setVisibility(View.GONE);
    }

    /**
     * @deprecated use {@link #hideRemindView()}
     */
    @Deprecated
    public void hideAllView() {
        hideRemindView();
    }

    /**
     * info must be non-null because its fields are read directly; a null content shows as empty
     * text.
     */
    public void showRemindView(AiRemindInfo info) {
        setVisibility(View.VISIBLE);
        this.currentAiRemindInfo = info;
        tv_ai_remind.setText(info.content != null ? info.content : "");
        String iconUrl = info.iconUrl;
        // With no icon URL the icon view is removed from the layout, so an image from an earlier
        // reminder does not stay on screen.
        if (TextUtils.isEmpty(iconUrl)) {
            iv_remind_icon.setVisibility(View.GONE);
        } else {
            iv_remind_icon.setVisibility(View.VISIBLE);
            // Loads the icon through Glide, passing the default circle drawable to two of the
            // chained calls and FileLogWriter.defaultOptions() to another.
            Glide.D(getContext())
                    .load(iconUrl)
                    .n0(R.drawable.m_home_default_circle_radius14_bg)
                    .o(R.drawable.m_home_default_circle_radius14_bg)
                    .u1(FileLogWriter.defaultOptions())
                    .Z0(iv_remind_icon);
        }
    }
}
