/*
 * Builds a topic header whose back button finishes the hosting Activity, whose optional publish
 * button opens a link from ParentCenterPrefs, and whose two ranking tabs switch between default
 * and hot order and notify a listener. setData fills the title, subtitle, background image and
 * share button from a ThemeDetial. It also records the topic id that the publish and share clicks
 * read when tapped. The selected ranking is held in rankType, starting at RANK_DEFAULT, and the
 * listener is called only when a tap changes it.
 */
package com.cyvonex.app.study.parentcenter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ThemeDetial;

import app.tracking3.ParentTracking;

import app.nav.RouterManager;

import java.util.ArrayList;

import app.share2.ShareManager;

import app.prefs3.ParentCenterPrefs;

/**
 * 家长中心话题中标题
 *
 */

public class ParentCenterThemTitleView extends ConstraintLayout {
    /**
     * Values passed to OnThemeRankTypeChangeListener and held in rankType.
     */
    public static final int RANK_DEFAULT = 0;
    public static final int RANK_HOT = 1;

    public interface OnThemeRankTypeChangeListener {
        void onRankTypeChange(int rankType);
    }

    private TextView themeTitle;
    private ImageView themeShare;
    private TextView themeSubTitle;
    private ImageView themeBg;
    private ImageView themePublish;
    /**
     * Set by setData and read at click time by the publish button and tracking; it stays null
     * until the first non-null setData.
     */
    private String themeId;
    private OnThemeRankTypeChangeListener onThemeRankTypeChangeListener;
    private int rankType;
    private TextView tvRankDefault;
    private TextView tvRankHot;

    public ParentCenterThemTitleView(@androidx.annotation.NonNull Context context) {
        super(context);
        initView(context);
    }

