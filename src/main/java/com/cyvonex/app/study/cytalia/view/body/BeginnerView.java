/*
 * Shows two side-by-side onboarding cards taken from the first two entries of a list. Each card
 * gets an icon, title, subtitle and an optional badge. A card becomes clickable only when its
 * entry has a URL. An exposure is logged for every card that is bound.
 */
package com.cyvonex.app.study.cytalia.view.body;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.BodyItems;

import java.util.List;

import app.nav.RouterManager;

import ixtarix.HomeEventLogger;

import app.message.util.StringUtils;

public class BeginnerView extends FrameLayout {

    private View cardViewLeft;
    private View cardViewRight;

    private ImageView imageIconLeft;
    private ImageView imageIconRight;

    private TextView textTitleLeft;
    private TextView textTitleRight;

    private TextView textSubTitleLeft;
    private TextView textSubTitleRight;

    private TextView textTagLeft;
    private TextView textTagRight;

    public BeginnerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BeginnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeginnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is attached to this view, and all child views are looked up once and kept for
        // reuse on each `setData`.
        View parentView = LayoutInflater.from(context).inflate(R.layout.m_study_layout_study_center_body_beginner, this, true);

        cardViewLeft = parentView.findViewById(R.id.cardViewLeft);
        cardViewRight = parentView.findViewById(R.id.cardViewRight);

        imageIconLeft = parentView.findViewById(R.id.imageIconLeft);
        imageIconRight = parentView.findViewById(R.id.imageIconRight);

        textTitleLeft = parentView.findViewById(R.id.textTitleLeft);
        textSubTitleLeft = parentView.findViewById(R.id.textSubTitleLeft);
        textTagLeft = parentView.findViewById(R.id.textTagLeft);

        textTitleRight = parentView.findViewById(R.id.textTitleRight);
        textSubTitleRight = parentView.findViewById(R.id.textSubTitleRight);
        textTagRight = parentView.findViewById(R.id.textTagRight);

    }

    public void setData(List<BodyItems.BeginnerInfo> inviteInfoList){
        // Both cards are filled only when the list has at least two entries. With null, zero or
        // one entry nothing is changed and no exposure is logged, and entries past the second are
        // ignored.
        if (inviteInfoList != null && inviteInfoList.size() > 1){
            setItemData(inviteInfoList.get(0),
                    cardViewLeft,
                    imageIconLeft,
                    textTitleLeft,
                    textSubTitleLeft,
                    textTagLeft);

            setItemData(inviteInfoList.get(1),
                    cardViewRight,
                    imageIconRight,
                    textTitleRight,
                    textSubTitleRight,
                    textTagRight);
        }
    }

    /**
     * Shared by both sides: the caller passes the left or right set of views, so the binding rules
     * stay the same for each card.
     */
    private void setItemData(BodyItems.BeginnerInfo beginnerInfo,
                             View cardViewItem,
                             ImageView imageIcon,
                             TextView textTitle,
                             TextView textSubTitle,
                             TextView textTag){

        Glide.with(getContext()).load(beginnerInfo.icon).placeholder(R.drawable.m_study_icon_default).into(imageIcon);
        textTitle.setText(beginnerInfo.title);
        textSubTitle.setText(beginnerInfo.subTitle);

        // A blank badge hides the tag view entirely. Otherwise the tag is shown again, which
        // undoes a hide from an earlier bind.
        if (StringUtils.isBlank(beginnerInfo.badge)) {
            textTag.setVisibility(GONE);
        } else {
            textTag.setVisibility(VISIBLE);
            textTag.setText(beginnerInfo.badge);
        }

        // The click listener is set only for a non-blank URL. On a click, it navigates, logs the
        // gift click with title and badge, then reports the click to Sensors.
        if (!StringUtils.isBlank(beginnerInfo.url)) {
            cardViewItem.setOnClickListener(v -> {
                RouterManager.getInstance().buildPostcard(beginnerInfo.url).navigation(getContext());
                HomeEventLogger.trackNewStudentGiftClick(beginnerInfo.title, beginnerInfo.badge);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

       // Logged on every bind regardless of the URL, so one `setData` with two entries records two
       // triggers.
       HomeEventLogger.trackNewStudentGiftTrigger(beginnerInfo.title, beginnerInfo.badge);
    }
}
