package app.popup2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for the home page's business popups of a student (PopupRepository) and shows
 * each one it maps over the host fragment: a notice (FirmDialog), coupons (CouponPopupView), a
 * promotion (AdsView) and the device check (WordOrderForSitDialog). A promotion or device check
 * whose version was shown before is not shown again (the views keep the version they show).
 */
public class PopupPresenter {
    private static final String TAG = "PopupPresenter";

    private final Fragment host;
    private final IStudyPageView view;
    private Subscription subscription;

    public PopupPresenter(Fragment host, IStudyPageView view) {
        this.host = host;
        this.view = view;
    }

    public void requestPopup(String studentId) {
        if (TextUtils.isEmpty(studentId)) {
            return;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PopupRepository.getHomePopups(studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPopups, e -> Log.w(TAG, "popups not loaded: " + e));
    }

    private void showPopups(List<Object> popups) {
        // The page may be gone by the time the answer arrives.
        Activity activity = host.getActivity();
        if (popups == null || !host.isAdded() || activity == null || !(host.getView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) host.getView();
        for (Object popup : popups) {
            if (popup instanceof CouponPopupInfo) {
                CouponPopupView coupons = new CouponPopupView(activity);
                root.addView(coupons, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                coupons.setData((CouponPopupInfo) popup);
                // the popup views keep themselves hidden; the page shows them once they have data
                coupons.setVisibility(View.VISIBLE);
            } else if (popup instanceof WorkOrderForSitInfo) {
                WorkOrderForSitInfo info = (WorkOrderForSitInfo) popup;
                if (!TextUtils.equals(info.version, StudyPreferences.getWorkOrderForSitVersion(activity))) {
                    WordOrderForSitDialog dialog = new WordOrderForSitDialog(activity);
                    dialog.setInfo(info);
                    dialog.show();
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
                    }
                } else if (first instanceof FirmInfo) {
                    new FirmDialog(activity, 0, (FirmInfo) first).show();
                }
            }
        }
    }
}
