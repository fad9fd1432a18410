/*
 * RecyclerView adapter that renders each MenuEntry as one TextView with a rescaled icon, inside a
 * LinearLayout built in code. orientation and itemStyle together choose between two cell types:
 * icon above a centred label, or icon to the left of the label. getItemViewType,
 * onCreateViewHolder and onBindViewHolder make the same choice, so each bound holder has the class
 * that the bind step casts to. A click passes the item to the shared listener and is then reported
 * to Sensors Data auto-tracking.
 */
package com.cyvonex.zalrera.h5media.dialog.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.zalrera.media.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ui.bottommenu.MenuEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public int orientation;

    public int tinyPadding;
    public int normalPadding;
    public int drawablePadding;
    /**
     * itemStyle only matters when orientation is not VERTICAL: HORIZONTAL gives icon-on-top cells,
     * and any other value gives icon-left rows.
     */
    public int itemStyle;
    public Context context;

    /**
     * Placeholder until the constructor's setItems call replaces it; setItems never stores null.
     */
    public List<MenuEntry> items = Collections.emptyList();
    public OnItemClickListener itemClickListener;
    public int topIconSize;
    public int leftIconSize;

    /**
     * Pixel sizes are read once from resources here and reused by every holder; drawablePadding
     * reads the same dimension as normalPadding.
     */
    public DialogAdapter(Context context, List<MenuEntry> items, int orientation, int itemStyle) {
        setItems(items);
        this.context = context;
        this.orientation = orientation;
        this.itemStyle = itemStyle;
        tinyPadding = context.getResources().getDimensionPixelSize(R.dimen.app_tiny_margin);
        normalPadding = context.getResources().getDimensionPixelSize(R.dimen.app_normal_margin);
        drawablePadding = context.getResources().getDimensionPixelSize(R.dimen.app_normal_margin);
        topIconSize = context.getResources().getDimensionPixelSize(R.dimen.bottom_dialog_top_icon);
        leftIconSize = context.getResources().getDimensionPixelSize(R.dimen.bottom_dialog_left_icon);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with orientation HORIZONTAL, itemStyle HORIZONTAL gives VERTICAL (icon on top)
        // and itemStyle VERTICAL gives HORIZONTAL (icon left). Keeping the types distinct stops
        // RecyclerView reusing one holder class at a position bound as the other.
        return orientation == VERTICAL || itemStyle == HORIZONTAL ? VERTICAL : HORIZONTAL;
    }

    public final int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * notifyDataSetChanged makes RecyclerView rebind and re-read view types, so cells switch
     * holder class after the change.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        notifyDataSetChanged();
    }

    public final void setItems(List<MenuEntry> items) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing. This
        // setter does not notify, so replacing items after attachment needs a separate notify
        // call.
        this.items = items == null ? new ArrayList<MenuEntry>() : items;
    }


    public void setItemStyle(final int itemStyle) {
        this.itemStyle = itemStyle;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MenuEntry item = items.get(position);
        // These branches mirror onCreateViewHolder; if the two drift apart, the casts below throw
        // ClassCastException.
        if (orientation == VERTICAL) {
            VerticalViewHolder viewHolder = (VerticalViewHolder) holder;
            viewHolder.label.setText(item.getTitle());
            viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, viewHolder.scaleIcon(item.getIcon()), null, null);
            // A new listener is set on every bind and captures this position's item, so a recycled
            // label never reports an earlier item.
            viewHolder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // With no listener set, the click is ignored but is still tracked.
                    if (null != itemClickListener) {
                        itemClickListener.click(item);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            if (itemStyle == HORIZONTAL) {
                VerticalViewHolder viewHolder = (VerticalViewHolder) holder;
                viewHolder.label.setText(item.getTitle());
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, viewHolder.scaleIcon(item.getIcon()), null, null);
                viewHolder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (null != itemClickListener) {
                            itemClickListener.click(item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                HorizontalViewHolder viewHolder = (HorizontalViewHolder) holder;
                viewHolder.label.setText(item.getTitle());
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(viewHolder.scaleIcon(item.getIcon()), null, null, null);
                viewHolder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (null != itemClickListener) {
                            itemClickListener.click(item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (orientation == VERTICAL) {
            // viewType is not read here; the holder class comes from the same fields that
            // getItemViewType uses.
            return new VerticalViewHolder(new LinearLayout(parent.getContext()));
        } else {
            if (itemStyle == HORIZONTAL) {
                return new VerticalViewHolder(new LinearLayout(parent.getContext()));
            } else
                return new HorizontalViewHolder(new LinearLayout(parent.getContext()));
        }
    }

    public class VerticalViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public VerticalViewHolder(View itemView) {
            super(itemView);
            // The MATCH_PARENT width is then replaced by a fifth of the screen width; for example,
            // a 1080 px screen gives 216 px per cell.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // five items fit across the screen
            lp.width = getScreenWidth(context) / 5;
            label = new TextView(itemView.getContext());
            label.setLayoutParams(lp);
            label.setMaxLines(1);
            label.setEllipsize(TextUtils.TruncateAt.END);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_dark));
            // getDimension already returns pixels, hence COMPLEX_UNIT_PX; the text size reuses the
            // app_normal_margin dimension.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.app_normal_margin));
            label.setCompoundDrawablePadding(tinyPadding);
            label.setPadding(0, normalPadding, 0, normalPadding);

            // Resolving selectableItemBackground from the theme gives the label the platform's
            // touch feedback.
            TypedValue typedValue = new TypedValue();
            itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            label.setBackgroundResource(typedValue.resourceId);

            LinearLayout layout = (LinearLayout) itemView;
            layout.addView(label);
        }

        /**
         * icon must be a BitmapDrawable, or the cast throws; a null icon returns null, which
         * leaves that drawable slot empty. The bitmap is scaled with filtering to a topIconSize
         * square. The copy made from its ConstantState is mutated, so tinting through the
         * DrawableCompat wrapper does not reach drawables that share that state.
         */
        public final Drawable scaleIcon(Drawable icon) {
            if (icon != null) {
                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                Drawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, topIconSize, topIconSize, true));
                Drawable.ConstantState constantState = drawable.getConstantState();
                Drawable d = constantState != null ? constantState.newDrawable().mutate() : drawable;
                return DrawableCompat.wrap(d);
            }
            return null;
        }
    }

    public class HorizontalViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public HorizontalViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Unlike the icon-on-top holder, the row container itself gets MATCH_PARENT width, so
            // each row spans the list.
            itemView.setLayoutParams(lp);
            label = new TextView(itemView.getContext());
            label.setLayoutParams(lp);
            label.setMaxLines(1);
            label.setEllipsize(TextUtils.TruncateAt.END);
            // Centred only vertically, so the text starts right after the left icon.
            label.setGravity(Gravity.CENTER_VERTICAL);
            label.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_black));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.app_normal_margin));
            label.setCompoundDrawablePadding(drawablePadding);
            label.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);

            TypedValue typedValue = new TypedValue();
            itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            label.setBackgroundResource(typedValue.resourceId);

            LinearLayout layout = (LinearLayout) itemView;
            layout.addView(label);
        }

        /**
         * Follows the same steps as the other holder's scaleIcon, but squares the bitmap to
         * leftIconSize.
         */
        public final Drawable scaleIcon(Drawable icon) {
            if (icon != null) {
                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                Drawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, leftIconSize, leftIconSize, true));
                Drawable.ConstantState constantState = drawable.getConstantState();
                Drawable d = constantState != null ? constantState.newDrawable().mutate() : drawable;
                return DrawableCompat.wrap(d);
            }
            return null;
        }
    }

    /**
     * The click handlers read this field when a click happens, so a later change also applies to
     * cells already bound.
     */
    public void setItemClick(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
