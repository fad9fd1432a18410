/*
 * Adapts an album cursor to plain text rows, each labelled with the album's name and count, and
 * highlights one row by its cursor position through the view's selected state.
 */
package com.cyvonex.app.lib_photo_select.internal.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.cyvonex.app.lib_photo_select.internal.entity.Album;

/**
 * Rows of the album list: the album's name and how many items it holds.
 */
public class AlbumsAdapter extends CursorAdapter {

    /**
     * Cursor position of the highlighted row; it starts at 0, so the first row shows as selected
     * until it is set.
     */
    public int currentSelected;

    public AlbumsAdapter(Context context, Cursor cursor) {
        // false turns off the adapter's own automatic requery of the cursor.
        super(context, cursor, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        TextView view = new TextView(context);
        // 16dp in pixels; at density 3 this is 48 px left and right and 24 px top and bottom.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Album album = Album.valueOf(cursor);
        ((TextView) view).setText(album.getDisplayName(context) + " (" + album.getCount() + ")");
        view.setSelected(cursor.getPosition() == currentSelected);
    }

    public void setCurrentSelected(int position) {
        currentSelected = position;
        // Rebinds every visible row so that both the old and the new highlight update.
        notifyDataSetChanged();
    }

    public int getCurrentSelected() {
        return currentSelected;
    }
}
