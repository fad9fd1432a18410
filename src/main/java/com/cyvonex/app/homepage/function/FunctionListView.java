/*
 * Wraps a grid of function entries. setData trims the incoming list to 10, 8, 5 or 4 entries,
 * picks 5 or 4 columns to match, and then either hides the container or shows it and refreshes the
 * adapter. The adapter reads the shared items list, binds each position to a reused or new
 * FunctionItemView, and on click routes to the entry's action and records a click event. The
 * context field is set in initViews before the grid gets the adapter, since getView needs it to
 * build cells.
 */
package com.cyvonex.app.homepage.function;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.debug.DebugLog;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.sensor.SensorTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含grid的容器
 */
public class FunctionListView extends FrameLayout {

    private Context context;
    private GridView gridView;
    /**
     * Owned by this view and read directly by the adapter; fillItems replaces its contents on
     * every setData.
     */
    private List<FunctionInfo> items = new ArrayList<>();
    /**
     * Keeps its last value when a list too short to show arrives, but the grid is hidden in that
     * case.
     */
    private int columns = 0;
    private View container;
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            DebugLog.log("TransactionListView", "getCount: " + items.size());
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions are resolved through items inside getView instead of through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DebugLog.log("TransactionListView", "getView: " + position);
            FunctionItemView view = null;
            // Recycled views are cast to FunctionItemView, the only view type this adapter
            // creates; otherwise a fresh cell is built.
            if (convertView != null) {
                view = (FunctionItemView) convertView;
            } else {
                view = new FunctionItemView(context);
            }
            // Entries may be null; each null case below falls back to an empty string, so the cell
            // shows no title and keeps its old icon.
            final FunctionInfo info = items.get(position);
            view.setIconSource(info == null ? "" : info.getIconUrl());
            view.setTitleText(info == null ? "" : info.getTitle());
            // A new listener is set on every bind so the click captures the entry for the current
            // position, not the one a recycled view showed before.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action = info == null ? "" : info.getAction();
                    // Navigation only happens for a non-empty action, but the click is tracked
                    // either way, with an empty $url when there is no action.
                    if (!TextUtils.isEmpty(action)) {
                        Router.getInstance()
                                .build(action)
                                .navigation(context);
                    }
                    // track 点击
                    JSONObject json = new JSONObject();
                    // A JSONException is swallowed, so the event is still sent with whatever
                    // fields were added.
                    try {
                        json.put("click_id", "parent_app_home_function_menu_click");
                        json.put("$url", action);
                        json.put("title", info == null ? "" : info.getTitle());
                    } catch (JSONException ignored) {
                    }
                    SensorTracker.track(context, "app_click", json);
                }
            });
            return view;
        }
    };

    public FunctionListView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.m_homepage_layout_transaction_list, this);
        gridView = (GridView) findViewById(R.id.gridView);
        // Attached once here; later data changes go through items and notifyDataSetChanged.
        gridView.setAdapter(adapter);
        container = findViewById(R.id.layout_container);
    }

    public void setData(List<FunctionInfo> list) {
        DebugLog.log("homepage_dev", " " + gridView.getWidth());
        // Trimming must come first, because refreshView decides visibility and column count from
        // items.
        fillItems(list);
        refreshView();
    }

    private void fillItems(List<FunctionInfo> list) {
        items.clear();
        // Null leaves items empty, so refreshView hides the container.
        if (list == null) {
            return;
        }

        int count = 0;
        // Only fixed sizes are shown, rounding down: 7 entries show 5, 9 show 8, 12 show 10, and 3
        // or fewer show none.
        if (list.size() >= 10) {
            count = 10;
        } else if (list.size() >= 8) {
            count = 8;
        } else if (list.size() >= 5) {
            count = 5;
        } else if (list.size() >= 4) {
            count = 4;
        } else {
            count = 0;
        }

        if (count != 0) {
            // Counts of 10 and 5 use 5 columns, 8 and 4 use 4, so each count fills whole rows: 10
            // gives two rows of 5, 8 gives two rows of 4.
            columns = (count % 5 == 0) ? 5 : 4;
        }

        // The first count entries are copied in list order, null entries included.
        for (int i = 0; i < count; i++) {
            items.add(list.get(i));
        }

    }

    private void refreshView() {
        // An empty list hides the whole container rather than showing an empty grid.
        if (items.size() == 0) {
            container.setVisibility(GONE);
        }else{
            container.setVisibility(VISIBLE);
            gridView.setNumColumns(columns);
            adapter.notifyDataSetChanged();
        }

    }

}
