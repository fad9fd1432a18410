/*
 * Shows one parent-centre theme: its head and the shares under it. onCreate reads the themeId
 * extra and, if there is one, starts two independent requests: loadTheme for the head and
 * loadShares for page 1 of the list. Changing the rank type in the head calls loadShares again
 * with that order, which replaces the list. Without a theme id, only the empty view shows.
 */
package com.cyvonex.app.study.parentcenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.app.study.controler.studing.model.ThemeDetial;
import com.cyvonex.app.study.controler.studing.net.NetService;
import com.cyvonex.app.study.parentcenter.adapter.ParentCenterAdapter;
import com.cyvonex.app.study.parentcenter.view.ParentCenterThemTitleView;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager2;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One theme of the parent centre (extra "themeId", opened from the theme tags and posts): the
 * theme's head (ParentCenterThemTitleView: picture, name, description, share, order) from
 * getThemeById, then the first page of the shares under it (getParentShowListByThemeId) in the
 * parent centre's share rows (ParentCenterAdapter, theme page); a new order reloads them.
 * Answers are handled on the main thread.
 */
@Route(path = "/app/parentcenter/themecontent")
public class ParentCenterThemeActivity extends AppCompatActivity {
    /**
     * Every load asks for page 1 only, so at most 20 shares show for any order.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Read directly by the adapter; each load clears and refills it in place.
     */
    private final ArrayList<ParentCenterShareModel> shares = new ArrayList<>();
    private ParentCenterAdapter adapter;
    private ParentCenterThemTitleView headView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_study_activity_parentcenter_theme);
        headView = findViewById(R.id.m_study_parentcenter_theme_head);
        emptyView = findViewById(R.id.m_study_parentcenter_empty);
        RecyclerView list = findViewById(R.id.m_study_parentcenter_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ParentCenterAdapter(this, shares, null, ParentCenterAdapter.PageType.PARENT_SHARE_THEME.value);
        list.setAdapter(adapter);

        String themeId = getIntent().getStringExtra("themeId");
        // With no theme id, nothing is requested and the order listener is never set, so the
        // screen stays on the empty view.
        if (TextUtils.isEmpty(themeId)) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // The listener is set before the first load; each order change reloads from page 1 with
        // rankType as a string, so 2 becomes "2".
        headView.setOnRankTypeChangeListener(rankType -> loadShares(themeId, String.valueOf(rankType)));
        loadTheme(themeId);
        // The first load passes a null order; only a choice in the head sends one.
        loadShares(themeId, null);
    }

    private void loadTheme(String themeId) {
        NetClientFactory.getClient().create(NetService.class).getThemeById(themeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ParentResultProcessor<ThemeDetial>() {
            @Override
            public void onSuccess(ThemeDetial theme) {
                // The head is filled only on success; a failed theme request leaves it as inflated
                // while the list still loads.
                headView.setData(theme);
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                return false;
            }
        });
    }

    private void loadShares(String themeId, String order) {
        // The current student, the parent and the theme id (the last argument) are all sent.
        AccountManager2 account = AccountManager2.getInstance(this);
        NetClientFactory.getClient().create(NetService.class)
                .getParentShowListByThemeId(account.getCurrentStudentId(), account.getParentId(), PAGE_SIZE, 1, order, themeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ParentResultProcessor<List<ParentCenterShareModel>>() {
                    @Override
                    public void onSuccess(List<ParentCenterShareModel> list) {
                        // Replaces the rows of any earlier order instead of appending to them.
                        shares.clear();
                        if (list != null) {
                            shares.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(shares.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public boolean onBusinessError(int code, ParentBusinessException e) {
                        // A failure shows the empty view; the list keeps the rows of any earlier
                        // successful load.
                        emptyView.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onException(int code, Throwable e) {
                        emptyView.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
    }
}
