/*
 * Shows a titled section of icon cards in a two-column grid and fills it from a list of card
 * entries. init converts an 11dp gap to pixels and builds the grid. It adds a decoration that puts
 * that gap between columns and under every row but the last, and an adapter over mDataList.
 * setContentData refills mDataList in place and notifies the adapter. Each bound card loads its
 * icon with Glide, shows title and description, and forwards a tap with the title and link to
 * onTypeItemClick.
 */
package com.cyvonex.app.homepage.type.broadcard;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.data.BroadCardData;
import com.cyvonex.app.homepage.type.TypeWithTitleLayout;
import com.cyvonex.app.utils.ui.DensityUtils;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

public class BroadCardView extends TypeWithTitleLayout<BroadCardData> {

    /**
     * Used by both the layout manager and the offset arithmetic, so they always agree on the
     * column of an item.
     */
    private static final int SPANCOUNT = 2;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private ArrayList<BroadCardData> mDataList = new ArrayList<>();

    public BroadCardView(Context context) {
        super(context);
        init();
    }

    public BroadCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * One pixel value used both for the gap between columns and for the gap under each row except
     * the last.
     */
    private int spacing;

    private void init() {
        spacing = DensityUtils.dpToPx(getContext(), 11f);
        setContentView(R.layout.m_homepage_list_broadcard);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPANCOUNT);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                int column = itemPosition % SPANCOUNT;
                // With two columns and spacing 33 px, integer division gives column 0 left 0 and
                // right 33-16 = 17, and column 1 left 16 and right 0. The inner gap is then 33 px
                // and the items lose 17 and 16 px.
                outRect.left = column * spacing / SPANCOUNT;
                outRect.right = spacing - (column + 1) * spacing / SPANCOUNT;
                // no bottom spacing on the last row
                if (itemPosition / SPANCOUNT + 1 != ((mDataList.size() - 1) / SPANCOUNT + 1)) {
                    // Rows count from 1. With 5 items the last row is (5-1)/2+1 = 3, so only item
                    // 4 gets no bottom gap.
                    outRect.bottom = spacing;
                }
            }
        });
        mAdapter = new BroadCardAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setContentData(ArrayList<BroadCardData> arrayList) {
        // Refilled in place because this is the list object the adapter was built with and the
        // decoration reads.
        mDataList.clear();
        mDataList.addAll(arrayList);
        mAdapter.notifyDataSetChanged();
    }

    public class BroadCardAdapter extends SimpleAdapter<BroadCardData> {


        public BroadCardAdapter(Context context, ArrayList<BroadCardData> arrayList) {
            super(context, arrayList, R.layout.m_homepage_item_broadcard);
        }

        @Override
        protected void convert(ViewHolder holder, BroadCardData data) {
            // A null entry is swapped for an empty one so the field reads below don't throw.
            if (data == null) {
                data = new BroadCardData();
            }
            // Glide is bound to the view's own context here, and a null icon URL is loaded as an
            // empty string.
            Glide.with(getContext()).load(data.iconUrl== null ?"":data.iconUrl).a()
                    .b(R.drawable.m_homepage_default_circle_radius16_5_bg)
                    .e(R.drawable.m_homepage_default_circle_radius16_5_bg).d().into((ImageView) holder.getView(R.id.img_icon));
            holder.setText(R.id.txt_title, data.title == null ? "" : data.title);
            holder.setText(R.id.txt_desc, data.desc == null ? "" : data.desc);
            // data may have been reassigned above, so this final copy is what the click listener
            // captures.
            final BroadCardData finalData = data;
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTypeItemClick(finalData.title,null,finalData.linkUrl,true);
                }
            });
        }
    }
}
