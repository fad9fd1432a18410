/*
 * Adds one trailing footer row to a BottomAdapter of VideoItem content for a paged grid. Content
 * rows are counted by super.getItemCount, and the footer sits at that index and exists only while
 * there is content. footerState decides what the footer shows: a loading indicator, the no-more
 * text, or nothing. setLoading and setFooterState change that state and refresh only the footer
 * row, while subclasses supply content holders through createContentViewHolder.
 */
package com.cyvonex.app.study.cytalia.view.vclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.VideoItem;
import com.cyvonex.app.study.cytalia.widget.parentcenter.BottomAdapter;
import com.cyvonex.app.study.cytalia.widget.parentcenter.BottomHolder;
import com.cyvonex.app.study.cytalia.widget.parentcenter.BottomListener;

import ui.DensityUtils;

import common.LoadingFooter;

public abstract class VideoAdapter extends BottomAdapter<VideoItem> {

    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_FOOTER = 1;




    public static final int STATE_LOADING = 0;
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_ERROR = 2;

    /**
     * Holds one of the STATE_ values; it is read only when the footer row is bound.
     */
    public int footerState = STATE_LOADING;


    public VideoAdapter(BottomListener<VideoItem> bottomListener) {
        super(bottomListener);
    }

    @Override
    public int getItemCount() {
        // With 6 items this returns 7 rows and the footer is at position 6; an empty list returns
        // 0, so a footer never shows on its own.
        int conListSize = super.getItemCount();
        if (conListSize == 0) {
            return 0;
        }
        return conListSize + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < super.getItemCount()) {//必须是super.getItemCount()，而不是rv.getAdapter().getItemCount()
            return getContentViewType(position);
        }
        return TYPE_FOOTER;
    }

    @Override
    public void onBindViewHolder(@NonNull BottomHolder<VideoItem> holder, int position) {
        // The footer is drawn from footerState alone; only content holders go through
        // BottomAdapter's item binding.
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bindState(footerState);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * onCreateViewHolder routes only TYPE_CONTENT to createContentViewHolder, so an override
     * returning any other value gets a footer holder instead.
     */
    public int getContentViewType(int position) {
        return TYPE_CONTENT;
    }

    public abstract BottomHolder<VideoItem> createContentViewHolder(ViewGroup parent, int viewType);

    @Override
    public void setLoading(boolean loading) {
        // A true argument shows the no-more footer and false shows the loading indicator;
        // VideoView passes true when a later page comes back empty.
        super.setLoading(loading);
        if (loading) {
            footerState = STATE_NO_MORE;
        } else {
            footerState = STATE_LOADING;
        }
        // The footer's position equals the content count, so only that row is rebound.
        notifyItemChanged(super.getItemCount());
    }

    @NonNull
    @Override
    public BottomHolder<VideoItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONTENT) {
            return createContentViewHolder(parent, viewType);
        }
        // Any view type other than TYPE_CONTENT gets a footer built around a fresh FrameLayout.
        return new FooterHolder(new FrameLayout(parent.getContext()));
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(super.getItemCount());
    }

    public class FooterHolder extends BottomHolder {
        public FrameLayout container;
        public LoadingFooter loadingIndicator;
        public View noMoreView;
        public View loadingContainer;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            container = (FrameLayout) itemView;
            // Full span makes the footer stretch across every column of the staggered grid instead
            // of filling one cell.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            container.setLayoutParams(params);

            noMoreView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.m_study_layout_nomore_data, null);
            // 24dp is converted to pixels and used as the left and right padding of both the
            // no-more view and its text.
            int a5dp = DensityUtils.dp2px(itemView.getContext(),24f);
            noMoreView.setPadding(a5dp,0,a5dp,0);
            TextView mData =  noMoreView.findViewById(R.id.m_study_textview);
            mData.setPadding(a5dp,0,a5dp,0);
            // The no-more view and the loading view are stacked in one FrameLayout, and bindState
            // shows at most one of them.
            container.addView(noMoreView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingIndicator = new LoadingFooter();
            loadingContainer = loadingIndicator.createView(itemView.getContext(), null);
            container.addView(loadingContainer,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void bindData(int position, Object o) {

        }

        /**
         * STATE_NO_MORE shows the text, STATE_ERROR hides both children and leaves an empty
         * footer, and any other value shows the running indicator.
         */
        public void bindState(int state) {
            if (state == STATE_NO_MORE) {
                loadingIndicator.stopLoading();
                loadingContainer.setVisibility(View.GONE);
                noMoreView.setVisibility(View.VISIBLE);
            } else if (state == STATE_ERROR) {
                loadingIndicator.stopLoading();
                loadingContainer.setVisibility(View.GONE);
                noMoreView.setVisibility(View.GONE);
            } else {
                loadingIndicator.startLoading();
                loadingContainer.setVisibility(View.VISIBLE);
                noMoreView.setVisibility(View.GONE);
            }
        }
    }

}
