/*
 * Holds back the study-gain overlay and the reward overlay until both have been reported, then
 * shows them one after the other. tryShow pushes the reward and then the study gain onto a stack,
 * so the study gain shows first. Each overlay's dismiss listener calls showNext, which pops
 * entries until the stack is empty. The single shared instance keeps this state between calls, and
 * clear resets it.
 */
package com.cyvonex.app.subclass.utils;

import android.content.Context;

import statistics.StatisticsUtil;

import app.course.CourseRepository;
import popup.PopupCache;
import account.AccountManager2;

import com.cyvonex.app.subclass.net.model.LearnRewardPopup;
import com.cyvonex.app.uicomponents.laststudy.StudyAddInfo;

import java.util.Date;
import java.util.Stack;

public class PopupQueue {

    public static class InstanceHolder {
        /**
         * Created when the holder class is initialized on the first getInstance call, which the
         * JVM does only once.
         */
        public final static PopupQueue INSTANCES = new PopupQueue();

        private InstanceHolder() {
        }
    }

    public boolean hasStudyAdd = false;
    public boolean hasRewardPopup = false;
    public StudyAddInfo pendingStudyAdd;
    public LearnRewardPopup pendingRewardPopup;
    public final Stack<Object> pendingQueue = new Stack<>();

    public static PopupQueue getInstance() {
        return InstanceHolder.INSTANCES;
    }

    private PopupQueue() {
    }

    private void onStudyAddDismissed(Context context){
        showNext(context);
    }

    private void onRewardDismissed(Context context){
        showNext(context);
    }

    public void clear(){
        if (!pendingQueue.isEmpty()){
            pendingQueue.clear();
        }
        hasStudyAdd = false;
        hasRewardPopup = false;
        pendingRewardPopup = null;
        pendingStudyAdd = null;
    }

    public final void tryShow(Context context) {
        // Nothing shows until both add methods have been called: addStudyAdd(A) alone waits, then
        // addRewardPopup(R) pushes R and A, A shows, and R shows after A is dismissed.
        if (hasStudyAdd && hasRewardPopup) {
            pendingQueue.push(pendingRewardPopup);
            pendingQueue.push(pendingStudyAdd);
            showNext(context);
        }
    }

    public void addStudyAdd(Context context, StudyAddInfo pendingStudyAdd) {
        hasStudyAdd = true;
        this.pendingStudyAdd = pendingStudyAdd;
        tryShow(context);
    }

    public void addRewardPopup(Context context, LearnRewardPopup rewardPopup) {
        hasRewardPopup = true;
        pendingRewardPopup = rewardPopup;
        tryShow(context);
    }

    public void showNext(Context context) {
        if (pendingQueue.isEmpty()) {
            return;
        }
        Object popup = pendingQueue.pop();
        String studentId = AccountManager2.getInstance(context).getStudentId();
        if (popup instanceof StudyAddInfo) {
            StudyAddInfo studyAdd = (StudyAddInfo) popup;
            // A study gain marked as not to be shown is skipped in favor of the next entry.
            if (studyAdd.isShow()){
                StatisticsUtil.trackEvent(context, "success");
                // The last-shown time is stored as Date.toString text before the overlay appears.
                PopupCache.setLastDate(context, studentId, new Date().toString());
                new LastStudyDialog().show(context, studyAdd, () -> onStudyAddDismissed(context));
            } else {
                showNext(context);
            }
        } else if (popup instanceof LearnRewardPopup) {
            CourseMedalPrefs.saveLastDate(context, studentId, new Date().toString());
            // The medal date is saved and the popup marked read as it is shown, without waiting
            // for the user to close it.
            new MedalAwardDialog().show(context, (LearnRewardPopup) popup, () -> onRewardDismissed(context));
            CourseRepository.markPopupRead(studentId);
        } else {
            showNext(context);
        }
    }
}
