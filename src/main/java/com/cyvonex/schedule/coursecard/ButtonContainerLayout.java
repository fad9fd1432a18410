/*
 * Lays out a row of course-card action buttons against the right edge and folds the buttons that
 * do not fit behind a "more" icon, which opens a popup listing them. Child 0 is always the more
 * icon, added in the constructor. setButtonList keeps that icon and appends one inflated button
 * view per ButtonData, so child i shows list entry i-1. onMeasure works out how many buttons fit
 * and records the last visible child index in maxShowButtonIndex. onLayout and the popup builder
 * both read that field, so their results match only after a measure pass. Inline buttons and popup
 * rows share ButtonClickHandler, which closes the popup before it notifies the listener.
 */
package com.cyvonex.schedule.coursecard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.schedule.R;

import ui.DensityUtils;
import statusbar.StatusBarUtils2;

import java.util.List;

public class ButtonContainerLayout extends ViewGroup {
    private static final String TAG = "ButtonContainer";
    /**
     * Horizontal gap between neighbouring buttons, set to 6dp in the constructor and added before
     * every button except the first.
     */
    private int mButtonGap = 0;
    /**
     * Room kept between the buttons and the more icon when testing whether both fit together; set
     * to 10dp.
     */
    private int mMoreButtonGapWithButton = 0;
    /**
     * Child index of the last button shown inline. Child i maps to list entry i-1, so list index
     * maxShowButtonIndex is the first entry that goes into the popup.
     */
    private int maxShowButtonIndex;
    /**
     * The list last passed to setButtonList, kept by reference; the popup reads its tail by index.
     */
    private List<ButtonData> mButtonList;
    private OnButtonClickListener mOnButtonClickListener;
    /**
     * Created on the first show and reused afterwards; each show replaces its content view.
     */
    private PopupWindow moreButtonPopup;

