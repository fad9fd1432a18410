/*
 * Shows a child's online class schedule as a list of day rows, each followed by its lesson rows.
 * onCreate builds the views once, and onResume, pull-to-refresh, the "find all" footer and
 * refreshSchedule all go through loadSchedule, which asks ScheduleApi for data and routes the
 * outcome to onScheduleLoaded, onServerError or onNetError. showSchedule flattens the response
 * into ScheduleListItem rows and decides whether the shared emptyView header and the "find all"
 * footer are attached. The dataLoaded flag, set by the first successful result, later decides
 * whether errors become a toast or a full error state, and whether onResume asks for the loading
 * indicator.
 */
package com.cyvonex.app.schedule.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.framework.a.BaseActivity3;
import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.app.framework.view.PullLoadingView;
import com.cyvonex.app.framework.view.SuperSwipeRefreshLayout;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.schedule.R;
import com.cyvonex.app.schedule.a.LessonItem;
import com.cyvonex.app.schedule.a.ScheduleListItem;
import com.cyvonex.app.schedule.a.ScheduleResponse;
import com.cyvonex.app.schedule.b.ScheduleListAdapter;
import com.cyvonex.app.schedule.net.a.ScheduleApi;
import com.cyvonex.app.user.d.UserManager;
import com.cyvonex.app.utils.ui.DensityUtils;
import com.cyvonex.app.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The router can open this screen by the path "/class/schedule".
 */
@Route(path = "/class/schedule")
public class OnlineClassScheduleActivity extends BaseActivity3 {

    private BaseNavBar navBar;

    private ListView listView;

    /**
     * Serves as the list header in two cases: to show a major-reminder notice above the lessons,
     * or as the empty state when there are no days. In this class it is the only header ever
     * added, so the header count stands for whether it is attached.
     */
    private View emptyView;

    private ImageView noClassImage;

    private TextView remindText, tipText, subclassButton;

    private SuperSwipeRefreshLayout refreshLayout;

    private PullLoadingView loadingView;

    private ScheduleListAdapter adapter;

    /**
     * Read once in initViews, so every request during this activity's life uses the same child.
     */
    private String childId;

    /**
     * Holds the "find all" link and is attached only while the response reports more items. It is
     * the only footer this class adds, so the footer count tells whether it is attached.
     */
    private View footerView;
    private TextView findAllText;

