/*
 * Binds a RecommendNewInfo into a three-part header: a lead article card with comma-separated tag
 * chips, up to three special-column tiles, and a parent-meeting card with an action button and a
 * countdown. setData fills the sections in order, and a section is hidden when its list is null or
 * empty. The meeting card keeps shared state for a once-per-second RxJava countdown, which is
 * stopped on detach and rebuilt on re-attach. Booking through Resposity rebinds the same meeting
 * card with the server's new button state, so the button, its click handler and the countdown are
 * redrawn together.
 */
package com.cyvonex.app.study.controler.discovering.template.recommendnew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.cyvonex.app.message.event.RecommendEvent;
import com.cyvonex.app.net.api.ParentAbstractResponseProcessor;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.discovering.Resposity;
import com.cyvonex.app.study.controler.discovering.model.ParentMeetingData;
import com.cyvonex.app.study.controler.discovering.template.recommendnew.RecommendNewInfo.ParentMeetingRecommendInfo;

import app.tracking3.ParentTracking;

import ui.DensityUtils;
import ui.ToastUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouterManager;

import account.AccountManager2;

import retrofit2.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 热门推荐数据头布局
 */
public class RecommendNewHeaderLayout extends FrameLayout {

    /**
     * All three constructors chain into the three-argument one, so initView runs once per instance
     * before any data can be bound.
     */
    public RecommendNewHeaderLayout(@NonNull Context context) {
        this(context, null);
    }

    public RecommendNewHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendNewHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflated with this layout as root and attachToRoot true, so inflate returns this FrameLayout
     * itself and every child lookup searches its tree.
     */
    private View mView;
    private View firstLayout;
    private ImageView imgFirstLayout;
    private TextView txvFirstLayoutTitle;
    private TextView txvFirstLayoutSubTitle;
    private LinearLayout tagLayout;
    private View secondLayout;
    private TextView txvSecontLayoutFirstTitle;
    private TextView txvSecontLayoutFirstSubTitle;
    private TextView txvSecontLayoutCenterTitle;
    private TextView txvSecontLayoutCenterSubTitle;
    private TextView txvSecontLayoutRightTitle;
    private TextView txvSecontLayoutRightSubTitle;
    private View secondLayoutLeftView;
    private View secondLayoutCenterView;
    private View secondLayoutRightView;
    private View thirdLayout;
    private TextView txvThirdLayoutTitle;
    private TextView txvThirdLayoutSubTitle;
    private TextView txvThirdLayoutTime;
    private ImageView ivThirdImage;
    private TextView btnParentMeeting;
    private ProgressBar loading;
    private TextView tvParentMeetingCountDown;

