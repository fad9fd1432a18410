/*
 * Renders the home-page study agenda block from a StudyAgendaInfo: a clickable title bar, an
 * optional tip card, a task list and a class card drawn in one of three layouts chosen by status.
 * setData switches between the no-data and has-data views, then fills the title, tasks, tip card
 * and class card in that order. The order matters because showEmptyClassCardView reads the
 * visibility that the tip card and task list already set, to decide whether the whole block falls
 * back to the no-data view. Clicks go through Router, some only after a login check on the user
 * token, and shows and clicks are reported to HomepageTracker. showTouristView builds a fixed
 * status-3 class card for guests and sends it through the same setData path.
 */
package com.cyvonex.app.homepage.studyagenda;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.bumptech.glide.i;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.tracker.HomepageTracker;
import com.cyvonex.app.homepage.net.api.HomepageNetApi;
import com.cyvonex.app.homepage.utils.HomePageUtils;
import com.cyvonex.app.user.manager.UserManager;

import java.util.List;

/**
 * Child views are found once in initViews; the fill methods only change text, visibility and click
 * listeners on them, so the same view can be refilled by calling setData again.
 */
public class StudyAgendaView extends FrameLayout {
    /**
     * Always an application context, never the hosting activity; it is used for inflation, image
     * loading, routing and tracking.
     */
    private Context mContext;
    private View noDataView;
    private View hasDataView;
    private View titleBarRl;
    private TextView titleBarTitle;
    private RelativeLayout tipCardDtoRl;
    private ImageView tipCardDtoRlBg;
    private TextView tipCardDtoMainTitle;
    private TextView tipCardDtoSubTitle;
    private View tipCardDtoRlDivider;
    private FrameLayout classCardStatusFl;
    private RecyclerView mLessonRecyclerView;
    private LessonAdapter mLessonAdapter;
    private LinearLayout classCardStatus2Ll;
    private TextView classCardStatus2CardName;
    private TextView classCardStatus2MainTitle;
    private TextView classCardStatus2SubTitle;
    private TextView classCardStatus2BtnText;
    private LinearLayout classCardStatus3Ll;
    private TextView classCardStatus3CardName;
    private TextView classCardStatus3BtnText;
    private RecyclerView mTaskRecyclerView;
    private TaskInfoAdapter mTaskInfoAdapter;

    /**
     * Both constructors end in init, so the layout is inflated and bound whichever one is used.
     */
    public StudyAgendaView(@NonNull Context context) {
        super(context);
        init();
    }

