/*
 * Builds the adult-course section from an AdultClassesInfo: the cnName header, rows of
 * AdultClassItemView cards from listAdultCardV1, and one AdultClassSingleItem from
 * listAdultCardZero. setData stores the data, and resetContent rebuilds the rows from scratch on
 * each call. The tip button lays a full-screen tip view over the activity by adding it to the
 * window's content frame, which is found by walking up the parent chain and then cached. mTipView
 * is set when the tip is added and cleared when its close button removes it.
 */
package com.cyvonex.app.subclass.adult;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;

import screen.StatusBarUtils2;
import screen.DensityUtils2;

import java.util.List;

public class AdultClassesLayout extends FrameLayout {

    private Context mContext;
    private TextView nameView;
    private LinearLayout llItemContainer;
    private View tipButton;
    /**
     * Null until setData; resetContent returns early while it is null.
     */
    private AdultClassesInfo mAdultClassesInfo;//数据信息
    private View mTipView;//额外顶层显示的view
    private AdultClassSingleItem adultClassSingleItem;//ClassZero item

    /**
     * Cached android.R.id.content ancestor; it stays null, and is searched for again, while none
     * is found.
     */
    private ViewGroup mActivityContentView;


    public AdultClassesLayout(Context context) {
        this(context, null);
    }

