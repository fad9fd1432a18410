/*
 * Lists the media store's files of the spec's mime types, newest first, in a grid and keeps an
 * ordered selection that a tap toggles after limit and filter checks. The adapter reads both items
 * and selected, so every change to them is followed by updateCount and notifyDataSetChanged. The
 * spec, read once in onCreate, drives the column count, cell size, filters, thumbnail loader and
 * result listener.
 */
package com.cyvonex.app.lib_photo_select.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonex.app.lib_photo_select.MimeType;
import com.cyvonex.app.lib_photo_select.R;
import com.cyvonex.app.lib_photo_select.internal.entity.IncapableCause;
import com.cyvonex.app.lib_photo_select.internal.entity.Item;
import com.cyvonex.app.lib_photo_select.internal.ui.widget.BaseNavBar;

import java.util.ArrayList;
import java.util.List;

import app.photoselect2.MediaFilter;
import app.photoselect3.SelectionSpec;

/**
 * The picker screen that PhotoSelector opens: the media store's pictures (of the spec's types) in
 * a grid; a tap selects or unselects one, up to maxSelectable; "完成" returns the chosen uris and
 * paths (PhotoSelector.getSelectionUris / getSelectionPaths).
 */
public class PhotoSelectActivity extends Activity {

    public static final String EXTRA_AUTHORITY = "extra_authority";
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    /**
     * Grid contents in cursor order; grid click positions and adapter rows index into this list.
     */
    public final List<Item> items = new ArrayList<>();
    /**
     * Selection in tap order; this order gives the numbers shown on cells and the order of the
     * result lists.
     */
    public final List<Item> selected = new ArrayList<>();
    public SelectionSpec spec;
    public BaseNavBar navBar;
    public GridView grid;
    public ItemAdapter adapter;
    public TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = SelectionSpec.getCleanInstance();
        setContentView(R.layout.lib_photo_select_activity);
        navBar = findViewById(R.id.photo_select_nav_bar);
        grid = findViewById(R.id.photo_select_grid);
        emptyView = findViewById(R.id.photo_select_empty);
        navBar.setTitle("选择图片");
        navBar.setOnBackClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        navBar.setOnRightTextClickListener(v -> deliverResult());
        grid.setNumColumns(Math.max(1, spec.spanCount));
        adapter = new ItemAdapter();
        // The adapter must be set before loadItems, which calls notifyDataSetChanged on it.
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(items.get(position)));
        loadItems();
        updateCount();
    }

    public void loadItems() {
        items.clear();
        ContentResolver resolver = getContentResolver();
        // The Files table spans both images and videos, so one query covers both; the mime filter
        // below narrows it.
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA, "duration"};
        List<String> types = new ArrayList<>();
        if (spec.mimeTypes != null) {
            for (MimeType type : spec.mimeTypes) {
                types.add(type.mimeTypeName);
            }
        }
        // Example: two types give "mime_type=? OR mime_type=?" with the two type names as
        // arguments; with no types, both the selection and its arguments stay null and every row
        // of the table is read.
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < types.size(); i++) {
            where.append(i == 0 ? "" : " OR ").append(MediaStore.MediaColumns.MIME_TYPE).append("=?");
        }
        try (Cursor cursor = resolver.query(uri, projection, types.isEmpty() ? null : where.toString(),
                types.isEmpty() ? null : types.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    items.add(Item.valueOf(cursor));
                }
            }
        } catch (RuntimeException e) {
            // no media store available: the grid stays empty
        }
        // Items added before a failure stay in the list; the empty view shows only when nothing
        // was read.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void toggle(Item item) {
        // remove matches by Item.equals, so unselecting is never checked against the limit or the
        // filters.
        if (selected.remove(item)) {
            updateCount();
            adapter.notifyDataSetChanged();
            return;
        }
        // A refused item only shows the cause's message; the selection is left unchanged.
        IncapableCause cause = checkItem(item);
        if (cause != null) {
            IncapableCause.handleCause(this, cause);
            return;
        }
        selected.add(item);
        updateCount();
        adapter.notifyDataSetChanged();
    }

    public IncapableCause checkItem(Item item) {
        // Example: with maxSelectable 9 and nine items already selected, a tenth tap is refused; a
        // maxSelectable of 0 or less sets no count limit here.
        if (spec.hasSelectionLimit() && spec.maxSelectable > 0 && selected.size() >= spec.maxSelectable) {
            return new IncapableCause("最多只能选择" + spec.maxSelectable + "张");
        }
        if (spec.filters != null) {
            for (MediaFilter filter : spec.filters) {
                // A filter's cause is asked for only when isAcceptable returns true for the item;
                // the first non-null cause wins and later filters are skipped.
                IncapableCause cause = filter.isAcceptable(this, item) ? filter.getIncapableCause(this, item) : null;
                if (cause != null) {
                    return cause;
                }
            }
        }
        return null;
    }

    public void updateCount() {
        // Example: three selected items show "完成(3)"; an empty selection shows the bare label.
        navBar.setRightText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + ")");
    }

    /**
     * The uri and path lists are built in selection order, so index i of each list describes the
     * same item.
     */
    public void deliverResult() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : selected) {
            uris.add(item.getContentUri());
            paths.add(item.path);
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        // The original flag copies spec.originalable; nothing on this screen changes it.
        result.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, spec.originalable);
        // The listener runs before setResult and finish, and gets the same lists that go into the
        // intent.
        if (spec.onSelectedListener != null) {
            spec.onSelectedListener.onSelected(uris, paths);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    public class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Item getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Side length is the spec's expected size when positive, else an equal share of the
            // grid's width; example: 1080 px wide with 3 columns gives 360. Before layout the
            // width can be 0, and the Math.max calls below keep the height and thumbnail size at
            // least 1.
            int size = spec.gridExpectedSize > 0 ? spec.gridExpectedSize
                    : parent.getWidth() / Math.max(1, spec.spanCount);
            // A recycled view is reused only when it is a FrameLayout, which newCell always builds
            // with the image at child 0 and the mark at child 1.
            FrameLayout cell = convertView instanceof FrameLayout ? (FrameLayout) convertView : newCell();
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(size, 1)));
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            Item item = items.get(position);
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(PhotoSelectActivity.this, Math.max(size, 1), null, image, item.getContentUri());
            }
            // The mark is hidden for unselected items; when countable it shows the 1-based
            // selection order, so the third chosen item shows 3, else a check mark.
            int index = selected.indexOf(item);
            mark.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            mark.setText(spec.countable ? String.valueOf(index + 1) : "✓");
            return cell;
        }

        public FrameLayout newCell() {
            FrameLayout cell = new FrameLayout(PhotoSelectActivity.this);
            ImageView image = new ImageView(PhotoSelectActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(PhotoSelectActivity.this);
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(0xFF00B4FF);
            mark.setPadding(12, 4, 12, 4);
            cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return cell;
        }
    }
}
