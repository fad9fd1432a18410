/*
 * Provides a single-row strip of at most five icon cells, built on a RecyclerView inflated from a
 * layout. The constructors build the view and set a five-column vertical GridLayoutManager with
 * matching spacing. setData then trims the list and attaches a new GridAdapter.
 * setContentVisibility changes only the inner list, not this container.
 */
package com.cyvonex.app.study.controler.discovering.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.study.R;

import device.ScreenUtils2;

import app.ui2.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GridLayout extends LinearLayout {

    /**
     * Limits setContentVisibility arguments to the three View visibility constants; the check
     * happens only at source level.
     */
    @IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

    private Context         mContext;
    private List<GridItemData>   mData;
    private GridAdapter     mAdapter;
    private RecyclerView    mLayoutGridList;

    public GridLayout(Context context) {
        this(context, null);
    }

    public GridLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initData, because initData configures mLayoutGridList, which is set
     * only when the layout is inflated.
     */
    public GridLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
        initData();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.m_study_layout_grid_list, this);
        mLayoutGridList = view.findViewById(R.id.layout_grid_list);
    }

    private void initData() {
        // The span of 5 must match the spanCount passed to GridItemDecoration and the five-item
        // cap in setData, or the padding will not fit the columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5, LinearLayoutManager.VERTICAL, false);
        mLayoutGridList.setLayoutManager(gridLayoutManager);

        // Cells are sized as 65dp with 16dp outer spacing and converted to pixels, and the first
        // element of getScreenSize is used as the width.
        GridItemDecoration itemDecoration = new GridItemDecoration(mContext, ScreenUtils2.getScreenSize(mContext)[0],
                DensityUtils.dp2px(mContext, 16f), DensityUtils.dp2px(mContext, 65f), 5);
        mLayoutGridList.addItemDecoration(itemDecoration);

    }

    public void setContentVisibility(@Visibility int visibility) {
        mLayoutGridList.setVisibility(visibility);
    }

    public void setData(List<GridItemData> dataList) {
        // Up to five items are used as they are, so the caller's own list is shared. With eight
        // items, a new list holds indexes 0 to 4. A null list is not guarded and would throw on
        // size().
        if (dataList.size() <= 5) {
            mData = dataList;
        } else {
            mData = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                mData.add(dataList.get(i));
            }
        }
        // Each call swaps in a new adapter instead of updating the old one.
        mAdapter = new GridAdapter(mData, mContext);

        mLayoutGridList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