    /**
     * Becomes true on the first successful response, even a null one, and is never reset.
     */
    private boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because initNavBar uses the navBar it looks up.
        initViews();
        initNavBar();
    }

    private void initViews() {
        this.setContentView(R.layout.m_schedule_activity_online_class_schedule);
        childId = UserManager.getInstance(OnlineClassScheduleActivity.this).getChildId();
        navBar = (BaseNavBar) findViewById(R.id.mBaseNavBar);
        listView = (ListView) findViewById(R.id.mListView);
        // Inflated against listView so the row's layout params resolve, but not attached here;
        // showSchedule adds it as a header when needed.
        emptyView = this.getLayoutInflater().inflate(R.layout.m_schedule_layout_online_class_schedule_no_list,
                listView, false);
        noClassImage = emptyView.findViewById(R.id.noClassImg);
        remindText = emptyView.findViewById(R.id.remindText);
        tipText = emptyView.findViewById(R.id.tipText);
        subclassButton = emptyView.findViewById(R.id.subclassBtn);
        refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
        loadingView = new PullLoadingView(this);
        // The custom loading view becomes the pull header, and refreshListener drives its
        // animation.
        refreshLayout.setHeaderView(loadingView);
        refreshLayout.setOnPullRefreshListener(refreshListener);
        footerView =
                this.getLayoutInflater().inflate(R.layout.m_schedule_layout_online_class_schedule_footer, listView, false);
        findAllText = footerView.findViewById(R.id.find_all);
    }

    private void initNavBar() {
        navBar.setBackVisibility(View.VISIBLE);
        navBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navBar.setTitle(getString(R.string.m_schedule_title_baby_center_page));
    }

    /**
     * needMore goes to the API; needLoading matters only when needClean is true. Pull-to-refresh
     * passes needClean false, because the pull header already shows progress.
     */
    private void loadSchedule(boolean needMore, boolean needLoading, boolean needClean) {
        if (needClean) {
            showLoading(needLoading);
        }
        // Whichever callback fires, the loading state and the refresh spinner are cleared, so a
        // request started from any entry point leaves no indicator running.
        ScheduleApi.loadSchedule(childId, needMore, new ParentResultProcessor() {
            @Override
            public void onSuccess(Object o) {
                // A null result reaches showSchedule as null and produces the blank empty state.
                handleResponse((ScheduleResponse) o);
            }

            public void handleResponse(ScheduleResponse response) {
                onScheduleLoaded(response);
            }

            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                onServerError();
                return false;
            }

            @Override
            public boolean onException(int i, Throwable throwable) {
                onNetError();
                return false;
            }
        });
    }

    private void onScheduleLoaded(ScheduleResponse response) {
        // Both indicators are stopped because this path serves both the loading-view requests and
        // pull-to-refresh.
        hideLoading();
        refreshLayout.setRefreshing(false);
        showSchedule(response);
    }

    private void onServerError() {
        hideLoading();
        refreshLayout.setRefreshing(false);
        // Before any successful load there is no list to keep, so the full error view replaces it;
        // afterwards a toast keeps the current list visible.
        if (dataLoaded) {
            ToastUtils.show(this, getString(R.string.m_schedule_text_server_error));
        } else {
            showServerError();
        }
    }

    private void onNetError() {
        hideLoading();
        refreshLayout.setRefreshing(false);
        // The same rule as onServerError: after a successful load, a toast keeps the current list
        // visible.
        if (dataLoaded) {
            ToastUtils.show(this, getString(R.string.m_schedule_text_net_error));
        } else {
            showNetError();
        }
    }

    private void showSchedule(ScheduleResponse response) {
        dataLoaded = true;
        // A new list is built on every call and handed to the adapter, so each response replaces
        // the rows instead of adding to them.
        List<ScheduleListItem> data = new ArrayList<>();
        data.clear();
        // With no response the rows stay empty, and the empty header shows with blank texts, no
        // button and no footer.
        if (response == null) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
            remindText.setText("");
            tipText.setText("");
            subclassButton.setVisibility(View.GONE);
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(emptyView);
            }
        } else {
            List<ScheduleResponse.ScheduleNotice> notices = response.getNotices();
            boolean hasNotice = false;
            // Every MAJOR_REMIND notice rewrites the same views, so when several are present the
            // last one in the list decides the texts and the button.
            if (notices != null && notices.size() > 0) {
                for (int j = 0; j < notices.size(); j++) {
                    if (notices.get(j) != null && "MAJOR_REMIND".equals(notices.get(j).getType())) {
                        // Both texts need at least two content entries, the first for remindText
                        // and the second for tipText; a notice with one entry blanks both.
                        if (notices.get(j).getContents() != null &&
                                notices.get(j).getContents().size() > 1) {
                            remindText.setText(notices.get(j).getContents().get(0));
                            tipText.setText(notices.get(j).getContents().get(1));
                        } else {
                            remindText.setText("");
                            tipText.setText("");
                        }
                        // The button appears only when the first action has type "SHOW"; any other
                        // case hides it.
                        if (notices.get(j).getActions() != null &&
                                notices.get(j).getActions().size() > 0 &&
                                "SHOW".equals(notices.get(j).getActions().get(0).getType())) {
                            subclassButton.setText(notices.get(j).getActions().get(0).getLabel());
                            // Copied into a local variable so the click listener can capture it.
                            // The link is read from the notice list at click time and ignored when
                            // empty.
                            int noticeIndex = j;
                            subclassButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String link = notices.get(noticeIndex).getActions().get(0).getLink();
                                    if (!TextUtils.isEmpty(link)) {
                                        Router.getInstance().build(link).navigation(OnlineClassScheduleActivity.this);
                                    }
                                }
                            });
                            subclassButton.setVisibility(View.VISIBLE);
                        } else {
                            subclassButton.setVisibility(View.GONE);
                        }
                        if (listView.getHeaderViewsCount() == 0) {
                            listView.addHeaderView(emptyView);
                        }
                        hasNotice = true;
                    }
                }
            }
            // The image moves close to the top (33dp) when lessons follow, and lower (152.5dp)
            // when the header is the whole screen.
            LinearLayout.LayoutParams imgLayout = (LinearLayout.LayoutParams) noClassImage.getLayoutParams();
            if (response.getDays() != null && response.getDays().size() != 0) {
                imgLayout.topMargin = DensityUtils.dip2px(this, 33);
                noClassImage.setLayoutParams(imgLayout);
                // With days present, the header stays only if it carries a notice found above.
                if (!hasNotice && listView.getHeaderViewsCount() > 0) {
                    listView.removeHeaderView(emptyView);
                }
                if (response.hasMore()) {
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    // The listener is set again on every response; it asks for the full list with
                    // needMore true and shows the loading indicator.
                    findAllText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadSchedule(true, true, true);
                        }
                    });
                } else {
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                }
                // index rises only after a day whose lessons list is not null, so it drives
                // alternating stripes. For days A, B (null lessons) and C, A gets index 0 and is
                // striped, then B and C both get index 1 and are not striped.
                int index = 0;
                for (ScheduleResponse.ScheduleDay day : response.getDays()) {
                    if (day == null) {
                        continue;
                    }
                    ScheduleListItem dayItem = new ScheduleListItem();
                    dayItem.setItemType(ScheduleListItem.DAY_TYPE);
                    dayItem.setTitle(TextUtils.isEmpty(day.getDate()) ? "" : day.getDate());
                    if (index % 2 == 0) {
                        dayItem.setStriped(true);
                    } else {
                        dayItem.setStriped(false);
                    }
                    data.add(dayItem);
                    List<ScheduleResponse.ScheduleDay.ScheduleLesson> lessons = day.getLessons();
                    if (lessons == null) {
                        continue;
                    }
                    for (ScheduleResponse.ScheduleDay.ScheduleLesson lesson : lessons) {
                        if (lesson == null) {
                            continue;
                        }
                        // Each lesson is copied into a LessonItem with null-safe defaults. Missing
                        // or empty strings become "", and the type or status of tag, label,
                        // action, room and material becomes "HIDDEN" when it is missing.
                        ScheduleListItem lessonItem = new ScheduleListItem();
                        lessonItem.setItemType(ScheduleListItem.LESSON_TYPE);
                        LessonItem item = new LessonItem();
                        item.setTitle(TextUtils.isEmpty(lesson.getTitle()) ? "" : lesson.getTitle());
                        item.setSubtitle(TextUtils.isEmpty(lesson.getSubtitle()) ? "" : lesson.getSubtitle());
                        item.setDescription(TextUtils.isEmpty(lesson.getDescription()) ? "" : lesson.getDescription());
                        item.setTeacherName(lesson.getTeacher() == null ? "" : TextUtils.isEmpty(lesson.getTeacher().getName()) ? "" : lesson.getTeacher().getName());
                        item.setCourseName(lesson.getCourse() == null ? "" : TextUtils.isEmpty(lesson.getCourse().getName()) ? "" : lesson.getCourse().getName());
                        item.setCourseCode(lesson.getCourse() == null ? "" : TextUtils.isEmpty(lesson.getCourse().getCode()) ? "" : lesson.getCourse().getCode());
                        item.setStatus(TextUtils.isEmpty(lesson.getStatus()) ? "" : lesson.getStatus());
                        LessonItem.LessonTag tag = new LessonItem.LessonTag();
                        tag.setType(lesson.getTag() == null ? "HIDDEN" : TextUtils.isEmpty(lesson.getTag().getType()) ? "HIDDEN" : lesson.getTag().getType());
                        tag.setText(lesson.getTag() == null ? "" : TextUtils.isEmpty(lesson.getTag().getText()) ? "" : lesson.getTag().getText());
                        item.setTag(tag);
                        LessonItem.LessonLabel label = new LessonItem.LessonLabel();
                        label.setStatus(lesson.getLabel() == null ? "HIDDEN" : TextUtils.isEmpty(lesson.getLabel().getStatus()) ? "HIDDEN" : lesson.getLabel().getStatus());
                        label.setText(lesson.getLabel() == null ? "" : TextUtils.isEmpty(lesson.getLabel().getText()) ? "" : lesson.getLabel().getText());
                        label.setColor(lesson.getLabel() == null ? "" : TextUtils.isEmpty(lesson.getLabel().getColor()) ? "" : lesson.getLabel().getColor());
                        item.setLabel(label);
                        LessonItem.LessonAction action = new LessonItem.LessonAction();
                        action.setType(lesson.getAction() == null ? "HIDDEN" : TextUtils.isEmpty(lesson.getAction().getType()) ? "HIDDEN" : lesson.getAction().getType());
                        action.setLabel(lesson.getAction() == null ? "" : TextUtils.isEmpty(lesson.getAction().getLabel()) ? "" : lesson.getAction().getLabel());
                        action.setLink(lesson.getAction() == null ? "" : TextUtils.isEmpty(lesson.getAction().getLink()) ? "" : lesson.getAction().getLink());
                        item.setAction(action);
                        LessonItem.LessonRoom room = new LessonItem.LessonRoom();
                        room.setType(lesson.getRoom() == null ? "HIDDEN" : TextUtils.isEmpty(lesson.getRoom().getType()) ? "HIDDEN" : lesson.getRoom().getType());
                        room.setId(lesson.getRoom() == null ? "" : TextUtils.isEmpty(lesson.getRoom().getId()) ? "" : lesson.getRoom().getId());
                        room.setName(lesson.getRoom() == null ? "" : TextUtils.isEmpty(lesson.getRoom().getName()) ? "" : lesson.getRoom().getName());
                        item.setRoom(room);
                        LessonItem.LessonMaterial material = new LessonItem.LessonMaterial();
                        material.setType(lesson.getMaterial() == null ? "HIDDEN" : TextUtils.isEmpty(lesson.getMaterial().getType()) ? "HIDDEN" : lesson.getMaterial().getType());
                        material.setName(lesson.getMaterial() == null ? "" : TextUtils.isEmpty(lesson.getMaterial().getName()) ? "" : lesson.getMaterial().getName());
                        material.setUrl(lesson.getMaterial() == null ? "" : TextUtils.isEmpty(lesson.getMaterial().getUrl()) ? "" : lesson.getMaterial().getUrl());
                        item.setMaterial(material);
                        // Without a teacher the id is built from 0L, giving "0". The start and end
                        // times below are also read from the teacher object, and are 0 when there
                        // is none.
                        item.setTeacherId(String.valueOf(lesson.getTeacher() == null ? 0L : lesson.getTeacher().getId()));
                        item.setCourseType(TextUtils.isEmpty(lesson.getCourseType()) ? "" : lesson.getCourseType());
                        item.setStartTime(lesson.getTeacher() == null ? 0L : lesson.getTeacher().getStartTime());
                        item.setEndTime(lesson.getTeacher() == null ? 0L : lesson.getTeacher().getEndTime());
                        item.setAvatarUrl(lesson.getTeacher() == null ? "" : TextUtils.isEmpty(lesson.getTeacher().getAvatarUrl()) ? "" : lesson.getTeacher().getAvatarUrl());
                        lessonItem.setLesson(item);
                        data.add(lessonItem);
                    }
                    index++;
                }
            } else {
                imgLayout.topMargin = DensityUtils.dip2px(this, (float) 152.5);
                noClassImage.setLayoutParams(imgLayout);
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(emptyView);
                }
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            }
        }

        // The adapter is created on the first result; later results replace its data and refresh
        // the list in place.
        if (adapter == null) {
            adapter = new ScheduleListAdapter(this, this);
            adapter.setData(data);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pull-to-refresh reloads the default list without the loading view, since the pull header
     * already animates.
     */
    private SuperSwipeRefreshLayout.OnPullRefreshListener refreshListener =
            new SuperSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    loadSchedule(false, true, false);
                }

                @Override
                public void onPullDistance(int i) {

                }

                @Override
                public void onPullStateChanged(boolean enabled) {
                    // The isAnimating checks keep repeated state callbacks from restarting or
                    // re-stopping the header animation.
                    if (enabled && !loadingView.isAnimating()) {
                        loadingView.startAnimation();
                    }
                    if (!enabled && loadingView.isAnimating()) {
                        loadingView.stopAnimation();
                    }
                }

            };

    /**
     * Reloads each time the screen comes to the front, including right after onCreate. The
     * indicator is requested only once data has already loaded, because dataLoaded is passed as
     * needLoading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSchedule(false, dataLoaded, true);
    }

    /**
     * Overrides the base class hook and reloads the default list without the loading indicator.
     */
    @Override
    public void refreshSchedule() {
        loadSchedule(false, false, true);
    }
}
