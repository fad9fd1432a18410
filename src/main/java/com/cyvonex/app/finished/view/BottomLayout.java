/*
 * Custom LinearLayout that turns a list of BusinessButton entries into tappable cells at the
 * bottom of the screen. With four or more entries, addButtons shows the first four in a two-row
 * grid inside layout_more. With fewer, they go in one row in layout_less. Each cell comes from
 * createChildView: it shows text with an optional Glide-loaded icon before or after it and a
 * divider, and it dims while pressed. A click logs an analytics event, then routes to the button's
 * action and calls the caller's listener.
 */
package com.cyvonex.app.finished.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics2.ParentAppTracker;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.finished.R;
import com.cyvonex.app.finished.model.BusinessButton;

import app.nav.RouterManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BottomLayout extends LinearLayout {

    /**
     * Acts as both the threshold and the cap: a list of at least 4 switches to the two-row grid,
     * and entries past index 3 are not shown.
     */
    private static final int MAX_SIZE = 4;
    private Context mContext;

    private LinearLayout mMoreButtonLayout;
    private LinearLayout mLessButtonLayout;
    private LinearLayout mUpButtonLayout;
    private LinearLayout mDownButtonLayout;

    public BottomLayout(Context context) {
        super(context);
        init(context);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the four container fields are set before addButtons can
     * run. The layout is inflated into this view itself, which is why findViewById finds the
     * containers here.
     */
    private void init(Context context) {
        mContext = context;
        LinearLayout.inflate(context, R.layout.m_finished_bottom_finishedclass_major, this);

        mMoreButtonLayout = findViewById(R.id.layout_more);
        mLessButtonLayout = findViewById(R.id.layout_less);

        mUpButtonLayout = findViewById(R.id.layout_up);
        mDownButtonLayout = findViewById(R.id.layout_down);
    }

    public void addButtons(List<BusinessButton> businessButtons, OnClickListener onClickListener) {
        // Clearing the rows first makes repeated calls replace the cells instead of appending.
        // With a null or empty list the rows stay empty, but the two group layouts keep whatever
        // visibility the last call gave them.
        mLessButtonLayout.removeAllViews();
        mUpButtonLayout.removeAllViews();
        mDownButtonLayout.removeAllViews();

        if (businessButtons != null && !businessButtons.isEmpty()) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Zero width with weight 1 makes the cells in a row split its width equally; the same
            // params object is reused for every addView.
            param.width = 0;
            param.weight = 1;

            // Example: with 5 entries, indices 0 and 1 go in the upper row, 2 and 3 in the lower
            // row, and index 4 is dropped.
            if (businessButtons.size() >= MAX_SIZE) {
                mMoreButtonLayout.setVisibility(View.VISIBLE);
                mLessButtonLayout.setVisibility(View.GONE);

                for (int i = 0; i < MAX_SIZE; i++) {
                    BusinessButton businessButton = businessButtons.get(i);
                    // A null entry is skipped, so its row can end up with a single cell, which
                    // then fills the row because of its weight.
                    if (businessButton != null) {
                        if (i < 2) {
                            // The flag is true for index 1 and index 3, the last cell of each row,
                            // and createChildView hides the divider when it is true.
                            mUpButtonLayout.addView(createChildView(businessButton, i == 1, onClickListener), param);
                        } else {
                            mDownButtonLayout.addView(createChildView(businessButton, i == 3, onClickListener), param);
                        }
                    }
                }
            } else {
                mMoreButtonLayout.setVisibility(View.GONE);
                mLessButtonLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < businessButtons.size(); i++) {
                    BusinessButton businessButton = businessButtons.get(i);
                    if (businessButton != null) {
                        // Only the entry at size - 1 gets the flag; if that entry is null, no cell
                        // gets it and the last visible cell keeps its divider.
                        mLessButtonLayout.addView(createChildView(businessButton,
                                i == businessButtons.size() - 1, onClickListener), param);
                    }
                }
            }

        }
    }

    private View createChildView(BusinessButton businessButton, boolean needDivider, OnClickListener onClickListener) {
        View childItem = LinearLayout.inflate(mContext, R.layout.m_finished_bottom_button_finishedclass, null);
        TextView textView = (TextView) childItem.findViewById(R.id.finished_class_text);
        ImageView iconLeft = (ImageView) childItem.findViewById(R.id.icon_left);
        ImageView iconRight = (ImageView) childItem.findViewById(R.id.icon_right);
        View divider = childItem.findViewById(R.id.divider);

        // Null or empty text shows as an empty string.
        textView.setText(TextUtils.isEmpty(businessButton.getText()) ? "" : businessButton.getText());
        // The text colour must be a string Color.parseColor accepts, such as "#RRGGBB"; any other
        // value makes it throw.
        textView.setTextColor(Color.parseColor(businessButton.getTextColor()));
        String iconUrl = businessButton.getIcon();
        String iconPosition = businessButton.getIconPosition();
        if (!TextUtils.isEmpty(iconUrl)) {
            // Only the position AFTER puts the icon on the right, with a placeholder while it
            // loads; any other value, null included, uses the left icon with no placeholder.
            if (BusinessButton.Position.AFTER.name().equals(iconPosition)) {
                iconLeft.setVisibility(View.GONE);
                iconRight.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(iconUrl).centerCrop().placeholder(R.drawable.lib_framework_icon_default_round).into(iconRight);
            } else {
                iconLeft.setVisibility(View.VISIBLE);
                iconRight.setVisibility(View.GONE);
                Glide.with(mContext).load(iconUrl).centerCrop().into(iconLeft);
            }
        } else {
            iconLeft.setVisibility(View.GONE);
            iconRight.setVisibility(View.GONE);
        }
        // The analytics event is sent on every click, with JSON errors ignored. Navigation and the
        // caller's listener run only when the action is non-empty, and the listener runs after the
        // navigation.
        childItem.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("click_id", "parent_app_finished_class_operation_click");
                    obj.put("name", businessButton.getText());
                    obj.put("url", businessButton.getAction());
                } catch (JSONException ex) {
                }
                ParentAppTracker.trackSensorEvent(mContext, "app_click", obj);
                if (!TextUtils.isEmpty(businessButton.getAction())) {
                    RouterManager.getInstance()
                            .buildPostcard(businessButton.getAction())
                            .navigation(mContext);
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // True means this cell is last in its row, so its divider is hidden.
        if (needDivider) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // Gives press feedback: the icons drop to alpha 125 out of 255 and the text to 0.5, and
        // all are restored on up, cancel or outside. Returning false leaves the event unconsumed,
        // so the click listener still fires.
        childItem.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iconLeft.setAlpha(125);
                        iconRight.setAlpha(125);
                        textView.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        iconLeft.setAlpha(255);
                        iconRight.setAlpha(255);
                        textView.setAlpha(1f);
                        break;
                }

                return false;
            }
        });

        return childItem;
    }
}