    public StudyAgendaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        initViews();
    }

    /**
     * Inflates the layout with this view as root, so its children become children of this
     * FrameLayout; every findViewById below depends on that layout having these ids.
     */
    public void initViews(){
        // Falls back to BaseActivityLifecycle's context when getContext() returns null; in both
        // cases the application context is what gets kept.
        mContext = getContext() == null ? BaseActivityLifecycle.getContext().getApplicationContext() : getContext().getApplicationContext();
        LayoutInflater.from(mContext).inflate(R.layout.m_homepage_layout_study_agenda,this);
        noDataView = findViewById(R.id.no_data_view);
        hasDataView = findViewById(R.id.has_data_view);
        titleBarRl = findViewById(R.id.title_bar_rl);
        titleBarTitle = findViewById(R.id.title_bar_title);
        tipCardDtoRl = findViewById(R.id.tip_card_dto_rl);
        tipCardDtoRlBg = findViewById(R.id.tip_card_dto_rl_bg);
        tipCardDtoMainTitle = findViewById(R.id.tip_card_dto_mainTitle);
        tipCardDtoSubTitle = findViewById(R.id.tip_card_dto_subTitle);
        tipCardDtoRlDivider = findViewById(R.id.tip_card_dto_rl_divider);
        classCardStatusFl = findViewById(R.id.class_card_status_Fl);
        mLessonRecyclerView = findViewById(R.id.lesson_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Vertical list; nested scrolling is turned off so it does not join a parent's nested
        // scroll, and touch does not give it focus.
        mLessonRecyclerView.setLayoutManager(linearLayoutManager);
        mLessonRecyclerView.setFocusableInTouchMode(false);
        mLessonRecyclerView.setNestedScrollingEnabled(false);
        mLessonAdapter = new LessonAdapter(mContext);
        // The listener field is already set here because field initializers run before the
        // constructor body calls init.
        mLessonAdapter.setOnItemClickListener(mAgendaOnItemClickListener);
        mLessonRecyclerView.setAdapter(mLessonAdapter);
        classCardStatus2Ll = findViewById(R.id.class_card_status2_ll);
        classCardStatus2CardName = findViewById(R.id.class_card_status2_cardName);
        classCardStatus2MainTitle = findViewById(R.id.class_card_status2_mainTitle);
        classCardStatus2SubTitle = findViewById(R.id.class_card_status2_subTitle);
        classCardStatus2BtnText = findViewById(R.id.class_card_status2_btnText);
        classCardStatus3Ll = findViewById(R.id.class_card_status3_ll);
        classCardStatus3CardName = findViewById(R.id.class_card_status3_cardName);
        classCardStatus3BtnText = findViewById(R.id.class_card_status3_btnText);
        mTaskRecyclerView = findViewById(R.id.task_recyclerView);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        mTaskRecyclerView.setLayoutManager(linearLayoutManager2);
        mTaskRecyclerView.setFocusableInTouchMode(false);
        mTaskRecyclerView.setNestedScrollingEnabled(false);
        mTaskInfoAdapter = new TaskInfoAdapter(mContext);
        mTaskInfoAdapter.setOnItemClickListener(mTaskInfoOnItemClickListener);
        mTaskRecyclerView.setAdapter(mTaskInfoAdapter);

        // Starts in the no-data state until setData receives a non-null info.
        setContent(false);
    }

    /**
     * A null info shows the no-data view and nothing else is filled. Tasks and the tip card are
     * filled before the class card, because showEmptyClassCardView decides on the no-data fallback
     * from their visibility.
     */
    public void setData(StudyAgendaInfo info){
        if(info == null){
            setContent(false);
            return;
        }
        setContent(true);
        fillTitle(info);
        fillTaskInfo(info.getTaskInfos());
        fillTipCardInfo(info.getTipCard());
        fillClassCardByStatus(info.getClassCard());
    }

    /**
     * Exactly one of the two root views is visible after each call.
     */
    private void setContent(boolean isHas){
        noDataView.setVisibility(isHas ? GONE : VISIBLE);
        hasDataView.setVisibility(isHas ? VISIBLE : GONE);
    }

    /**
     * The click listener captures this info, so each setData replaces it with one bound to the
     * newer data. An empty titleAction makes the click do nothing; with no token the route is
     * built and handed to navigateAfterLogin instead of opening directly.
     */
    private void fillTitle(final StudyAgendaInfo info){
        if(info == null){
            return;
        }
        titleBarTitle.setText(info.getTitle());
        titleBarRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(info.getTitleAction())){
                    return;
                }
                if(TextUtils.isEmpty(UserManager.getInstance(getContext()).getToken())){
                    Postcard postcard = Router.getInstance().build(info.getTitleAction());
                    HomePageUtils.navigateAfterLogin(mContext,true,postcard);
                } else {
                    Router.getInstance().build(info.getTitleAction()).navigation(mContext);
                }
            }
        });
    }

    private void fillTipCardInfo(final StudyAgendaInfo.TipCardInfo tipCard){
        // The divider is hidden first and only shown again by showEmptyClassCardView, when the tip
        // card is visible and the class card is hidden.
        tipCardDtoRlDivider.setVisibility(GONE);
        // Shown when at least one of main title or subtitle is non-empty; for example, an empty
        // main title with subtitle "x" still shows the card, with a blank main title.
        if(tipCard != null && (!TextUtils.isEmpty(tipCard.getMainTitle())
                || !TextUtils.isEmpty(tipCard.getSubtitle()))){
            tipCardDtoRl.setVisibility(VISIBLE);
            tipCardDtoMainTitle.setText(tipCard.getMainTitle());
            if(!TextUtils.isEmpty(tipCard.getSubtitle())){
                // The subtitle is parsed as HTML, so markup in it styles the text; an empty
                // subtitle clears the previous text instead of leaving the old value on screen.
                tipCardDtoSubTitle.setText(Html.fromHtml(tipCard.getSubtitle()));
            } else {
                tipCardDtoSubTitle.setText("");
            }
            i.b(mContext)
                    .a(tipCard.getBaseImage())
                    .b(R.drawable.m_homepage_default_rectangle_radius10_bg)
                    .e(R.drawable.m_homepage_default_rectangle_radius10_bg)
                    .a(tipCardDtoRlBg);
            // A show is tracked on each fill of a visible card, so every setData counts again; the
            // main title fills both of the first two tracker arguments.
            HomepageTracker.trackTipShow(mContext,tipCard.getMainTitle(),tipCard.getMainTitle(),tipCard.getJumpLink());
            tipCardDtoRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no jump link a tap does nothing and no click is tracked.
                    if(TextUtils.isEmpty(tipCard.getJumpLink())){
                        return;
                    }
                    Router.getInstance().build(tipCard.getJumpLink()).navigation(mContext);
                    HomepageTracker.trackTipClick(mContext,tipCard.getMainTitle(),tipCard.getMainTitle(),tipCard.getJumpLink());
                }
            });
        } else {
            tipCardDtoRl.setVisibility(GONE);
        }
    }

    private void fillTaskInfo(List<StudyAgendaInfo.TaskInfo> taskInfos){
        // A null list and an empty list both count as no tasks.
        boolean isHasTaskInfo = taskInfos != null && taskInfos.size() != 0;
        mTaskRecyclerView.setVisibility(isHasTaskInfo ? VISIBLE : GONE);
        // Tells the lesson adapter whether a task list follows the lessons.
        mLessonAdapter.setLastItemVisible(isHasTaskInfo);
        // Runs in the no-task case too, so the adapter is handed the new, possibly null, list on
        // every fill.
        mTaskInfoAdapter.replaceItems(taskInfos);
        mTaskInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Status 1 shows the lesson list, 2 a detail card, 3 a compact card with name and button; a
     * null card or any other status hides the class section. Each branch sets all three child
     * views so the layout of a previous status does not linger.
     */
    private void fillClassCardByStatus(StudyAgendaInfo.ClassCardInfo classCard){
        if(classCard == null){
            showEmptyClassCardView();
            return;
        }
        if(classCard.getStatus() == 1){
            mLessonRecyclerView.setVisibility(VISIBLE);
            classCardStatus2Ll.setVisibility(GONE);
            classCardStatus3Ll.setVisibility(GONE);
            classCardStatusFl.setVisibility(VISIBLE);
            // The frame is made visible before the lessons are checked; an empty list then hides
            // it again through showEmptyClassCardView.
            fillClassCardStatus1(classCard.getLessons());
        } else if(classCard.getStatus() == 2){
            mLessonRecyclerView.setVisibility(GONE);
            classCardStatus2Ll.setVisibility(VISIBLE);
            classCardStatus3Ll.setVisibility(GONE);
            classCardStatusFl.setVisibility(VISIBLE);
            fillClassCardStatus2(classCard.getCardDetail());
        } else if(classCard.getStatus() == 3){
            mLessonRecyclerView.setVisibility(GONE);
            classCardStatus2Ll.setVisibility(GONE);
            classCardStatus3Ll.setVisibility(VISIBLE);
            classCardStatusFl.setVisibility(VISIBLE);
            fillClassCardStatus3(classCard.getCardDetail());
        } else {
            showEmptyClassCardView();
        }
    }

    /**
     * A null or empty list is handled as no class card at all.
     */
    private void fillClassCardStatus1(List<StudyAgendaInfo.ClassCardInfo.LessonInfo> lessonInfos){
        if(lessonInfos == null || lessonInfos.size() == 0){
            showEmptyClassCardView();
            return;
        }
        mLessonAdapter.setLessons(lessonInfos);
        mLessonAdapter.notifyDataSetChanged();
    }

    private void fillClassCardStatus2(final StudyAgendaInfo.ClassCardInfo.CardDetail cardDetail){
        // Status 2 requires a main title; without one the card is treated as empty.
        if(cardDetail == null || TextUtils.isEmpty(cardDetail.getMainTitle())){
            showEmptyClassCardView();
            return;
        }
        if(TextUtils.isEmpty(cardDetail.getCardName())){
            classCardStatus2CardName.setText("");
            // INVISIBLE rather than GONE keeps the name's space in the layout, while the button
            // below uses GONE and gives its space up.
            classCardStatus2CardName.setVisibility(INVISIBLE);
        } else {
            classCardStatus2CardName.setText(cardDetail.getCardName());
            classCardStatus2CardName.setVisibility(VISIBLE);
        }
        classCardStatus2MainTitle.setText(cardDetail.getMainTitle());
        if(!TextUtils.isEmpty(cardDetail.getSubtitle())){
            classCardStatus2SubTitle.setText(Html.fromHtml(cardDetail.getSubtitle()));
        } else {
            classCardStatus2SubTitle.setText("");
        }
        if(TextUtils.isEmpty(cardDetail.getButtonText())){
            classCardStatus2BtnText.setText("");
            classCardStatus2BtnText.setVisibility(GONE);
        } else {
            classCardStatus2BtnText.setText(cardDetail.getButtonText());
            classCardStatus2BtnText.setVisibility(VISIBLE);
            // The card show is tracked only when a button is shown.
            HomepageTracker.trackCardShow(mContext,cardDetail.getButtonText(),cardDetail.getButtonText(),cardDetail.getButtonAction());
            classCardStatus2BtnText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(cardDetail.getButtonAction())){
                        return;
                    }
                    Router.getInstance().build(cardDetail.getButtonAction()).navigation(mContext);
                    HomepageTracker.trackCardClick(mContext,cardDetail.getButtonText(),cardDetail.getButtonText(),cardDetail.getButtonAction());
                }
            });
        }
    }

    private void fillClassCardStatus3(final StudyAgendaInfo.ClassCardInfo.CardDetail cardDetail){
        // Status 3 requires a card name; without one the card is treated as empty.
        if(cardDetail == null || TextUtils.isEmpty(cardDetail.getCardName())){
            showEmptyClassCardView();
            return;
        }
        classCardStatus3CardName.setText(cardDetail.getCardName());
        if(TextUtils.isEmpty(cardDetail.getButtonText())){
            classCardStatus3BtnText.setVisibility(GONE);
        } else {
            classCardStatus3BtnText.setText(cardDetail.getButtonText());
            classCardStatus3BtnText.setVisibility(VISIBLE);
            HomepageTracker.trackCardShow(mContext,cardDetail.getButtonText(),cardDetail.getButtonText(),cardDetail.getButtonAction());
            classCardStatus3BtnText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(cardDetail.getButtonAction())){
                        return;
                    }
                    // With no token the action goes to navigateAfterLogin and no click is tracked;
                    // with a token it navigates directly and tracks the click.
                    if(TextUtils.isEmpty(UserManager.getInstance(getContext()).getToken())){
                        Postcard postcard = Router.getInstance().build(cardDetail.getButtonAction());
                        HomePageUtils.navigateAfterLogin(mContext,true,postcard);
                    } else {
                        Router.getInstance().build(cardDetail.getButtonAction()).navigation(mContext);
                        HomepageTracker.trackCardClick(mContext,cardDetail.getButtonText(),cardDetail.getButtonText(),cardDetail.getButtonAction());
                    }
                }
            });
        }
    }

    /**
     * Hides the class section. If the tip card and task list are also gone, the whole block
     * switches to no-data; for example, a non-null info with a null class card, no tasks and no
     * tip titles still ends on the no-data view. A visible tip card gets its divider shown.
     */
    private void showEmptyClassCardView(){
        classCardStatusFl.setVisibility(GONE);
        if(tipCardDtoRl.getVisibility() == GONE && mTaskRecyclerView.getVisibility() == GONE){
            setContent(false);
        }
        if(tipCardDtoRl.getVisibility() == VISIBLE){
            tipCardDtoRlDivider.setVisibility(VISIBLE);
        }
    }

    /**
     * 游客状态
     */
    public void showTouristView(){
        // Takes the agenda from HomepageNetApi.getStudyAgenda(null), then replaces its class card
        // with a fixed status-3 card whose name, button text and button action are set below.
        StudyAgendaInfo info = HomepageNetApi.getStudyAgenda(null);
        StudyAgendaInfo.ClassCardInfo.CardDetail cardDetail = new StudyAgendaInfo.ClassCardInfo.CardDetail();
        cardDetail.setCardName("宝贝近期没有课程安排");
        cardDetail.setButtonText("去约课");
        cardDetail.setButtonAction("vkparent://class/booklist");
        StudyAgendaInfo.ClassCardInfo classCard = new StudyAgendaInfo.ClassCardInfo();
        // Status 3 sends this card through fillClassCardStatus3, which on click asks for login
        // first when there is no token.
        classCard.setStatus(3);
        classCard.setCardDetail(cardDetail);
        info.setClassCard(classCard);
        setData(info);
    }

    /**
     * Assigned by a field initializer, so it is already non-null when initViews registers it with
     * the adapter.
     */
    private LessonAdapter.AgendaOnItemClickListener mAgendaOnItemClickListener = new LessonAdapter.AgendaOnItemClickListener() {
        @Override
        public void onItemClick(StudyAgendaInfo.ClassCardInfo.LessonInfo lesson) {
            // A null lesson or an empty jump link makes the tap do nothing, so no click is
            // tracked.
            if(lesson == null || TextUtils.isEmpty(lesson.getJumpLink())){
                return;
            }
            Router.getInstance().build(lesson.getJumpLink()).navigation(mContext);
            HomepageTracker.trackCardClick(mContext,lesson.getTitle(),lesson.getTitle(),lesson.getJumpLink());
        }

        @Override
        public void onItemShow(StudyAgendaInfo.ClassCardInfo.LessonInfo lesson) {
            // Tracks each shown lesson as a card show, with the title in both name arguments.
            HomepageTracker.trackCardShow(mContext,lesson.getTitle(),lesson.getTitle(),lesson.getJumpLink());
        }
    };

    private TaskInfoAdapter.TaskInfoOnItemClickListener mTaskInfoOnItemClickListener = new TaskInfoAdapter.TaskInfoOnItemClickListener() {
        @Override
        public void onItemClick(StudyAgendaInfo.TaskInfo task) {
            // Task clicks are tracked only after navigation, and only when the jump link is
            // non-empty.
            if(task == null || TextUtils.isEmpty(task.getJumpLink())){
                return;
            }
            Router.getInstance().build(task.getJumpLink()).navigation(mContext);
            HomepageTracker.trackTaskClick(mContext,task.getTitle(),task.getTitle(),task.getJumpLink());
        }

        @Override
        public void onItemShow(StudyAgendaInfo.TaskInfo task) {
            // Tracks each shown task, with the title in both name arguments.
            HomepageTracker.trackTaskShow(mContext,task.getTitle(),task.getTitle(),task.getJumpLink());
        }
    };
}