    public AdultClassesLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdultClassesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AdultClassesLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // initView runs before mContext is assigned. This works only because resetContent returns
        // at once without data, and showTips runs later, on a click.
        initView();
        mContext = context;
    }

    /**
     * Climbs the parents until it reaches a ViewGroup with the activity content id. It returns
     * null when the view is detached or has no such ancestor, and only a found result is kept.
     */
    private ViewGroup getActivityContentView() {
        if (mActivityContentView == null) {
            ViewGroup activityContentView = null;
            ViewParent viewParent = getParent();
            while (viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                if (viewGroup.getId() == android.R.id.content) {
                    activityContentView = viewGroup;
                    break;
                }
                viewParent = viewParent.getParent();
            }
            mActivityContentView = activityContentView;
        }
        return mActivityContentView;
    }

    private void hideTips() {
        ViewGroup activityContentView = getActivityContentView();
        if (activityContentView == null) {
            return;
        }
        // Clearing mTipView after removal lets the next showTips inflate and add a fresh tip.
        if (mTipView != null && mTipView.getParent() != null) {
            activityContentView.removeView(mTipView);
            mTipView = null;
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_sub_layout_adult_classes, this, true);
        tipButton = findViewById(R.ResIds.tipButton);
        nameView = findViewById(R.ResIds.name);
        llItemContainer = findViewById(R.ResIds.ll_item_container);
        tipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showTips();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The single-card view is declared in the inflated layout, unlike the row cards, which are
        // created in code.
        adultClassSingleItem = findViewById(R.ResIds.adultClassSingleItem);

        resetContent();
    }

    private void resetContent() {
        if(mAdultClassesInfo == null){return;}
        nameView.setText(TextUtils.isEmpty(mAdultClassesInfo.cnName) ? "" : mAdultClassesInfo.cnName);
        List<AdultClassesInfo.CardInfo> cardInfoList = mAdultClassesInfo.listAdultCardV1;

        // 12dp gap between cards in a row; AdultClassItemView subtracts the same 12dp when it
        // computes middle and small widths.
        int verticalSmallSpace = DensityUtils2.dp2px(mContext, 12);
        int subViewCount;
        AdultClassesInfo.CardInfo tempClassCardInfo;
        AdultClassItemView adultClassItemView;
        LinearLayout.LayoutParams tempLinearParams;
        // Clearing first makes repeated setData calls rebuild the rows rather than append to them.
        llItemContainer.removeAllViews();
        tempLinearParams = new LinearLayout.LayoutParams(-1, -2);
        if (cardInfoList != null && cardInfoList.size() > 0) {
            subViewCount = cardInfoList.size();
            // A single card gets its own row as a full-width BIG card.
            if (subViewCount == 1) {
                LinearLayout tempLinearLayout = new LinearLayout(mContext);
                tempLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                adultClassItemView = new AdultClassItemView(mContext);
                // A freshly created view has no params yet, so this is skipped; bindData with BIG
                // then sets a match-parent width anyway.
                if (adultClassItemView.getLayoutParams() != null) {
                    adultClassItemView.getLayoutParams().width = -1;
                }
                adultClassItemView.bindData(cardInfoList.get(0), AdultClassItemView.AdultClassCardEnum.CLASS_CARD_BIG);
                tempLinearLayout.addView(adultClassItemView);
                llItemContainer.addView(tempLinearLayout, tempLinearParams);
            } else if (subViewCount % 2 == 0) {
                //双数
                for (int i = 0; i < subViewCount; i++) {
                    tempClassCardInfo = cardInfoList.get(i);
                    adultClassItemView = new AdultClassItemView(mContext);
                    // Even indices open a new horizontal row, and the next odd index joins that
                    // last row as its second card; for example, four cards make rows {0,1} and
                    // {2,3}.
                    if (i % 2 == 0) {
                        LinearLayout tempLinearLayout = new LinearLayout(mContext);
                        tempLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        adultClassItemView.bindData(tempClassCardInfo, AdultClassItemView.AdultClassCardEnum.CLASS_CARD_MIDDLE);
                        tempLinearLayout.addView(adultClassItemView);

                        tempLinearParams.topMargin = i == 0 ? 0 : verticalSmallSpace;
                        llItemContainer.addView(tempLinearLayout, tempLinearParams);
                    } else {
                        LinearLayout tempLinearLayout = (LinearLayout) llItemContainer.getChildAt(llItemContainer.getChildCount() - 1);
                        // bindData must run before the margin cast below, since it installs the
                        // LinearLayout params being cast.
                        adultClassItemView.bindData(tempClassCardInfo, AdultClassItemView.AdultClassCardEnum.CLASS_CARD_MIDDLE);
                        ((LinearLayout.LayoutParams) adultClassItemView.getLayoutParams()).leftMargin = verticalSmallSpace;

                        tempLinearLayout.addView(adultClassItemView);
                    }
                }
            } else {
                //单数
                int smallViewStartInt = subViewCount - 3;
                // For an odd count, the last three cards form one row of SMALL cards, and those
                // before them pair up as MIDDLE cards. subViewCount - 3 is even, so the pairs come
                // out whole. For example, five cards give a start index of 2 and rows {0,1} and
                // {2,3,4}; three cards give a start of 0 and one small row.
                for (int i = 0; i < subViewCount; i++) {
                    tempClassCardInfo = cardInfoList.get(i);
                    adultClassItemView = new AdultClassItemView(mContext);
                    if (i >= smallViewStartInt) {
                        LinearLayout tempLinearLayout;
                        // The first small card opens the row, and the next two are appended to it
                        // with a 12dp left margin.
                        if (i == smallViewStartInt) {
                            tempLinearLayout = new LinearLayout(mContext);
                            tempLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

                            tempLinearParams.topMargin = i == 0 ? 0 : verticalSmallSpace;
                            llItemContainer.addView(tempLinearLayout, tempLinearParams);
                        } else {
                            tempLinearLayout = (LinearLayout) llItemContainer.getChildAt(llItemContainer.getChildCount() - 1);
                        }
                        adultClassItemView.bindData(tempClassCardInfo, AdultClassItemView.AdultClassCardEnum.CLASS_CARD_SMALL);
                        ((LinearLayout.LayoutParams) adultClassItemView.getLayoutParams()).leftMargin = i == smallViewStartInt ? 0 : verticalSmallSpace;
                        tempLinearLayout.addView(adultClassItemView);
                    } else if (i % 2 == 0) {
                        LinearLayout tempLinearLayout = new LinearLayout(mContext);
                        tempLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        adultClassItemView.bindData(tempClassCardInfo, AdultClassItemView.AdultClassCardEnum.CLASS_CARD_MIDDLE);
                        tempLinearLayout.addView(adultClassItemView);
                        if (i != 0) {
                            ((LinearLayout.LayoutParams) tempLinearParams).topMargin = verticalSmallSpace;
                        }
                        llItemContainer.addView(tempLinearLayout, tempLinearParams);
                    } else {
                        LinearLayout tempLinearLayout = (LinearLayout) llItemContainer.getChildAt(llItemContainer.getChildCount() - 1);
                        adultClassItemView.bindData(tempClassCardInfo, AdultClassItemView.AdultClassCardEnum.CLASS_CARD_MIDDLE);
                        ((LinearLayout.LayoutParams) adultClassItemView.getLayoutParams()).leftMargin = verticalSmallSpace;

                        tempLinearLayout.addView(adultClassItemView);
                    }
                }
            }
        }
        List<AdultClassesInfo.CardInfo> zeroCardList = mAdultClassesInfo.listAdultCardZero;
        // Hidden when the list is null or empty; otherwise only its first entry is shown.
        if(zeroCardList == null || zeroCardList.isEmpty()){
            adultClassSingleItem.setVisibility(GONE);
        }else {
            adultClassSingleItem.setVisibility(VISIBLE);
            adultClassSingleItem.setData(mAdultClassesInfo.listAdultCardZero.get(0));
        }
    }

    //展示tips
    private void showTips() {
        // Without a content frame above this view there is nowhere to place the tip, so the tap
        // does nothing.
        ViewGroup activityContentView = getActivityContentView();
        if (activityContentView == null) {
            return;
        }
        //计算出tipView的宽高
        if (mTipView == null) {
            mTipView = LayoutInflater.from(getContext()).inflate(R.layout.m_sub_layout_tip_adult_classes, null);
            ImageView tipContent = mTipView.findViewById(R.ResIds.tipContent);
            ScrollView scrollView = mTipView.findViewById(R.ResIds.tipScrollView);
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            // Size example: on a 1080x2340 screen with a 72px status bar, the scroll area is 864
            // wide and (2340 - 72) * 0.64 = 1451 tall after truncation.
            int width = (int) (displayMetrics.widthPixels * 0.8f);
            int height = (int) ((displayMetrics.heightPixels - StatusBarUtils2.getStatusBarHeight()) * 0.64f);
            scrollView.getLayoutParams().width = width;
            scrollView.getLayoutParams().height = height;

            // Loads adultCardImage into tipContent, with a null model when no data is set and
            // m_sub_img_tip_adult_classes passed to o.
            Glide.with(mContext)
                    .d()
                    .load(mAdultClassesInfo == null ? null : mAdultClassesInfo.adultCardImage)
                    .o(R.drawable.m_sub_img_tip_adult_classes)
                    .into(tipContent);

            mTipView.findViewById(R.ResIds.closeBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    hideTips();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            // -1 by -1 is MATCH_PARENT both ways, so the tip layer covers the whole content frame.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            activityContentView.addView(mTipView, layoutParams);
        }
    }

    //设置数据
    public void setData(AdultClassesInfo adultClassesInfo) {
        // Replaces the data and rebuilds the whole section; null leaves the current views
        // untouched because resetContent returns early.
        mAdultClassesInfo = adultClassesInfo;
        resetContent();
    }
}
