/*
 * Drives a popup list of albums that drops down from a title TextView and keeps that title in step
 * with the chosen album. Tapping the title sizes the popup to the combined height of the header
 * and footer views, shows it and swaps the title's trailing icon; any dismissal swaps the icon
 * back. Picking a row, by touch or through selectAlbum, dismisses the popup, marks the row in the
 * adapter, reads the Album at that row of the adapter's cursor and writes its display name into
 * the title. The code expects setAdapter and bindTitleView to have run before any selection, and
 * setAnchorView before the popup is shown.
 */
package com.cyvonex.app.lib_photo_select.internal.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.lib_photo_select.R;
import com.cyvonex.app.lib_photo_select.internal.entity.Album;
import com.cyvonex.app.lib_photo_select.internal.ui.adapter.AlbumsAdapter;

import android.animation.ValueAnimator;
import displayutil.ScreenUtils;

public class AlbumsSpinner {
    /**
     * Public fields are shared by the click, dismiss and selection callbacks; adapter and
     * titleView stay null until setAdapter and bindTitleView assign them.
     */
    public ListPopupWindow popupWindow;
    public TextView titleView;
    public AlbumsAdapter adapter;
    /**
     * Optional outside listener, told of touch selections only, after the title and adapter have
     * already been updated.
     */
    public AdapterView.OnItemSelectedListener onItemSelectedListener;
    public View headerView;
    public View footerView;
    public Context context;

    @SuppressLint("ResourceType")
    public AlbumsSpinner(@NonNull final Context context, View headerView, View footerView) {
        this.context = context;
        this.headerView = headerView;
        this.footerView = footerView;
        popupWindow = new ListPopupWindow(context, null, R.style.listpopstyle);
        popupWindow.setModal(true);
        // Content width is the second element of the array returned by ScreenUtils.getScreenSize.
        popupWindow.setContentWidth(ScreenUtils.getScreenSize(context)[1]);
        popupWindow.setVerticalOffset(0);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lib_photo_select_pop_bg_border));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title and adapter selection are updated before the outside listener runs, so
                // the listener already sees the new state.
                updateSelectedAlbum(parent.getContext(), position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Dismisses first so that a programmatic selection also closes an open popup. The row index is
     * used directly as a cursor position and is not range-checked; the cursor's moveToPosition
     * result is ignored.
     */
    public final void updateSelectedAlbum(Context context, int position) {
        popupWindow.dismiss();
        adapter.setCurrentSelected(position);
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        Album album = Album.valueOf(cursor);
        String displayName = album.getDisplayName(context);
        // A visible title only has its text replaced; a hidden one is revealed, with a fade from
        // alpha 0 to 1 when system animators are enabled, otherwise instantly.
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.setText(displayName);
        } else if (ValueAnimator.areAnimatorsEnabled()) {
            titleView.setAlpha(0.0F);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(displayName);
            titleView.animate().alpha(1.0F).
                    setDuration(context.getResources().getInteger(android.R.integer.config_longAnimTime)).start();
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(displayName);
        }
    }

    public void setAdapter(AlbumsAdapter adapter) {
        popupWindow.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setAnchorView(View view) {
        popupWindow.setAnchorView(view);
    }

    public void bindTitleView(TextView titleView) {
        this.titleView = titleView;
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Height is recomputed on every tap, so it follows current layout; for example a
                // 200 px header and 800 px footer give a 1000 px popup. Before the first layout
                // both heights are 0.
                popupWindow.setHeight(headerView.getHeight() + footerView.getHeight());
                popupWindow.show();
                Drawable drawable = context.getResources().getDrawable(R.drawable.lib_photo_select_nav_show);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                AlbumsSpinner.this.titleView.setCompoundDrawables(null, null, drawable, null);
                // The list view is null-checked before over-scroll glow is turned off.
                if (popupWindow.getListView() != null) {
                    popupWindow.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Lets a press on the title that drags into the popup open it and pick a row in one
        // gesture.
        titleView.setOnTouchListener(popupWindow.createDragToOpenListener(titleView));
        // Runs on every dismissal, whether from picking a row or from touching outside, so the
        // collapsed icon is always restored.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = context.getResources().getDrawable(R.drawable.lib_photo_select_nav_hide);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                AlbumsSpinner.this.titleView.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    /**
     * Same path as a tap, except that onItemSelectedListener is not called.
     */
    public void selectAlbum(Context context, int position) {
        popupWindow.setSelection(position);
        updateSelectedAlbum(context, position);

    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
