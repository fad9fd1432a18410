/*
 * Renders a parent-meeting card with a title, subtitle, time and Glide-loaded image, plus an
 * action button whose look depends on buttonType and a countdown shown only in the last 30 minutes
 * before the meeting. setData binds everything and ends by starting the countdown. A "book" tap
 * goes through getBookClass, whose success path writes the server's new button state into the same
 * info object and calls setData again. The countdown keeps one RxJava subscription in a field, and
 * each start cancels the previous one first. The attach and detach callbacks stop the countdown
 * and restart it from countDownMeeting.
 */
package com.cyvonex.app.study.cytalia.view.body;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.net.api.ParentAbstractResponseProcessor;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.discovering.Resposity;
import com.cyvonex.app.study.controler.discovering.model.ParentMeetingData;
import com.cyvonex.app.study.cytalia.model.BodyItems;

import ui.ToastUtils;

import app.nav.RouterManager;

import ixtarix.HomeEventLogger;

import account.AccountManager2;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParentMeetingView extends FrameLayout {
    private View thirdLayout;
    private TextView txvThirdLayoutTitle;
    private TextView txvThirdLayoutSubTitle;
    private TextView txvThirdLayoutTime;
    private ImageView ivThirdImage;
    private TextView btnParentMeeting;
    private TextView tvParentMeetingCountDown;
    /**
     * Ticker subscription; countDownParentMeeting cancels any live one before it starts another.
     */
    private Subscription subscription;
    /**
     * Milliseconds left until the meeting; each tick lowers it by 1000.
     */
    private long intervalTime;
    private View loading;
    /**
     * Last info passed to the countdown, kept so onAttachedToWindow can restart it.
     */
    private BodyItems.ParentMeetingInfo countDownMeeting;
    /**
     * Set only when detaching cancelled a live countdown; it tells the next attach to restart it.
     */
    private boolean countDownPaused;

    public ParentMeetingView(Context context) {
        super(context);
        init(context);
    }

    public ParentMeetingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParentMeetingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 倒计时搞事情
     */
    private void countDownParentMeeting(BodyItems.ParentMeetingInfo parentMeeting) {
        // Saved first, even if the countdown ends up hidden, so a restart after reattach uses the
        // latest meeting.
        countDownMeeting = parentMeeting;
        try {
            long scheduledTimeLong = parentMeeting.scheduledTimeLong;
            // Estimates the server's current time as the server time at fetch plus the device time
            // elapsed since then. For example, sysTime 1,000,000, phoneTime 500,000 and now
            // 560,000 give 1,060,000.
            final long endDataTime = parentMeeting.sysTime + (System.currentTimeMillis() - parentMeeting.phoneTime);
            // Cancelling first keeps repeated setData calls from leaving two tickers that both
            // lower intervalTime.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }

            // The countdown is hidden, with no ticker, when the meeting has started, is 30 minutes
            // or more away, or the data is local. Example: scheduled 10:00:00 with an estimated
            // now of 09:40:00 leaves 20 minutes, so the countdown runs.
            if (scheduledTimeLong <= endDataTime || scheduledTimeLong - endDataTime >= 30 * 60 * 1000 || parentMeeting.isLocalData) {
                tvParentMeetingCountDown.setVisibility(View.GONE);
                return;
            }
            intervalTime = scheduledTimeLong - endDataTime;
            // The text is filled now, but the view is made visible only on the first tick, one
            // second later.
            setCountDownText();
            subscription = Observable.interval(1, TimeUnit.SECONDS).
                    subscribeOn(Schedulers.io())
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

                            // Counts down locally instead of re-reading the clock; a restart after
                            // reattach recomputes the remaining time from the clock.
                            intervalTime = intervalTime - 1000L;
                            // 30分钟规定倒计时显示
                            if (intervalTime <= 30 * 60 * 1000 && intervalTime >= 0) {
                                tvParentMeetingCountDown.setVisibility(View.VISIBLE);
                                setCountDownText();
                            } else if (intervalTime < 0) { // 倒计时结束
                                // Stops the ticker once the remaining time passes zero, so onNext
                                // stops firing.
                                subscription.unsubscribe();
                                tvParentMeetingCountDown.setVisibility(View.GONE);
                            } else {
                                tvParentMeetingCountDown.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception e) {
            tvParentMeetingCountDown.setVisibility(View.GONE);
        }
    }

    private void init(Context context) {
        // Inflated into this FrameLayout with attachToRoot true, so the lookups below find
        // children of this view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.m_study_layout_study_center_body_parent_meeting, this, true);
        thirdLayout = inflate.findViewById(R.id.view_header_third);
        txvThirdLayoutTitle = inflate.findViewById(R.id.txv_parent_meeting_title);
        txvThirdLayoutSubTitle = inflate.findViewById(R.id.txv_parent_meeting_subtitle);
        txvThirdLayoutTime = inflate.findViewById(R.id.txv_parent_meeting_time);
        ivThirdImage = inflate.findViewById(R.id.img_icon2);
        btnParentMeeting = inflate.findViewById(R.id.btn_parent_meeting);
        loading = inflate.findViewById(R.id.progress_login);
        tvParentMeetingCountDown = inflate.findViewById(R.id.tv_parent_meeting_count_down);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if detaching interrupted a running countdown. The restart recomputes the
        // remaining time, so time spent detached is counted.
        if (countDownPaused) {
            countDownPaused = false;
            countDownParentMeeting(countDownMeeting);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a live subscription sets the paused flag, so a countdown that already finished or
        // never started is not restarted.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            countDownPaused = true;
        }
        super.onDetachedFromWindow();
    }


    private void setCountDownText() {
        // Splits milliseconds into minutes and seconds, pads each to two digits with "%2d" and
        // turns the leading space into "0". Example: 870,000 ms gives 870,000/60,000 = 14 minutes
        // and 870 % 60 = 30 seconds, so "14:30"; 65,000 ms gives "01:05".
        tvParentMeetingCountDown.setText(String.format("距开始 %s:%s", String.format("%2d", intervalTime / (60 * 1000)).replace(" ", "0"), String.format("%2d", intervalTime / 1000 % 60).replace(" ", "0")));
    }

    /**
     * Can be called again with the same object after booking; each call rebinds all views and
     * replaces both click listeners.
     */
    public void setData(BodyItems.ParentMeetingInfo parentMeeting) {
        txvThirdLayoutTitle.setText(parentMeeting.title);
        txvThirdLayoutSubTitle.setText(parentMeeting.subTitle);
        txvThirdLayoutTime.setText(parentMeeting.scheduledTime);

        // Placeholder and error use the same drawable, so a missing or failed image still shows
        // the default background.
        Glide.with(getContext()).load(parentMeeting.pcImage).placeholder(R.drawable.m_stydy_parent_metting_bg).error(R.drawable.m_stydy_parent_metting_bg).into(ivThirdImage);

        // A card tap logs and navigates only when jumpLink is non-empty; the click is reported to
        // Sensors either way.
        thirdLayout.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(parentMeeting.jumpLink)) {
                HomeEventLogger.trackRecommendParentClassCard(parentMeeting.openClassId);
                RouterManager.getInstance().buildPostcard(parentMeeting.jumpLink).navigation();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // An empty or unrecognised button type hides the button and returns early, so no button
        // listener is set and no countdown is started.
        if (TextUtils.isEmpty(parentMeeting.buttonType)) {
            btnParentMeeting.setVisibility(View.GONE);
            return;
        } else {
            // "book" and "enter" share the solid style and differ only in label; "wait" gets the
            // outlined style with orange text.
            if (parentMeeting.buttonType.equals("book") || parentMeeting.buttonType.equals("enter")) {
                btnParentMeeting.setVisibility(View.VISIBLE);
                btnParentMeeting.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.m_study_bg_parent_metting_btn_soild, getContext().getTheme()));
                btnParentMeeting.setTextColor(Color.parseColor("#FFFFFF"));
                if (parentMeeting.buttonType.equals("book")) {
                    btnParentMeeting.setText("立即预约");
                } else {
                    btnParentMeeting.setText("进入教室");
                }

            } else if (parentMeeting.buttonType.equals("wait")) {
                btnParentMeeting.setVisibility(View.VISIBLE);
                btnParentMeeting.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.m_study_bg_parent_metting_btn_stoke, getContext().getTheme()));
                btnParentMeeting.setTextColor(Color.parseColor("#FF6422"));
                btnParentMeeting.setText("等待开课");
            } else {
                btnParentMeeting.setVisibility(View.GONE);
                return;
            }
        }

        btnParentMeeting.setOnClickListener(v -> {
            HomeEventLogger.trackRecommendParentClass();
            // "book" needs openClassId to call the booking API, and without it only a failure
            // toast is shown. Other types open buttonAction when it is set.
            if (parentMeeting.buttonType.equals("book")) {
                if (TextUtils.isEmpty(parentMeeting.openClassId)) {
                    ToastUtils.show(getContext(), "家长会约课失败~");
                } else {
                    getBookClass(parentMeeting);
                }
            } else {
                if (!TextUtils.isEmpty(parentMeeting.buttonAction)) {
                    RouterManager.getInstance().buildPostcard(parentMeeting.buttonAction).navigation();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Reached only for the three known button types.
        countDownParentMeeting(parentMeeting);

    }

    private void getBookClass(final BodyItems.ParentMeetingInfo meetingInfo) {
        // The spinner replaces the label while the request runs; the label comes back through
        // rebinding or by being set again.
        loading.setVisibility(VISIBLE);
        btnParentMeeting.setText("");
        // Books the open class for the current user; results come back through the processor
        // callbacks below.
        new Resposity(getContext()).bookClass(AccountManager2.getInstance(getContext()).getUserId(), meetingInfo.openClassId, new ParentAbstractResponseProcessor<ParentMeetingData>() {
            @Override
            public void onSuccess(ParentMeetingData data) {
                loading.setVisibility(GONE);
                if (data.result) {
                    // This is the same object, not a copy. The new button state is written into
                    // the caller's meeting info, then setData rebinds with it, for example turning
                    // "book" into "enter" or "wait".
                    BodyItems.ParentMeetingInfo parentMeeting = meetingInfo;
                    parentMeeting.buttonAction = data.buttonAction;
                    parentMeeting.buttonType = data.buttonType;
                    setData(parentMeeting);
                    ToastUtils.show(getContext(), "家长会约课成功~");
                } else {
                    // The server rejected the booking, so the booking label cleared before the
                    // request is put back.
                    btnParentMeeting.setText("立即预约");
                    ToastUtils.show(getContext(), "家长会约课失败~");
                }
            }

            @Override
            public boolean onBusinessError(int errId, ParentBusinessException throwable) {
                return false;
            }

            @Override
            public void handleError(int responseCode, Throwable throwable) {

            }

            @Override
            public boolean onException(int errId, Throwable throwable) {
                return false;
            }

            @Override
            public void onError(Throwable e) {
                loading.setVisibility(GONE);
                // Rebinding with the unchanged info restores the button label and restarts the
                // countdown.
                setData(meetingInfo);
                if (e instanceof HttpException) {
                    try {
                        // Reads the server message from the "tip" field of the HTTP error body
                        // JSON. A missing body, invalid JSON or missing key all throw and fall
                        // through to the generic toast.
                        String errorBody = ((HttpException) e).response().errorBody().string();
                        JSONObject jsonObject = new JSONObject(errorBody);

                        String tip = jsonObject.getString("tip");
                        if (TextUtils.isEmpty(tip)) {
                            ToastUtils.show(getContext(), "家长会约课失败~");
                        } else {
                            ToastUtils.show(getContext(), tip);
                        }

                    } catch (Exception e1) {
                        ToastUtils.show(getContext(), "家长会约课失败~");
                    }
                } else {
                    ToastUtils.show(getContext(), "家长会约课失败~");
                }
            }

            @Override
            public void handleException(Throwable exception) {

            }
        });
    }

}
