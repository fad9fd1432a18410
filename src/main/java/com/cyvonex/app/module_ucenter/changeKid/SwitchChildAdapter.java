/*
 * Fills the account-switch list with one row per SwitchChildBean. Each row looks up its id in
 * AccountManager2 to show the avatar, English name and adult or child badge, and is drawn selected
 * when its id equals selectedId. A tap passes the StudentInfo and position to the listener (the
 * dialog uses this to change selectedId and redraw), then reports the click to Sensors analytics.
 * A pair row holds two ChildViewHolders, for a student and an adult, and binds both from the same
 * bean.
 */
package com.cyvonex.app.module_ucenter.changeKid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager2;
import imageload.ImageTransitions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module_ucenter.R;
import com.cyvonex.app.module_ucenter.changeKid.bean.SwitchChildBean;
import com.cyvonex.app.user.model.StudentInfo;

import java.util.List;

public class SwitchChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Compared with each row's StudentInfo id during binding; changed through setSelectedId, and
     * read back by the dialog when the user confirms.
     */
    public String selectedId;
    public final List<SwitchChildBean> beans;
    /**
     * Stays null until setOnItemClickListener is called, which is why handleItemClick checks it
     * first.
     */
    public OnItemClickListener onItemClickListener;

    public SwitchChildAdapter(Context context, List<SwitchChildBean> beans, String selectedId) {
        this.context = context;
        this.beans = beans;
        this.selectedId = selectedId;
    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * When the account manager has no info for the id, this returns before touching any view, so
     * the holder keeps whatever it showed before.
     */
    public final void bindChildItem(ChildViewHolder childHolder, String id, int position) {
        StudentInfo info = AccountManager2.getInstance(context).getStudentInfo(id);
        if (info == null) {
            return;
        }
        // The avatar is cropped to a circle, and the default round icon shows while it loads.
        Glide.with(context).load(info.getAvatar()).centerCrop()
                .apply(new RequestOptions().circleCrop())
                .placeholder(R.drawable.lib_framework_icon_default_round)
                .transition(ImageTransitions.defaultTransition())
                .into(ChildViewHolder.getAvatarView(childHolder));

        ChildViewHolder.getNameView(childHolder).setText(info.getEnglishName());

        if (info.isAdult()) {
            ChildViewHolder.getAdultTagView(childHolder).setImageResource(R.drawable.m_ucenter_adult_icon);
        } else {
            ChildViewHolder.getAdultTagView(childHolder).setImageResource(R.drawable.m_ucenter_child_icon);
        }
        // A null selectedId matches no row, so no row is drawn selected.
        childHolder.itemView.setSelected(info.getId().equals(selectedId));
        // The lambda keeps the position from bind time together with the looked-up info.
        childHolder.itemView.setOnClickListener(v -> handleItemClick(info, position, v));
    }

    @SensorsDataInstrumented
    private void handleItemClick(StudentInfo info, int position, View v) {
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(info, position);
        }
        // The analytics call runs after the listener, whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list; getItemViewType and onBindViewHolder index beans directly and
        // only get positions below this count.
        return null == beans || beans.isEmpty() ? 0 : beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The dialog builds every bean with type 1.
        return beans.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A single row binds the student id. A pair binds both ids with the same position, so a
        // tap on either half reports that position.
        if (holder instanceof ChildViewHolder) {
            ChildViewHolder childHolder = (ChildViewHolder) holder;
            SwitchChildBean bean = beans.get(position);
            bindChildItem(childHolder, bean.studentId, position);
        } else {
            PairViewHolder pairHolder = (PairViewHolder) holder;
            SwitchChildBean bean = beans.get(position);
            bindChildItem(PairViewHolder.getStudentHolder(pairHolder), bean.studentId, position);
            bindChildItem(PairViewHolder.getAdultHolder(pairHolder), bean.adultId, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used here; each row inflates the single-child layout.
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.m_ucenter_change_item_layout, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(StudentInfo info, int position);
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatarView;
        public final TextView nameView;
        public final ImageView adultTagView;

        /**
         * The avatar, name and badge views are found by id inside the given view, which can be a
         * whole row or one half of a pair.
         */
        private ChildViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.childName);
            adultTagView = itemView.findViewById(R.id.adultTag);
            avatarView = itemView.findViewById(R.id.childAvatar);
        }

        public static ImageView getAvatarView(ChildViewHolder holder) {
            return holder.avatarView;
        }

        public static TextView getNameView(ChildViewHolder holder) {
            return holder.nameView;
        }

        public static ImageView getAdultTagView(ChildViewHolder holder) {
            return holder.adultTagView;
        }
    }

    public static class PairViewHolder extends RecyclerView.ViewHolder {
        public final ChildViewHolder studentHolder;
        public final ChildViewHolder adultHolder;

        /**
         * Each half is wrapped in its own ChildViewHolder, so both containers need the childName,
         * adultTag and childAvatar ids.
         */
        private PairViewHolder(View itemView) {
            super(itemView);
            ViewGroup studentParent = itemView.findViewById(R.id.student_parent);
            ViewGroup adultParent = itemView.findViewById(R.id.adult_parent);
            studentHolder = new ChildViewHolder(studentParent);
            adultHolder = new ChildViewHolder(adultParent);
        }

        public static ChildViewHolder getStudentHolder(PairViewHolder holder) {
            return holder.studentHolder;
        }

        public static ChildViewHolder getAdultHolder(PairViewHolder holder) {
            return holder.adultHolder;
        }
    }
}
