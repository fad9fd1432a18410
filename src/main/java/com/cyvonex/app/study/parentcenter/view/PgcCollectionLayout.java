/*
 * Shows a horizontally scrolling list of package items with a title passed to its adapter.
 * initView inflates the layout, sets a horizontal LinearLayoutManager and adds spacing; setData
 * later builds the adapter and attaches it. The spacing rule reads the adapter field to find the
 * last item, so offsets are only right once setData has been called.
 */
package com.cyvonex.app.study.parentcenter.view;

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

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.SuggestPackageModel;
import com.cyvonex.app.study.parentcenter.adapter.ParentCenterPgcCollectionAdapter;
import com.cyvonex.app.study.view.WholeRecyclerView;

import ui.DensityUtils;

import java.util.ArrayList;

public class PgcCollectionLayout extends FrameLayout {

    private WholeRecyclerView wholeRecyclerView;
    private ParentCenterPgcCollectionAdapter adapter;

    public PgcCollectionLayout(@NonNull Context context) {
        this(context, null);
    }

    public PgcCollectionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PgcCollectionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.m_study_layout_parent_center_pgc_collection_view, this);

        wholeRecyclerView = (WholeRecyclerView) findViewById(R.id.wholeRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        wholeRecyclerView.setLayoutManager(layoutManager);
        // Inner gaps are 4dp on each side, so neighbours sit 8dp apart, while the first item gets
        // 16dp on the left and the last 16dp on the right, matching the outer margins; every item
        // also gets 8dp on top.
        wholeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // With a single item, position 0 is checked first, so it gets 16dp left and only
                // 4dp right.
                if (position == 0) {
                    outRect.left = DensityUtils.dp2px(view.getContext(), 16);
                    outRect.right = DensityUtils.dp2px(view.getContext(), 4);
                } else if (position == adapter.getItemCount() - 1) {
                    outRect.left = DensityUtils.dp2px(view.getContext(), 4);
                    outRect.right = DensityUtils.dp2px(view.getContext(), 16);
                } else {
                    outRect.left = DensityUtils.dp2px(view.getContext(), 4);
                    outRect.right = DensityUtils.dp2px(view.getContext(), 4);
                }
                outRect.top = DensityUtils.dp2px(view.getContext(), 8);
            }
        });
    }

    /**
     * Each call builds a new adapter and swaps it in, replacing any previous list instead of
     * appending.
     */
    public void setData(ArrayList<SuggestPackageModel> dataList, String title) {
        adapter = new ParentCenterPgcCollectionAdapter(getContext(), dataList, title);
        wholeRecyclerView.setAdapter(adapter);
    }
}
