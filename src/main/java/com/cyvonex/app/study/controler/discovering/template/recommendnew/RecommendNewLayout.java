/*
 * Renders a recommendation section inside a titled template. It inflates a layout that holds a
 * header view and two empty frames. On each bind, one vertical list of "other" items is moved into
 * the top or the bottom frame, and the header gets the whole item. The list and its adapter are
 * built lazily on the first non-null bind and reused afterwards. The detail button only records a
 * tracking event.
 */
package com.cyvonex.app.study.controler.discovering.template.recommendnew;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.discovering.template.TypeWithTitleLayout;
import com.cyvonex.app.study.view.WholeRecyclerView;

import app.tracking3.ParentTracking;

import ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendNewLayout extends TypeWithTitleLayout<RecommendNewInfo> {

    private LinearLayout contentLayout;
    private RecommendNewHeaderLayout recommendNewHeaderLayout;
    private FrameLayout frameLayoutTop;
    private FrameLayout frameLayoutBottom;
    private RecyclerView wholeRecyclerView;
    private RecommendNewAdapter mAdapter;
    /**
     * Guards the one-time build in onBindContent. wholeRecyclerView and mAdapter stay null until
     * the first bind with a non-null item.
     */
    private boolean firstBind = true;

    public RecommendNewLayout(Context context) {
        super(context);
    }

    public RecommendNewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, FrameLayout container) {
        // The view is inflated without attaching it to the container, because it is returned for
        // the base class to place.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.m_study_layout_recommend_new, container, false);
        recommendNewHeaderLayout = contentLayout.findViewById(R.id.recommend_header_layout);
        frameLayoutTop = contentLayout.findViewById(R.id.frame_top);
        frameLayoutBottom = contentLayout.findViewById(R.id.frame_bottom);
        return contentLayout;
    }

    @Override
    public void onDetailBtnClicked(View view) {
        Context context = view.getContext();
        ParentTracking.trackRecommendLandingClick(context);
    }

    @Override
    public void onBindContent(RecommendNewInfo item) {
        // A null item hides the whole section and returns before the list is ever built.
        if (item == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (firstBind) {
            initRecyclerView();
            firstBind = false;
        }
        if (item.recommendOtherShowInTop) {
            frameLayoutTop.setVisibility(VISIBLE);
            frameLayoutBottom.setVisibility(GONE);
            // Both frames are cleared before the add. A View may have only one parent, and on a
            // later bind the shared list may still sit in the other frame, which would make
            // addView throw IllegalStateException.
            frameLayoutTop.removeAllViews();
            frameLayoutBottom.removeAllViews();
            frameLayoutTop.addView(wholeRecyclerView);
        } else {
            frameLayoutTop.setVisibility(GONE);
            frameLayoutBottom.setVisibility(VISIBLE);
            frameLayoutTop.removeAllViews();
            frameLayoutBottom.removeAllViews();
            frameLayoutBottom.addView(wholeRecyclerView);
        }
        mAdapter.setElementPrefix(mData.title);
        List<RecommendNewInfo.OtherRecommendInfo> otherInfoList = item.otherRecommendInfos;
        // A null or empty list hides both frames, including the one just made visible, so only the
        // header stays shown. The adapter keeps its earlier items.
        if (otherInfoList == null || otherInfoList.size() == 0) {
            wholeRecyclerView.setVisibility(View.GONE);
            frameLayoutTop.setVisibility(GONE);
            frameLayoutBottom.setVisibility(GONE);
        } else {
            wholeRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.replaceItems((ArrayList<RecommendNewInfo.OtherRecommendInfo>) item.otherRecommendInfos);
        }
        // The header is bound on every non-null item, whether or not any "other" items exist.
        recommendNewHeaderLayout.setData(item);
    }

    private void initRecyclerView() {
        wholeRecyclerView = new WholeRecyclerView(getContext());
        wholeRecyclerView.setBackgroundResource(R.drawable.m_study_bg_vclass);
        wholeRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        wholeRecyclerView.setLayoutManager(layoutManager);
        // Gaps between items: the first item gets 20dp above it and every later item 24dp, and
        // only the last item gets 20dp below. For example, three items get tops of 20, 24 and 24
        // and bottoms of 0, 0 and 20, while a single item gets 20 on both sides.
        wholeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = DensityUtils.dpToPx(view.getContext(), 20f);
                } else {
                    outRect.top = DensityUtils.dpToPx(view.getContext(), 24f);
                }
                // mAdapter is read at layout time; it is assigned just below, before the list is
                // ever laid out.
                if (position == mAdapter.getItemCount() - 1) {
                    outRect.bottom = DensityUtils.dpToPx(view.getContext(), 20f);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        mAdapter = new RecommendNewAdapter(getContext());
        wholeRecyclerView.setAdapter(mAdapter);
    }
}
