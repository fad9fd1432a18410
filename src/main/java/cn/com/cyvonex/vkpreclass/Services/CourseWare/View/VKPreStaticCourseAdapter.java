/*
 * Supplies the pages of a ViewPager from a list of picture urls: each page is a new
 * VKPreStaticCourseItemView holding the url's picture and its page label. The pager uses
 * instantiateItem, isViewFromObject and destroyItem together: the view added to the container is
 * also the key object returned, and the same view is removed later.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the pre-class room's picture courseware (VKPreStaticCourseView): one picture per
 * url, with its page number ("2/5").
 */
public class VKPreStaticCourseAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> urls;

    public VKPreStaticCourseAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        // A null list becomes an empty one, so getCount is 0 and no pages are built.
        this.urls = urls == null ? new ArrayList<>() : urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page's key object is the view itself, so identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        VKPreStaticCourseItemView itemView = new VKPreStaticCourseItemView(context);
        // Positions start at 0, so position 1 of 5 urls shows "2/5".
        itemView.setPagerString((position + 1) + "/" + urls.size());
        itemView.setImageUrl(urls.get(position));
        // Each page fills the whole pager.
        container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The view is returned as the key, which isViewFromObject and destroyItem rely on.
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the very view that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
