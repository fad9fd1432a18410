/*
 * Builds the promotion popup's content when init is called. It adds a centred, width-filling
 * ImageView to the given container, and Glide fills it from url. The click listener and the
 * trigger tracking are set up in the same call, so the popup counts as shown when init runs, not
 * when the image finishes loading. The view is only reached through finishAds, after a tap.
 */
package app.popup2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.cyvonex.app.study.popup.iview.IAdsView;
import com.cyvonex.app.study.popup.iview.IDialogPresenter;

import app.nav.RouterManager;
import app.tracking3.ParentTracking;

/**
 * The promotion popup's presenter (AdsView): puts the promotion's picture (url) into the popup's
 * container; a tap on it opens the promotion's link (action) and closes the popup, the close
 * button closes it. Shows and taps are reported to the home popup's tracking.
 */
public class LaunchAdPresenter implements IDialogPresenter {
    private final Context context;
    private final String url;
    private final String action;
    private final String id;
    private final RelativeLayout container;
    private final String code;
    private final String matchUgId;
    private final String tTraceId;
    private final IAdsView view;

    public LaunchAdPresenter(Context context, String url, String action, String id, RelativeLayout container,
                             String code, String matchUgId, String tTraceId, IAdsView view) {
        this.context = context;
        this.url = url;
        this.action = action;
        this.id = id;
        this.container = container;
        this.code = code;
        this.matchUgId = matchUgId;
        this.tTraceId = tTraceId;
        this.view = view;
    }

    @Override
    public void init() {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        // Full width with wrap-content height, together with adjustViewBounds, lets the picture
        // keep its aspect ratio while centred in the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(image, params);
        Glide.with(context).load(url).into(image);
        image.setOnClickListener(v -> {
            ParentTracking.trackHomePopupButtonClick(context, id);
            // An empty action still counts the tap and still closes the popup; only the navigation
            // is skipped.
            if (!TextUtils.isEmpty(action)) {
                RouterManager.getInstance().buildPostcard(action).navigation(v.getContext());
            }
            view.finishAds();
        });
        ParentTracking.trackHomePopupTrigger(context);
    }

    @Override
    public void onCloseClick() {
        // Only tracks the close tap, under a fixed label in place of the promotion id. This method
        // does not hide or finish the view itself.
        ParentTracking.trackHomePopupButtonClick(context, "关闭");
    }
}
