/*
 * A horizontal pager of banner cards, backed by BannerStudyAdapter. bindData hides the whole block
 * when there is no data, and with 5 or more cards it appends a null entry before giving the list
 * to the adapter. When the adapter reports a click on the load-more item, this view jumps the
 * pager back to the second-to-last page.
 */
package com.cyvonex.app.study.controler.studing.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvonex.app.study.R;

import java.util.List;

public class BannerLayout extends LinearLayout implements BannerStudyAdapter.LoadMoreItemClickListener {
    private Context mContext;
    private ViewPager mViewpager;
    private LinearLayout ll_rootview;
    private BannerStudyAdapter adapter;

    public BannerLayout(Context context) {
        super(context);
        initView(context);
    }

    public BannerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     *对布局数据进行绑定
     */
    public void bindData(final List<BannerBean> beanList) {
        // A null or empty list hides the root view; the list is still passed to the adapter.
        if (beanList != null && beanList.size() != 0) {
            /**显示对应的布局**/
            ll_rootview.setVisibility(View.VISIBLE);
        } else {
            /**隐藏对应的布局**/
            ll_rootview.setVisibility(View.GONE);
        }
        /** 如果达到5个及以上，末尾补一个空项**/
        if(beanList != null && beanList.size() >= 5){
            // Adds to the caller's own list, so the caller sees the extra null. With 5 cards the
            // adapter gets 6 entries.
            beanList.add(null);
        }
        adapter.setData(beanList);
    }

    @Override
    public void clickLoadMoreItem() {
        // Goes to the second-to-last page. With 6 pages that is index 4, the last real card when a
        // null entry was appended.
        mViewpager.setCurrentItem(adapter.getCount() - 2);
    }

    public void initView(Context context) {
        mContext=context;
        LayoutInflater.from(getContext()).inflate(R.layout.m_study_layout_viewpager, this);
        mViewpager = findViewById(R.id.banner_viewpager);
        ll_rootview=findViewById(R.id.ll_rootview);

        adapter = new BannerStudyAdapter(mContext, this);
        mViewpager.setAdapter(adapter);
        // Keeps 2 pages on each side of the current one built, and the page margin leaves a gap
        // between cards.
        mViewpager.setOffscreenPageLimit(2);
        int padding= getResources().getDimensionPixelOffset(R.dimen.m_study_item_margin);
        mViewpager.setPageMargin(padding);
    }
}
