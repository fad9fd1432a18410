package com.cyvonex.app.study.parentcenter.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;

import java.util.ArrayList;
import java.util.List;

import app.nav.RouterManager;

/**
 * Rows of the parent centre's shares (publisher, time, theme, text) for the "my posts" and theme
 * pages; a row with a link opens it.
 */
public class ParentShareListAdapter extends RecyclerView.Adapter<ParentShareListAdapter.ShareHolder> {
    private final List<ParentCenterShareModel> shares = new ArrayList<>();

    public void setShares(List<ParentCenterShareModel> list) {
        shares.clear();
        if (list != null) {
            shares.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.m_study_item_parentcenter_share, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShareHolder holder, int position) {
        ParentCenterShareModel share = shares.get(position);
        holder.publisher.setText(share.publisherName);
        holder.time.setText(share.publishTime);
        holder.theme.setText(share.theme);
        holder.theme.setVisibility(TextUtils.isEmpty(share.theme) ? View.GONE : View.VISIBLE);
        holder.content.setText(TextUtils.isEmpty(share.textContent) ? share.title : share.textContent);
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(share.jumpLink)) {
                RouterManager.getInstance().buildPostcard(share.jumpLink).navigation(v.getContext());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }

    static class ShareHolder extends RecyclerView.ViewHolder {
        final TextView publisher;
        final TextView time;
        final TextView theme;
        final TextView content;

        ShareHolder(View itemView) {
            super(itemView);
            publisher = itemView.findViewById(R.id.m_study_share_publisher);
            time = itemView.findViewById(R.id.m_study_share_time);
            theme = itemView.findViewById(R.id.m_study_share_theme);
            content = itemView.findViewById(R.id.m_study_share_content);
        }
    }
}
