// Stand-in for WheelView (com.wx.wheelview.widget): a wheel picker: a list showing wheelSize rows with the chosen
// row in the middle; scrolling snaps to a row, which becomes the selection.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
    }

    private static final int ITEM_HEIGHT_DP = 45;

    private final int itemHeight;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int wheelSize = 3;
    private int currentPosition;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private BaseWheelAdapter<T> wheelAdapter;
    private String extraText;
    private int extraMargin;
    private final PaddedAdapter paddedAdapter = new PaddedAdapter();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(paddedAdapter);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshTextColors();
            }
        });
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        if ((wheelSize & 1) == 0) {
            throw new IllegalArgumentException("wheel size must be an odd number.");
        }
        this.wheelSize = wheelSize;
        paddedAdapter.notifyDataSetChanged();
        requestLayout();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style == null ? new WheelViewStyle() : style;
        if (this.style.backgroundColor != -1) {
            setBackgroundColor(this.style.backgroundColor);
        }
        refreshTextColors();
        invalidate();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        paddedAdapter.notifyDataSetChanged();
    }

    public void setWheelData(List<T> list) {
        if (wheelAdapter == null) {
            throw new IllegalStateException("wheel adapter is null, call setWheelAdapter first.");
        }
        wheelAdapter.setData(list);
        paddedAdapter.notifyDataSetChanged();
        setSelection(Math.min(currentPosition, Math.max(0, dataCount() - 1)));
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraPaint.setColor(textColor);
        extraPaint.setTextSize(textSize);
        extraMargin = margin;
        invalidate();
    }

    @Override
    public void setSelection(int selection) {
        int count = dataCount();
        currentPosition = count == 0 ? 0 : Math.max(0, Math.min(selection, count - 1));
        super.setSelection(currentPosition);
        refreshTextColors();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public T getSelectionItem() {
        return wheelAdapter == null ? null : wheelAdapter.getItem(currentPosition);
    }

    private int dataCount() {
        return wheelAdapter == null ? 0 : wheelAdapter.getCount();
    }

    private void snap() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int index = getFirstVisiblePosition() + (first.getBottom() < itemHeight / 2 ? 1 : 0);
        int count = dataCount();
        currentPosition = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        if (first.getTop() != 0 || getFirstVisiblePosition() != currentPosition) {
            super.setSelection(currentPosition);
        }
        refreshTextColors();
    }

    private void refreshTextColors() {
        int half = wheelSize / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                int dataIndex = getFirstVisiblePosition() + i - half;
                boolean selected = dataIndex == currentPosition;
                int color = selected ? style.selectedTextColor : style.textColor;
                if (color != -1) {
                    ((TextView) child).setTextColor(color);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int top = itemHeight * (wheelSize / 2);
        // Only the Holo skin draws anything here. In WheelView, the Common skin also draws its own
        // background and a frame around the middle row, which this stub leaves out.
        if (skin == Skin.Holo) {
            borderPaint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : 0xFFDDDDDD);
            borderPaint.setStrokeWidth(2f);
            canvas.drawLine(0, top, getWidth(), top, borderPaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, borderPaint);
        }
        if (extraText != null && extraText.length() > 0) {
            float x = getWidth() / 2f + extraMargin;
            float y = top + itemHeight / 2f - (extraPaint.descent() + extraPaint.ascent()) / 2f;
            canvas.drawText(extraText, x, y, extraPaint);
        }
    }

    /** The wheel's rows: the data with wheelSize/2 empty rows before and after, so every row can be centred. */
    private final class PaddedAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataCount() + (wheelSize / 2) * 2;
        }

        @Override
        public Object getItem(int position) {
            int i = position - wheelSize / 2;
            return wheelAdapter == null ? null : wheelAdapter.getItem(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int i = position - wheelSize / 2;
            return i >= 0 && i < dataCount() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int i = position - wheelSize / 2;
            View view;
            if (i >= 0 && i < dataCount()) {
                view = wheelAdapter.getView(i, convertView, parent);
            } else {
                view = convertView != null ? convertView : new View(parent.getContext());
            }
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            return view;
        }
    }
}