    public ParentCenterThemTitleView(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ParentCenterThemTitleView(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Only a context that is itself an Activity is used; a wrapped context leaves this null,
        // and the back button then does nothing.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.m_study_activity_parent_center_theme_title, this);
        themeTitle = view.findViewById(R.id.m_parentcenter_theme_title);
        themeShare = view.findViewById(R.id.m_parentcenter_theme_share);
        themeSubTitle = view.findViewById(R.id.m_parentcenter_theme_subtitle);
        themeBg = view.findViewById(R.id.m_parentcenter_theme_bg);
        themePublish = view.findViewById(R.id.m_parentcenter_theme_publish);
        tvRankDefault = view.findViewById(R.id.m_parentcenter_theme_default);
        tvRankHot = view.findViewById(R.id.m_parentcenter_theme_rank);
        // The link is read once here, so the publish button's visibility and target stay fixed for
        // the life of this view.
        final String publishJumpUrl = ParentCenterPrefs.getPublishLink(getContext());//发布话题的跳转链接
        if (!TextUtils.isEmpty(publishJumpUrl)) {//查看是否有话题发布的链接
            themePublish.setVisibility(View.VISIBLE);
            themePublish.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(publishJumpUrl)) {//跳转发布话题
                    if (!TextUtils.isEmpty(themeId)) {
                        // A themeId that is not an integer, such as "abc", leaves id at 0, and 0
                        // opens the link without a themeId parameter; "42" opens it with
                        // themeId=42 appended.
                        int id = 0;
                        try {
                            id = Integer.parseInt(themeId);
                        } catch (Exception e) {
                        }
                        Uri.Builder builder = Uri.parse(publishJumpUrl).buildUpon();
                        if (id != 0) {
                            builder.appendQueryParameter("themeId", String.valueOf(id));
                            Uri uri = builder.build();
                            RouterManager.getInstance().buildPostcard(uri).navigation();
                        } else {
                            RouterManager.getInstance().buildPostcard(publishJumpUrl).navigation();
                        }

                    } else {
                        RouterManager.getInstance().buildPostcard(publishJumpUrl).navigation();
                    }
                    // Tracked on every publish tap, whether or not a theme id was appended.
                    ParentTracking.trackTopicPublishClick(getContext(), themeId);
                }
            });
        } else {
            themePublish.setVisibility(View.GONE);
        }
        //返回
        Activity finalActivity = activity;
        view.findViewById(R.id.m_parentcenter_theme_back).setOnClickListener(v -> {
            if (finalActivity != null) {
                finalActivity.finish();
            }
        });
        //默认排序
        rankType = RANK_DEFAULT;
        tvRankDefault.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected tab does nothing, so the listener fires only on an
                // actual change.
                if (rankType != RANK_DEFAULT) {
                    rankType = RANK_DEFAULT;
                    tvRankDefault.setTextColor(Color.parseColor("#FFFF6422"));
                    tvRankHot.setTextColor(Color.parseColor("#FF2F3338"));
                    if (onThemeRankTypeChangeListener != null) {
                        onThemeRankTypeChangeListener.onRankTypeChange(RANK_DEFAULT);
                    }
                }
            }
        });
        //热门排序
        tvRankHot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankType != RANK_HOT) {
                    rankType = RANK_HOT;
                    tvRankDefault.setTextColor(Color.parseColor("#FF2F3338"));
                    tvRankHot.setTextColor(Color.parseColor("#FFFF6422"));
                    if (onThemeRankTypeChangeListener != null) {
                        onThemeRankTypeChangeListener.onRankTypeChange(RANK_HOT);
                    }
                }
            }
        });

    }

    public void setData(final ThemeDetial themeDetial) {
        // A null detail clears only the two texts; the previous themeId, image and share button
        // stay as they were.
        if (themeDetial == null) {
            themeTitle.setText("");
            themeSubTitle.setText("");
            return;
        }
        themeId = themeDetial.id;
        if (!TextUtils.isEmpty(themeDetial.themeName)) {
            // A name like "Reading" is shown as "#Reading#"; an empty or null name shows nothing.
            themeTitle.setText("#" + themeDetial.themeName + "#");
        } else {
            themeTitle.setText("");
        }
        themeSubTitle.setText(themeDetial.description);
        // Share setup runs before the image load and rebinds the click to this detail each time
        // setData is called.
        share(themeDetial);
        // The default drawable shows while loading and when the image fails to load.
        Glide.with(getContext()).load(themeDetial.image).centerCrop().error(R.drawable.m_study_parentcenter_theme_default).placeholder(R.drawable.m_study_parentcenter_theme_default).into(themeBg);
    }

    /**
     * 分享画面
     */
    private void share(final ThemeDetial themeDetial) {
        // The listener is attached even when the button is hidden, so it is ready if a later
        // detail has a share link.
        if (!TextUtils.isEmpty(themeDetial.shareThemeJumpLink)) {
            themeShare.setVisibility(VISIBLE);
        } else {
            themeShare.setVisibility(GONE);
        }
        themeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(themeDetial);
            }
        });
    }

    /**
     * 话题分享
     */
    private void doShare(ThemeDetial themeDetial) {
        // Only the two channels added here are offered in the share selector.
        ArrayList<ShareChannel> shareChannels = new ArrayList<>();
        shareChannels.add(ShareChannel.wechat);
        shareChannels.add(ShareChannel.moments);
        ShareDataBean dataBean = new ShareDataBean();
        dataBean.setTitle(themeDetial.themeName);
        dataBean.setDescription(themeDetial.description);
        dataBean.setLink(themeDetial.shareThemeJumpLink);
        dataBean.setThumbnail(themeDetial.image);
        ShareManager.getInstance().openSelectorWithChannels(getContext(), false, dataBean, shareChannels);
        // Tracks with the themeId field, which setData copies from the same detail whose data is
        // being shared.
        ParentTracking.trackTopicShareClick(getContext(), themeId);
    }

    /**
     * The listener is read at tap time, so it can be set before or after setData.
     */
    public void setOnRankTypeChangeListener(OnThemeRankTypeChangeListener onThemeRankTypeChangeListener) {
        this.onThemeRankTypeChangeListener = onThemeRankTypeChangeListener;
    }
}
