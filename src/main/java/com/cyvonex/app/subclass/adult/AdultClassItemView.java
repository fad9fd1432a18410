/*
 * Renders one course card from a CardInfo and routes taps to its links. bindData first sizes the
 * card for its variant against the screen width and moves the title block, then resetContent fills
 * the background, the titles and the reserve button; setData refills the content without resizing.
 * mCardInfo is the state both click listeners read, and resetContent does nothing while it is
 * null, so the card stays as inflated until data arrives. The reserve button opens action and the
 * title block opens detailUrl through RouterManager, and both record the same tracking event.
 */
package com.cyvonex.app.subclass.adult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import image.DrawableTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;

import screen.DensityUtils2;

import app.nav.RouterManager;

import tracking2.TrackEvent;

public class AdultClassItemView extends FrameLayout {

    /**
     * Kept from the constructor for resource, density and Glide lookups in bindData and
     * resetContent.
     */
    private Context mContext;
    private View rootView;

    private LinearLayoutCompat llCourseTitleContainer;//字体容器

    private TextView titleView;//中文标题
    private TextView enTitleView;//英文标题
    private ImageView ivClassDetail;//细节
    private TextView tvReserve;//预约按钮
    /**
     * Null from construction until bindData or setData; resetContent and both listeners check it
     * before use.
     */
    private AdultClassesInfo.CardInfo mCardInfo;//Item数据

    /**
     * Chosen by AdultClassesLayout: BIG fills the row, MIDDLE takes half of it and SMALL a third,
     * each after fixed gaps.
     */
    public enum AdultClassCardEnum {CLASS_CARD_BIG, CLASS_CARD_MIDDLE, CLASS_CARD_SMALL}


    public AdultClassItemView(Context context) {
        this(context, null);
    }

