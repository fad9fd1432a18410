/*
 * Shows function entries in a two-row grid of four or five columns, depending on how many entries
 * arrive. setData trims the input into mDataList and picks the column count. showData then hides
 * the container if nothing is left, or applies the column count and refreshes the adapter. Each
 * cell is a FunctionItemView. A click routes to the item's action, clears a NEW tip both on screen
 * and in the item, and reports the click.
 */
package com.cyvonex.app.homepage.function.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.debug.DebugLog;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.track.HomepageTracker;
import com.cyvonex.app.homepage.function.track.FunctionTracker;
import com.cyvonex.app.homepage.function.data.FunctionInfo;
import com.cyvonex.app.homepage.function.data.TipType;
import com.cyvonex.app.homepage.utils.HomePageUtils;

import java.util.ArrayList;
import java.util.List;

public class FunctionListView extends FrameLayout {

    private static final int MAX_LINES = 2;

    private static final int ITEM_COUNT_LINE_4 = 4;
    private static final int ITEM_COUNT_LINE_5 = 5;

    private List<FunctionInfo> mDataList = new ArrayList<>();
    private Context mContext;
    private GridView mGridView;
    private View mContainerView;
    private String mStudentId;

    /**
     * Column count chosen by handleData. When a call trims to zero items it keeps its previous
     * value, which is harmless because showData then hides the grid.
     */
    private int itemCount4line = 0;

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            DebugLog.debug("TransactionListView", "getCount: " + mDataList.size());
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            // No item object is exposed; getView reads mDataList directly by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            DebugLog.debug("TransactionListView", "getView: " + i);
            FunctionItemView clickedView;
            // Recycled cells are reused as they are, so every field and the click listener are set
            // again below, replacing whatever the previous item left.
            if (view != null) {
                clickedView = (FunctionItemView) view;
            } else {
                clickedView = new FunctionItemView(mContext);
            }
            final FunctionInfo item = mDataList.get(i);

            clickedView.setIconSource(item == null ? "" : item.getIconUrl());
            clickedView.setTitleText(item != null ? item.getTitle() : "");
            clickedView.setTipView(item == null ? null : item.getTipInfo());

            clickedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A null item gives an empty action, so neither navigation nor the NEW-tip
                    // handling runs for it.
                    String action = item == null ? "" : item.getAction();
                    boolean isNeedLogin = (item != null) && item.isNeedLogin();
                    if (!TextUtils.isEmpty(action)) {
                        Postcard postcard = Router.getInstance().build(action);
                        HomePageUtils.navigate(mContext, isNeedLogin, postcard);
                        // Clearing the tip on the item as well as on the cell keeps it from
                        // reappearing when the cell is bound again on scroll or refresh.
                        if (item != null && item.getTipInfo() != null && item.getTipInfo().getType() == TipType.NEW) {
                            clickedView.setTipView(null);
                            item.setTipInfo(null);
                            FunctionTracker.onNewTipClicked(getContext(), mStudentId, item.getTitle());
                        }
                    }
                    // Tracking runs on every click on a non-null item, even when the action is
                    // empty and no navigation happens.
                    if (item != null) {
                        HomepageTracker.trackFunctionClick(mContext, item.title, item.id, item.action);
                    }
                }
            });

            return clickedView;
        }
    };

    public FunctionListView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FunctionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FunctionListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.m_homepage_layout_transaction_list, this);
        mGridView = (GridView) findViewById(R.id.gridView);
        mGridView.setAdapter(mAdapter);
        mContainerView = findViewById(R.id.layout_container);
    }

    /**
     * 是否有内容
     */
    public boolean isHasContent() {
        return mDataList != null && mDataList.size() != 0;
    }


    public void setData(List<FunctionInfo> dataList) {
        DebugLog.debug("jdoe", " " + mGridView.getWidth());
        // handleData must run before showData, because showData reads the trimmed list and the
        // column count that handleData sets.
        handleData(dataList);
        showData();
    }


    /**
     * 数据处理
     */
    private void handleData(List<FunctionInfo> list) {
        mDataList.clear();
        if (list == null) {
            return;
        }

        // By input size: 10 or more keeps 10 in 5 columns; 8 or 9 keeps the default 8 in 4
        // columns; 5 to 7 keeps 5 in 5 columns; exactly 4 keeps 4 in 4 columns; fewer than 4 keeps
        // none.
        int availableCount = ITEM_COUNT_LINE_4 * MAX_LINES;
        if (list.size() >= ITEM_COUNT_LINE_5 * MAX_LINES) {
            availableCount = ITEM_COUNT_LINE_5 * MAX_LINES;
        } else if (list.size() < ITEM_COUNT_LINE_4 * MAX_LINES) {
            if (list.size() >= ITEM_COUNT_LINE_5) {
                availableCount = ITEM_COUNT_LINE_5;
            } else if (list.size() >= ITEM_COUNT_LINE_4) {
                availableCount = ITEM_COUNT_LINE_4;
            } else {
                availableCount = 0;
            }
        }
        if (availableCount != 0) {
            // 10 and 5 are multiples of 5 and give five columns, while 8 and 4 give four. A 9-item
            // list therefore shows 8 items in two rows of 4.
            if (availableCount % ITEM_COUNT_LINE_5 == 0) {
                itemCount4line = ITEM_COUNT_LINE_5;
            } else {
                itemCount4line = ITEM_COUNT_LINE_4;
            }
        }
        for (int i = 0; i < availableCount; i++) {
            mDataList.add(list.get(i));
        }
    }

    /**
     * 处理显示
     */
    private void showData() {
        if (mDataList.size() == 0) {
            mContainerView.setVisibility(GONE);
            return;
        }
        mContainerView.setVisibility(VISIBLE);
        // The column count is applied before notifying, so the grid rebinds with a column count
        // that matches the trimmed list.
        mGridView.setNumColumns(itemCount4line);
        mAdapter.notifyDataSetChanged();
    }

    public void setStudentId(String studentId) {
        // Read only when a NEW tip is clicked, so it may be set after setData, as FunctionLayout
        // does.
        this.mStudentId = studentId;
    }

}
