/*
 * Lists class items as rows, each with a title and a colored subtitle. setItems copies the given
 * list into an internal list and refreshes every row. Each bound row passes taps, as the item's
 * title and URL, to a listener the hosting view may set. Creating and binding rows go through the
 * public createHolder and bindHolder methods.
 */
package com.cyvonex.app.homepage.unpayTrial;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.net.bean.unpaytrial.ClassItemBean;

import java.util.ArrayList;
import java.util.List;

public class UnpayTrialAdapter extends RecyclerView.Adapter<UnpayTrialAdapter.UnpayTrialHolder> {
    /**
     * The internal list is never replaced, only cleared and refilled, so the caller's list is
     * copied rather than kept.
     */
    private List<ClassItemBean> items = new ArrayList<>();
    private Context context;

    public UnpayTrialAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is cleared first, so null or empty input leaves the adapter with no rows.
     * notifyDataSetChanged redraws all rows, because no changes per item are reported.
     */
    public void setItems(List<ClassItemBean> items) {
        this.items.clear();
        if (null != items && items.size() != 0)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public UnpayTrialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UnpayTrialHolder createHolder(ViewGroup parent, int viewType) {
        // 课程
        View view = LayoutInflater.from(context).inflate(R.layout.m_homepage_unpay_trial_class_item_class, parent, false);

        return new UnpayTrialHolder(view);
    }

    @Override
    public void onBindViewHolder(UnpayTrialHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(UnpayTrialHolder holder, int position) {
        // A null entry returns early, so that recycled row keeps its previous texts and click
        // listener.
        final ClassItemBean item = items.get(position);
        if (null == item)
            return;

        // title
        holder.titleView.setText(item.getTitle());

        // 子title（色值不同）
        if (item.getType() == 1) {
            // Type 1 gets a gray subtitle and every other type gets orange. Both branches set the
            // color, so a recycled row never keeps the previous one.
            holder.subTitleView.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.subTitleView.setTextColor(Color.parseColor("#FF6422"));
        }
        holder.subTitleView.setText(item.getSubTitle());

        // item点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The listener is read at click time, so one set after binding still receives taps. If
            // none is set, the tap is ignored. The item URL is passed as clientString.
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(item.getTitle(), item.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count equals the internal list size, which is 0 after setItems with null or empty
        // input.
        return items == null ? 0 : items.size();
    }

    /**
     * An inner class holding the title and subtitle views found once in each inflated row.
     */
    public class UnpayTrialHolder extends RecyclerView.ViewHolder {
        // 标题
        private TextView titleView;
        // 子title
        private TextView subTitleView;

        public UnpayTrialHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.subTitle);
        }
    }

    // Item点击事件
    public interface UnpayTrialOnItemClickListener {
        void onItemClick(String itemTitle, String clientString);
    }

    private UnpayTrialOnItemClickListener itemClickListener;

    /**
     * Only one listener is kept; a later call replaces it, and null stops taps from being passed
     * on.
     */
    public void setOnItemClickListener(UnpayTrialOnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
