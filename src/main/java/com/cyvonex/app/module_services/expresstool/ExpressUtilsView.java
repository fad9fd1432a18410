/*
 * Shows one group of tool icons as ViewPager pages, with a title row, a dot indicator and a dialog
 * that explains the group. setData sets the title, binds the group to UtilsPagerAdapter and then
 * rebuilds the indicator from the adapter's page count. Each page change reselects the matching
 * dot. The title's remind button opens the explanation dialog, built from the same group. A close
 * callback given to the pager adapter rebinds every RecyclerView page once UtilsBubbleCache no
 * longer reports a record for the group.
 */
package com.cyvonex.app.module_services.expresstool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module_services.R;
import com.cyvonex.app.module_services.bean.UtilsGroupBean;
import com.cyvonex.app.module_services.view.PopTipsParentView;
import com.cyvonex.app.module_services.view.ServiceCommonTitle;

import uiutils.DensityUtils;

public class ExpressUtilsView extends FrameLayout {

    private ServiceCommonTitle mTitle;
    private ViewPager mViewpager;
    private LinearLayout mIndicatorLayout;
    /**
     * Holds the last group passed to setData, even a null or empty one.
     */
    private UtilsGroupBean mData;
    private UtilsPagerAdapter mPagerAdapter;
    /**
     * Built lazily on the first remind tap and reused until the positive button clears it.
     */
    private Dialog mUtilRemindDialog;

    public ExpressUtilsView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressUtilsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressUtilsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ExpressUtilsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.m_services_layout_express_tool, this, true);
        this.mTitle = findViewById(R.id.util_title_layout);
        this.mViewpager = findViewById(R.id.view_pager);
        this.mIndicatorLayout = findViewById(R.id.layout_indicator);
        this.mTitle.setReallyLayout(1);
        this.mTitle.setRemindClickListenter(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showUtilRemindDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs when a tip is closed. While UtilsBubbleCache still reports a record for the group
        // it does nothing. Otherwise every RecyclerView page rebinds, and UtilsAdapter then binds
        // hanging decorations instead of tip bubbles.
        this.mPagerAdapter = new UtilsPagerAdapter(context, new PopTipsParentView.CloseTipsCallBack() {
            @Override
            public void close() {
                if (UtilsBubbleCache.getInstance().hasRecord(mData)) {
                    return;
                }
                // Walks only the pages the ViewPager currently holds as children. Each is cast to
                // FrameLayout, so every page root must be one, and only its direct RecyclerView
                // children are rebound.
                int childCount = mViewpager.getChildCount();
                for (int i = 0; i < childCount; i ++) {
                    FrameLayout child = (FrameLayout) mViewpager.getChildAt(i);
                    int len = child.getChildCount();
                    for (int j = 0; j < len; j ++) {
                        View view = child.getChildAt(j);
                        if (view instanceof RecyclerView) {
                            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        this.mViewpager.setAdapter(mPagerAdapter);
        this.mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                refreshPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Hides the indicator for zero or one page; otherwise it grows the indicator to one
     * IndicatorPointView per page. For example, three pages with no dots yet add three points, the
     * second and third with a 6dp left margin so the first sits flush.
     */
    private void refreshIndicator() {
        int count = this.mPagerAdapter.getCount();
        if (count <= 1) {
            this.mIndicatorLayout.setVisibility(View.GONE);
        } else {
            this.mIndicatorLayout.setVisibility(VISIBLE);
            int existCount = this.mIndicatorLayout.getChildCount();
            if (existCount >= count) {
                this.mIndicatorLayout.removeViews(count - 1, existCount - count);
            } else {
                for (int i = existCount; i < count; i++) {
                    IndicatorPointView v = new IndicatorPointView(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i != 0) {
                        lp.leftMargin = DensityUtils.dp2px(getContext(), 6.0F);
                    }
                    this.mIndicatorLayout.addView(v, lp);
                }
            }
        }
        // Re-applies the selection after the dot count changes, since new dots start unselected.
        refreshPageSelected(this.mViewpager.getCurrentItem());
    }

    /**
     * Selects exactly the dot at position; IndicatorPointView.setSelected then widens that dot and
     * returns the others to their small size.
     */
    private void refreshPageSelected(int position) {
        for (int i = 0; i < this.mIndicatorLayout.getChildCount(); i++) {
            this.mIndicatorLayout.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * The field is assigned before the checks. A null or empty group therefore replaces what the
     * dialog and close callback read, while the title, pages and indicator keep showing the
     * previous group.
     */
    public void setData(UtilsGroupBean data) {
        this.mData = data;
        if (this.mData == null) {
            return;
        }
        if (this.mData.icons == null || this.mData.icons.size() == 0) {
            return;
        }
        refreshUI();
        refreshView();
    }

    /**
     * Sets the title only for a non-empty group name, otherwise leaving any earlier title. Calls
     * hideRemindView when the remark is empty.
     */
    private void refreshUI() {
        if (this.mData != null && !TextUtils.isEmpty(this.mData.groupName)) {
            this.mTitle.setTitle(this.mData.groupName);
        }
        if (TextUtils.isEmpty(this.mData.groupRemark)) {
            this.mTitle.hideRemindView();
        }
    }

    /**
     * Binds the data before refreshing the indicator, because refreshIndicator reads the page
     * count from the adapter.
     */
    private void refreshView() {
        if (this.mData != null) {
            this.mPagerAdapter.bindData(this.mData);
        }
        refreshIndicator();
    }

    /**
     * Requires the view's context to be an Activity that is not finishing; otherwise the tap does
     * nothing.
     */
    private void showUtilRemindDialog() {
        Activity activity = null;
        Context context = getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null && !activity.isFinishing()) {
            if (this.mUtilRemindDialog == null && mData != null) {
                mUtilRemindDialog = new Dialog(activity, R.style.lib_ui_components_dialog);
                mUtilRemindDialog.setContentView(R.layout.m_service_dialog_utils_remind);
                // The dialog title is the group name followed by the suffix 说明.
                if (mData.groupName != null) {
                    ((TextView) mUtilRemindDialog.findViewById(R.id.txv_title)).setText(mData.groupName + "说明");
                }
                if (mData.groupRemark != null) {
                    // API 24 and newer use the flagged Html.fromHtml, and older versions use the
                    // one-argument form. Either way the remark is rendered as HTML.
                    if (Build.VERSION.SDK_INT >= 24) {
                        ((TextView) mUtilRemindDialog.findViewById(R.id.txv_content)).setText(Html.fromHtml(mData.groupRemark, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        ((TextView) mUtilRemindDialog.findViewById(R.id.txv_content)).setText(Html.fromHtml(mData.groupRemark));
                    }
                }
                mUtilRemindDialog.findViewById(R.id.txv_positive).setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Dismissing also clears the field, so the next tap builds a new dialog
                        // from whatever mData holds then.
                        if (mUtilRemindDialog != null && mUtilRemindDialog.isShowing()) {
                            mUtilRemindDialog.dismiss();
                            mUtilRemindDialog = null;
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            if (mUtilRemindDialog != null && !mUtilRemindDialog.isShowing()) {
                mUtilRemindDialog.show();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Dismisses on detach so the dialog does not outlive this view. The field is kept, so a
        // later tap shows the same instance again.
        if (mUtilRemindDialog != null) {
            mUtilRemindDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
