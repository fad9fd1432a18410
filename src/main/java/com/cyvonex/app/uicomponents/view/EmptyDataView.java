/*
 * Placeholder shown when there is no data. It inflates its layout into itself, plays the error
 * image's frame animation while attached to a window, and forwards taps on the refresh control to
 * a listener that the caller sets. Every tap passes through onClick, which also reports it with
 * SensorsDataAutoTrackHelper. The other methods restyle the text, the refresh control and the
 * background, or move the core block by changing its RelativeLayout parameters.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.uicomponents.R;

public class EmptyDataView extends FrameLayout implements View.OnClickListener {

    private AnimationDrawable animationDrawable;

    private TextView mEmptyText;
    private ImageView mEmptyView;
    private TextView mRefresh;
    private LinearLayout mEmptyCoreView;
    private RelativeLayout mEmptDataRoot;

    private OnClickListener mOnRefreshClickListener;

    public EmptyDataView(@NonNull Context context) {
        super(context);
        init();
    }

    public EmptyDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this view as the root, so the lookups on view
        // and on this search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_ui_components_dataempty_view, this, true);

        // This view is the click listener, and onClick picks the action by id.
        findViewById(R.id.refresh).setOnClickListener(this);

        mEmptDataRoot = (RelativeLayout)findViewById(R.id.empty_data_root);
        mEmptyCoreView = (LinearLayout)findViewById(R.id.empty_core_view);
        mEmptyText = (TextView)view.findViewById(R.id.empty_text);
        mEmptyView = (ImageView)view.findViewById(R.id.img_error);
        mRefresh = (TextView)view.findViewById(R.id.refresh);

        // Assumes the image background is an AnimationDrawable; a null background means the attach
        // and detach steps are skipped.
        animationDrawable = (AnimationDrawable) mEmptyView.getBackground();
    }

    public View getEmptyDataRootView(){
        return mEmptDataRoot;
    }

    public View getRefreshView(){
        return mRefresh;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != animationDrawable) {
            animationDrawable.start();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.refresh) {
            // With no listener set, a tap on refresh does nothing but is still tracked below.
            if (null != mOnRefreshClickListener) {
                mOnRefreshClickListener.onClick(view);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != animationDrawable) {
            animationDrawable.stop();
        }
    }

    public void setEmptyDataViewBackGroundColor(String color){
        if(!TextUtils.isEmpty(color)){
            try {
                // Color.parseColor throws for strings it cannot read; the catch leaves the
                // background as it was.
                mEmptDataRoot.setBackgroundColor(Color.parseColor(color));
            }catch(Exception e){

            }
        }
    }

    public void setEmptyText(String error) {
        if (null != mEmptyText) {
            mEmptyText.setText(error);
        }
    }

    public void setGravityCenter(){
        LinearLayout mEmptDataLayout = mEmptyCoreView;
        if (mEmptDataLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEmptDataLayout.getLayoutParams();
            // The top margin is cleared so it does not push the block off centre; the cast needs
            // the core block to sit in a RelativeLayout.
            params.topMargin = 0;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Setting the params again makes the layout pick up the change.
            mEmptDataLayout.setLayoutParams(params);
        }
    }

    public void setHeadMargin(int headMargin) {
        RelativeLayout.LayoutParams mEmptDataParams = (RelativeLayout.LayoutParams) mEmptyCoreView.getLayoutParams();
        // The margin is in pixels, and any CENTER_IN_PARENT rule from setGravityCenter stays in
        // place.
        mEmptDataParams.topMargin = headMargin;
        if (null != mEmptyCoreView) {
            mEmptyCoreView.setLayoutParams(mEmptDataParams);
        }
    }

    public void setOnRefreshClickListener(OnClickListener listener) {
        // Passing null turns refresh taps into tracked no-ops.
        this.mOnRefreshClickListener = listener;
    }

    public void setRefreshBg(Drawable bg) {
        // These setters change the refresh control at once; mRefresh is set in init, so they work
        // right after construction.
        mRefresh.setBackground(bg);
    }

    public void setRefreshText(String refreshText) {
        mRefresh.setText(refreshText);
    }

    public void setRefreshTextColor(int color) {
        mRefresh.setTextColor(color);
    }

}
