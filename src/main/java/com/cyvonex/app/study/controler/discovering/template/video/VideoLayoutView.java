/*
 * Shows a section of video cards as a horizontal list. onCreateContentView builds the list, its
 * spacing and the VideoAdapter. onBindContent then either hides the section for null or empty
 * data, or passes the section title and the list to the adapter.
 */
package com.cyvonex.app.study.controler.discovering.template.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.study.controler.discovering.template.TypeWithTitleLayout;
import com.cyvonex.app.study.view.WholeRecyclerView;

import app.tracking3.ParentTracking;

import ui.DensityUtils;

import java.util.ArrayList;

public class VideoLayoutView extends TypeWithTitleLayout<ArrayList<VideoInfo>> {
    private RecyclerView wholeRecyclerView;
    private VideoAdapter mAdapter;

    public VideoLayoutView(@NonNull Context context) {
        super(context);
    }

    public VideoLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflate, FrameLayout wrapperView) {
        // The list wraps its content height, has 40dp of bottom padding and no overscroll effect,
        // and scrolls horizontally.
        wholeRecyclerView = new WholeRecyclerView(getContext());
        wholeRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        wholeRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        wholeRecyclerView.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 40));
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        wholeRecyclerView.setLayoutManager(layout);
        wholeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first card gets 16dp on the left and the others 12dp gaps, and only the last
                // card gets 16dp on the right. With three cards, the left offsets are 16, 12, 12
                // and the right offsets 0, 0, 16. mAdapter is read at layout time, after it is
                // assigned below.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = DensityUtils.dpToPx(view.getContext(), 16);
                } else {
                    outRect.left = DensityUtils.dpToPx(view.getContext(), 12);
                }
                if (position == mAdapter.getItemCount() - 1) {
                    outRect.right = DensityUtils.dpToPx(view.getContext(), 16);
                } else {
                    outRect.right = DensityUtils.dpToPx(view.getContext(), 0);
                }
            }
        });
        mAdapter = new VideoAdapter(getContext());
        wholeRecyclerView.setAdapter(mAdapter);
        return wholeRecyclerView;
    }

    @Override
    public void onDetailBtnClicked(View view) {
        ParentTracking.trackKidShowLandingClick(view.getContext());
        ParentTracking.trackKidsCircleEntryClick(view.getContext());
    }

    @Override
    public void onBindContent(ArrayList<VideoInfo> videoInfos) {
        if (videoInfos == null || videoInfos.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // The title is set first because setTitle does not refresh, while setVideos calls
        // notifyDataSetChanged, so the rebound cards see the new title.
        mAdapter.setTitle(mData.title);
        mAdapter.setVideos(videoInfos);

    }

}
