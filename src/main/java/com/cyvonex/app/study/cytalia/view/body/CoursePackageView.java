/*
 * Shows recommended course packages as horizontal pages in a `ViewPager`. The pager has side
 * padding with clipping turned off, so neighbouring cards stay partly visible. `CourseCardAdapter`
 * keeps its own copy of the course list and reuses page views: removed pages go into a pool and
 * are rebound when new pages are created. `CourseCardHolder` ties a page view to its child views
 * and binds one course's name, recommendation, prices, feature tags and click routing.
 */
package com.cyvonex.app.study.cytalia.view.body;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.BodyItems;

import ui.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.nav.RouterManager;

import ixtarix.HomeEventLogger;

import app.message.util.StringUtils;

public class CoursePackageView extends FrameLayout {

    private ViewPager viewPager;

    public CoursePackageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CoursePackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CoursePackageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // Pages are a fixed 106dp tall, with 12dp side padding and an 8dp top margin.
        int itemHeight = DensityUtils.dpToPx(context, 106.0F);
        int padding = DensityUtils.dpToPx(context, 12.0F);

        viewPager = new ViewPager(context);
        // With clipping off, the next and previous pages draw into the 12dp padding instead of
        // being cut at the pager's content edge.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(padding, 0, padding, 0);

        LayoutParams viewPagerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        viewPagerParams.topMargin = DensityUtils.dpToPx(context, 8.0F);

