/*
 * Shows a titled section of book cards in a three-column grid and fills it from a list of book
 * entries. init sets up the grid, a decoration that shares the gaps between columns and rows, and
 * an adapter built over mDataList. setContentData refills mDataList in place and notifies the
 * adapter. The decoration reads the size of that same list to find the last row. Each bound card
 * loads its cover with Glide, shows title, description and an optional finished-read label, and
 * passes a tap to onTypeItemClick with the entry's title and link.
 */
package com.cyvonex.app.homepage.type.broadbook;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.data.BroadBookData;
import com.cyvonex.app.homepage.type.TypeWithTitleLayout;
import com.cyvonex.app.utils.ui.DensityUtils;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

public class BroadBookView extends TypeWithTitleLayout<BroadBookData> {

    /**
     * Column count shared by the layout manager and the offset arithmetic; both must agree for the
     * computed column to match the grid.
     */
    private static final int SPANCOUNT = 3;
    private RecyclerView mRecyclerView;
    private BroadBookAdapter mAdapter;
    private ArrayList<BroadBookData> mDataList = new ArrayList<BroadBookData>();

    public BroadBookView(Context context) {
        super(context);
        init();
    }

    public BroadBookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private int spacingHorizontal; // 横向间距
    private int spacingVertical;  // 竖向间距

    /**
     * Called from both constructors; converts the 15dp and 20dp gaps to pixels before the
     * decoration that reads them is attached.
     */
    private void init() {
        spacingHorizontal = DensityUtils.dpToPx(getContext(), 15f);
        spacingVertical = DensityUtils.dpToPx(getContext(), 20f);
        setContentView(R.layout.m_homepage_list_broadbook);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPANCOUNT);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                // Splits the horizontal gap so every item gives up the same total width. With
                // spacingHorizontal 45 px, column 0 gets left 0 and right 30, column 1 gets 15 and
                // 15, and column 2 gets 30 and 0. Each inner gap is then 45 px and each item loses
                // 30.
                int column = itemPosition % SPANCOUNT;
                outRect.left = column * spacingHorizontal / SPANCOUNT;
                outRect.right = spacingHorizontal - (column + 1) * spacingHorizontal / SPANCOUNT;
                // no bottom spacing on the last row
                if (itemPosition / SPANCOUNT + 1 != ((mDataList.size() - 1) / SPANCOUNT + 1)) {
                    // Rows are counted from 1, and only items above the last row get this gap.
                    // With 7 items the last row is (7-1)/3+1 = 3, so item 6 gets none while item
                    // 5, in row 2, gets spacingVertical.
                    outRect.bottom = spacingVertical;
                }
            }
        });
        mAdapter = new BroadBookAdapter(getContext(),mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void setContentData(ArrayList<BroadBookData> arrayList) {
        // Refilled in place rather than replaced, because mDataList is the object handed to the
        // adapter in init and read by the decoration.
        mDataList.clear();
        mDataList.addAll(arrayList);
        mAdapter.notifyDataSetChanged();
    }

    public class BroadBookAdapter extends SimpleAdapter<BroadBookData> {

        public BroadBookAdapter(Context context, ArrayList<BroadBookData> arrayList) {
            super(context, arrayList, R.layout.m_homepage_item_broadbook);
        }

        @Override
        protected void convert(final ViewHolder holder, BroadBookData data) {
            // A null entry becomes an empty one so the field reads below don't throw.
            if (data == null) {
                data = new BroadBookData();
            }
            // Copied into a final local because the posted Runnable runs later and can only
            // capture an effectively final value.
            final String cover = data.coverUrl;
            // load the cover once the image view has been laid out
            holder.getView(R.id.img_cover).post(new Runnable() {
                @Override
                public void run() {
                    // Glide is given the application context and the chained options and default
                    // drawable as written; a null cover is loaded as an empty string.
                    Glide.with(getContext().getApplicationContext()).load(cover == null ?"":cover).a().b(R.drawable.m_homepage_default_rectangle_radius10_bg)
                            .e(R.drawable.m_homepage_default_rectangle_radius10_bg).d().into((ImageView) holder.getView(R.id.img_cover));
                }
            });
            holder.setText(R.id.text_title, data.title == null ? "" : data.title);
            holder.setText(R.id.text_desc, data.desc == null ? "" : data.desc);

            // Visibility is set on both branches because holders are reused and may still show a
            // previous entry's label.
            if (TextUtils.isEmpty(data.finishedReadText)) {
                holder.setVisible(R.id.txv_finished_read, false);
            } else {
                holder.setText(R.id.txv_finished_read, data.finishedReadText);
                holder.setVisible(R.id.txv_finished_read, true);
            }

            // data may have been reassigned above, so it is not effectively final; this copy lets
            // the click listener capture it.
            final BroadBookData finalData = data;
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTypeItemClick(finalData.title, null, finalData.linkUrl, true);
                }
            });
        }
    }
}
