/*
 * A ViewPager adapter whose page count is the list size. Each page is a full-size ImageView
 * created on demand and removed when the pager lets it go.
 */
package com.cyvonex.takephoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The image browser's pages: one picture per address, loaded with Glide.
 */
public class BrowerAdapter extends PagerAdapter {
    private final List<String> urls;
    private final Context context;

    public BrowerAdapter(List<String> urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide.with(context) ties the request to that context's lifecycle; the load is
        // asynchronous, so the view may be shown before the picture arrives.
        Glide.with(context).load(urls.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the ImageView added in instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }
}
