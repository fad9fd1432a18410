/*
 * Shows material categories as a horizontal tab strip above a pager that holds one list fragment
 * per category. On create it binds the views, then builds a presenter that loads the tabs and
 * reports back through the three view callbacks. When tabs arrive, the strip and the pager are
 * built from the same list, so tab index and page index match, and a selection on either side
 * drives the other. The empty and error pages reload the tabs through the same presenter, and the
 * error page can also open a network check screen.
 */
package com.cyvonex.app.module_materials.category;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.module_materials.CenterLayoutManager;
import com.cyvonex.app.module_materials.R;
import com.cyvonex.app.module_materials.category.data.MaterialTabInfo;
import com.cyvonex.app.module_materials.list.MaterialComListFragment;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.app.uicomponents.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import app.nav.RouterManager;
import app.materials.MaterialTabPresenter;

/**
 * Registers the screen under this path so the router can open it by path.
 */
@Route(path = "/user/materials/list")
public class MaterialActivity extends BaseAppCompatActivity implements IMaterialView {

    public View recyclerLine;

    public RecyclerView tabRecycler;

    public NoScrollViewPager viewPager;

    public EmptyDataView emptyDataView;

    public NetErrorView netErrorView;

    /**
     * Set in initData; refreshClickListener reuses it to ask for the tabs again.
     */
    public MaterialTabPresenter presenter;
    public MaterialTabAdapter tabAdapter;
    public CenterLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_material_activity_material_list);

        // initView has to run before initData, because the presenter may call back into
        // setMaterialsData or the show methods, and those use the views found in initView.
        initView();

        initData();
    }

    public final void initData() {
        // The activity fills all three constructor slots; loadTabs then answers through the
        // IMaterialView callbacks.
        presenter = new MaterialTabPresenter(this, this, this);

        presenter.loadTabs();
    }

    public final void initView() {
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerLine = findViewById(R.id.mRecyclerLine);
        tabRecycler = findViewById(R.id.mTabRecycler);

        viewPager = findViewById(R.id.materialViewPager);

        emptyDataView = findViewById(R.id.emptyDataView);
        netErrorView = findViewById(R.id.networkErrorView);
        // The shared listeners are field initializers, so they already exist when onCreate runs
        // and can be handed to both state views here.
        emptyDataView.setOnRefreshClickListener(refreshClickListener);
        netErrorView.setOnRefreshClickListener(refreshClickListener);
        netErrorView.setOnCheckNetClickListener(checkNetClickListener);
    }

    @Override
    public void setMaterialsData(List<MaterialTabInfo> tabs) {
        // Only the divider line and the two state views are toggled here; the tab strip and the
        // pager get new content, but their own visibility stays as the layout set it.
        recyclerLine.setVisibility(View.VISIBLE);
        emptyDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);


        // Tabs are built first because the pager's page listener calls tabAdapter, which setupTabs
        // creates.
        setupTabs(tabs);
        setupFragments(tabs);

    }

    @Override
    public void showEmptyPage() {
        recyclerLine.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showNetErrorPage() {
        recyclerLine.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * A new adapter and layout manager replace any earlier ones, so a second load rebuilds the
     * strip from the new list.
     */
    public final void setupTabs(final List<MaterialTabInfo> tabs) {
        tabAdapter = new MaterialTabAdapter(MaterialActivity.this, tabs);
        layoutManager = new CenterLayoutManager(MaterialActivity.this, LinearLayoutManager.HORIZONTAL, false);
        tabRecycler.setLayoutManager(layoutManager);
        tabRecycler.setAdapter(tabAdapter);
        tabAdapter.setOnItemSelectedListener(new MaterialTabAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Moving the pager fires onPageSelected, which calls selectItem on the adapter.
                // selectItem only re-marks the tab and does not call this listener again, so the
                // two never loop.
                viewPager.setCurrentItem(position);

                // keep the selected tab centered in the tab strip
                layoutManager.smoothScrollToPosition(tabRecycler,new RecyclerView.State(),position);
            }
        });
    }

    /**
     * Builds one list fragment per tab in the same order, so tab position i and page i always
     * refer to the same category. For example, tabs with ids "a" and "b" give page 0 with
     * categoryId "a" and page 1 with categoryId "b", and MaterialComListFragment reads that value
     * in onViewCreated.
     */
    public final void setupFragments(List<MaterialTabInfo> tabs) {
        List<Fragment> fragments = new ArrayList<>();
        for (int index = 0; index < tabs.size(); index++) {
            MaterialComListFragment fragment = new MaterialComListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("categoryId", tabs.get(index).id);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new MaterialViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes the pager instead of tapping a
                // tab.
                tabAdapter.selectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shared by the empty page and the error page; it asks the presenter for the tabs again, which
     * ends in one of the three view callbacks.
     */
    public View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            presenter.loadTabs();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public View.OnClickListener checkNetClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Opens the network check screen by route path, using the clicked view's context.
            RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(v.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

}
