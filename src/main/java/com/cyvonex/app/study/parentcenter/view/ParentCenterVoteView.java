/*
 * Renders the first vote of a parent-centre share item and lets the user pick options and submit
 * them. setModel stores the model and hands its first VoteDTO to refreshData, which normalises the
 * DTO and picks between a countdown panel (vote not yet open) and the voting panel built by
 * showVoteView. Option taps in the adapter edit voteDTO.voteIdList, and the vote button sends that
 * list through ParentCenterRepository. A returned DTO replaces the model's first entry and is
 * redrawn with progress animation on. Every click handler reads both voteDTO and model, so
 * setModel must run before the user can tap anything.
 */
package com.cyvonex.app.study.parentcenter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.app.study.parentcenter.adapter.ParentCenterVoteOptionAdapter;

import app.parentcenter.ParentCenterRepository;

import app.tracking3.ParentTracking;

import app.nav.RouterManager;

import ui.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import account.AccountManager;

public class ParentCenterVoteView extends FrameLayout {

    /**
     * Limit on option count for voting inside this card; a vote with more options hides the vote
     * button, shows the "more" row and makes option taps open jumpLink instead of selecting.
     */
    private static final int MAX_SHOW_NUMBER = 4;
    private RelativeLayout mRlVoteCountDown;
    private RecyclerView mRecyclerViewOptions;
    private TextView mTvCountDown;
    private LinearLayout mLlVote;
    private TextView mTvVoteName;
    private TextView mTvVotePersonNumber;
    private TextView mTvVoteCountDown;
    private RelativeLayout mRlVoteJumpMore;
    private TextView mTvVoteButton;
    private FrameLayout mFrameLayout;

    private ParentCenterVoteOptionAdapter adapter;

    private ParentCenterShareModel.VoteDTO voteDTO;

    private ParentCenterShareModel model;

    /**
     * Passed to each new adapter; false until a vote succeeds, and nothing shown here sets it
     * back, so later redraws of this view keep animating.
     */
    private boolean progressAnim = false;

    private static final String TEXT_VOTE_FAIL = "投票失败，再试试";
    private static final String TEXT_VOTE_SUCCESS = "投票成功";

    public ParentCenterVoteView(@NonNull Context context) {
        this(context, null);
    }

