/*
 * Shows every supplied function entry in a five-column grid without trimming, so 12 entries fill
 * rows of 5, 5 and 2. The adapter binds each cell as a FunctionItemView, and a click routes to the
 * item's action and reports it. An entry whose id is "-1" is handled separately: it opens with a
 * dedicated enter transition and is reported through its own tracker call instead of the general
 * one.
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

public class NewFunctionListView extends FrameLayout {


    private List<FunctionInfo> mDataList = new ArrayList<>();
    private Context mContext;
    private GridView mGridView;
    private View mContainerView;
    private String mStudentId;

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            DebugLog.debug("TransactionListView", "getCount: " + mDataList.size());
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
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
            if (view != null) {
                // Recycled cells are reused as they are, so the icon, title, tip and click
                // listener are all reassigned for the new position.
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

                    String action = item == null ? "" : item.getAction();
                    boolean isNeedLogin = (item != null) && item.isNeedLogin();
                    // Inside this branch item is non-null, because a null item yields an empty
                    // action. The direct reads of item.id below therefore need no check of their
                    // own.
                    if (!TextUtils.isEmpty(action)) {
                        Postcard postcard = Router.getInstance().build(action);
                        // The transition is attached to the postcard before it is passed to
                        // navigate, so it belongs to this click's navigation.
                        if (TextUtils.equals(item.id, "-1")) {
                            postcard.withTransition(R.anim.m_homepage_activity_enter_present, R.anim.m_homepage_activity_enter_out_hold);
                        }
                        HomePageUtils.navigate(mContext, isNeedLogin, postcard);
                        if (item != null && item.getTipInfo() != null && item.getTipInfo().getType() == TipType.NEW) {
                            clickedView.setTipView(null);
                            // Clearing the tip on the item as well as on the cell stops it from
                            // reappearing on rebind. Here the tracker receives the item id, where
                            // FunctionListView passes the title.
                            item.setTipInfo(null);
                            FunctionTracker.onNewTipClicked(getContext(), mStudentId, item.id);
                        }

                        // Unlike FunctionListView, tracking runs only when there is an action to
                        // follow, and exactly one of the two tracker calls runs per click.
                        if(!TextUtils.equals(item.id, "-1")){
                            HomepageTracker.trackFunctionClick(mContext, item.title, item.id, item.action);
                        }else{
                            HomepageTracker.trackSpecialFunctionClick(mContext);
                        }
                    }
                }


            });

            return clickedView;
        }
    };

    public NewFunctionListView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NewFunctionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewFunctionListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        handleData(dataList);
        showData();
    }


    /**
     * 数据处理
     */
    private void handleData(List<FunctionInfo> list) {
        mDataList.clear();
        if (list != null) {
            // The entries are copied into mDataList, so adding to or removing from the caller's
            // list does not change the grid until setData runs again. A null list simply empties
            // it.
            mDataList.addAll(list);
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
        // Always five columns, whatever the item count, unlike FunctionListView's choice between
        // four and five.
        mGridView.setNumColumns(5);
        mAdapter.notifyDataSetChanged();
    }

    public void setStudentId(String studentId) {
        // Read only at click time by the NEW-tip tracker, so setting it after setData is fine.
        this.mStudentId = studentId;
    }

}
