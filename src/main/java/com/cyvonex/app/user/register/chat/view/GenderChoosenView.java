/*
 * Shows two buttons for choosing a gender and reports the choice as an integer through the
 * callback given to setOperateCallback. Each button has its own listener, and no selection state
 * is kept between clicks.
 */
package com.cyvonex.app.user.register.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.user.R;

public class GenderChoosenView extends LinearLayout implements IOperateView<Integer> {

    /**
     * These are the values passed to the callback: 1 from the boy button and 0 from the girl
     * button.
     */
    public static final int GENDER_BOY = 1;
    public static final int GENDER_GIRL = 0;

    private OperationCallback<Integer> callback;

    /**
     * The constructors chain down to the three-argument one, so init runs exactly once whichever
     * constructor is used.
     */
    public GenderChoosenView(Context context) {
        this(context, null);
    }

    public GenderChoosenView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderChoosenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_user_view_gender_choosen, this, true);
        // Each click reports its constant only when a callback is set. The analytics helper
        // records the click either way.
        findViewById(R.id.btn_gender_boy).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOperateComplete(GENDER_BOY);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.btn_gender_girl).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOperateComplete(GENDER_GIRL);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setOperateCallback(OperationCallback<Integer> callback) {
        this.callback = callback;
    }
}
