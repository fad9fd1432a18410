package app.popup2;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.study.popup.firm.FirmDialog;
import com.cyvonex.app.study.popup.firm.FirmInfo;
import com.cyvonex.app.study.popup.iview.IStudyPageView;
import com.cyvonex.app.study.popup.net.PopupService;
import com.cyvonex.app.study.popup.net.bean.FirmBean;
import com.cyvonex.app.study.popup.net.bean.PopupBean;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for the home page's business popups of a student (PopupService) and shows the
 * one this page displays, a "general" notice (FirmDialog), over the host fragment.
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
        subscription = NetClientFactory.getClient().create(PopupService.class)
                .getAppHomePagePopupListByStudent(studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPopups, e -> Log.w(TAG, "popups not loaded: " + e));
    }

    private void showPopups(List<JsonObject> popups) {
        // The page may be gone by the time the answer arrives.
        if (popups == null || !host.isAdded() || host.getActivity() == null) {
            return;
        }
        for (JsonObject popup : popups) {
            JsonElement business = popup == null ? null : popup.get("business");
            JsonElement data = popup == null ? null : popup.get("data");
            if (business == null || !PopupBean.FIRM_POP_QRCODE.equals(business.getAsString())
                    || data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
                continue;
            }
            FirmBean bean = new Gson().fromJson(data.getAsJsonArray().get(0), FirmBean.class);
            if (bean == null) {
                continue;
            }
            FirmInfo info = new FirmInfo();
            info.title = bean.getTitle();
            info.textContent = bean.getTextContent();
            info.imageUrl = bean.getImageUrl();
            info.popupNum = bean.getPopupNum();
            info.bindingStatus = bean.isBindingStatus();
            info.jumpUrl = bean.jumpUrl;
            info.btnName = bean.btnName;
            new FirmDialog(host.getActivity(), 0, info).show();
            return;
        }
    }
}