    private void addButton(ButtonData buttonData) {
        // Inflating with this container as parent but without attaching gives the root layout
        // params of this container type; addView at index -1 then appends it after existing
        // children.
        View btnContainer = LayoutInflater.from(getContext()).inflate(R.layout.m_schedule_course_btn, this, false);
        TextView btnTitle = btnContainer.findViewById(R.id.course_card_btn_tv);

        ImageView btnIcon = btnContainer.findViewById(R.id.course_card_btn_icon);
        ImageView btnTips = btnContainer.findViewById(R.id.course_card_btn_tips);
        View btnParent = btnContainer.findViewById(R.id.course_card_btn_parent);
        btnParent.setBackground(getButtonBackground(buttonData.strokeColor));
        btnTitle.setTextColor(buttonData.textColor);


        ButtonClickHandler clickHandler = new ButtonClickHandler(buttonData);
        btnParent.setOnClickListener(clickHandler);

        btnTitle.setText(buttonData.text);
        // Buttons without an icon URL drop the icon view entirely. Otherwise Glide shows a small
        // gray rounded rectangle while the icon loads and if loading fails.
        if (!TextUtils.isEmpty(buttonData.iconUrl)) {
            com.bumptech.glide.Glide.with(getContext()).load(buttonData.iconUrl).centerCrop().error(getIconDefaultDrawable()).placeholder(getIconDefaultDrawable()).into(btnIcon);
        } else {
            btnIcon.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the tips view's space, so a button's measured width is
        // the same whether or not showTips is set.
        btnTips.setVisibility(buttonData.showTips ? View.VISIBLE : View.INVISIBLE);

        addView(btnContainer, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the more icon at a fixed 34x22dp. It must stay the first child, because measure,
     * layout and the popup anchor all read index 0.
     */
    private void addShowMoreButton() {
        ImageView moreButton = new ImageView(getContext());
        moreButton.setImageResource(R.drawable.m_schedule_icon_more_btn);
        int width = DensityUtils.dp2px(getContext(), 34);
        int height = DensityUtils.dp2px(getContext(), 22);
        moreButton.setOnClickListener(mOnMoreButtonClickListener);
        addView(moreButton, -1, new LayoutParams(width, height));
    }

    /**
     * Opens the popup on each tap of the more icon, then reports the click to the analytics
     * helper.
     */
    private OnClickListener mOnMoreButtonClickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            showMorePopupView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Serves both inline buttons and popup rows. Because it dismisses the popup first, choosing a
     * popup row also closes the popup.
     */
    public class ButtonClickHandler implements OnClickListener {
        public ButtonData buttonData;

        public ButtonClickHandler(ButtonData buttonData) {
            this.buttonData = buttonData;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            hideMorePopupView();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onButtonClick(v, buttonData);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Builds the popup list of hidden entries. With measure true, the rows run from the last list
     * entry back to maxShowButtonIndex on the upward background; with false they run forward on
     * the downward background. Either way the first hidden entry sits next to the more icon.
     * Example: with five entries and maxShowButtonIndex 3, true gives rows 4 then 3, and false
     * gives 3 then 4.
     */
    private View generatePopupContent(boolean measure) {
        LinearLayout popContent = new LinearLayout(getContext());
        popContent.setOrientation(LinearLayout.VERTICAL);
        if (measure) {
            popContent.setBackgroundResource(R.drawable.m_schedule_bg_more_btn);
            for (int i = mButtonList.size() - 1; i >= maxShowButtonIndex; i--) {
                ButtonData btnData = mButtonList.get(i);
                View item = generatePopupItem(btnData);
                popContent.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            popContent.setBackgroundResource(R.drawable.m_schedule_bg_more_btn_down);
            for (int i = maxShowButtonIndex; i < mButtonList.size(); i++) {
                ButtonData btnData = mButtonList.get(i);
                View item = generatePopupItem(btnData);
                popContent.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        return popContent;
    }

    private View generatePopupItem(ButtonData btnData) {
        String text = btnData == null ? "" : btnData.text;
        LinearLayout item = new LinearLayout(getContext());
        int padding = DensityUtils.dp2px(getContext(), 20);
        int vpadding = DensityUtils.dp2px(getContext(), 10);
        item.setPadding(padding, vpadding, padding, vpadding);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setOnClickListener(new ButtonClickHandler(btnData));

        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        title.setTextColor(Color.parseColor("#000000"));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(text);
        title.setIncludeFontPadding(false);

        // Zero width with weight 1 gives the title the row's leftover width, so long text is cut
        // with an ellipsis before the 12dp icon.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        item.addView(title, lp);

        if (!TextUtils.isEmpty(btnData.iconUrl)) {
            ImageView icon = new ImageView(getContext());

            int iconSize = DensityUtils.dp2px(getContext(), 12);
            LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(iconSize, iconSize);
            lp_img.leftMargin = DensityUtils.dp2px(getContext(), 2);
            item.addView(icon, lp_img);

            com.bumptech.glide.Glide.with(getContext()).load(btnData.iconUrl).centerCrop().error(getIconDefaultDrawable()).placeholder(getIconDefaultDrawable()).into(icon);
        }

        return item;
    }

    /**
     * Outlined rounded rectangle with a 1dp stroke in the given color and 8dp corners; no fill
     * color is set.
     */
    private Drawable getButtonBackground(int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(DensityUtils.dp2px(getContext(), 1), strokeColor);
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(getContext(), 8));
        return gradientDrawable;
    }

    /**
     * A new drawable is built on each call, so the placeholder and the error slot each get their
     * own instance.
     */
    private Drawable getIconDefaultDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor("#ffe5e5e5"));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(getContext(), 2));
        return gradientDrawable;
    }

    public ButtonContainerLayout(Context context) {
        this(context, null);
    }

    public ButtonContainerLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds the more icon before any buttons, so it holds index 0. Its listeners close an open
     * popup when the icon moves, resizes or leaves the window, because the popup is positioned
     * against it.
     */
    public ButtonContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mButtonGap = DensityUtils.dp2px(context, 6);
        mMoreButtonGapWithButton = DensityUtils.dp2px(context, 10);

        addShowMoreButton();
        getMoreButton().addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                hideMorePopupView();
            }
        });
        getMoreButton().addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                hideMorePopupView();
            }
        });
    }

    /**
     * Adds the more icon again if every child has been removed, so index 0 is not empty when it is
     * read.
     */
    private View getMoreButton() {
        if (getChildCount() <= 0) {
            addShowMoreButton();
        }
        return getChildAt(0);
    }

    /**
     * Safe to call before any popup exists; it does nothing until the first show has created one.
     */
    private void hideMorePopupView() {
        if (moreButtonPopup != null) {
            moreButtonPopup.dismiss();
        }
    }

    /**
     * Measures the upward popup with unspecified specs to learn its natural size, then picks a
     * direction. It opens upward when the space between the status bar and the icon's top exceeds
     * the popup height minus 8dp. Example at density 1: icon top at y 300, status bar 24 and popup
     * 200 high gives 276 > 192, so the popup opens upward.
     */
    private void showMorePopupView() {

        View contentView = generatePopupContent(true);
        contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        int popupHeight = contentView.getMeasuredHeight();
        int popUpWidth = contentView.getMeasuredWidth();


        int btn_offset = getMoreButton().getHeight();
        int[] location = new int[2];
        getMoreButton().getLocationInWindow(location);
        int meit = 8;

        // show the popup above the more button when there is enough room below the status bar
        boolean upper = (location[1] - StatusBarUtils2.getStatusBarHeight()) > (popupHeight - DensityUtils.dp2px(getContext(), meit));


        // Opening downward needs forward order and the downward background, so the content is
        // rebuilt. Its height is not needed, because the downward offset is fixed.
        if (!upper) {
            contentView = generatePopupContent(false);
        }

        // Focusable and outside-touchable with a background drawable, so a tap outside the popup
        // closes it.
        if (moreButtonPopup == null) {
            moreButtonPopup = new PopupWindow();
            moreButtonPopup.setOutsideTouchable(true);
            moreButtonPopup.setFocusable(true);
            moreButtonPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        moreButtonPopup.setContentView(contentView);
        moreButtonPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        moreButtonPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // showAsDropDown places the popup's top-left at the anchor's bottom-left plus these
        // offsets, and x moves it 8dp left. Upward, y = -popupHeight - iconHeight + 8dp lifts it
        // above the icon with an 8dp overlap; a 200px popup over a 22px icon at density 1 gives
        // -214. Downward, it overlaps the icon's bottom by 8dp.
        int offset_x = -DensityUtils.dp2px(getContext(), 8);
        int offset_y;
        if (upper) {
            offset_y = -popupHeight - btn_offset + DensityUtils.dp2px(getContext(), meit);
        } else {
            offset_y = -DensityUtils.dp2px(getContext(), meit);
        }

        moreButtonPopup.showAsDropDown(getChildAt(0), offset_x, offset_y);
    }

    /**
     * Places buttons from the right padding edge leftward in child order, so the first list entry
     * is rightmost, with mButtonGap after each. Children with zero measured width get an empty
     * rect. The more icon sits at the left padding, centred vertically, only while some button is
     * hidden, meaning maxShowButtonIndex is below the last child index; otherwise it is collapsed.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int totalWidth = r - l - getPaddingRight();
        int childTop = getPaddingTop();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {           //more button
                if (maxShowButtonIndex < getChildCount() - 1) {
                    // Centring uses the container's full height and ignores top and bottom
                    // padding.
                    int moreVirticalOffset = ((b - t) / 2 - child.getMeasuredHeight() / 2);
                    child.layout(getPaddingLeft(), moreVirticalOffset, getPaddingLeft() + child.getMeasuredWidth(), child.getMeasuredHeight() + moreVirticalOffset);
                } else {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (child.getMeasuredWidth() > 0) {
                child.layout(totalWidth - child.getMeasuredWidth(), childTop, totalWidth, child.getMeasuredHeight() + childTop);
                totalWidth -= (child.getMeasuredWidth() + mButtonGap);
            } else {
                child.layout(0, 0, 0, 0);
            }
        }
    }

    /**
     * Adds button widths and gaps from left to right. Under UNSPECIFIED every button fits.
     * Otherwise it tracks lastShowButtonIndex, the last button that still fits together with the
     * icon and its 10dp gap. At the first button that overflows on its own, every child after
     * lastShowButtonIndex is hidden, and that index becomes maxShowButtonIndex. Example at density
     * 1 with maxWidth 300 and five 80px buttons: the totals 80, 166 and 252 each fit with the icon
     * (124, 210, 296), the fifth button reaches 338 and is hidden, and the width becomes 296.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Measures each child against a near-maximum AT_MOST width, so each one reports its
        // natural wrap-content width.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST);
        int maxHeight = 0;
        int totalWidth = getPaddingLeft() + getPaddingRight();
        int childCount = getChildCount();
        int firstVisibleIndex = -1;
        int lastShowButtonIndex = 0;
        int lastShowButtonWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, childWidthMeasureSpec, heightMeasureSpec);

            boolean isMoreButton = i == 0;
            if (!isMoreButton) {
                int measuredWidth = child.getMeasuredWidth();
                int newWidth = totalWidth + measuredWidth;
                if (firstVisibleIndex < 0) {
                    firstVisibleIndex = i;
                } else {
                    newWidth += mButtonGap;
                }
                if (mode == MeasureSpec.UNSPECIFIED) {
                    totalWidth = newWidth;
                    maxShowButtonIndex = i;
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                } else {
                    if (newWidth > maxWidth) {
                        for (int j = lastShowButtonIndex + 1; j < getChildCount(); j++) {
                            View hideChild = getChildAt(j);
                            // The EXACTLY constant passed as a whole spec means EXACTLY with size
                            // 0, so hidden buttons are measured again against zero space. Any that
                            // then report zero width are collapsed by onLayout.
                            measureChild(hideChild, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
                        }
                        maxShowButtonIndex = lastShowButtonIndex;
                        break;
                    } else {
                        maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                        totalWidth = newWidth;
                        maxShowButtonIndex = i;
                        int newWidthWithMoreButton = newWidth + getChildAt(0).getMeasuredWidth() + mMoreButtonGapWithButton;
                        if (newWidthWithMoreButton < maxWidth) {
                            lastShowButtonIndex = i;
                            lastShowButtonWidth = newWidthWithMoreButton;
                        }
                    }
                }
            }
        }
        // When any button is hidden, the reported width is the one that included the icon, and the
        // height must be tall enough for the icon too.
        if (maxShowButtonIndex < childCount - 1) {
            totalWidth = lastShowButtonWidth;
            maxHeight = Math.max(getChildAt(0).getMeasuredHeight(), maxHeight);
        }

        maxHeight += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    /**
     * Removes every button but keeps child 0, then appends one view per entry in list order. A
     * null list leaves only the icon.
     */
    public void setButtonList(List<ButtonData> buttonList) {
        mButtonList = buttonList;
        removeViews(1, getChildCount() - 1);
        if (buttonList != null) {
            for (int i = 0; i < buttonList.size(); i++) {
                ButtonData btnData = buttonList.get(i);
                addButton(btnData);
            }
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        public void onButtonClick(View buttonView, ButtonData buttonData);
    }

    /**
     * The one-argument constructor leaves textColor and strokeColor at 0 and iconUrl null; the
     * null URL makes addButton hide the icon view.
     */
    public static class ButtonData {
        public String text;
        public String iconUrl;
        public int textColor;
        public int strokeColor;
        public boolean showTips;
        /**
         * Not read by this container; callers can attach data here and get it back in
         * onButtonClick.
         */
        public Object tag;

        public ButtonData(String text, int textColor, int strokeColor, String iconUrl) {
            super();
            this.text = text;
            this.textColor = textColor;
            this.strokeColor = strokeColor;
            this.iconUrl = iconUrl;
        }

        public ButtonData(String text) {
            super();
            this.text = text;
        }
    }
}
