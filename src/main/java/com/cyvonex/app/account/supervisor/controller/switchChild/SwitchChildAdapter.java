/*
 * Shows one row per child ID, looking each ID up in StudentInfoManager for the avatar and English
 * name. The row whose student ID equals selectedId gets the selected state and a visible tag. The
 * caller owns the ID list and the listener. setSelectedId only changes the field, so rows show a
 * new choice only after the caller has the adapter rebind them.
 */
package com.cyvonex.app.account.supervisor.controller.switchChild;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cyvonex.app.account.supervisor.R;
import com.cyvonex.app.user.manager.StudentInfoManager;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.app.utils.ui.GlideCircleTransform;

import h.e.a.k_2;

import java.util.List;

public class SwitchChildAdapter extends RecyclerView.Adapter<SwitchChildAdapter.ChildViewHolder> {
    public Context context;

    public List<String> childIds;

    public String selectedId;

    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(StudentInfo studentInfo, int position);
    }

    public SwitchChildAdapter(Context context, List<String> childIds, String selectedId) {
        this.context = context;
        this.childIds = childIds;
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return childIds != null && childIds.size() > 0 ? childIds.size() : 0;
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, final int position) {
        // This local holds the row's child ID and hides the field of the same name, so the
        // selection test below reads the field through this.
        final String selectedId = childIds.get(position);
        StudentInfo studentInfo = StudentInfoManager.getInstance(context).getStudentInfo(selectedId);
        // With no StudentInfo for the ID, the holder is left as it was and keeps any name, avatar,
        // selection or click listener from an earlier bind.
        if (studentInfo == null) return;

        k_2.c(context)
                .a(studentInfo.getAvatar())
                .centerCrop()
                .a(new BitmapTransformation[]{new GlideCircleTransform(context)})
                .d(R.drawable.lib_framework_icon_default_round)
                .crossFade()
                .a(holder.avatarView);

        // nameView
        String name = studentInfo.getEnglishName();
        // Names longer than 11 characters keep their first 11 and gain "...", so a 14-character
        // name shows 11 characters plus the dots; a null name leaves the text unset.
        int oriLen = 11;
        if (name != null) {
            if (name.length() > oriLen) {
                holder.nameView.setText(name.substring(0, oriLen) + "...");
            } else {
                holder.nameView.setText(name);
            }
        }

        if (studentInfo.getId().equals(this.selectedId)) {
            holder.itemView.setSelected(true);
            holder.selectedTagView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setSelected(false);
            holder.selectedTagView.setVisibility(View.GONE);
        }

        // add click listener
        holder.itemView.setOnClickListener(v -> {
            // The listener field is called without a null check, so setOnItemClickListener must
            // run before any row can be clicked; position is the value captured at bind time.
            onItemClickListener.onItemClick(studentInfo, position);
        });
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the row is not attached here; RecyclerView attaches it.
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.lib_accountsupervisor_item_switch_child, null));
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView selectedTagView;

        public ImageView avatarView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.childName);
            selectedTagView = itemView.findViewById(R.id.selectedTag);
            avatarView = itemView.findViewById(R.id.childAvatar);
        }
    }
}
