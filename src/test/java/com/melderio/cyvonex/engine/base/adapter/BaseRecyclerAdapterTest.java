/*
 * Builds a minimal BaseRecyclerAdapter over strings and checks two list edits. Appending must
 * report one insert range after the existing rows. replaceItem by index must change the row at
 * that index even when an equal value sits earlier. The helper adapter never creates real views,
 * so only the data and the observer notifications are exercised.
 */
package com.melderio.cyvonex.engine.base.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.start.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The base adapter's rows: appended ones are announced as inserted, a replaced one keeps its place. */
@RunWith(AppTestRunner.class)
public class BaseRecyclerAdapterTest {

    /**
     * A null holder and layout id 0 are enough because no RecyclerView ever asks this adapter to
     * create or bind a row.
     */
    private static BaseRecyclerAdapter<String, RecyclerView.ViewHolder> adapter(String... rows) {
        BaseRecyclerAdapter<String, RecyclerView.ViewHolder> adapter =
                new BaseRecyclerAdapter<String, RecyclerView.ViewHolder>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
                        return null;
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return 0;
                    }
                };
        // A resizable ArrayList is passed rather than the fixed-size Arrays.asList view.
        adapter.setData(new ArrayList<>(Arrays.asList(rows)));
        return adapter;
    }

    @Test
    public void appendedRowsAreAnnouncedAsInsertedAfterTheOldOnes() {
        BaseRecyclerAdapter<String, RecyclerView.ViewHolder> adapter = adapter("a", "b", "c");
        final List<String> told = new ArrayList<>();
        // Only insert and change callbacks are recorded. Any other notification, such as a full
        // data-set change, would leave told without the expected entry and fail the check.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                told.add("changed " + start + "+" + count);
            }
        });
        adapter.appendData(new ArrayList<>(Arrays.asList("d", "e")));
        // The three old rows sit at positions 0 to 2, so the two new rows start at 3; exactly one
        // entry, inserted 3+2, is expected.
        assertEquals("[inserted 3+2]", told.toString());
    }

    @Test
    public void aReplacedRowKeepsItsPlaceBesideAnEqualOne() {
        BaseRecyclerAdapter<String, RecyclerView.ViewHolder> adapter = adapter("a", "b", "a");
        // Rows 0 and 2 are both a. Replacing at index 2 must change only the last row, giving a,
        // b, x, whereas a lookup by value would find index 0 first.
        adapter.replaceItem("x", 2);
        assertEquals("[a, b, x]", adapter.getData().toString());
    }
}
