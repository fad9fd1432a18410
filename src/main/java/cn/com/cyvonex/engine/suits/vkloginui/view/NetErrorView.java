/*
 * Provides a network-error placeholder built the same way as the empty-data view. It inflates its
 * own layout, forwards refresh taps to a caller's listener, and lets the caller recolour the root,
 * change the message and place the central block.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cyvonex.engine.suits.vkloginui.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NetErrorView extends FrameLayout implements View.OnClickListener {

    private View.OnClickListener mOnRefreshClickListener;
    private View.OnClickListener mOnCheckNetClickListener;

    private RelativeLayout mNetErrorRoot;
    private LinearLayout mNetErrorCore;
    private TextView mNetErrorText;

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
        // With attachToRoot true, the returned view is this FrameLayout, so both kinds of lookup
        // below search the same inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vklogin_neterror_view, this, true);
        this.findViewById(R.id.refresh).setOnClickListener(this);
        mNetErrorRoot = (RelativeLayout) this.findViewById(R.id.net_error_rrot);
        mNetErrorCore = (LinearLayout) view.findViewById(R.id.net_error_core);
        mNetErrorText = (TextView) view.findViewById(R.id.net_error_text);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.refresh) {
            // With no refresh listener, the tap is only tracked; a click from any other id
            // reaching here is likewise only tracked.
            if (mOnRefreshClickListener != null) {
                mOnRefreshClickListener.onClick(view);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnRefreshClickListener(OnClickListener onRefreshClickListener) {
        this.mOnRefreshClickListener = onRefreshClickListener;
    }

    public void setOnCheckNetClickListener(OnClickListener onCheckNetClickListener) {
        this.mOnCheckNetClickListener = onCheckNetClickListener;
    }

    public void setNetViewBackGroundColor(String colorStr) {
        if (!TextUtils.isEmpty(colorStr)) {
            // An unreadable colour string makes Color.parseColor throw; the exception is
            // swallowed, and the previous background stays. Empty or null strings are skipped
            // before parsing.
            try {
                mNetErrorRoot.setBackgroundColor(Color.parseColor(colorStr));
            } catch (Exception e) {

            }
        }
    }

    public void setNetErrorText(String netErrorText) {
        // Passing null leaves the message empty.
        if (mNetErrorText != null) {
            mNetErrorText.setText(netErrorText);
        }
    }

    public void setGravityCenter() {
        // Resets the top margin to 0 and adds CENTER_IN_PARENT, which needs the core block's
        // parent to be a RelativeLayout, as the cast requires.
        if (mNetErrorCore != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNetErrorCore.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mNetErrorCore.setLayoutParams(layoutParams);
        }
    }

    /**
     * The value is in pixels, so 48 gives a 48 px top margin; a CENTER_IN_PARENT rule added
     * earlier by setGravityCenter stays in place.
     */
    public void setHeadMargin(int headMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNetErrorCore.getLayoutParams();
        layoutParams.topMargin = headMargin;
        if (mNetErrorCore != null) {
            mNetErrorCore.setLayoutParams(layoutParams);
        }
    }
}
