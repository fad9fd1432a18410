/*
 * Feeds banner pages to a ViewPager as an endlessly repeating strip. getCount reports the item
 * count times COUNT, and instantiateItem maps each virtual position back to a real item with a
 * modulo. Each inflated page forwards image clicks to the registered listener. setItems replaces
 * the owned list, and every page is rebuilt because getItemPosition answers POSITION_NONE.
 */
package com.cyvonex.app.homepage.view.banner;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.i;
import com.cyvonex.app.homepage.R;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<BannerItem> items = new ArrayList<>();
    public static final int COUNT = 10000;
    public static final int MIN_COUNT = 1;
    private OnItemClickListener onItemClickListener;

    @Override
    public int getCount() {
        if (items == null) return 0;
        // A single item gets exactly one page, so it cannot loop. With 3 items the count is 30000,
        // and an empty list gives 0.
        if (items.size() == 1) {
            return MIN_COUNT;
        }
        int count = COUNT * items.size();
        // Reports no pages when the product overflows int instead of returning a negative count.
        if (count < 0)
            return 0;
        return count;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes notifyDataSetChanged drop and recreate every live page, so new items appear at
        // once.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Maps a virtual position to a real index: with 3 items, position 15002 gives index 2.
        final BannerItem item = items.get(position % items.size());
        View item1 = LayoutInflater.from(container.getContext()).inflate(R.layout.m_homepage_layout_item_banner, null, false);
        final ImageView imageView = item1.findViewById(R.id.img_banner);
        i.b(container.getContext())
                .a(item.imageUrl)
                .a()
                .b(R.drawable.m_homepage_icon_default_banner)
                .e(R.drawable.m_homepage_icon_default_banner)
                .d()
                .a(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
        container.addView(item1);
        return item1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page itself, so object identity matches a page to
        // its view.
        return view == object;
    }

    public interface OnItemClickListener {
        void onItemClick(BannerItem item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItems(List<BannerItem> items) {
        // Copies the entries rather than keeping the caller's list; null or empty input leaves
        // zero pages.
        this.items.clear();
        if (items != null && items.size() != 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
}
