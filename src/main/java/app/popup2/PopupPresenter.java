/*
 * requestPopup loads the list off the main thread. showPopups then replaces the queue with it on
 * the main thread, and showNext drains the queue until one entry actually shows. Each popup that
 * shows gets a hook that calls showNext again when it closes, so the queue shared by these calls
 * is the only state linking one popup to the next. Entries of an unknown type, empty lists and
 * versions already seen are dropped without notice.
 */
package app.popup2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.cyvonex.app.study.popup.firm.FirmDialog;
import com.cyvonex.app.study.popup.firm.FirmInfo;
import com.cyvonex.app.study.popup.iview.IStudyPageView;
import com.cyvonex.app.study.popup.itproblem.WordOrderForSitDialog;
import com.cyvonex.app.study.popup.itproblem.WorkOrderForSitInfo;
import com.cyvonex.app.study.popup.net.PopupRepository;
import com.cyvonex.app.study.popup.net.model.CouponPopupInfo;
import com.cyvonex.app.study.popup.net.model.PromotionInfo;
import com.cyvonex.app.study.popup.preferences.StudyPreferences;
import com.cyvonex.app.study.popup.view.AdsView;
import com.cyvonex.app.study.popup.view.CouponPopupView;

import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for the home page's business popups of a student (PopupRepository) and shows
 * each one it maps over the host fragment: a notice (FirmDialog), coupons (CouponPopupView), a
 * promotion (AdsView) and the device check (WordOrderForSitDialog), one at a time in the server's
 * order: the next shows when the one before closes. A promotion or device check
 * whose version was shown before is not shown again (the views keep the version they show).
 */
public class PopupPresenter {
    private static final String TAG = "PopupPresenter";

    private final Fragment host;
    private final IStudyPageView view;
    /**
     * The load in flight, kept so that a newer request can cancel it and its late result never
     * overwrites the queue.
     */
    private Subscription subscription;
    /** The popups not shown yet, in the server's order. */
    private final LinkedList<Object> queue = new LinkedList<>();

    public PopupPresenter(Fragment host, IStudyPageView view) {
        this.host = host;
        this.view = view;
    }

    public void requestPopup(String studentId) {
        if (TextUtils.isEmpty(studentId)) {
            return;
        }
        // Unsubscribing first means only the latest studentId's popups reach showPopups. A blank
        // id returns before this point and leaves any earlier load running.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // A failed load is only logged; the queue is left as it was and nothing is shown.
        subscription = PopupRepository.getHomePopups(studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPopups, e -> Log.w(TAG, "popups not loaded: " + e));
    }

    private void showPopups(List<Object> popups) {
        // Clearing drops anything left over from an earlier answer, so a second request restarts
        // the sequence instead of appending to it.
        queue.clear();
        if (popups != null) {
            queue.addAll(popups);
        }
        showNext();
    }

    /** Shows the first popup still waiting that has something to show; the next one follows once it closes. */
    private void showNext() {
        // The page may be gone by the time the answer arrives or a popup closes.
        Activity activity = host.getActivity();
        // Clearing here also means no later dismiss or layout hook can bring up more popups from
        // this answer on a detached page.
        if (!host.isAdded() || activity == null || !(host.getView() instanceof ViewGroup)) {
            queue.clear();
            return;
        }
        ViewGroup root = (ViewGroup) host.getView();
        while (!queue.isEmpty()) {
            // poll removes the entry before it is examined, so a skipped entry is gone for good
            // and the loop moves on to the next.
            Object popup = queue.poll();
            if (popup instanceof CouponPopupInfo) {
                CouponPopupView coupons = new CouponPopupView(activity);
                root.addView(coupons, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                coupons.setData((CouponPopupInfo) popup);
                // the popup views keep themselves hidden; the page shows them once they have data
                coupons.setVisibility(View.VISIBLE);
                showNextWhenHidden(coupons);
                return;
            } else if (popup instanceof WorkOrderForSitInfo) {
                WorkOrderForSitInfo info = (WorkOrderForSitInfo) popup;
                // Equal versions, including both null, are skipped, and the loop goes on to the
                // next entry.
                if (!TextUtils.equals(info.version, StudyPreferences.getWorkOrderForSitVersion(activity))) {
                    WordOrderForSitDialog dialog = new WordOrderForSitDialog(activity);
                    dialog.setInfo(info);
                    dialog.setOnDismissListener(d -> showNext());
                    dialog.show();
                    return;
                }
            } else if (popup instanceof List && !((List<?>) popup).isEmpty()) {
                Object first = ((List<?>) popup).get(0);
                if (first instanceof PromotionInfo) {
                    PromotionInfo promotion = (PromotionInfo) first;
                    if (!TextUtils.equals(promotion.getVersion(), StudyPreferences.getPromotionVersion(activity))) {
                        AdsView ads = new AdsView(activity);
                        root.addView(ads, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ads.setData(promotion);
                        ads.setVisibility(View.VISIBLE);
                        showNextWhenHidden(ads);
                        return;
                    }
                } else if (first instanceof FirmInfo) {
                    // Notices have no version check here, so one is shown every time the server
                    // sends it.
                    FirmDialog dialog = new FirmDialog(activity, 0, (FirmInfo) first);
                    dialog.setOnDismissListener(d -> showNext());
                    dialog.show();
                    return;
                }
            }
        }
    }

    /** The popup views close by hiding themselves; the layout that follows brings the next popup. */
    private void showNextWhenHidden(View popup) {
        popup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Every layout pass checks visibility. The listener removes itself on the first
                // pass that finds the view not visible, so showNext runs once per popup.
                if (popup.getVisibility() != View.VISIBLE) {
                    popup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showNext();
                }
            }
        });
    }
}
