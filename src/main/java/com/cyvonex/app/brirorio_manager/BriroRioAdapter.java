/*
 * Binds each BriroRioBean to a row showing eventId as the title and event as the subtitle, and
 * wires two actions per row. A tap opens a dialog whose two buttons copy either the eventId or the
 * properties text to the clipboard. A long press opens a confirm dialog whose OK button passes the
 * eventId to BriroRioManager.addRecord. The list is the one the activity passed in, so the
 * activity changes its contents and calls notifyDataSetChanged to refresh the rows.
 */
package com.cyvonex.app.brirorio_manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.brirorio_manager.utils.ActionDialogHelper;
import app.brirorio.BriroRioManager;

import java.util.ArrayList;

public class BriroRioAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * The same ArrayList instance the constructor received, not a copy, so changes made by its
     * owner show up on the next notify.
     */
    public ArrayList<BriroRioBean> beans;

    public BriroRioAdapter(Context context, ArrayList<BriroRioBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((TextView) (holder.itemView.findViewById(R.id.txv_title))).setText(beans.get(position).eventId);
        ((TextView) (holder.itemView.findViewById(R.id.txv_subtitle))).setText(beans.get(position).event);

        // Listeners are set on every bind, replacing those left from a recycled row's earlier
        // position. Each one reads beans.get(position) when tapped, using the position captured
        // here.
        holder.itemView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // context is cast to Activity, so the adapter must be built with an Activity
                // context, as BriroRioActivity does.
                ActionDialogHelper.showDialog((Activity) context,
                        beans.get(position).eventId,
                        beans.get(position).properties,
                        "复制title",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("Label", beans.get(position).eventId);
                                // getSystemService can return null; then nothing is copied and no
                                // toast appears.
                                if (cm != null) {
                                    cm.setPrimaryClip(mClipData);
                                    Toast.makeText(context, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        "复制内容",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("Label", beans.get(position).properties);
                                if (cm != null) {
                                    cm.setPrimaryClip(mClipData);
                                    Toast.makeText(context, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A long press asks before passing this row's eventId to the manager's addRecord; the
        // cancel button only reports the dialog click.
        holder.itemView.findViewById(R.id.layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActionDialogHelper.showDialog((Activity) context,
                        "是否过滤该类型数据：",
                        beans.get(position).eventId,
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                BriroRioManager.getInstance(context).addRecord(beans.get(position).eventId);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                // Returning true consumes the long press, so the view's click listener does not
                // also run.
                return true;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is made. Inflating with a null
        // parent ignores the layout_ attributes on the item layout's root, and viewType is unused
        // because every row shares one layout.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.visual_track_item, null)) {
        };
        return holder;
    }
}
