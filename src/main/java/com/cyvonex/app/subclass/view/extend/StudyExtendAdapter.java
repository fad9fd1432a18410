/*
 * Binds a page of shortcut icons into grid cells: each cell loads the icon image with Glide, shows
 * the title, and shows a tip marker while the icon still carries an identification. Dismissed
 * markers are kept in preferences as a JSON list of userId_identification strings. Binding reads
 * that list to clear markers the current user has already dismissed. Clicking an icon with a jump
 * link navigates, tracks the click, appends to the list and rebinds. Icon objects are changed in
 * place, so a cleared identification stays cleared while the same models are shown.
 */
package com.cyvonex.app.subclass.view.extend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.net.model.TabCardInfo;

import json.TypeToken2;

import java.util.ArrayList;
import java.util.List;

import app.cytalia.CytaLiaPrefs;
import app.nav.RouterManager;
import app.schedule.ScheduleTracker;
import account.AccountManager2;

public class StudyExtendAdapter extends RecyclerView.Adapter<StudyExtendAdapter.ExtendItemViewHolder> {

    public List<TabCardInfo.CardList.Icons> icons;
    public Context context;

    public StudyExtendAdapter(Context context, List<TabCardInfo.CardList.Icons> icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public ExtendItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_sub_layout_study_extend_item, parent, false);
        return new ExtendItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExtendItemViewHolder holder, int position) {
        TabCardInfo.CardList.Icons icon = icons.get(position);
        if (icon == null) {
            return;
        }
        Glide.with(context)
                .load(icon.iconUrl)
                .o(R.drawable.m_sub_icon_bg_default)
                .n0(R.drawable.m_sub_icon_bg_default)
                .into(holder.icon);
        holder.name.setText(icon.title);

        // 读取已消除的提示记录
        List<String> identifications = null;
        // The preference is parsed again on every bind. A missing value or unparseable JSON leaves
        // the list null, which is treated as nothing dismissed.
        try {
            String mMapStr = CytaLiaPrefs.getDiamondTips(context);
            identifications = new Gson().fromJson(mMapStr, new TypeToken2<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
        }
        // Keys include the user id, so user 42 with identification abc is stored as 42_abc, and
        // another account keeps its own marker.
        if (identifications != null && identifications.contains(AccountManager2.getInstance(context).getUserId() + "_" + icon.identification)) {
            icon.identification = null;
        }
        if (icon.identification != null) {
            holder.diamondTip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the cell layout the same whether or not the marker
            // shows.
            holder.diamondTip.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                String jumpLink = icon.jumpLink;
                // An icon without a jump link does nothing on click apart from the auto-track
                // call, and its marker stays.
                if (!TextUtils.isEmpty(jumpLink)) {
                    RouterManager.getInstance().buildPostcard(jumpLink).navigation();
                    ScheduleTracker.trackStudyExtendClick(context, icon.title, position, icon.jumpLink);
                    String identification = icon.identification;
                    if (identification != null) {
                        // 记录已消除
                        recordIdentification(identification, context);
                        icon.identification = null;
                        // Rebinding the page hides this marker at once, and the other cells
                        // re-read the preference as they rebind.
                        notifyDataSetChanged();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final void recordIdentification(String identification, Context context) {
        String mMapStr = CytaLiaPrefs.getDiamondTips(context);
        // The stored list is read before appending so earlier dismissals are kept; a null result,
        // as when nothing is stored yet, starts a new list.
        List<String> list = new Gson().fromJson(mMapStr, new TypeToken2<ArrayList<String>>(){}.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(AccountManager2.getInstance(context).getUserId() + "_" + identification);
        CytaLiaPrefs.setDiamondTips(context, new Gson().toJson(list));
    }

    @Override
    public int getItemCount() {
        return icons != null ? icons.size() : 0;
    }

    public class ExtendItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public View diamondTip;

        public ExtendItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.study_extend_icon);
            name = itemView.findViewById(R.id.study_extend_name);
            diamondTip = itemView.findViewById(R.id.view_diamond_tip);
        }
    }
}