    public AdultClassItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdultClassItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AdultClassItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Assigned before initView so that later bindData and resetContent calls can read it.
        mContext = context;
        initView();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_sub_layout_adult_class_middle_card, this, true);
        rootView = findViewById(R.ResIds.card_rootView);
        llCourseTitleContainer = findViewById(R.ResIds.ll_course_title_container);

        titleView = findViewById(R.ResIds.tv_chinese_title);
        ivClassDetail = findViewById(R.ResIds.iv_class_detail);
        enTitleView = findViewById(R.ResIds.tv_english_title);
        tvReserve = findViewById(R.ResIds.tv_reserve);

        tvReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Routes, and tracks, only when the card carries a non-empty action; a tap with no
                // action still reaches the autotrack call below.
                if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.action)) {
                    trackClick();
                    RouterManager.getInstance()
                            .buildPostcard(mCardInfo.action)
                            .navigation();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        llCourseTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Recorded before the check, so a tap on the title block counts even when there is
                // no detailUrl to open.
                trackClick();
                if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.detailUrl)) {
                    RouterManager.getInstance()
                            .buildPostcard(mCardInfo.detailUrl)
                            .navigation();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // mCardInfo is still null here, so this returns at once.
        resetContent();
    }


    private void resetContent() {
        if(mCardInfo == null) return;
        // The background loads asynchronously and replaces rootView's background only when the
        // drawable arrives.
        Glide.with(mContext).load(mCardInfo.bgUrl).into(new DrawableTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                rootView.setBackground(resource);
            }
        });

        // The detail image's gravity follows whether a note is shown: centred vertically for a
        // bare title and bottom-aligned when the title carries a note. The existing params object
        // is edited in place.
        LinearLayout.LayoutParams tempLayoutParams = (LinearLayoutCompat.LayoutParams) ivClassDetail.getLayoutParams();
        if (TextUtils.isEmpty(mCardInfo.cardNoteName)) {
            titleView.setText(mCardInfo.cardName);
            tempLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        } else {
            StringBuilder cardName = new StringBuilder(mCardInfo.cardName);
            cardName.append(mCardInfo.cardNoteName);
            SpannableString spannableString = new SpannableString(cardName);
            // The span covers only the appended note. For example, cardName "Yoga" with note
            // "(new)" gives "Yoga(new)", and positions 4 to 9 are drawn at 12sp. The size is
            // converted to pixels first because the span is told it is not in dip.
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils2.sp2px(mContext, 12), false), mCardInfo.cardName.length(), cardName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);

            tempLayoutParams.gravity = Gravity.BOTTOM;
        }

        enTitleView.setText(TextUtils.isEmpty(mCardInfo.enName) ? "" : mCardInfo.enName);

        // Visibility is decided by actionName alone; the route in action is only checked when the
        // button is tapped.
        if (TextUtils.isEmpty(mCardInfo.actionName)) {
            tvReserve.setVisibility(GONE);
        } else {
            tvReserve.setVisibility(VISIBLE);
            tvReserve.setText(mCardInfo.actionName);
            try {
                tvReserve.setTextColor(Color.parseColor(mCardInfo.actionColor));
            } catch (Exception e) {
                // a missing, empty or malformed colour keeps the layout's colour
            }
        }

    }

    private void trackClick() {
        // Same event name as in AdultClassSingleItem, so taps on both card kinds count as one
        // event.
        TrackEvent trackEvent = TrackEvent.Builder.create("parent_speaking_ course_ for_adults_click").build();
        trackEvent.track(getContext());
    }

    /**
     * Must run before AdultClassesLayout casts this view's params to LinearLayout.LayoutParams,
     * because each branch below installs them.
     */
    public void bindData(AdultClassesInfo.CardInfo cardInfo, AdultClassCardEnum cardEnum) {
        mCardInfo = cardInfo;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int cardWidth;
        // Every variant is 100dp tall; only the width and the title margins differ.
        int cardHeight = DensityUtils2.dp2px(mContext, 100);
        // The cast requires the title block's parent in the inflated layout to be a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llCourseTitleContainer.getLayoutParams();
        int horizontalSmallSpace = DensityUtils2.dp2px(mContext, 6);
        int verticalLargeSpace = 2 * horizontalSmallSpace;
        int horizontalLargeSpace = DensityUtils2.dp2px(mContext, 10);
        int verticalSmallSpace = 2 * horizontalLargeSpace;
        if (cardEnum == AdultClassCardEnum.CLASS_CARD_BIG) {
            // Full screen width less two outer gaps of 16dp each: at density 3 on a 1080px screen
            // that is 1080 - 48*2 = 984. The params below use a match-parent width instead.
            cardWidth = displayMetrics.widthPixels - (horizontalLargeSpace + horizontalSmallSpace) * 2;
            layoutParams.topMargin = verticalLargeSpace;
            layoutParams.leftMargin = verticalLargeSpace;
            // -1 is MATCH_PARENT, so the big card stretches across its row.
            LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(-1, cardHeight);
            setLayoutParams(tempLayoutParams);
        } else if (cardEnum == AdultClassCardEnum.CLASS_CARD_SMALL) {
            // Three small cards share the row with two 12dp gaps: at density 3, (1080 - 96 - 72) /
            // 3 = 304, and 3*304 + 72 = 984.
            cardWidth = (displayMetrics.widthPixels - (horizontalLargeSpace + horizontalSmallSpace) * 2 - verticalLargeSpace * 2) / 3;
            layoutParams.topMargin = verticalLargeSpace;
            layoutParams.leftMargin = horizontalSmallSpace;

            LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
            setLayoutParams(tempLayoutParams);
        } else {
            // Two middle cards share the row with one 12dp gap: (1080 - 96 - 36) / 2 = 474 at
            // density 3, and 2*474 + 36 = 984, the same inner width as the big card.
            cardWidth = (displayMetrics.widthPixels - (horizontalLargeSpace + horizontalSmallSpace) * 2 - verticalLargeSpace) / 2;
            layoutParams.topMargin = horizontalLargeSpace;
            layoutParams.leftMargin = verticalSmallSpace;

            LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
            setLayoutParams(tempLayoutParams);
        }

        // Content is applied after sizing, from the card just stored.
        resetContent();
    }


    /**
     * Rebinds content only; size and margins stay as the last bindData left them.
     */
    public void setData(AdultClassesInfo.CardInfo cardInfo) {
        mCardInfo = cardInfo;
        resetContent();
    }
}
