/*
 * Shows recommended teachers as a horizontal list inside a titled template. The list, its layout
 * manager, item spacing and adapter are all built once in onCreateContentView and reused. Each
 * bind either hides the whole view or hands the list to the adapter. The detail button only
 * records a tracking event.
 */
package com.cyvonex.app.study.controler.discovering.template.recommendteacher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class RecommendTeacherLayoutView extends TypeWithTitleLayout<ArrayList<RecommendTeacherInfo>>{
	private RecyclerView wholeRecyclerView;
	private RecommendTeacherAdapter mAdapter;
	
	public RecommendTeacherLayoutView(@NonNull Context context) {
		super(context);
	}
	
	public RecommendTeacherLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, FrameLayout container) {
		wholeRecyclerView = new WholeRecyclerView(getContext());
		wholeRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		wholeRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Leaves 40dp of empty space below the cards inside the list.
		wholeRecyclerView.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 40));
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		wholeRecyclerView.setLayoutManager(layoutManager);
		// Horizontal gaps: the first card gets 16dp on its left and every later card 12dp, and
		// only the last card gets 16dp on its right. For example, three cards get lefts of 16, 12
		// and 12 and rights of 0, 0 and 16.
		wholeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int position = parent.getChildAdapterPosition(view);
				if (position == 0) {
					outRect.left = DensityUtils.dpToPx(view.getContext(), 16f);
				} else {
					outRect.left = DensityUtils.dpToPx(view.getContext(), 12f);
				}
				// mAdapter is assigned just below, before any layout pass calls this.
				if (position == mAdapter.getItemCount() - 1) {
					outRect.right = DensityUtils.dpToPx(view.getContext(), 16f);
				} else {
					outRect.right = DensityUtils.dpToPx(view.getContext(), 0f);
				}
			}
		});
		mAdapter = new RecommendTeacherAdapter(getContext());
		wholeRecyclerView.setAdapter(mAdapter);
		return wholeRecyclerView;
	}

	@Override
	public void onBindContent(ArrayList<RecommendTeacherInfo> content) {
		// A null or empty list hides the view without clearing the adapter, so the adapter keeps
		// the list from any earlier bind.
		if (content == null || content.size() == 0) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			// The same list instance is handed over and fully rebound, not copied.
			mAdapter.setTeacherList(content);
		}
	}

	@Override
	public void onDetailBtnClicked(View view) {
		Context context = view.getContext();
		ParentTracking.trackFindTeacherMore(context);
	}
}
