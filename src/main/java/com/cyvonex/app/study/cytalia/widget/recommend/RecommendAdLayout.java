/*
 * Shows a recommendation block: a paging banner of left ads beside one or two right-hand recommend
 * cards. initView inflates the layout and wires the clicks. setData stores the TabInfo that the
 * card clicks read later and fills in the banner, titles and images. A click with a non-empty URL
 * navigates through RouterManager and logs an advertisement click, and card taps are also reported
 * to the analytics tracker.
 */
package com.cyvonex.app.study.cytalia.widget.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.TabInfo;

import ui.DensityUtils;

import java.util.List;

import app.nav.RouterManager;

import ixtarix.HomeEventLogger;

public class RecommendAdLayout extends LinearLayout {

    private RecommendBannerLayout bannerLayout;
    private CardView topCardView, bottomCardView;
    private ImageView topImageView, bottomImageView;
    private TextView topTitle, bottomTitle;
    private TextView topSubTitle, bottomSubtitle;
    /**
     * Set by setData and read on every card click, so taps before setData do nothing beyond
     * tracking.
     */
    private TabInfo tabInfo;
    private Context context;

    public RecommendAdLayout(Context context) {
        this(context, null);
    }

    public RecommendAdLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendAdLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates with this layout as the root, so the returned view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.m_study_layout_study_center_recommend_view, this);
        bannerLayout = view.findViewById(R.id.bannerLayout);
        bannerLayout.setOnItemClickListener(new RecommendBannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TabInfo.LeftAd leftAd, int position) {
                // Ads with an empty URL, such as the blank placeholder that setData adds, are
                // ignored on click.
                if (leftAd != null && !TextUtils.isEmpty(leftAd.url)) {
                    HomeEventLogger.trackAdvertisementClick(leftAd.buryPoint, leftAd.traceId, leftAd.url);
                    // Navigates with this layout's context, while the card clicks call navigation
                    // without one.
                    RouterManager.getInstance().buildPostcard(leftAd.url).navigation(RecommendAdLayout.this.getContext());
                }
            }
        });


        topCardView = view.findViewById(R.id.topCardView);
        bottomCardView = view.findViewById(R.id.bottomCardView);
        topImageView = view.findViewById(R.id.topImageView);
        bottomImageView = view.findViewById(R.id.bottomImageView);
        topTitle = view.findViewById(R.id.topTitle);
        topSubTitle = view.findViewById(R.id.topSubTitle);
        bottomTitle = view.findViewById(R.id.bottomTitle);
        bottomSubtitle = view.findViewById(R.id.bottomSubtitle);

        topCardView.setOnClickListener(new OnClickListener() {
            // Reads tabInfo at click time, so the card follows the latest setData; it opens the
            // first recommend.
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) { if (tabInfo != null && tabInfo.rightRecommends != null && tabInfo.rightRecommends.size() >= 1) {
                  if (!TextUtils.isEmpty(tabInfo.rightRecommends.get(0).url)) {
                      RouterManager.getInstance().buildPostcard(tabInfo.rightRecommends.get(0).url).navigation();
                      HomeEventLogger.trackAdvertisementClick(tabInfo.rightRecommends.get(0).buryPoint, null, tabInfo.rightRecommends.get(0).url);
                  }
                }
                // Tracked on every tap, even when no recommend was opened.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        bottomCardView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The bottom card opens the second recommend and needs at least two entries.
                if (tabInfo != null && tabInfo.rightRecommends != null && tabInfo.rightRecommends.size() >= 2) {
                   if (!TextUtils.isEmpty(tabInfo.rightRecommends.get(1).url)) {
                       RouterManager.getInstance().buildPostcard(tabInfo.rightRecommends.get(1).url).navigation();
                       HomeEventLogger.trackAdvertisementClick(tabInfo.rightRecommends.get(1).buryPoint, null, tabInfo.rightRecommends.get(1).url);
                   }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * tabInfo must be non-null. Only the first two right recommends are shown. When that list is
     * null or empty, the cards keep whatever they showed before.
     */
    public void setData(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
        final List<TabInfo.LeftAd> leftAds = tabInfo.leftAds;
        if (leftAds != null) {
            // Keep at least one (blank) page in the banner
            if (leftAds.size() == 0) {
                // LeftAd is an inner class, so creating one needs an enclosing TabInfo instance.
                TabInfo.LeftAd empty = new TabInfo().new LeftAd();
                empty.image = "";
                empty.url = "";
                // Adds to the caller's own list, so the passed TabInfo gains the blank entry.
                tabInfo.leftAds.add(empty);
            }
            bannerLayout.setBannerItemList(tabInfo.leftAds);
        }
        final List<TabInfo.RightRecommend> rightRecommends = tabInfo.rightRecommends;
        if (rightRecommends != null && rightRecommends.size() > 0) {
            TabInfo.RightRecommend rightRecommend = tabInfo.rightRecommends.get(0);
            // An empty or null title clears the text, so nothing stale from an earlier setData
            // remains.
            if (!TextUtils.isEmpty(rightRecommend.title)) {
                topTitle.setText(rightRecommend.title);
            } else {
                topTitle.setText("");
            }
            if (!TextUtils.isEmpty(rightRecommend.subTitle)) {
                topSubTitle.setText(rightRecommend.subTitle);
            } else {
                topSubTitle.setText("");
            }
            // A single recommend hides the bottom card and fills the top one with the square
            // image, pushing its texts lower (67 and 89 dp).
            if (tabInfo.rightRecommends.size() == 1) {
                bottomCardView.setVisibility(View.GONE);
                Glide.with(context)
                        .load(rightRecommend.squareImage)
                        .error(R.drawable.m_study_icon_default_rect)
                        .placeholder(R.drawable.m_study_icon_default_rect)
                        .into(topImageView);
                ((FrameLayout.LayoutParams) topTitle.getLayoutParams()).topMargin = DensityUtils.dp2px(getContext(), 67.0F);
                ((FrameLayout.LayoutParams) topSubTitle.getLayoutParams()).topMargin = DensityUtils.dp2px(getContext(), 89.0F);
            } else {
                ((FrameLayout.LayoutParams) topTitle.getLayoutParams()).topMargin = DensityUtils.dp2px(getContext(), 22.0F);
                ((FrameLayout.LayoutParams) topSubTitle.getLayoutParams()).topMargin = DensityUtils.dp2px(getContext(), 44.0F);
                // With two or more, both cards show their rectangle images and the top texts move
                // up to 22 and 44 dp.
                bottomCardView.setVisibility(VISIBLE);
                // A third or later recommend is never read.
                TabInfo.RightRecommend rightRecommend1 = tabInfo.rightRecommends.get(1);
                Glide.with(context)
                        .load(rightRecommend.rectangleImage)
                        .error(R.drawable.m_study_icon_default_rect)
                        .placeholder(R.drawable.m_study_icon_default_rect)
                        .into(topImageView);
                Glide.with(context)
                        .load(rightRecommend1.rectangleImage)
                        .error(R.drawable.m_study_icon_default_rect)
                        .placeholder(R.drawable.m_study_icon_default_rect)
                        .into(bottomImageView);
                // Same clearing rule as the top texts.
                if (!TextUtils.isEmpty(rightRecommend1.title)) {
                    bottomTitle.setText(rightRecommend1.title);
                } else {
                    bottomTitle.setText("");
                }
                if (!TextUtils.isEmpty(rightRecommend1.subTitle)) {
                    bottomSubtitle.setText(rightRecommend1.subTitle);
                } else {
                    bottomSubtitle.setText("");
                }
            }
        }
    }
}