        this.addView(viewPager, viewPagerParams);
    }

    public void setData(List<BodyItems.CourseInfo> courseInfoList){
        // A new adapter is built on each call, so the recycled-holder pool starts empty every time
        // the data changes.
        CourseCardAdapter courseCardAdapter = new CourseCardAdapter(courseInfoList);
        viewPager.setAdapter(courseCardAdapter);
    }


    public static class CourseCardAdapter extends PagerAdapter {
        /**
         * Filled once in the constructor from the caller's list. A null list leaves it empty,
         * giving zero pages.
         */
        public final List<BodyItems.CourseInfo> courses = new ArrayList<>();

        /**
         * Holders released by `destroyItem`, taken back in FIFO order by `instantiateItem`.
         */
        public final List<CourseCardHolder> recycledHolders = new LinkedList<>();

        public CourseCardAdapter(List<BodyItems.CourseInfo> list) {
            if (list != null) {
                courses.clear();
                courses.addAll(list);
                // Called while the adapter is not yet attached to any pager.
                notifyDataSetChanged();
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View itemView = (View) object;
            container.removeView(itemView);
            CourseCardHolder oldHolder = (CourseCardHolder) itemView.getTag();
            // The holder is found again through the tag set in the CourseCardHolder constructor.
            // Every page view must come from a holder for this to work.
            recycledHolders.add(oldHolder);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CourseCardHolder holder;
            // Reuses the oldest released holder when one exists. Otherwise a page is inflated
            // without a parent, and its layout params come from the container when it is added.
            if (recycledHolders.size() > 0) {
                holder = recycledHolders.remove(0);
            } else {
                View view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.m_study_layout_item_recommend_course_new, null);
                holder = new CourseCardHolder(view);
            }
            // Each bind reloads all fields from `courses.get(position)`, so a recycled holder
            // shows no leftovers from its previous course.
            BodyItems.CourseInfo course = courses.get(position);
            holder.bind(course);
            // The page view itself is returned as the key object, which is why `isViewFromObject`
            // can compare by identity.
            container.addView(CourseCardHolder.getItemView(holder));
            return CourseCardHolder.getItemView(holder);
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return courses.size();
        }

    }

    public static class CourseCardHolder {
        public final Context context;
        public final View itemView;
        public final TextView titleView;
        public final TextView subTitleView;
        public final TextView priceNowView;
        public final TextView priceOldView;
        public final TextView priceUnitView;
        public final LinearLayout tagContainer;

        public CourseCardHolder(View itemView) {
            this.itemView = itemView;
            // Storing the holder as the view's tag lets `destroyItem` get the holder back from the
            // bare view.
            this.itemView.setTag(this);
            this.context = itemView.getContext();
            this.titleView = itemView.findViewById(R.id.courseTitle);
            this.subTitleView = itemView.findViewById(R.id.courseSubTitle);

            this.priceNowView = itemView.findViewById(R.id.textPriceNow);
            this.priceOldView = itemView.findViewById(R.id.textPriceOld);
            this.priceUnitView = itemView.findViewById(R.id.priceUnit);
            // Draws the old price struck through.
            priceOldView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            this.tagContainer = itemView.findViewById(R.id.layoutTagContainers);
        }

        public static View getItemView(CourseCardHolder holder) {
            return holder.itemView;
        }

        @SensorsDataInstrumented
        private void onCourseClick(BodyItems.CourseInfo info, View view) {
            // An empty `jumpUrl` skips navigation and click logging, but the click is still
            // reported to Sensors.
            if (!TextUtils.isEmpty(info.jumpUrl)) {
                RouterManager.getInstance().buildPostcard(info.jumpUrl).navigation(this.context);
                HomeEventLogger.trackPackRecommendClick(info.jumpUrl);

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        public void bind(BodyItems.CourseInfo info) {


            // The trigger is logged on every bind, including when a recycled holder is rebound as
            // the user pages back.
            HomeEventLogger.trackPackRecommendTrigger(info.jumpUrl);

            titleView.setText(info.name);

            subTitleView.setText(info.recommendation);

            // With a blank price, the current-price view turns INVISIBLE and keeps its space,
            // while the unit turns GONE. Otherwise both are shown again, undoing the hide from an
            // earlier bind.
            if (StringUtils.isBlank(info.price)) {
                priceNowView.setVisibility(View.INVISIBLE);
                this.priceUnitView.setVisibility(GONE);
            } else {
                this.priceUnitView.setVisibility(VISIBLE);
                priceNowView.setVisibility(View.VISIBLE);
                priceNowView.setText(String.format("%s", info.price));
            }

            if (StringUtils.isBlank(info.scribingPrice)) {
                priceOldView.setVisibility(View.GONE);
            } else {
                priceOldView.setVisibility(View.VISIBLE);
                // The struck-through price is prefixed with the yuan sign. For example, "199" is
                // shown as "￥199".
                priceOldView.setText(String.format("￥%s", info.scribingPrice));
            }

            List<String> tags = info.feature;

            // Clearing the container first stops tags from a recycled holder's previous course
            // from piling up.
            tagContainer.removeAllViews();

            if (tags != null && tags.size() > 0) {
                int tagColor = this.itemView.getResources().getColor(R.color.lib_framework_gray_979DA6);
                int swipePadding = DensityUtils.dpToPx(context, 4.0F);
                // One `LayoutParams` instance is shared by every tag view. Each tag has 4dp
                // horizontal padding and a 4dp right margin.
                LinearLayout.LayoutParams swipeViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                int size = tags.size();
                for (int i = 0; i < size; i++) {
                    String tag = tags.get(i);
                    TextView swipeView = new TextView(context);
                    swipeView.setText(tag);
                    swipeView.setTextSize(10);
                    swipeView.setTextColor(tagColor);
                    swipeView.setPadding(swipePadding, 0, swipePadding, 0);
                    swipeView.setBackground(ResourcesCompat.getDrawable(this.itemView.getResources(), R.drawable.m_study_bg_gray_round_2dp, context.getTheme()));

                    swipeViewParams.rightMargin = swipePadding;
                    swipeView.setLayoutParams(swipeViewParams);

                    tagContainer.addView(swipeView);
                }
            }

            // The listener is replaced on each bind, so a recycled page always routes to the
            // course it currently shows.
            this.itemView.setOnClickListener(v -> onCourseClick(info, v));
        }
    }

}