    public ParentCenterVoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentCenterVoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.m_study_layout_parent_center_vote, this);
        mFrameLayout = (FrameLayout) findViewById(R.id.frame_layout);

        mRlVoteCountDown = (RelativeLayout) findViewById(R.id.rl_vote_count_down);
        // The countdown panel, the vote panel and the "more" row share the same behaviour: open
        // voteDTO.jumpLink through the router and log an article-open event, doing nothing but the
        // click log when the link is empty.
        mRlVoteCountDown.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(voteDTO.jumpLink)) {
                    RouterManager.getInstance().buildPostcard(voteDTO.jumpLink).navigation();
                    ParentTracking.trackArticleOpen(getContext(), model.id,model.title);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mRecyclerViewOptions = (RecyclerView) findViewById(R.id.recyclerView_options);

        mTvCountDown = (TextView) findViewById(R.id.tv_count_down);

        mLlVote = (LinearLayout) findViewById(R.id.ll_vote);
        mLlVote.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(voteDTO.jumpLink)) {
                    RouterManager.getInstance().buildPostcard(voteDTO.jumpLink).navigation();
                    ParentTracking.trackArticleOpen(getContext(), model.id,model.title);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvVoteName = (TextView) findViewById(R.id.tv_vote_name);

        mTvVotePersonNumber = (TextView) findViewById(R.id.tv_vote_person_number);

        mTvVoteCountDown = (TextView) findViewById(R.id.tv_vote_count_down);

        mRlVoteJumpMore = (RelativeLayout) findViewById(R.id.rl_vote_jump_more);
        mRlVoteJumpMore.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(voteDTO.jumpLink)) {
                    RouterManager.getInstance().buildPostcard(voteDTO.jumpLink).navigation();
                    ParentTracking.trackArticleOpen(getContext(), model.id,model.title);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvVoteButton = (TextView) findViewById(R.id.tv_vote_button);
        mTvVoteButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Disabled at once so repeated taps cannot send a second request while this one is
                // pending; each failure path below re-enables it and restores the white text.
                mTvVoteButton.setEnabled(false);
                mTvVoteButton.setTextColor(Color.parseColor("#FF999EA3"));

                // vote
                ParentTracking.trackVoteButtonClick(getContext(), model.id,voteDTO.id);

                // Submits the current selection for this vote, falling back to an empty list if
                // none exists, together with the model's id and themeId.
                ParentCenterRepository.getInstance().vote(AccountManager.getInstance(context).getUserId(), voteDTO.id, voteDTO.voteIdList == null ? new ArrayList<>() : voteDTO.voteIdList, model.id, model.themeId, new ParentResultProcessor<ParentCenterShareModel.VoteDTO>() {
                    @Override
                    public void onSuccess(ParentCenterShareModel.VoteDTO voteDTO) {
                        if (voteDTO != null) {
                            // Writes the server's updated vote back into the shared model, so a
                            // later setModel on the same model shows the voted state.
                            model.voteDTOList.set(0, voteDTO);
                            progressAnim = true;
                            refreshData(voteDTO);
                            ToastUtils.show(getContext(), TEXT_VOTE_SUCCESS);
                        } else {
                            mTvVoteButton.setEnabled(true);
                            mTvVoteButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                            ToastUtils.show(getContext(), TEXT_VOTE_FAIL);
                        }
                    }

                    @Override
                    public boolean onBusinessError(int errorCode, ParentBusinessException exception) {
                        mTvVoteButton.setEnabled(true);
                        mTvVoteButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                        ToastUtils.show(getContext(), TEXT_VOTE_FAIL);
                        return false;
                    }

                    @Override
                    public boolean onException(int errorCode, Throwable e) {
                        mTvVoteButton.setEnabled(true);
                        mTvVoteButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                        ToastUtils.show(getContext(), TEXT_VOTE_FAIL);
                        return false;
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerViewOptions;
    }

    /**
     * Stores the DTO and normalises it in place before choosing a panel; showVoteView and the
     * click handlers depend on these fixes.
     */
    public void refreshData(ParentCenterShareModel.VoteDTO voteDTO) {
        this.voteDTO = voteDTO;
        // An empty or missing option list hides the whole card and skips every later step, so
        // voteDTO is stored but not normalised.
        if (voteDTO.voteOptionDTOList == null || voteDTO.voteOptionDTOList.size() == 0) {
            mFrameLayout.setVisibility(View.GONE);
            return;
        }
        mFrameLayout.setVisibility(View.VISIBLE);
        // If the user has not voted, any per-option voted flags coming from the data are cleared.
        if (!voteDTO.voted) {
            for (ParentCenterShareModel.VoteDTO.VoteOptionDTO dto : voteDTO.voteOptionDTOList) {
                dto.voted = false;
            }
        }
        // A checkNum of zero or less is treated as single choice, e.g. 0 becomes 1, so the
        // selection cap in the item click handler is at least one.
        voteDTO.checkNum = voteDTO.checkNum <= 0 ? 1 : voteDTO.checkNum;

        // The item click handler adds to and removes from this list directly, so it must not be
        // null.
        if (voteDTO.voteIdList == null) {
            voteDTO.voteIdList = new ArrayList<>();
        }

        // A positive time until start means voting has not opened; zero or negative goes straight
        // to the voting panel.
        if (voteDTO.distanceStartTime > 0) {
            showCountDownView();
        } else {
            showVoteView();
        }
    }

    /**
     * Only the first element of voteDTOList is shown, so the list must hold at least one entry.
     */
    public void setModel(ParentCenterShareModel model) {
        this.model = model;
        refreshData(model.voteDTOList.get(0));
    }

    private void showCountDownView() {

        mRlVoteCountDown.setVisibility(View.VISIBLE);
        mFrameLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        // Fills the countdown text and hides the voting panel; the options list is not rebuilt
        // here.
        mTvCountDown.setText(formatStartTime(voteDTO.distanceStartTime));
        mLlVote.setVisibility(View.GONE);
    }

    private void showVoteView() {
        // A new layout manager and adapter are created on every redraw, so the adapter always sees
        // the current voteDTO and progressAnim.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewOptions.setLayoutManager(linearLayoutManager);
        adapter = new ParentCenterVoteOptionAdapter(getContext(), voteDTO, progressAnim);
        adapter.setOnItemClickListener(new ParentCenterVoteOptionAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Taps act as navigation instead of selection when the user has voted, the option
                // count is over the limit, or the time to end is zero or less; in that case the
                // listener is told only if jumpLink is set.
                if (voteDTO.voted || voteDTO.voteOptionDTOList == null || voteDTO.voteOptionDTOList.size() > MAX_SHOW_NUMBER || voteDTO.distanceEndTime <= 0) {

                    if (!TextUtils.isEmpty(voteDTO.jumpLink)) {
                        RouterManager.getInstance().buildPostcard(voteDTO.jumpLink).navigation();
                        ParentTracking.trackArticleOpen(getContext(), model.id,model.title);
                        if (mOnVoteListener != null) {
                            mOnVoteListener.onPageStartClick();
                        }
                    }

                } else {
                    String optionId = voteDTO.voteOptionDTOList.get(position).id;
                    // Single choice replaces the selection, so tapping B after A leaves only B.
                    if (voteDTO.checkNum <= 1) {
                        voteDTO.voteIdList.clear();
                        voteDTO.voteIdList.add(optionId);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Multiple choice toggles: tapping a chosen option removes it.
                        if (voteDTO.voteIdList.contains(optionId)) {
                            voteDTO.voteIdList.remove(optionId);
                            adapter.notifyDataSetChanged();
                        } else {
                            // With checkNum 3 and three options already chosen, a fourth tap only
                            // shows a toast with the limit and leaves the list unchanged.
                            if (voteDTO.voteIdList.size() == voteDTO.checkNum) {
                                ToastUtils.show(getContext(), "最多能选择" + voteDTO.checkNum + "个选项");
                            } else {
                                voteDTO.voteIdList.add(optionId);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // The button is enabled only while at least one option is selected, so
                    // deselecting the last option disables it again.
                    if (voteDTO.voteIdList.size() == 0) {
                        mTvVoteButton.setEnabled(false);
                        mTvVoteButton.setTextColor(Color.parseColor("#FF999EA3"));
                    } else {
                        mTvVoteButton.setEnabled(true);
                        mTvVoteButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                    }
                }
            }
        });
        mRecyclerViewOptions.setAdapter(adapter);
        mRlVoteCountDown.setVisibility(View.GONE);
        mLlVote.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(voteDTO.voteName)) {
            mTvVoteName.setText(voteDTO.voteName);
        }
        mTvVotePersonNumber.setText(formatVoteNum(voteDTO.totalPersonNum) + "人参与");
        mTvVoteCountDown.setText(formatEndTime(voteDTO.distanceEndTime));
        // Button state: over the limit shows the "more" row only; still open shows "vote" (enabled
        // when something is chosen) or a disabled "voted"; ended shows nothing, or a disabled
        // "voted" if the user took part.
        if (voteDTO.voteOptionDTOList.size() > MAX_SHOW_NUMBER) {
            mRlVoteJumpMore.setVisibility(View.VISIBLE);
            mTvVoteButton.setVisibility(View.GONE);
        } else if (voteDTO.distanceEndTime >= 0) {
            if (!voteDTO.voted) {
                mRlVoteJumpMore.setVisibility(View.GONE);
                mTvVoteButton.setVisibility(View.VISIBLE);
                mTvVoteButton.setText("投票");
                List<String> voteIdList = voteDTO.voteIdList;
                if (voteIdList != null && voteIdList.size() > 0) {
                    mTvVoteButton.setEnabled(true);
                    mTvVoteButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                } else {
                    mTvVoteButton.setEnabled(false);
                    mTvVoteButton.setTextColor(Color.parseColor("#FF999EA3"));
                }
            }
            if (voteDTO.voted) {
                mRlVoteJumpMore.setVisibility(View.GONE);
                mTvVoteButton.setVisibility(View.VISIBLE);
                mTvVoteButton.setEnabled(false);
                mTvVoteButton.setTextColor(Color.parseColor("#FF999EA3"));
                mTvVoteButton.setText("已投票");
            }
        } else {
            if (!voteDTO.voted) {
                mRlVoteJumpMore.setVisibility(View.GONE);
                mTvVoteButton.setVisibility(View.GONE);
            } else {
                mRlVoteJumpMore.setVisibility(View.GONE);
                mTvVoteButton.setVisibility(View.VISIBLE);
                mTvVoteButton.setEnabled(false);
                mTvVoteButton.setTextColor(Color.parseColor("#FF999EA3"));
                mTvVoteButton.setText("已投票");
            }
        }
    }


    /**
     * 距离投票开始（毫秒）
     */
    private String formatStartTime(long distanceStartTime) {
        // Whole days are rounded up by adding one, so 90,000,000 ms is 1 full day and shows 2
        // days; under a day it falls through to hours.
        long day = distanceStartTime / (24 * 60 * 60 * 1000);
        if (day > 0) {
            return "距投票开始还有" + (day + 1) + "天";
        }
        // 5,400,000 ms is 1 full hour and shows 2 hours; anything under one hour gets the fixed
        // text.
        long hour = distanceStartTime / (60 * 60 * 1000);
        if (hour > 0) {
            return "距投票开始还有" + (hour + 1) + "小时";
        }
        return "距投票开始不到1小时";
    }

    /**
     * 距离投票结束（毫秒）
     */
    private String formatEndTime(long distanceEndTime) {
        if (distanceEndTime <= 0) {
            return "投票已结束";
        }
        // Same round-up as the start time: 90,000,000 ms left shows 2 days.
        long day = distanceEndTime / (24 * 60 * 60 * 1000);
        if (day > 0) {
            return "还有" + (day + 1) + "天" + "结束";
        }
        long hour = distanceEndTime / (60 * 60 * 1000);
        // Under a day always shows at least 1 hour, e.g. 600,000 ms gives hour 0 and shows 1.
        return "还有" + (hour + 1) + "小时" + "结束";
    }

    /**
     * 投票人数
     */
    private String formatVoteNum(int totalPersonNum) {
        // Counts below 10000 are shown as they are.
        if (totalPersonNum < 10000) {
            return String.valueOf(totalPersonNum);
        }
        DecimalFormat df = new DecimalFormat("#.#");
        // Shown in units of ten thousand with at most one decimal, e.g. 12345 gives 1.2345 and
        // shows "1.2W", and 10000 shows "1W".
        return df.format(1.0 * totalPersonNum / 10000) + "W";
    }

    /**
     * Optional; only called after option-tap navigation, not from the three panel click handlers.
     */
    private OnVoteListener mOnVoteListener;

    public void setOnVoteListener(OnVoteListener onVoteListener) {
        this.mOnVoteListener = onVoteListener;
    }

    public interface OnVoteListener {
        void onPageStartClick();
    }
}
