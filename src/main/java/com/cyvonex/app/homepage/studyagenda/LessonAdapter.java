/*
 * RecyclerView adapter that lists lessons; each row shows a time-based status, start time, lesson
 * type and an avatar. setLessons replaces the list and re-arms a flag. After each replacement,
 * onItemShow reaches the listener for rows bound until the last position is bound, and row taps go
 * to onItemClick. Both callbacks are skipped while no listener is set. setLastItemVisible affects
 * only the divider of the final row.
 */
package com.cyvonex.app.homepage.studyagenda;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class LessonAdapter extends RecyclerView.Adapter {
    private Context context;
    private boolean lastItemVisible = false;
    private List<StudyAgendaInfo.Data.Lesson> lessons = new ArrayList<>();
    /**
     * True from setLessons until the last position is bound; while it is true, every bind reports
     * onItemShow.
     */
    private boolean showCallbackPending;
    private AgendaOnItemClickListener itemClickListener;

    public LessonAdapter(Context context) {
        this.context = context;
    }

    public void setLessons(List<StudyAgendaInfo.Data.Lesson> lessons) {
        this.lessons.clear();
        // Set even when the new list is empty; no change notification is sent here, so rows update
        // only once the adapter is notified.
        showCallbackPending = true;
        if (lessons == null || lessons.size() == 0) {
            return;
        }
        this.lessons.addAll(lessons);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAgendaViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAgendaViewHolder((AgendaViewHolder) holder, position);
    }

    public AgendaViewHolder createAgendaViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m_homepage_item_recent_class, parent, false);
        return new AgendaViewHolder(view);
    }

    public void bindAgendaViewHolder(AgendaViewHolder holder, int position) {
        final StudyAgendaInfo.Data.Lesson lesson = lessons.get(position);
        // A null entry returns early, leaving the recycled holder's previous contents and not
        // clearing the show flag even at the last position.
        if (lesson == null) {
            return;
        }

        // Every row keeps its divider except the last, which follows lastItemVisible.
        if (position == lessons.size() - 1){
            holder.divider.setVisibility(lastItemVisible?View.VISIBLE:View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Lets the timer view compute its status text, then copies the text it displays onto the
        // lesson.
        holder.countDownView.setTimeData(lesson);
        lesson.setCountDownText(holder.countDownView.getText().toString());
        String startTime = lesson.getFirstText();
        if (TextUtils.isEmpty(startTime)) {
            // INVISIBLE rather than GONE keeps the empty label's space, so the row layout does not
            // shift.
            holder.startTimeText.setVisibility(View.INVISIBLE);
        } else {
            holder.startTimeText.setText(startTime);
            holder.startTimeText.setVisibility(View.VISIBLE);
        }

        String lessonType = lesson.getSecondText();
        if (TextUtils.isEmpty(lessonType)) {
            holder.lessonTypeText.setVisibility(View.INVISIBLE);
        } else {
            holder.lessonTypeText.setText(lessonType);
            holder.lessonTypeText.setVisibility(View.VISIBLE);
        }

        // A null URL is passed on as an empty string below.
        String url = lesson.getAvatarUrl();

        i.b(context)
                .a(url == null ? "" : url)
                .a()
                .b(R.drawable.m_homepage_default_circle_radius16_bg)
                .e(R.drawable.m_homepage_default_circle_radius16_bg)
                .c()
                .a(new c[]{new CircleTransformation(context)})
                .a(holder.avatar);

        if (showCallbackPending && itemClickListener != null) {
            itemClickListener.onItemShow(lesson);
        }

        // With 3 lessons, binding positions 0, 1 and 2 reports three shows, and binding 2 clears
        // the flag. Rows rebound while scrolling then report nothing until the next setLessons. If
        // the last row binds before others, those later first binds go unreported.
        if (position == getItemCount() - 1) {
            showCallbackPending = false;
        }

        // A new listener on each bind captures this row's lesson, so a recycled view never reports
        // the lesson it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(lesson);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lessons == null ? 0 : lessons.size();
    }

    public void setLastItemVisible(boolean lastItemVisible) {
        this.lastItemVisible = lastItemVisible;
    }

    public class AgendaViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView startTimeText;
        private TextView lessonTypeText;
        private LocalLessonTimerView countDownView;
        private View divider;

        public AgendaViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_divider);
            avatar = (ImageView) itemView.findViewById(R.id.img_teacherAvatar);
            startTimeText = (TextView) itemView.findViewById(R.id.txt_startTime);
            lessonTypeText = (TextView) itemView.findViewById(R.id.txt_lessonType);
            countDownView = (LocalLessonTimerView) itemView.findViewById(R.id.txt_countDown);
        }
    }

    public void setOnItemClickListener(AgendaOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface AgendaOnItemClickListener {
        void onItemClick(StudyAgendaInfo.Data.Lesson recentClassInfo);

        void onItemShow(StudyAgendaInfo.Data.Lesson recentClassInfo);
    }
}
