/*
 * Lists a user's children as selectable rows showing avatar, English name, course type, membership
 * state, a selected mark and course details. onBindViewHolder stores the row's header in the
 * mBabyHeader field, and fillBabyInfo and fillCourseInfo then read that field, so it must be set
 * before initData runs. The selected mark comes from comparing each baby's id with
 * mCurrentSelectedStudentId, and taps are handed to an optional OnItemClickListener.
 */
package com.cyvonex.app.me.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.cyvonex.app.me.R;
import com.cyvonex.app.me.net.bean.local.MineBabyHeader;
import com.cyvonex.app.me.view.MeSwitchBabyView;
import com.cyvonex.app.utils.ui.CircleTransformation;

import java.util.List;

public class SwitchChildAdapter extends RecyclerView.Adapter<SwitchChildAdapter.SwitchChildHolder>{

    private Context mContext;
    private List<MineBabyHeader> mBabyHeaders;
    /**
     * Header of the row currently being bound; shared scratch state that holds meaning only during
     * one onBindViewHolder call.
     */
    private MineBabyHeader mBabyHeader;
    private OnItemClickListener itemClickListener;

    /**
     * Id matched against each baby's id to decide which row shows the selected mark.
     */
    private String mCurrentSelectedStudentId;

    public SwitchChildAdapter(Context context, List<MineBabyHeader> babyHeaders, String currentStudentId) {
        this.mContext = context;
        this.mBabyHeaders = babyHeaders;
        mCurrentSelectedStudentId = currentStudentId;
    }

    @Override
    public SwitchChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.m_me_item_mine_switch_child, null);
        return new SwitchChildHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SwitchChildHolder holder, final int position) {
        // Must come before initData, which reads this field instead of taking the header as an
        // argument.
        mBabyHeader = mBabyHeaders.get(position);
        initData(holder, position);
        // The position is captured at bind time, while the header is looked up in mBabyHeaders
        // when the tap happens; nothing is reported if no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(mBabyHeaders.get(position), position);
                }
            }
        });
    }

    private void initData(SwitchChildHolder holder, int position) {
        fillBabyInfo(holder, position);
        fillCourseInfo(holder);
    }

    /**
     * A null header returns without changing the row. A null baby hides the info block with
     * INVISIBLE, keeping its space, and returns; initData still fills the course info afterwards.
     */
    private void fillBabyInfo(SwitchChildHolder holder, int position) {
        if (mBabyHeader == null) {
            return;
        }
        MineBabyHeader.BabyInfo baby = mBabyHeader.getBaby();
        if (baby == null) {
            holder.babyInfoLayout.setVisibility(View.INVISIBLE);
            return;
        }
        holder.babyInfoLayout.setVisibility(View.VISIBLE);
        i.b(mContext)
                .a(baby.getAvatar())
                .a()
                .a(new CircleTransformation(mContext))
                .b(R.drawable.lib_framework_icon_default_round)
                .c()
                .a(holder.mBabyAvatar);
        String englishName = baby.getEnglishName();
        if (englishName != null) {
            // Names longer than 11 characters are cut to 11 plus an ellipsis: 'ChristopherJon' (14
            // characters) becomes 'Christopher...', while a name of exactly 11 is shown whole.
            if (englishName.length() > 11) {
                holder.mBabyEnglishName.setText(englishName.substring(0, 11) + "...");
            } else {
                holder.mBabyEnglishName.setText(englishName);
            }
        }
        String courseTypeName = baby.getCourseTypeName();
        // An empty course type removes the label with GONE, so it takes no space.
        if (!TextUtils.isEmpty(courseTypeName)) {
            holder.babyExcellent.setVisibility(View.VISIBLE);
            holder.babyExcellent.setText(courseTypeName);
        } else {
            holder.babyExcellent.setVisibility(View.GONE);
        }

        // The selected mark is visible only for the baby whose id equals the current selection;
        // INVISIBLE keeps the row layout stable.
        if (mBabyHeaders.get(position).getBaby().getId().equals(mCurrentSelectedStudentId)) {
            holder.mItemSelected.setVisibility(View.VISIBLE);
        } else {
            holder.mItemSelected.setVisibility(View.INVISIBLE);
        }

        // Only a leaguer value of 1 enables the member text and icon; any other value disables
        // both.
        holder.memberTv.setEnabled(baby.getLeaguer() == 1);
        holder.memberIcon.setEnabled(baby.getLeaguer() == 1);
    }

    /**
     * Passes the shared header to the course view, then asks it to draw.
     */
    private void fillCourseInfo(SwitchChildHolder holder) {
        holder.babyCourseView.setCourses(mBabyHeader);
        holder.babyCourseView.fillDatas();
    }

    /**
     * Does not notify; the list must be refreshed for the selected mark to move.
     */
    public void setCurrentSelectedStudentId(String studentId) {
        mCurrentSelectedStudentId = studentId;
    }

    public String getCurrentSelectedStudentId() {
        return mCurrentSelectedStudentId;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        return (mBabyHeaders != null && mBabyHeaders.size() > 0) ? mBabyHeaders.size() : 0;
    }

    class SwitchChildHolder extends RecyclerView.ViewHolder {
        private ImageView mBabyAvatar;
        private ImageView memberIcon;
        private TextView memberTv;
        private TextView babyExcellent;
        private TextView mBabyEnglishName;
        private MeSwitchBabyView babyCourseView;
        private LinearLayout babyInfoLayout;
        private RelativeLayout mItemSelected;

        private SwitchChildHolder(View itemView) {
            super(itemView);
            mBabyAvatar = itemView.findViewById(R.id.baby_avatar);
            memberIcon = itemView.findViewById(R.id.icon_member);
            memberTv = itemView.findViewById(R.id.member_text);
            babyExcellent = itemView.findViewById(R.id.txv_excellent);
            mBabyEnglishName = itemView.findViewById(R.id.baby_englishName);
            babyCourseView = itemView.findViewById(R.id.baby_course);
            babyInfoLayout = itemView.findViewById(R.id.baby_info);
            mItemSelected = itemView.findViewById(R.id.rl_item_selected);
        }
    }

    /**
     * Replaces the list reference without notifying; call a refresh afterwards.
     */
    public void setBabyHeaders(List<MineBabyHeader> headers) {
        mBabyHeaders = headers;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the tapped row's header and the position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(MineBabyHeader babyHeader, int position);
    }
}
