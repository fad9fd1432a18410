/*
 * Shows a list of entries loaded for the current student and keeps an empty view and an error view
 * in step with each load. onCreate sets up the views and the repository and starts the first load,
 * and either refresh button repeats it. A non-empty result fills the layout, a null or empty one
 * shows the empty view, and any failure shows the error view. An event with request code 102
 * reloads the list and then opens the entry whose capacity matches the event.
 */
package com.cyvonex.app.study.cytalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.obvira.eventbean.SwitchChildEventBean;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.inter.DiamondListener;
import com.cyvonex.app.study.cytalia.model.DiamondItem;
import com.cyvonex.app.study.cytalia.net.Resposity;
import com.cyvonex.app.study.cytalia.widget.diamond.DiamondLayout;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.nav.RouterManager;

import app.datetime.JsonUtils;

import account.AccountManager;

import statusbar.StatusBarUtils2;

@Route(path = "/app/diamond")
public class DiamondActivity extends AppCompatActivity {
    public NetErrorView netErrorView;
    public EmptyDataView emptyDataView;
    public DiamondLayout diamondLayout;
    public static final int FROM_ALL = 1;
    public static final int FROM_PART = 2;
    /**
     * Created in onCreate just before the first load; every request goes through it.
     */
    public Resposity repository;

    public final void loadDiamonds() {
        requestDiamonds(null);
    }

    /**
     * Looks up views in the inflated layout, so it must run after setContentView. Both state views
     * share one refresh listener, so retrying from either one takes the same path.
     */
    public final void initView() {
        netErrorView = findViewById(R.id.netErrorView);
        emptyDataView = findViewById(R.id.emptyDataView);
        emptyDataView.setOnRefreshClickListener(refreshClickListener);
        netErrorView.setOnRefreshClickListener(refreshClickListener);
        netErrorView.setOnCheckNetClickListener(checkNetClickListener);
    }

    /**
     * Field initializers run when the activity is constructed, so both listeners exist before
     * initView attaches them.
     */
    public View.OnClickListener refreshClickListener = v -> {
        loadDiamonds();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    public View.OnClickListener checkNetClickListener = v -> {
        RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(v.getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * The listener is optional and hears only of a non-empty result or a failure. A null or empty
     * list shows the empty view without calling it.
     */
    public final void requestDiamonds(DiamondListener listener) {
        repository.loadDiamondList(AccountManager.getInstance(this).getStudentId(), true, new ParentResultProcessor<List<DiamondItem>>() {
            @Override
            public void onSuccess(List<DiamondItem> diamondItems) {
                if (diamondItems != null && diamondItems.size() > 0) {
                    // Both state views are hidden first, so a list loaded after an error or empty
                    // result is not covered.
                    emptyDataView.setVisibility(View.GONE);
                    netErrorView.setVisibility(View.GONE);
                    diamondLayout.setData(diamondItems, true);
                    if (listener != null) {
                        listener.onGetResult(diamondItems);
                    }
                } else {
                    showEmptyPage();
                }
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException exception) {
                // Business errors and exceptions end the same way: the error view is shown and the
                // listener is told.
                showNetErrorPage();
                if (listener != null) {
                    listener.onError();
                }
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                showNetErrorPage();
                if (listener != null) {
                    listener.onError();
                }
                return false;
            }
        });
    }

    /**
     * The two state views are toggled as a pair, so at most one is visible; the list layout itself
     * is not touched.
     */
    public final void showEmptyPage() {
        emptyDataView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    public final void showNetErrorPage() {
        emptyDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    public final void applyStatusBarStyle() {
        StatusBarUtils2.setTranslucentStatus(this, false);
        StatusBarUtils2.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils2.setLightStatusBar(this, true);
    }

    /**
     * Runs on the main thread, so it may touch views. Events with any other request code are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildChange(SwitchChildEventBean event) {
        if (event.requestCode == 102) {
            // The event payload (the entry as JSON text) is read as a DiamondItem.
            DiamondItem diamondItem = JsonUtils.fromJson(event.data, DiamondItem.class);
            // A null parse result or an empty capacity ends handling here without a reload.
            if (diamondItem != null) {
                String capacity = diamondItem.capacity;
                if (!TextUtils.isEmpty(capacity)) {
                    // Reload the list, then open the entry matching the requested capacity
                    requestDiamonds(new DiamondListener() {
                        @Override
                        public void onGetResult(List<DiamondItem> diamondItems) {
                            // The layout is already filled when this runs. The first item with an
                            // equal capacity wins: a request for "A" against items "B", "A", "A"
                            // opens the second item's link, and with no match nothing opens.
                            for (DiamondItem item : diamondItems) {
                                if (capacity.equals(item.capacity)) {
                                    RouterManager.getInstance().buildPostcard(item.jumpLink).navigation();
                                    return;
                                }
                            }
                        }

                        // The error view is already shown by requestDiamonds, so nothing more
                        // happens here.
                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.m_study_activity_study_center_diamond);
        applyStatusBarStyle();
        initView();
        // The repository and the layout must both be set before loadDiamonds, which uses them in
        // the request and in its success path.
        repository = new Resposity();
        diamondLayout = findViewById(R.id.diamond_layout);
        diamondLayout.setFrom(FROM_ALL);
        loadDiamonds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes the activity on any click routed here, then reports the click to the analytics
     * helper.
     */
    @SensorsDataInstrumented
    public void onClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
