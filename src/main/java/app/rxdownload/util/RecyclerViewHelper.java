/*
 * Sets up a RecyclerView with a layout manager and an adapter in one call: a vertical list, a
 * horizontal list, or a grid with spanCount spans. The layout manager is set before the adapter,
 * and each call replaces whatever manager and adapter the view held.
 */
package app.rxdownload.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHelper {

    /**
     * 列表
     */
    public static void setupVerticalList(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 横向列表
     */
    public static void setupHorizontalList(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 网格布局
     */
    public static void setupGridList(Context context, int spanCount, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // spanCount must be at least 1, since GridLayoutManager rejects smaller values; for the
        // default vertical grid it is the number of columns.
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
