/*
 * Provides an empty-data placeholder that inflates its own layout into itself and forwards taps on
 * the refresh view to a listener set by the caller. Setters restyle the inflated layout: the
 * background colour from a string, the message text, and the position of the central block, either
 * centred or pushed down by a top margin.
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

public class EmptyDataView extends FrameLayout implements View.OnClickListener {

    private View.OnClickListener mOnRefreshClickListener;

    private RelativeLayout mEmptDataRoot;
    private LinearLayout mEmptyCoreView;
    private TextView mEmptyText;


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
        // With attachToRoot true, the returned view is this FrameLayout itself, so
        // view.findViewById and this.findViewById search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vklogin_dataempty_view, this, true);
        // Only the refresh view gets this class as its click listener; onClick still filters by
        // id, so any other view given this listener is only tracked.
        this.findViewById(R.id.refresh).setOnClickListener(this);
        mEmptDataRoot = (RelativeLayout) this.findViewById(R.id.empty_data_root);
        mEmptyCoreView = (LinearLayout) this.findViewById(R.id.empty_core_view);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.refresh) {
            if (mOnRefreshClickListener != null) {
                // With no refresh listener set, nothing reaches the caller, but the click is still
                // tracked.
                mOnRefreshClickListener.onClick(view);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnRefreshClickListener(OnClickListener onRefreshClickListener) {
        this.mOnRefreshClickListener = onRefreshClickListener;
    }

    public void setEmptyDataViewBackGroundColor(String colorStr) {
        if (!TextUtils.isEmpty(colorStr)) {
            // Color.parseColor throws on a string it cannot read; the catch swallows it, and the
            // old background stays. Empty or null strings never reach the parse.
            try {
                mEmptDataRoot.setBackgroundColor(Color.parseColor(colorStr));
            } catch (Exception e) {

            }
        }
    }

    public void setEmptyText(String emptyText) {
        if (mEmptyText!=null){
            mEmptyText.setText(emptyText);
        }
    }

    /**
     * Clears any top margin from setHeadMargin and centres the block in its RelativeLayout parent,
     * which the cast requires.
     */
    public void setGravityCenter(){
        if (mEmptyCoreView!=null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyCoreView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mEmptyCoreView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The margin is in pixels; a CENTER_IN_PARENT rule added earlier by setGravityCenter is not
     * removed here.
     */
    public void setHeadMargin(int headMargin){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyCoreView.getLayoutParams();
        layoutParams.topMargin = headMargin;
        if (mEmptyCoreView!=null){
            mEmptyCoreView.setLayoutParams(layoutParams);
        }
    }
}
