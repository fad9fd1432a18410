/*
 * Lists the signed-in parent's own posts. onCreate wires the back button, title and list, then
 * makes one request for page 1 of up to 20 shares by the parent id. The answer is handled on the
 * main thread, where it refills the list the adapter shows and toggles the empty view.
 */
package com.cyvonex.app.study.parentcenter.activity;

import android.os.Bundle;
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
import com.cyvonex.app.study.controler.studing.net.NetService;
import com.cyvonex.app.study.parentcenter.adapter.ParentCenterAdapter;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager2;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The parent's own posts in the parent centre (opened from ParentCenterView's "my posts" entry,
 * extra "title" = its subtitle): the first page of the parent's shares (getAppParentShowListByParentId)
 * in the parent centre's share rows (ParentCenterAdapter, publish page: with each share's review state).
 */
@Route(path = "/app/parentcenter/publishcontent")
public class ParentCenterMyPublishActivity extends AppCompatActivity {
    /**
     * Only page 1 is requested here, so at most 20 posts show.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Shared with the adapter, which reads it directly; the answer clears and refills it in place
     * before notifying.
     */
    private final ArrayList<ParentCenterShareModel> shares = new ArrayList<>();
    private ParentCenterAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_study_activity_parentcenter_list);
        findViewById(R.id.m_study_parentcenter_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.m_study_parentcenter_title)).setText(getIntent().getStringExtra("title"));
        emptyView = findViewById(R.id.m_study_parentcenter_empty);
        RecyclerView list = findViewById(R.id.m_study_parentcenter_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ParentCenterAdapter(this, shares, null, ParentCenterAdapter.PageType.PARENT_SHARE_PUBLISH.value);
        list.setAdapter(adapter);

        NetClientFactory.getClient().create(NetService.class)
                .getAppParentShowListByParentId(AccountManager2.getInstance(this).getParentId(), PAGE_SIZE, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ParentResultProcessor<List<ParentCenterShareModel>>() {
                    @Override
                    public void onSuccess(List<ParentCenterShareModel> list) {
                        // A null list is treated as empty and brings up the empty view.
                        shares.clear();
                        if (list != null) {
                            shares.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(shares.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public boolean onBusinessError(int code, ParentBusinessException e) {
                        // The empty view also serves as the error state; the list stays as it was,
                        // which is still empty because this is the only request.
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
