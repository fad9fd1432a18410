/*
 * Turns an image into a toggle for a tip popup: each click on it shows the popup above the image,
 * or dismisses it if it is already showing. The popup and its inflated view are built on the first
 * show and reused afterwards, with the tip text taken from VariantHelper. dismissPop lets owning
 * code close it from outside, and every click is passed to the analytics helper.
 */
package com.cyvonex.aichat.zalrera.chatlist.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.zalrera.aichat.R;

import app.variant.VariantHelper;

public class SettingTipsImage extends AppCompatImageView implements View.OnClickListener {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mPopView;

    public SettingTipsImage(@NonNull Context context) {
        this(context , null);
    }

    public SettingTipsImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingTipsImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        setOnClickListener(this);
    }

    /**
     * Hide tips.
     */
    public void dismissPop() {
        // Does nothing when the popup has never been built or is already hidden.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == this) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // Built only on the first show; later clicks reuse the same window and view, so
                // the tip text is read once.
                if (mPopupWindow == null) {
                    mPopView = LayoutInflater.from(mContext).inflate(R.layout.ai_chat_setting_tips_pop, null);
                    mPopupWindow = new PopupWindow(mPopView, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT, true);

                    TextView textView = mPopView.findViewById(R.id.ai_chat_setting_tips_tv);
                    textView.setText(VariantHelper.getDisableChatTip());

                    // With outside touches and focus turned off, tapping elsewhere does not close
                    // the popup, and closing is left to another click on the image or to
                    // dismissPop. setFocusable here overrides the true passed to the constructor.
                    mPopupWindow.setOutsideTouchable(false);
                    mPopupWindow.setFocusable(false);
                    mPopupWindow.setTouchable(true);
                }

                // Measured on every show so the vertical offset below uses the popup's current
                // content height.
                mPopView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int height = mPopView.getMeasuredHeight();

                // Horizontal shift that lines the popup's arrow centre up with the image centre.
                // With an arrow margin of 20px, an arrow width of 16px and an image width of 40px
                // it is 20 + 8 - 20 = 8, so the popup starts 8px left of the image.
                final int paddingStart = getResources().getDimensionPixelOffset(R.dimen
                        .ai_chat_setting_tips_arrow_margin) + (getResources().
                        getDimensionPixelOffset(R.dimen.ai_chat_setting_tips_arrow_width) / 2) - getWidth() / 2;

                // showAsDropDown places the popup below the anchor by default, so moving it up by
                // the image height plus the popup height puts it directly above the image.
                mPopupWindow.showAsDropDown(this, -1 * paddingStart,
                        -1 * (getHeight() + height), Gravity.TOP | Gravity.START);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
