/*
 * Binds material items into list rows and opens an item when its row is tapped. Each row shows an
 * icon loaded from the item's description, the title, the coverUrl text in the time slot and a
 * size formatted from id. A tap opens the item's own route when type is set, or otherwise opens
 * the preview page with the file fields, and then records the click.
 */
package com.cyvonex.app.module_materials.list;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module_materials.R;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import ui.ToastUtils;

import java.util.List;

import app.material.track.MaterialTracker;
import app.nav.RouterManager;

import materials.MaterialItem2;

public class MaterialListAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Set only through setItems; until then the list counts as empty.
     */
    public List<MaterialItem2> items;
    public Context context;

    public MaterialListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MaterialItem2 item = items.get(position);
        // A null entry is bound as a new blank item so the row is still drawn.
        if (item == null) {
            item = new MaterialItem2();
        }
        // If the image fails to load, the default material icon is shown instead.
        Glide.with(context).load(item.description).
                error(R.drawable.m_ucenter_material_icon_default).
                into((ImageView) holder.getView(R.id.img_type));

        holder.setText(R.id.txt_title, item.title == null ? "" : item.title);
        holder.setText(R.id.txt_time, item.coverUrl == null ? "" : item.coverUrl);
        // the size is given in kilobytes
        String size = Formatter.formatFileSize(context, item.id * 1024L);
        holder.setText(R.id.txt_size, size);
        // A new listener is built on every bind, so it always holds the item the row shows now.
        holder.getConvertView().setOnClickListener(new ItemClickListener(item));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, parent, R.layout.m_metarial_layout_item_list);
    }

    /**
     * Stores the given list reference and rebinds all rows.
     */
    public void setItems(List<MaterialItem2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ItemClickListener implements View.OnClickListener {
        public MaterialItem2 item;

        public ItemClickListener(MaterialItem2 item) {
            this.item = item;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // With neither a file name nor a route there is nothing to open, so the user gets a
            // toast asking for a refresh, and the click is still tracked before returning.
            if (TextUtils.isEmpty(item.fileName) && TextUtils.isEmpty(item.type)) {
                ToastUtils.show(context, "文件获取失败，请刷新页面");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // a given route is opened directly, otherwise the file goes to the preview page
            if (!TextUtils.isEmpty(item.type)) {
                RouterManager.getInstance()
                        .buildPostcard(item.type)
                        .navigation();
            } else {
                // The preview page gets fileUrl as the id, fileName as the URL and id as the size,
                // under these argument keys.
                RouterManager.getInstance()
                        .buildPostcard("/app/materials/preview")
                        .withString("materialId", item.fileUrl)
                        .withString("materialTitle", item.title)
                        .withString("materialUrl", item.fileName)
                        .withLong("materialSize", item.id)
                        .navigation(context);
            }
            // The click is recorded on both paths, after navigation has been started.
            MaterialTracker.trackLearnMaterialFileClick(v.getContext(), item.fileUrl);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
