/*
 * Shows the options of a single vote in a RecyclerView, as tappable choices before voting and as
 * result bars afterwards. The view type depends on whole-vote state, not on the row, so every row
 * switches layout at once. Rows read their data straight from the shared VoteDTO; the host marks
 * selections in voteIdList or changes voted flags, then rebinds. Taps are passed back by position
 * through OnItemClickListener. In the results layout each bar's percentage can fill in a step at a
 * time.
 */
package com.cyvonex.app.study.parentcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParentCenterVoteOptionAdapter extends RecyclerView.Adapter {

    /**
     * Caps how many rows are shown; options past this index are never bound.
     */
    public static int MAX_OPTION_COUNT = 4;

    public interface OnItemClickListener {
        void onItemClickListener(int pos);
    }
    public OnItemClickListener listener;
    public ParentCenterShareModel.VoteDTO vote;
    public Context context;
    /**
     * When true, result bars fill in over ten steps instead of being set directly.
     */
    public boolean animateProgress = false;

    public static final int VIEW_TYPE_UNVOTED = 0;
    public static final int VIEW_TYPE_VOTED = 1;


    public ParentCenterVoteOptionAdapter(Context context, ParentCenterShareModel.VoteDTO vote, boolean animateProgress) {
        this.context = context;
        this.vote = vote;
        this.animateProgress = animateProgress;
    }

    @Override
    public int getItemCount() {
        // For example, a vote with 6 options shows 4 rows, and one with 3 options shows 3.
        if(vote.voteOptionDTOList.size() <= MAX_OPTION_COUNT) {
            return vote.voteOptionDTOList.size();
        } else {
            return MAX_OPTION_COUNT;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: the selectable layout only while the user has not
        // voted and time remains (distanceEndTime above 0); otherwise, including after the end
        // time, results are shown.
        if(!vote.voted && vote.distanceEndTime > 0) {
            return VIEW_TYPE_UNVOTED;
        } else {
            return VIEW_TYPE_VOTED;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_UNVOTED) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.m_study_layout_item_parent_center_un_vote_option, parent, false);
            UnvotedViewHolder viewHolder = new UnvotedViewHolder(view);
            return viewHolder;
        } else if(viewType == VIEW_TYPE_VOTED) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.m_study_layout_item_parent_center_vote_option, parent, false);
            VotedViewHolder viewHolder = new VotedViewHolder(view);
            return viewHolder;
        }
        return null;
    }

    public class UnvotedViewHolder extends RecyclerView.ViewHolder {
        public TextView optionText;
        public ImageView checkIcon;
        public RelativeLayout container;

        public UnvotedViewHolder(@NonNull View view) {
            super(view);
            optionText = view.findViewById(R.id.tv_duration_option_content);
            checkIcon = view.findViewById(R.id.iv_duration_option_check);
            container = view.findViewById(R.id.rl_vote_uncheck);
        }
    }

    public class VotedViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView optionText;
        public TextView voteNumText;
        public ImageView checkIcon;

        public VotedViewHolder(@NonNull View view) {
            super(view);
            progressBar = view.findViewById(R.id.pb_vote_option);
            optionText = view.findViewById(R.id.tv_finish_option_content);
            voteNumText = view.findViewById(R.id.tv_vote_number);
            checkIcon = view.findViewById(R.id.iv_finish_option_check);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ParentCenterShareModel.VoteDTO.VoteOptionDTO option = vote.voteOptionDTOList.get(position);
        if(holder instanceof UnvotedViewHolder) {
            UnvotedViewHolder viewHolder = (UnvotedViewHolder) holder;

            if(!TextUtils.isEmpty(option.voteOptionName)) {
                viewHolder.optionText.setText(option.voteOptionName);
            }
            // The selected state comes from whether this option's id is in voteIdList, so toggling
            // a choice means editing that list and rebinding.
            if(vote.voteIdList.contains(option.id)) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                viewHolder.container.setBackgroundResource(R.drawable.m_study_bg_parent_center_vote_option_check_item);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
                viewHolder.container.setBackgroundResource(R.drawable.m_study_bg_parent_center_vote_option_uncheck_item);
            }
        } else if(holder instanceof VotedViewHolder) {
            VotedViewHolder viewHolder = (VotedViewHolder) holder;

            int progress = 0;
            if(vote.totalNum <= 0) {
                progress = 0;
            } else {
                // Integer percentage rounded down; for example 3 votes out of 7 gives 300 / 7 =
                // 42. The check above keeps a total of zero or less from being used as a divisor.
                progress = option.voteNum * 100 / vote.totalNum;
            }
            if(!animateProgress) {
                viewHolder.progressBar.setProgress(progress);
            } else {
                startProgressAnimation(viewHolder.progressBar, progress);
            }
            viewHolder.voteNumText.setText(option. voteNum + "");
            if(!TextUtils.isEmpty(option.voteOptionName)) {
                viewHolder.optionText.setText(option.voteOptionName);
            }
            // The option's own voted flag picks the highlighted bar and text colours plus the
            // check icon, separately from the vote-wide voted flag that chose this layout.
            if(option.voted) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.m_study_bg_parent_center_vote_item_progress_check);
                viewHolder.progressBar.setProgressDrawable(drawable);
                viewHolder.voteNumText.setTextColor(Color.parseColor("#FF5D9EFF"));
                viewHolder.optionText.setTextColor(Color.parseColor("#FF5D9EFF"));
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.m_study_bg_parent_center_vote_item_progress_uncheck);
                viewHolder.progressBar.setProgressDrawable(drawable);
                viewHolder.voteNumText.setTextColor(Color.parseColor("#FF72777D"));
                viewHolder.optionText.setTextColor(Color.parseColor("#FF72777D"));
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
        }
        // The listener gets the position captured at bind time and is looked up on each tap, so it
        // can be set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClickListener(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Emits ten ticks 50 ms apart on a background scheduler and applies each one on the main
     * thread, so a bar fills in about half a second. Tick n sets progress / 10 * (n + 1), cut to
     * an int: for 42 that is 4, 8, 12 and so on up to 42 at the tenth tick, so the bar ends on the
     * exact value. Nothing here cancels the run, so a rebound row can still receive the remaining
     * ticks.
     */
    public final void startProgressAnimation(ProgressBar progressBar, int progress) {

        Observable.interval(50, TimeUnit.MILLISECONDS)
                .take(10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        this.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        this.unsubscribe();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        int next = (int) (progress / (double)10 * (aLong+1));
                        progressBar.setProgress(next);
                    }
                });

    }
}
