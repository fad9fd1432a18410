/*
 * Attaches ViewPager2IndicatorView to a pager whose adapter starts with one page. The list then
 * grows to three pages, announced with a full data-set change. The indicator is expected to end
 * with three dot children and stay visible, which checks that it reacts to the adapter after
 * attach time.
 */
package com.cyvonex.zalrera.commonui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The indicator shows one dot per page of the pager it is attached to, and follows the adapter's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewPager2IndicatorViewTest {

    @Test
    public void dotsFollowAFullDataSetChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A resizable list is needed because the test appends to it after attaching; Arrays.asList
        // alone is fixed-size, and addAll on it would throw.
        List<String> pages = new ArrayList<>(Arrays.asList("a"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView page = new TextView(parent.getContext());
                // ViewPager2 requires its page views to fill the pager, so each holder view gets
                // match-parent layout params.
                page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(pages.get(position));
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        };
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(adapter);
        ViewPager2IndicatorView dots = new ViewPager2IndicatorView(activity, null);
        // Attach happens while there is one page, so the starting state is a single dot.
        dots.attach(pager);

        pages.addAll(Arrays.asList("b", "c"));
        // notifyDataSetChanged gives no range, so the indicator has to recount from getItemCount,
        // which now returns 3.
        adapter.notifyDataSetChanged();

        assertEquals(3, dots.getChildCount());
        // With three pages the indicator is expected to be shown.
        assertEquals(View.VISIBLE, dots.getVisibility());
    }
}
