/*
 * Shows a user's task list in a RecyclerView and reports each task row to a listener when it is
 * clicked and when it is first shown after a data refresh. replaceItems swaps in new data and
 * re-arms the "shown" reporting, and the caller then has to notify the adapter itself. The
 * framework's create and bind callbacks delegate to typed methods that inflate the row and fill a
 * TaskInfoViewHolder. The firstShow flag is shared between replaceItems and bindViewHolder and
 * ties show-reporting to the first pass of binding down to the last row.
 */
package com.cyvonex.app.homepage.studyagenda;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.bumptech.glide.load.resource.bitmap.c;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.utils.ui.CircleTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户 任务列表
 */

public class TaskInfoAdapter extends RecyclerView.Adapter {
    private List<StudyAgendaInfo.TaskInfo2> items = new ArrayList<>();
    private Context context;
    private TaskInfoOnItemClickListener listener;
    /**
     * Set by replaceItems and cleared once the last position is bound, so onItemShow fires only in
     * the first pass after a refresh.
     */
    private boolean firstShow;

    public TaskInfoAdapter(Context context){
        this.context = context;
    }

    /**
     * Copies the given entries into the adapter's own list; null or empty input leaves the list
     * empty. It does not call notifyDataSetChanged.
     */
    public void replaceItems(List<StudyAgendaInfo.TaskInfo2> items) {
        this.items.clear();
        firstShow = true;
        if (items != null && items.size() != 0){
            this.items.addAll(items);
        }
    }

    public TaskInfoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.m_homepage_item_task_info, parent, false);
        return new TaskInfoViewHolder(itemView);
    }

    public void bindViewHolder(TaskInfoViewHolder holder, int position) {
        final StudyAgendaInfo.TaskInfo2 item = items.get(position);
        if (item == null){
            return;
        }
        // 数据刷新后首次绑定时上报展示
        if (firstShow && listener != null){
            listener.onItemShow(item);
        }
        // Example: with 3 items, binding positions 0, 1 and 2 reports three shows, and binding 2
        // clears the flag. Until the last row is bound, every bind reports, including rows that
        // are rebound after scrolling.
        if (position == getItemCount() - 1){
            firstShow = false;
        }
        // Hides the divider under the last row. Rows are recycled, so other rows must explicitly
        // show it again.
        if (position == items.size() - 1){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A null avatar URL is turned into an empty string before the call chain that ends by
        // targeting holder.avatar, with a CircleTransformation built from the context.
        i.b(context).a(TextUtils.isEmpty(item.getAvatarUrl()) ? "" : item.getAvatarUrl()).a().b(R.drawable.m_homepage_default_circle_radius16_bg).e(R.drawable.m_homepage_default_circle_radius16_bg).c().a(new c[]{new CircleTransformation(context)}).a(holder.avatar);
        holder.title.setText(item.getTitle());
        holder.desc.setText(item.getDesc());
        holder.status.setText(item.getStatus());
        // Process text may carry HTML markup. An empty value clears the text so a recycled row
        // does not keep the previous task's progress.
        if (TextUtils.isEmpty(item.getProcess())) {
            holder.process.setText("");
        } else {
            holder.process.setText(Html.fromHtml(item.getProcess()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so a listener set after binding still
                // receives clicks.
                if (listener != null){
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes that every holder came from createItemViewHolder.
        bindViewHolder((TaskInfoViewHolder) holder, position);
    }

    @Override public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(TaskInfoAdapter.TaskInfoOnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views once per inflated row so that binding does not repeat the
     * findViewById lookups.
     */
    public class TaskInfoViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private ImageView avatar;
        private TextView title;
        private TextView desc;
        private TextView status;
        private TextView process;

        public TaskInfoViewHolder(View view) {
            super(view);
            this.divider = view.findViewById(R.id.view_divider);
            this.avatar = (ImageView) view.findViewById(R.id.img_taskAvatar);
            this.title = (TextView) view.findViewById(R.id.txt_title);
            this.desc = (TextView) view.findViewById(R.id.txt_desc);
            this.status = (TextView) view.findViewById(R.id.txt_status);
            this.process = (TextView) view.findViewById(R.id.txt_process);
        }
    }

    public interface TaskInfoOnItemClickListener {
        void onItemClick(StudyAgendaInfo.TaskInfo2 info);
        void onItemShow(StudyAgendaInfo.TaskInfo2 info);
    }
}
