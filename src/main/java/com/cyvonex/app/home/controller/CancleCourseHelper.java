/*
 * show builds the whole window in code, with no layout file: a title, an optional cost line, one
 * radio button per reason and the keep and cancel buttons, and opens it at the bottom of the
 * anchor's window. Choosing a reason stores its id; confirming calls cancelTimeTable and only if
 * that yields true records the reason with addCourseCancelResult. Results are handled on the main
 * thread: success calls finishCancle and closes the window, and any failure shows a toast and
 * leaves the window open for another try.
 */
package com.cyvonex.app.home.controller;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvonex.app.home.model.CountFinishedInfo;
import com.cyvonex.app.home.model.CourseCancelTagsInfo;
import com.cyvonex.app.home.net.services.HomeService;
import com.cyvonex.app.net.api.NetClientFactory;

import account.AccountManager2;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import ui.ToastUtils;

/**
 * The window that cancels a booked class from the course confirm page: it shows the cancel title,
 * what cancelling costs (the classes already finished this way and the cancel time limit), and the
 * reasons to pick from. Cancelling cancels the class and records the reason; the listener hears
 * when the window closes and when the class was cancelled.
 */
public class CancleCourseHelper {

    /**
     * windowDismiss comes from the popup's dismiss listener, so it fires for every close, the keep
     * button and a successful cancel included; finishCancle fires only after a successful cancel.
     */
    public interface WindowResultListener {
        void windowDismiss();

        void finishCancle();
    }

    private final Activity activity;
    private final View anchor;
    private final CourseCancelTagsInfo cancelTagsInfo;
    private final CountFinishedInfo countFinishedInfo;
    private final String onlineClassId;
    private final WindowResultListener listener;
    /**
     * Null until show runs; the button handlers and the request's subscriber all use it, so
     * cancelCourse must not run before show.
     */
    private PopupWindow window;
    /**
     * Any negative value means no reason was picked; cancelCourse refuses to send until a reason
     * click sets it.
     */
    private int selectedTagId = -1;

    public CancleCourseHelper(Activity activity, View anchor, CourseCancelTagsInfo cancelTagsInfo,
                              CountFinishedInfo countFinishedInfo, String onlineClassId,
                              WindowResultListener listener) {
        this.activity = activity;
        this.anchor = anchor;
        this.cancelTagsInfo = cancelTagsInfo;
        this.countFinishedInfo = countFinishedInfo;
        this.onlineClassId = onlineClassId;
        this.listener = listener;
    }

    public void show() {
        // 16 dp in pixels; at density 3.0 the window gets 48 px of padding on each side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setTextSize(17);
        title.setTextColor(0xFF333333);
        // cancelTagsInfo must not be null; the title and the reasons both read it directly.
        title.setText(cancelTagsInfo.cancelTitle);
        content.addView(title);

        // The cost line appears only when a count is present; a null cancel time limit is filled
        // in as an empty string.
        if (countFinishedInfo != null && !TextUtils.isEmpty(countFinishedInfo.count)) {
            TextView cost = new TextView(activity);
            cost.setTextSize(13);
            cost.setTextColor(0xFF999999);
            cost.setText(activity.getString(com.cyvonex.app.home.R.string.m_home_cancel_cost,
                    countFinishedInfo.count,
                    countFinishedInfo.cancelLimitTime == null ? "" : countFinishedInfo.cancelLimitTime));
            content.addView(cost);
        }

        RadioGroup reasons = new RadioGroup(activity);
        // courseTags must not be null; an empty list shows no reasons, so confirming can only show
        // the pick-reason toast.
        for (CourseCancelTagsInfo.CourseTag tag : cancelTagsInfo.courseTags) {
            RadioButton reason = new RadioButton(activity);
            // Each button gets its own id, which RadioGroup uses to keep a single button checked.
            reason.setId(View.generateViewId());
            reason.setText(tag.name);
            // Each lambda captures its own tag, so the last click decides which id is sent.
            reason.setOnClickListener(v -> selectedTagId = tag.id);
            reasons.addView(reason);
        }
        content.addView(reasons);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        TextView keep = button(com.cyvonex.app.home.R.string.m_home_cancel_keep, 0xFF333333);
        // Dismissing fires the dismiss listener, so keeping the class still calls windowDismiss.
        keep.setOnClickListener(v -> window.dismiss());
        TextView cancel = button(com.cyvonex.app.home.R.string.m_home_cancel_confirm, 0xFFF85415);
        cancel.setOnClickListener(v -> cancelCourse());
        buttons.addView(keep);
        buttons.addView(cancel);
        content.addView(buttons);

        // Focusable, so the popup takes input while it is open.
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOnDismissListener(listener::windowDismiss);
        // The anchor only supplies the window to attach to; gravity BOTTOM with zero offsets pins
        // the popup to the bottom edge.
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private TextView button(int textRes, int color) {
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        TextView button = new TextView(activity);
        button.setText(textRes);
        button.setTextColor(color);
        button.setTextSize(15);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private void cancelCourse() {
        // No request is sent until a reason is chosen.
        if (selectedTagId < 0) {
            ToastUtils.showToast(activity, activity.getString(com.cyvonex.app.home.R.string.m_home_cancel_pick_reason));
            return;
        }
        AccountManager2 account = AccountManager2.getInstance(activity);
        String studentId = account.getStudentId();
        HomeService service = NetClientFactory.getClient().create(HomeService.class);
        // The reason is recorded only after the cancel succeeds: true runs the record call and
        // maps whatever it returns to true, while false skips it and passes false on. A failure in
        // either call ends in onError.
        service.cancelTimeTable(studentId, onlineClassId)
                .concatMap(ok -> ok
                        ? service.addCourseCancelResult(String.valueOf(selectedTagId), account.getParentId(), studentId, onlineClassId).map(recorded -> true)
                        : Observable.just(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    // Holds the last value emitted; onCompleted decides success from it, since no
                    // true value at all also counts as failure.
                    private boolean cancelled;

                    @Override
                    public void onCompleted() {
                        // The cancel call said false, so the window stays open for another
                        // attempt.
                        if (!cancelled) {
                            ToastUtils.showToast(activity, activity.getString(com.cyvonex.app.home.R.string.m_home_cancel_failed));
                            return;
                        }
                        // finishCancle runs before dismiss, which then fires windowDismiss, so the
                        // listener hears about the cancel first.
                        listener.finishCancle();
                        window.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This also runs when the cancel went through but recording the reason
                        // failed; the same failure toast shows and the window stays open.
                        ToastUtils.showToast(activity, activity.getString(com.cyvonex.app.home.R.string.m_home_cancel_failed));
                    }

                    @Override
                    public void onNext(Boolean ok) {
                        cancelled = Boolean.TRUE.equals(ok);
                    }
                });
    }
}
