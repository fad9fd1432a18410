/*
 * Builds its views in code in the constructor; setParams then copies a CookieBar.CookieBarParams
 * into them. Gravity and duration are stored, empty texts and zero resource ids hide the matching
 * view, and both action views share one click handler that runs the listener and then dismisses.
 * Attaching to a window schedules dismissRunnable after duration, and detaching or dismissing
 * cancels it, so a removed cookie never fires late. The fields are public and mutable, and
 * setParams must run before attachment for its duration to take effect.
 */
package com.cyvonex.app.cookiebar;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The bar that CookieBar attaches to the window: icon, title, message and an action (text or
 * icon). It removes itself after the duration in its params, or when the action is clicked.
 */
public class Cookie extends LinearLayout {

    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public TextView actionTextView;
    public ImageView actionIconView;
    public int layoutGravity = Gravity.TOP;
    /**
     * Milliseconds before the automatic dismiss; setParams replaces it.
     */
    public long duration = 2000L;

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the task that was posted.
     */
    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public Cookie(Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        // Default background; setParams replaces it only when given a non-zero colour resource.
        setBackgroundColor(Color.parseColor("#E6333333"));

        iconView = new ImageView(activity);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = dp(12);
        addView(iconView, iconParams);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        texts.addView(titleView);
        texts.addView(messageView);
        // Zero width with weight 1 lets the text column take the space left over by the icon and
        // action views.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionTextView = new TextView(activity);
        actionTextView.setTextColor(Color.WHITE);
        actionTextView.setPadding(dp(12), 0, 0, 0);
        addView(actionTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        actionIconView = new ImageView(activity);
        LayoutParams actionIconParams = new LayoutParams(dp(20), dp(20));
        actionIconParams.leftMargin = dp(12);
        addView(actionIconView, actionIconParams);
    }

    public int dp(float value) {
        // Converts dp to pixels with the display density and truncates. For example, 16 dp at
        // density 2.0 gives 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setParams(final CookieBar.CookieBarParams params) {
        layoutGravity = params.gravity;
        duration = params.durationMillis;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, layoutGravity == Gravity.BOTTOM ? Gravity.BOTTOM : Gravity.TOP);
        setLayoutParams(lp);

        // 0 means no resource, so the icon is hidden rather than left showing an earlier image.
        if (params.iconRes != 0) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(params.iconRes);
        } else {
            iconView.setVisibility(GONE);
        }
        bindText(titleView, params.title, params.titleColor);
        bindText(messageView, params.message, params.messageColor);

        // Shared by the text action and the icon action. The listener runs before dismiss, so it
        // runs while the cookie is still attached.
        OnClickListener actionClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.actionListener != null) {
                    params.actionListener.onClick();
                }
                dismiss();
            }
        };
        // The text action shows only when there is text and no action icon. When both are set the
        // icon wins, so text "Undo" with an icon shows only the icon.
        if (!TextUtils.isEmpty(params.actionText) && params.actionIconRes == 0) {
            actionTextView.setVisibility(VISIBLE);
            actionTextView.setText(params.actionText);
            // A zero colour resource keeps the current text colour, which is white unless changed.
            if (params.actionColor != 0) {
                actionTextView.setTextColor(ContextCompat.getColor(getContext(), params.actionColor));
            }
            actionTextView.setOnClickListener(actionClick);
        } else {
            actionTextView.setVisibility(GONE);
        }
        if (params.actionIconRes != 0) {
            actionIconView.setVisibility(VISIBLE);
            actionIconView.setImageResource(params.actionIconRes);
            actionIconView.setOnClickListener(actionClick);
        } else {
            actionIconView.setVisibility(GONE);
        }
        // There is no else branch: a zero colour leaves the current background in place.
        if (params.backgroundColor != 0) {
            setBackgroundColor(ContextCompat.getColor(getContext(), params.backgroundColor));
        }
    }

    public void bindText(TextView view, CharSequence text, int colorRes) {
        // Null or empty text hides the view, so a cookie without a title shows only the message
        // line.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        view.setText(text);
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * Returns the raw gravity from the params, which may differ from the top or bottom used in the
     * layout params.
     */
    public int getLayoutGravity() {
        return layoutGravity;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTag(CookieBar.COOKIE_TAG);
        // The timer starts on attach, not in setParams, so duration counts from the moment the
        // cookie is on screen.
        postDelayed(dismissRunnable, duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps a pending dismiss from running on a view that was removed some
        // other way.
        removeCallbacks(dismissRunnable);
        super.onDetachedFromWindow();
    }

    public void dismiss() {
        // The timer is cancelled first so a click dismiss and the timed dismiss cannot both run.
        // Removal is skipped when there is no ViewGroup parent, so a second call does nothing.
        removeCallbacks(dismissRunnable);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
