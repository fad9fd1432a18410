/*
 * Placeholder shown on a network error, with two controls: refresh and check network. It inflates
 * its layout into itself, runs the error image's frame animation only while attached to a window,
 * and routes each tap through onClick to the listener stored for that control, reporting every tap
 * with SensorsDataAutoTrackHelper. setGravityCenter and setHeadMargin move the core block by
 * editing its RelativeLayout parameters.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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

public class NetErrorView extends FrameLayout implements View.OnClickListener {

    private AnimationDrawable animationDrawable;

    private TextView mNetErrorText;
    private ImageView mNetErrorCoreImg;
    private LinearLayout mNetErrorCore;
    private RelativeLayout mNetErrorRoot;

    private OnClickListener mOnRefreshClickListener;
    private OnClickListener mOnCheckNetClickListener;

    public NetErrorView(@NonNull Context context) {
        super(context);
        init();
    }

    public NetErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_ui_components_neterror_view, this, true);

        // Both controls share this view as their listener, so onClick must tell them apart by id.
        findViewById(R.id.checknet).setOnClickListener(this);
        findViewById(R.id.refresh).setOnClickListener(this);

        // mNetErrorRoot is looked up on this view and the rest on the inflated root; with
        // attachToRoot true, both searches cover the same tree.
        mNetErrorRoot = (RelativeLayout)findViewById(R.id.net_error_rrot);
        mNetErrorCore = (LinearLayout)view.findViewById(R.id.net_error_core);
        mNetErrorText = (TextView)view.findViewById(R.id.net_error_text);
        mNetErrorCoreImg = (ImageView)view.findViewById(R.id.img_error);

        // A background that is not an AnimationDrawable would make this cast throw; a null one is
        // kept and skipped on attach and detach.
        animationDrawable = (AnimationDrawable) mNetErrorCoreImg.getBackground();
    }

    public View getNetErrorRootView() {
        return mNetErrorRoot;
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
        int id = view.getId();
        // Ids other than refresh and checknet reach only the tracking call; a missing listener
        // likewise leaves the tap tracked but unhandled.
        if (id == R.id.refresh) {
            if (null != mOnRefreshClickListener) {
                mOnRefreshClickListener.onClick(view);
            }
        } else if (id == R.id.checknet) {
            if (null != mOnCheckNetClickListener) {
                mOnCheckNetClickListener.onClick(view);
            }
        }
        // Runs for every tap, whatever the id or listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != animationDrawable) {
            animationDrawable.stop();
        }
    }

    public void setGravityCenter(){
        LinearLayout mNetErrorLayout = mNetErrorCore;
        if (mNetErrorLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNetErrorLayout.getLayoutParams();
            params.topMargin = 0;
            // CENTER_IN_PARENT with a zero top margin centres the block; the cast requires
            // RelativeLayout parameters.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mNetErrorLayout.setLayoutParams(params);
        }
    }

    public void setHeadMargin(int headMargin) {
        RelativeLayout.LayoutParams mNetErrorParams = (RelativeLayout.LayoutParams) mNetErrorCore.getLayoutParams();
        // The margin is in pixels, and any centering rule set earlier by setGravityCenter stays on
        // the same params object.
        mNetErrorParams.topMargin = headMargin;
        if (null != mNetErrorCore) {
            mNetErrorCore.setLayoutParams(mNetErrorParams);
        }
    }

    public void setNetErrorText(String error) {
        if (null != mNetErrorText) {
            // Sets the text even when it is empty or null, unlike the color setter below, which
            // ignores empty input.
            mNetErrorText.setText(error);
        }
    }

    public void setNetViewBackGroundColor(String color){
        if(!TextUtils.isEmpty(color)){
            try {
                // An unparseable color makes Color.parseColor throw; the exception is swallowed
                // and the old background stays.
                mNetErrorRoot.setBackgroundColor(Color.parseColor(color));
            }catch(Exception e){

            }
        }
    }

    public void setOnCheckNetClickListener(OnClickListener listener) {
        // Listeners can be set or replaced at any time, since onClick reads the current one on
        // each tap.
        this.mOnCheckNetClickListener = listener;
    }

    public void setOnRefreshClickListener(OnClickListener listener) {
        this.mOnRefreshClickListener = listener;
    }


}
