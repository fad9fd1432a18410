/*
 * A tab strip built on a horizontal RecyclerView and bound to the course tabs of a
 * StudyRecommendCourse. setData chooses between a scrolling layout with wrap-content tabs and a
 * fixed layout of three equal thirds. It keeps the selected index across calls and sets each tab's
 * select flag to match. Tapping a tab updates that index, notifies the TabChangeListener and
 * rebinds every row so that only one indicator shows.
 */
package com.cyvonex.app.study.cytalia.widget.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.StudyRecommendCourse;
import com.cyvonex.appengine.utils.ScreenUtils;

import com.cyvonex.app.uicomponents.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CytaLiaTabLayout extends LinearLayout {

    private Context mContext;

    /**
     * Index of the selected tab; it survives setData calls and is reset to 0 when it is -1 or past
     * the end of the new list.
     */
    private int current = 0;

    private final List<TabViewHolder> tabView = new ArrayList<>();

    private List<StudyRecommendCourse.CourseTabsDTO> mTitleData = new ArrayList<>();

    private TabAdapter mTitleAdapter;

    /**
     * True for wrap-content tabs with 16dp margins, false when exactly three tabs each take a
     * third of the screen width.
     */
    private boolean mScrollLayout = true;

    private TabChangeListener tabChangeListener;

    public CytaLiaTabLayout(Context context) {
        this(context, null);
    }

    public CytaLiaTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CytaLiaTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.m_study_layout_study_center_tab_layout, this, true);
        RecyclerView mTitleRecycler = findViewById(R.id.m_study_course_title_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTitleRecycler.setLayoutManager(linearLayoutManager);
        mTitleAdapter = new TabAdapter();
        mTitleRecycler.setAdapter(mTitleAdapter);

    }

    private void setCurrent() {
        if (tabChangeListener != null) {
            tabChangeListener.tabChangeListener(current);
        }
    }

    /**
     * Writes the flag into the DTO objects themselves, which are the same objects held by the
     * courses passed to setData.
     */
    private void setDataCurrent() {
        for (int i = 0; i < mTitleData.size(); i++) {
            StudyRecommendCourse.CourseTabsDTO data = mTitleData.get(i);
            data.select = i == current;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(StudyRecommendCourse courses) {
        // Null or empty data hides the strip with INVISIBLE, so it still takes up its space, and
        // the old tabs and selection stay as they were.
        if (courses == null || courses.courseTabs == null || courses.courseTabs.isEmpty()) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        mScrollLayout = true;
        List<StudyRecommendCourse.CourseTabsDTO> data = courses.courseTabs;
        // With exactly three tabs, one spare item view is measured with each name in turn; if any
        // name makes it wider than the limit, the layout falls back to scrolling.
        if (data.size() == 3) {
            mScrollLayout = false;
            View view = LayoutInflater.from(mContext).inflate(R.layout.m_study_layout_study_center_tab_item, null);
            TextView textView = view.findViewById(R.id.tv_tab_text);
            ImageView leftImage = view.findViewById(R.id.iv_left_image);
            leftImage.setVisibility(VISIBLE);
            // Limit is a third of the screen width minus 20dp, e.g. 1080 / 3 - 60 = 300 px on a
            // 1080px screen where 20dp is 60px.
            int maxWidth = (int) (ScreenUtils.getScreenWidth(mContext) / 3.0F - ScreenUtils.dip2px(mContext, 20.0F));
            for (StudyRecommendCourse.CourseTabsDTO item : data) {
                textView.setText(item.name);
                view.measure(0, 0);
                int measuredWidth = view.getMeasuredWidth();
                if (measuredWidth > maxWidth) {
                    mScrollLayout = true;
                    break;
                }
            }
        }
        // getBindingAdapterPosition returns -1 when a tapped holder has no adapter position, and
        // that value maps back to the first tab here.
        if (current == -1) {
            current = 0;
        }
         if (data.size() <= current) {
            current = 0;
        }
         mTitleData.clear();
        mTitleData.addAll(data);
        // The listener is told the index on every non-empty setData, even when the index did not
        // change.
        setCurrent();
        setDataCurrent();
        mTitleAdapter.notifyDataSetChanged();
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public interface TabChangeListener {
        void tabChangeListener(int index);
    }

    public class TabAdapter extends RecyclerView.Adapter<TabViewHolder> {

        private TabAdapter() {
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.m_study_layout_study_center_tab_item, parent, false);
            return new TabViewHolder(view);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            StudyRecommendCourse.CourseTabsDTO data = mTitleData.get(position);

            // Casting to MarginLayoutParams relies on the parent giving item views margin-capable
            // params, as RecyclerView does.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            if (mScrollLayout) {
                // Every item gets a 16dp left margin, and the last one also gets a 16dp right
                // margin so the row ends with the same gap.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (position != mTitleData.size() - 1) {
                    layoutParams.leftMargin = DensityUtils.dpToPx(mContext, 16);
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.leftMargin = DensityUtils.dpToPx(mContext, 16);
                    layoutParams.rightMargin = DensityUtils.dpToPx(mContext, 16);
                }
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                // Fixed mode clears the margins and sizes each tab to a third of the screen width,
                // so three tabs fill the row exactly.
                layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) / 3.0F);
            }
            holder.leftImage.setVisibility(data.hotTab ? VISIBLE : GONE);
            holder.titleText.setText(data.name);
            if (data.select) {
                holder.titleText.setSelected(true);
                holder.tabIndicator.setVisibility(VISIBLE);
            } else {
                holder.titleText.setSelected(false);
                holder.tabIndicator.setVisibility(INVISIBLE);
            }
            // A tap reads the holder's current adapter position instead of the bound position,
            // which stays correct if rows shift after binding; every row is then rebound so the
            // indicator moves.
            holder.itemView.setOnClickListener((view) -> {
                current = holder.getBindingAdapterPosition();
                setCurrent();
                setDataCurrent();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return mTitleData.size();
        }
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView leftImage;
        public View tabIndicator;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_tab_text);
            leftImage = itemView.findViewById(R.id.iv_left_image);
            tabIndicator = itemView.findViewById(R.id.tab_indicator);
        }
    }
}
