/*
 * Binds each course schedule to a card row with a title header, a lesson card of stages, and an
 * optional horizontal strip of preclass videos drawn by a nested ExpandVideoAdapter. Tapping the
 * header routes to the schedule's online class link. When a task is done, the lesson card calls
 * back, and the adapter may mark the schedule sealed and then rebinds that row so the finish flag
 * updates. Every bind rewrites the row's state, because holders are recycled between schedules.
 */
package com.cyvonex.app.accompany.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.accompany.model.CardFlagType;
import com.cyvonex.app.accompany.model.MajorCourseSchedule;
import com.cyvonex.app.util.RecyclerViewDivider;

import ui.DensityUtils;

import app.nav.RouterManager;

public class AccompanyListAdapter extends AbsAdapter<AccompanyListAdapter.ViewHolder, MajorCourseSchedule> {
    public AccompanyListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching so RecyclerView can attach the row itself; the holder
        // receives the adapter's shared click, touch and long-click listeners.
        View v = LayoutInflater.from(this.context).inflate(R.layout.m_accompany_item_accompany_card, parent, false);
        return new ViewHolder(v, this.clickListener, this.touchListener, this.longClickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MajorCourseSchedule item = getItem(position);

        if (item == null) {
            holder.getLevelTip().setVisibility(View.GONE);
        } else {
            holder.getLevelTip().setVisibility(View.VISIBLE);
            holder.getLevelTitle().setText(item.getTitle());
            holder.getLevelTip().setText(item.getLessonName());
            // A new listener is set on every bind so a recycled header never opens the link of the
            // schedule it showed before.
            holder.getLevelLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    RouterManager.getInstance().buildPostcard(item.getOnlineClassLink()).navigation(AccompanyListAdapter.this.context);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Both branches set visibility because a recycled holder may still show the flag from an
        // earlier sealed schedule.
        if (item != null && item.isHasOfficalSeal()) {
            holder.getFinishFlag().setVisibility(View.VISIBLE);
        } else {
            holder.getFinishFlag().setVisibility(View.GONE);
        }

        if (item != null) {
            holder.getLessonCard().createView(item.getStageList(), item.getTeacher(), item.getOnlineClassId());
            // The callback works from the captured item, not the bound position, because rows can
            // move between the bind and the callback.
            holder.getLessonCard().setOnTaskBedoneListener(new LessonCard.OnTaskBedoneListener() {
                @Override
                public void onTaskBedone() {
                    if (item.isHasOfficalSeal()) {
                        // The row index is looked up from the item when the callback runs, so an
                        // insertion above it since the bind does not refresh the wrong row.
                        notifyItemChanged(getItems().indexOf(item));
                    } else {
                        // The seal is granted only when no stage is still pending
                        boolean hasOfficalSeal = true;
                        // The scan stops at the first stage whose type resolves to BEDONE or whose
                        // type lookup throws, leaving the flag false; if no stage does, including
                        // when the list is empty, the flag stays true and the item is marked
                        // sealed.
                        for (MajorCourseSchedule.LearnCompanion learnCompanion : item.getStageList()) {
                            try {
                                CardFlagType cardFlagType = CardFlagType.valueOf(learnCompanion.getScheduleType());
                                if (cardFlagType == CardFlagType.BEDONE) {
                                    hasOfficalSeal = false;
                                    break;
                                }
                            } catch (Exception e) {
                                hasOfficalSeal = false;
                                break;
                            }
                        }

                        if (hasOfficalSeal) {
                            item.setHasOfficalSeal(true);
                        }
                        // The row is rebound even when the seal is withheld, so the lesson card is
                        // rebuilt from the item's current stage list.
                        notifyItemChanged(getItems().indexOf(item));
                    }
                }
            });
        }

        if  (item != null) {
            MajorCourseSchedule.ExpandVideo expandVideoList = item.getClassCardExtends();
            if (expandVideoList != null && expandVideoList.getPreclassMaterials().size() != 0) {
                // The divider added on the last bind is kept in the list's tag and removed first;
                // otherwise each rebind of a recycled holder would stack one more decoration.
                if (holder.getExpandVideoList().getTag() != null) {
                    holder.getExpandVideoList().removeItemDecoration((RecyclerView.ItemDecoration) holder.getExpandVideoList().getTag());
                }

                RecyclerViewDivider divider = new RecyclerViewDivider(this.context, 0, DensityUtils.dp2px(this.context, 0.0F), 0);
                holder.getExpandVideoList().addItemDecoration(divider);
                holder.getExpandVideoList().setTag(divider);
                holder.getExpandVideoLayout().setVisibility(View.VISIBLE);
                // The holder's single nested adapter is reused; only its items are swapped for
                // this schedule's materials.
                holder.getExpandVideoAdapter().setItems(expandVideoList.getPreclassMaterials());
            } else {
                holder.getExpandVideoLayout().setVisibility(View.GONE);
            }
        }

        // Fresh layout params on each bind give the card full width, content height and a bottom
        // margin of dp2px(30) under every card.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtils.dp2px(this.context, 30.0f);
        holder.getRootView().setLayoutParams(params);

    }

    /**
     * Caches the row's views once per inflated item and sets up the nested video list, so binds
     * only fill in data.
     */
    public class ViewHolder extends AbsAdapter.AbsHolder {

        private LinearLayout levelLayout;

        private TextView levelTip;

        private TextView levelTitle;

        private LessonCard lessonCard;

        private RecyclerView expandVideoList;

        private final LinearLayout expandVideoLayout;

        private ExpandVideoAdapter expandVideoAdapter;

        private ImageView finishFlag;

        private View rootView;

        public ViewHolder(View itemView, OnItemClickListener clickListener, OnItemTouchListener touchListener, OnItemLongClickListener longClickListener) {
            super(itemView, clickListener, touchListener, longClickListener);
            this.rootView = itemView;
            // Title, tip, finish flag and header layout are looked up inside the title container
            // rather than the whole row.
            LinearLayout llLevelTitle = itemView.findViewById(R.id.lesson_title_rl);
            this.finishFlag = llLevelTitle.findViewById(R.id.finish_flag);
            this.levelTip = llLevelTitle.findViewById(R.id.level_unit_lesson_tip);
            this.levelTitle = llLevelTitle.findViewById(R.id.level_unit_lesson_title);
            this.levelLayout = llLevelTitle.findViewById(R.id.level_unit_lesson_ll);
            this.lessonCard = itemView.findViewById(R.id.lesson_card);
            this.expandVideoList = itemView.findViewById(R.id.expand_video_rv);
            this.expandVideoLayout = itemView.findViewById(R.id.expand_video_ll);
            // A horizontal, non-reversed layout makes the preclass videos scroll sideways; each
            // holder builds its own ExpandVideoAdapter once, and later binds feed it through
            // setItems.
            this.expandVideoList.setLayoutManager(new LinearLayoutManager(AccompanyListAdapter.this.context, LinearLayoutManager.HORIZONTAL, false));
            this.expandVideoAdapter = new ExpandVideoAdapter(AccompanyListAdapter.this.context);
            this.expandVideoList.setAdapter(this.getExpandVideoAdapter());
        }

        public TextView getLevelTip() {
            return this.levelTip;
        }

        public TextView getLevelTitle() {
            return this.levelTitle;
        }

        public LinearLayout getLevelLayout() {
            return this.levelLayout;
        }

        public ImageView getFinishFlag() {
            return this.finishFlag;
        }

        public LessonCard getLessonCard() {
            return this.lessonCard;
        }

        public RecyclerView getExpandVideoList() {
            return this.expandVideoList;
        }

        public LinearLayout getExpandVideoLayout() {
            return this.expandVideoLayout;
        }

        public ExpandVideoAdapter getExpandVideoAdapter() {
            return this.expandVideoAdapter;
        }

        public View getRootView() {
            return this.rootView;
        }
    }
}