    /**
     * Inflates the header into this FrameLayout and caches the child views the bind methods use,
     * so later binds never search the tree again; it must run before setData, which the
     * constructors guarantee.
     */
    private void initView() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.m_study_layout_type_recommend_new_header, this, true);
        firstLayout = mView.findViewById(R.id.view_header_first);
        imgFirstLayout = mView.findViewById(R.id.img_first_layout);
        txvFirstLayoutTitle = mView.findViewById(R.id.txt_title);
        txvFirstLayoutSubTitle = mView.findViewById(R.id.txt_subTitle);
        tagLayout = mView.findViewById(R.id.ll_tag_layout);
        secondLayout = mView.findViewById(R.id.view_header_second);
        txvSecontLayoutFirstTitle = mView.findViewById(R.id.m_study_secont_layout_left_title);
        txvSecontLayoutFirstSubTitle = mView.findViewById(R.id.m_study_secont_layout_left_subtitle);
        txvSecontLayoutCenterTitle = mView.findViewById(R.id.m_study_secont_layout_center_title);
        txvSecontLayoutCenterSubTitle = mView.findViewById(R.id.m_study_secont_layout_center_subtitle);
        txvSecontLayoutRightTitle = mView.findViewById(R.id.m_study_secont_layout_right_title);
        txvSecontLayoutRightSubTitle = mView.findViewById(R.id.m_study_secont_layout_right_subtitle);
        secondLayoutLeftView = mView.findViewById(R.id.second_layout_left_view);
        secondLayoutCenterView = mView.findViewById(R.id.second_layout_center_view);
        secondLayoutRightView = mView.findViewById(R.id.second_layout_right_view);
        thirdLayout = mView.findViewById(R.id.view_header_third);
        txvThirdLayoutTitle = mView.findViewById(R.id.txv_parent_meeting_title);
        txvThirdLayoutSubTitle = mView.findViewById(R.id.txv_parent_meeting_subtitle);
        txvThirdLayoutTime = mView.findViewById(R.id.txv_parent_meeting_time);
        ivThirdImage = mView.findViewById(R.id.img_icon2);
        btnParentMeeting = mView.findViewById(R.id.btn_parent_meeting);
        loading = mView.findViewById(R.id.progress_login);
        tvParentMeetingCountDown = mView.findViewById(R.id.tv_parent_meeting_count_down);
        // Full width with height wrapping the content, so the header sizes to whichever sections
        // remain visible.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Calling this again rebinds in place. Each section resets its own visibility, chips and click
     * listeners, and the meeting section may restart the countdown.
     */
    public void setData(RecommendNewInfo recommendNewInfo) {
        setFirstViewData(recommendNewInfo);
        setSecondViewData(recommendNewInfo);
        setThirdViewData(recommendNewInfo);
    }


    /**
     * 设置第一个模块数据
     */
    private void setFirstViewData(RecommendNewInfo recommendNewInfo) {
        // Only the first article in the list is shown; further entries are ignored.
        if (recommendNewInfo.articleRecommendInfos != null && recommendNewInfo.articleRecommendInfos.size() != 0) {
            firstLayout.setVisibility(View.VISIBLE);
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#ffe5e5e5"));
            // Any exception while starting the image load is dropped so the title, source and tags
            // still bind.
            try {
                Glide.with(getContext()).load(recommendNewInfo.articleRecommendInfos.get(0).imageUrl).o0(drawable).p(drawable).into(imgFirstLayout);
            } catch (Exception e) {
            }
            txvFirstLayoutTitle.setText(recommendNewInfo.articleRecommendInfos.get(0).title);
            txvFirstLayoutSubTitle.setText(recommendNewInfo.articleRecommendInfos.get(0).source);
            // The listener reads the list at click time, not bind time. With an empty jump link a
            // tap does nothing; otherwise both click events are tracked before routing.
            firstLayout.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(recommendNewInfo.articleRecommendInfos.get(0).jumpLink)) {
                    ParentTracking.trackAdvertisementClick(getContext(), recommendNewInfo.articleRecommendInfos.get(0).id, null, null);
                    ParentTracking.trackArticleClickWithType(getContext(), recommendNewInfo.articleRecommendInfos.get(0).id, null, null);
                    RouterManager.getInstance().buildPostcard(recommendNewInfo.articleRecommendInfos.get(0).jumpLink).navigation();
                }
            });
            String tagStr = recommendNewInfo.articleRecommendInfos.get(0).tagList;
            if (TextUtils.isEmpty(tagStr)) {
                // Chips are cleared on every bind so reusing the header does not stack old tags.
                tagLayout.removeAllViews();
            } else {
                // Example: "math,reading" yields two chips, "math" then "reading", in that order.
                String[] tags = tagStr.split(",");
                tagLayout.removeAllViews();
                if (!(tags.length == 1 && tags[0].isEmpty())) {
                    for (String str : tags) {
                        // Each tag becomes a grey 10sp chip with 2dp padding on every side and a
                        // 4dp right margin separating it from the next chip.
                        TextView textView = new TextView(getContext());
                        textView.setBackground(getResources().getDrawable(R.drawable.m_study_round_bj_gray));
                        textView.setTextColor(Color.parseColor("#A8ADB3"));
                        textView.setTextSize(10);
                        textView.setText(str);
                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                        params.rightMargin = DensityUtils.dp2px(getContext(), 4);
                        textView.setLayoutParams(params);
                        textView.setPadding(DensityUtils.dp2px(getContext(), 2)
                                , DensityUtils.dp2px(getContext(), 2)
                                , DensityUtils.dp2px(getContext(), 2)
                                , DensityUtils.dp2px(getContext(), 2));
                        tagLayout.addView(textView);
                    }
                }
            }
        } else {
            firstLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置第二个模块数据
     */
    private void setSecondViewData(RecommendNewInfo recommendNewInfo) {
        // Three fixed slots take indexes 0, 1 and 2; with a shorter list, get throws for each
        // missing slot.
        if (recommendNewInfo.specialColumnRecommendInfos != null && recommendNewInfo.specialColumnRecommendInfos.size() != 0) {
            secondLayout.setVisibility(View.VISIBLE);
            RecommendNewInfo.SpecialColumnRecommendInfo leftData;
            RecommendNewInfo.SpecialColumnRecommendInfo centerData;
            RecommendNewInfo.SpecialColumnRecommendInfo rightData;
            // Each slot is filled in its own try so a failure hides only that slot. It is made
            // visible first because an earlier bind may have hidden it.
            try {
                secondLayoutLeftView.setVisibility(View.VISIBLE);
                leftData = recommendNewInfo.specialColumnRecommendInfos.get(0);
                txvSecontLayoutFirstTitle.setText(leftData.title);
                // Type 1 shows a two-line title with no subtitle; any other type shows a one-line
                // title plus the subtitle.
                if (leftData.specialColumnRecommendType == 1) {
                    txvSecontLayoutFirstSubTitle.setVisibility(View.GONE);
                    txvSecontLayoutFirstTitle.setMaxLines(2);
                } else {
                    txvSecontLayoutFirstSubTitle.setVisibility(View.VISIBLE);
                    txvSecontLayoutFirstTitle.setMaxLines(1);
                    txvSecontLayoutFirstSubTitle.setText(leftData.subTitle);
                }
                secondLayoutLeftView.setOnClickListener(v -> {
                    specialClick(leftData);
                });
            } catch (Exception e) {
                // INVISIBLE rather than GONE keeps the slot's space, so the other slots are not
                // shifted. With a list of two entries, the right slot is left blank.
                secondLayoutLeftView.setVisibility(View.INVISIBLE);
            }
            try {
                secondLayoutCenterView.setVisibility(View.VISIBLE);
                centerData = recommendNewInfo.specialColumnRecommendInfos.get(1);
                txvSecontLayoutCenterTitle.setText(centerData.title);
                if (centerData.specialColumnRecommendType == 1) {
                    txvSecontLayoutCenterSubTitle.setVisibility(View.GONE);
                    txvSecontLayoutCenterTitle.setMaxLines(2);
                } else {
                    txvSecontLayoutCenterSubTitle.setVisibility(View.VISIBLE);
                    txvSecontLayoutCenterTitle.setMaxLines(1);
                    txvSecontLayoutCenterSubTitle.setText(centerData.subTitle);
                }
                secondLayoutCenterView.setOnClickListener(v -> {
                    specialClick(centerData);
                });
            } catch (Exception e) {
                secondLayoutCenterView.setVisibility(View.INVISIBLE);
            }
            try {
                secondLayoutRightView.setVisibility(View.VISIBLE);
                rightData = recommendNewInfo.specialColumnRecommendInfos.get(2);
                txvSecontLayoutRightTitle.setText(rightData.title);
                if (rightData.specialColumnRecommendType == 1) {
                    txvSecontLayoutRightSubTitle.setVisibility(View.GONE);
                    txvSecontLayoutRightTitle.setMaxLines(2);
                } else {
                    txvSecontLayoutRightSubTitle.setVisibility(View.VISIBLE);
                    txvSecontLayoutRightTitle.setMaxLines(1);
                    txvSecontLayoutRightSubTitle.setText(rightData.subTitle);
                }
                secondLayoutRightView.setOnClickListener(v -> {
                    specialClick(rightData);
                });
            } catch (Exception e) {
                secondLayoutRightView.setVisibility(View.INVISIBLE);
            }
        } else {
            secondLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置第三个模块数据
     */
    private void setThirdViewData(RecommendNewInfo recommendNewInfo) {
        // Only the first meeting entry is bound, and the card-shown tracking event fires on every
        // bind that has meeting data.
        if (recommendNewInfo.parentMeetingRecommendInfos != null && recommendNewInfo.parentMeetingRecommendInfos.size() != 0) {
            thirdLayout.setVisibility(View.VISIBLE);
            ParentTracking.trackRecommendParentClassCardTrigger(getContext());
            setParentMeetingRecommendInfo(recommendNewInfo.parentMeetingRecommendInfos.get(0));
        } else {
            thirdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the meeting card and picks the button style from buttonType. It is also called after a
     * booking attempt to redraw the card from the updated fields.
     */
    private void setParentMeetingRecommendInfo(ParentMeetingRecommendInfo parentMeetingRecommendInfo) {
        txvThirdLayoutTitle.setText(parentMeetingRecommendInfo.title);
        txvThirdLayoutSubTitle.setText(parentMeetingRecommendInfo.subTitle);
        txvThirdLayoutTime.setText(parentMeetingRecommendInfo.scheduledTime);
        BaseRequestOptions<?> thirdPrams = Glide.with(getContext()).load(parentMeetingRecommendInfo.pcImage);
        ((RequestBuilder<?>) thirdPrams.n0(R.drawable.m_stydy_parent_metting_bg)).o(R.drawable.m_stydy_parent_metting_bg).into(ivThirdImage);
        // Tapping the card body tracks the click and routes to jumpLink; with an empty link it
        // does nothing.
        thirdLayout.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(parentMeetingRecommendInfo.jumpLink)) {
                ParentTracking.trackParentMeetingClick(getContext(), parentMeetingRecommendInfo.openClassId);
                RouterManager.getInstance().buildPostcard(parentMeetingRecommendInfo.jumpLink).navigation();
            }
        });
        // An empty or unrecognised buttonType hides the button and returns early, so no button
        // listener is set and the countdown is neither started nor restarted for this bind.
        if (TextUtils.isEmpty(parentMeetingRecommendInfo.buttonType)) {
            btnParentMeeting.setVisibility(View.GONE);
            return;
        } else if (parentMeetingRecommendInfo.buttonType.equals("book") || parentMeetingRecommendInfo.buttonType.equals("enter")) {
            btnParentMeeting.setVisibility(View.VISIBLE);
            btnParentMeeting.setBackground(getResources().getDrawable(R.drawable.m_study_bg_parent_metting_btn_soild));
            btnParentMeeting.setTextColor(Color.parseColor("#FFFFFF"));
            if (parentMeetingRecommendInfo.buttonType.equals("book")) {
                btnParentMeeting.setText("立即预约");
            } else {
                btnParentMeeting.setText("进入教室");
            }
        } else if (parentMeetingRecommendInfo.buttonType.equals("wait")) {
            btnParentMeeting.setVisibility(View.VISIBLE);
            btnParentMeeting.setBackground(getResources().getDrawable(R.drawable.m_study_bg_parent_metting_btn_stoke));
            btnParentMeeting.setTextColor(Color.parseColor("#FF6422"));
            btnParentMeeting.setText("等待开课");
        } else {
            btnParentMeeting.setVisibility(View.GONE);
            return;
        }
        // Reached only for book, enter or wait. Booking needs an openClassId, otherwise a failure
        // toast shows without sending a request; enter and wait both route to buttonAction when it
        // is set.
        btnParentMeeting.setOnClickListener(v -> {
            ParentTracking.trackRecommendParentClassClick(getContext());
            if (parentMeetingRecommendInfo.buttonType.equals("book")) {
                if (TextUtils.isEmpty(parentMeetingRecommendInfo.openClassId)) {
                    ToastUtils.show(getContext(),"家长会约课失败~");
                } else {
                    getBookClass(parentMeetingRecommendInfo);
                }
            } else {
                if (!TextUtils.isEmpty(parentMeetingRecommendInfo.buttonAction)) {
                    RouterManager.getInstance().buildPostcard(parentMeetingRecommendInfo.buttonAction).navigation();
                }
            }
        });
        countDownParentMeeting(parentMeetingRecommendInfo);
    }


    /**
     * Milliseconds left until the meeting starts, reduced by 1000 on each tick.
     */
    private long intervalTime;
    /**
     * The running interval, kept so a rebind or a detach can cancel it before another one starts.
     */
    private Subscription subscription;
    /**
     * The last meeting passed to the countdown, used to recompute it on re-attach.
     */
    private ParentMeetingRecommendInfo countDownMeeting;
    /**
     * Set only when detach actually cancelled a running countdown, so re-attach restarts the
     * countdown only in that case.
     */
    private boolean countDownPaused;

    /**
     * 家长会倒计时
     */
    private void countDownParentMeeting(ParentMeetingRecommendInfo parentMeetingRecommendInfo) {
        // Stored before parsing so re-attach can retry with the same meeting even if this attempt
        // throws.
        countDownMeeting = parentMeetingRecommendInfo;
        try {
            // Both times are parsed from strings; a missing or non-numeric value throws into the
            // catch, which hides the countdown.
            long targetTime = Long.parseLong(parentMeetingRecommendInfo.scheduledTimeLong);

            // Estimated current server time is the server's sysTime plus the time elapsed on the
            // device since phoneTime. Example: sysTime 1,000,000 with phoneTime 5,000 ms ago gives
            // 1,005,000.
            long sysTime = Long.parseLong(parentMeetingRecommendInfo.sysTime) + (System.currentTimeMillis() - parentMeetingRecommendInfo.phoneTime);

            // Any previous interval is cancelled first so a rebind never leaves two tickers
            // decrementing the same intervalTime.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // Counts down only when the start is in the future, less than 30 minutes (1,800,000
            // ms) away, and the entry is not marked as local data. Example: a target 600,000 ms
            // ahead gives intervalTime 600,000 and the text 距开始 10:00.
            if (targetTime > sysTime && targetTime - sysTime < 1000 * 60 * 30 && !parentMeetingRecommendInfo.isLocalData) {
                intervalTime = targetTime - sysTime;
                // The text is set right away, but the label only becomes visible on the first tick
                // one second later.
                setCountDownText();
                // Emits once per second; the callbacks are observed on the main thread because
                // they change views.
                subscription = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                tvParentMeetingCountDown.setVisibility(View.GONE);
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // One second per tick. Example: 600,000 becomes 599,000, shown as
                                // 09:59.
                                intervalTime = intervalTime - 1000;
                                // From 1,800,000 down to 0 the label stays shown. Below zero the
                                // meeting has started, so the ticker cancels itself and hides the
                                // label.
                                if (intervalTime <= 1000 * 60 * 30 && intervalTime >= 0) {
                                    tvParentMeetingCountDown.setVisibility(View.VISIBLE);
                                    setCountDownText();
                                } else if (intervalTime < 0) {
                                    subscription.unsubscribe();
                                    tvParentMeetingCountDown.setVisibility(View.GONE);
                                } else {
                                    tvParentMeetingCountDown.setVisibility(View.GONE);
                                }

                            }
                        });
            } else {
                tvParentMeetingCountDown.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tvParentMeetingCountDown.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes a countdown that detach stopped. countDownParentMeeting recomputes the remaining
     * time from the clocks, so time spent detached is counted instead of resuming from the old
     * intervalTime.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownPaused) {
            countDownPaused = false;
            countDownParentMeeting(countDownMeeting);
        }
    }

    /**
     * Stops the ticker when the view leaves the window so it does not keep updating a detached
     * view, and flags the countdown for restart.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            countDownPaused = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 显示时间
     */
    private void setCountDownText() {
        // Formats intervalTime as minutes:seconds, each padded to two digits by turning the
        // leading space of %2d into a zero. Example: 125,000 ms is 2 minutes 5 seconds, giving
        // "距开始 02:05".
        tvParentMeetingCountDown.setText("距开始 " + String.format("%2d", intervalTime / 1000 / 60).replace(" ", "0") + ":"
                + String.format("%2d", intervalTime / 1000 % 60).replace(" ", "0"));
    }

    /**
     * 特别点击事件
     */
    private void specialClick(RecommendNewInfo.SpecialColumnRecommendInfo data) {
        // Routes a tile tap by its type: 1 opens the article link, 2 opens the theme content page
        // for themeId, and 3 builds a RecommendEvent. Any other value does nothing.
        switch (data.specialColumnRecommendType) {
            case 1:
                if (!TextUtils.isEmpty(data.jumpLink)) {
                    ParentTracking.trackAdvertisementClick(getContext(), data.id, null, null);
                    ParentTracking.trackArticleClickWithType(getContext(), data.id, null, null);
                    RouterManager.getInstance().buildPostcard(data.jumpLink).navigation();
                }
                break;
            case 2:
                ParentTracking.trackAdvertisementClick(getContext(), null, data.themeId, null);
                ParentTracking.trackParentShareTopicClick(getContext(),data.themeId);
                RouterManager.getInstance().buildPostcard("/app/parentcenter/themecontent").withString("themeId", data.themeId).navigation();
                break;
            case 3:
                ParentTracking.trackAdvertisementClick(getContext(), null, data.themeId, null);
                ParentTracking.trackTabClick(getContext(), data.configType);
                JSONObject jo = new JSONObject();
                // A configType that is null or not an integer leaves the tab at 0.
                int _index = 0;
                try {
                    _index = Integer.parseInt(data.configType);
                } catch (Exception e) {
                }
                try {
                    // The params hold a fixed index of 1 plus the parsed tab. Example: configType
                    // "2" gives {"index":1,"tab":2}.
                    jo.put("index", 1);
                    jo.put("tab", _index);
                } catch (JSONException e) {
                }
                RecommendEvent event = new RecommendEvent();
                event.params = jo;
                EventBus.getDefault().q(event);
                break;
        }
    }


    /**
     * 约课
     */
    private void getBookClass(ParentMeetingRecommendInfo parentMeetingRecommendInfo) {
        // Shows the spinner and blanks the button label until the request answers.
        loading.setVisibility(View.VISIBLE);
        btnParentMeeting.setText("");
        // Books the meeting for the current account's user id and the meeting's openClassId.
        new Resposity(getContext()).
                bookParentMeeting(
                        AccountManager2.from(getContext()).getUserId()
                        , parentMeetingRecommendInfo.openClassId
                        , new ParentAbstractResponseProcessor<ParentMeetingData>() {
                            @Override
                            public void onSuccess(ParentMeetingData response) {
                                loading.setVisibility(View.GONE);
                                // On success the meeting takes the server's new buttonAction and
                                // buttonType, and the whole card is redrawn, which also
                                // re-evaluates the button style and the countdown.
                                if (response.result) {//约课成功
                                    parentMeetingRecommendInfo.buttonAction = response.buttonAction;
                                    parentMeetingRecommendInfo.buttonType = response.buttonType;
                                    setParentMeetingRecommendInfo(parentMeetingRecommendInfo);
                                    ToastUtils.show(getContext(),"家长会约课成功~");
                                } else {//约课失败
                                    // A false result restores the booking label that was blanked
                                    // before the request.
                                    btnParentMeeting.setText("立即预约");
                                    ToastUtils.show(getContext(),"家长会约课失败~");
                                }
                            }

                            @Override
                            public boolean onBusinessError(int code, ParentBusinessException businessException) {
                                return false;
                            }

                            @Override
                            public boolean onException(int code, Throwable responseThrowable) {
                                return false;
                            }

                            @Override
                            public void handleError(int code, Throwable responseThrowable) {

                            }

                            @Override
                            public void handleException(Throwable responseThrowable) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                loading.setVisibility(View.GONE);
                                // Redraws the card from the unchanged meeting so the label blanked
                                // for the request comes back.
                                setParentMeetingRecommendInfo(parentMeetingRecommendInfo);
                                if (e instanceof HttpException) {
                                    try {
                                        // The HTTP error body is read as JSON and its tip field
                                        // shown. An unreadable body, or a missing or empty tip,
                                        // falls back to the generic failure toast.
                                        String errorMsg = ((HttpException) e).response().errorBody().string();
                                        JSONObject jo = new JSONObject(errorMsg);
                                        String tip = jo.getString("tip");
                                        if (TextUtils.isEmpty(tip)) {
                                            ToastUtils.show(getContext(),"家长会约课失败~");
                                        } else {
                                            ToastUtils.show(getContext(),tip);
                                        }
                                    } catch (Exception e1) {
                                        ToastUtils.show(getContext(),"家长会约课失败~");
                                    }
                                } else {
                                    ToastUtils.show(getContext(),"家长会约课失败~");
                                }
                            }
                        });

    }
}
