/*
 * Binds learning-plan cards through the project's SimpleAdapter. A card shows either a row of
 * per-stage progress views when the user has joined the plan, or an empty-state title and subtitle
 * when they have not. The section title, set by the owning view through setTitle, is passed to
 * each stage view. Whole-card clicks go to an OnTypeItemClickListener with the plan's action and
 * login flag.
 */
package com.cyvonex.app.homepage.type.Learningplan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.type.OnTypeItemClickListener;
import com.cyvonex.app.homepage.view.LearningProgressView;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LearnPlanAdapter extends SimpleAdapter<LearnPlanInfo> {

    private OnTypeItemClickListener listener;
    /**
     * Section title passed to every stage view; the owner sets it before notifying so that rebinds
     * use the current value.
     */
    private String title;
    public LearnPlanAdapter(Context context, ArrayList<LearnPlanInfo> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    @Override
    protected void bindData(ViewHolder holder, final LearnPlanInfo info) {
        if (info == null) {
            return;
        }
        View emptyView = holder.getView(R.id.emptyLayout);
        LinearLayout joinLayout = (LinearLayout) holder.getView(R.id.joinLayout);

        // Joined plans fill the child views of joinLayout in order, one stage per child. Each
        // child must be a LearningProgressView, because of the cast.
        if (info.isJoined()) {
            emptyView.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
            List<LearnPlanInfo.LearnPlanStage> stages = info.getStages();
            for (int i = 0; i < joinLayout.getChildCount(); i++) {

                LearningProgressView learnPlanItemView = (LearningProgressView) joinLayout.getChildAt(i);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                if (i == 0) {
                    learnPlanItemView.setLeftDividerVisible(false);
                }
                // Example: 4 children and 3 stages. Child 0 hides its left divider, child 2 hides
                // its right divider, and child 3 becomes INVISIBLE, which keeps its share of the
                // width. Stages beyond the number of children are not shown.
                if (i == (stages.size() - 1)) {
                    learnPlanItemView.setRightDividerVisible(false);
                }
                if (i >= stages.size()) {
                    learnPlanItemView.setVisibility(View.INVISIBLE);
                    continue;
                }
                learnPlanItemView.setVisibility(View.VISIBLE);
                LearnPlanInfo.LearnPlanStage stage = stages.get(i);
                learnPlanItemView.setTitle(stage.getTitle());
                learnPlanItemView.setProgressAndButton(title, stage);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            joinLayout.setVisibility(View.GONE);
            holder.setText(R.id.emptyTitle, info.getTitle());
            // A null subtitle is rendered as empty text, and HTML markup in it is honoured.
            holder.setText(R.id.emptySubTitle, Html.fromHtml(info.getSubTitle() == null ? "" : info.getSubTitle()));
        }

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Passes the plan title as the first argument and null as the cover URL.
                    listener.onTypeItemClick(info.getTitle(), null, info.getAction(), info.isNeedLogin());
                }
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((ViewHolder)holder);
    }

    /**
     * Only forwards to SimpleAdapter's onViewRecycled.
     */
    public void recycleViewHolder(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(OnTypeItemClickListener listener) {
        this.listener = listener;
    }
}
