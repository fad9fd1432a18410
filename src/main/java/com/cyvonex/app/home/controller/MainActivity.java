/*
 * Hosts the home screen: a bottom tab bar whose tabs each show a fragment fetched by router path,
 * with an empty placeholder fragment as fallback. Review mode is read from a stored preference at
 * create and refreshed from the server; it chooses three tabs or four. Tab ids are the strings "0"
 * to "3", and a bar position maps to an id through getTabIds, so in review mode position 2 holds
 * id "3". Switching goes through selectTab, which tracks the page, marks the tab view and calls
 * showFragment. showFragment hides the current fragment, adds or shows the new one and reports a
 * page view.
 */
package com.cyvonex.app.home.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.obvira.utils.review.AppReviewStatusUtils;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.home.R;
import com.cyvonex.app.home.fragment.EmptySupportFragment;
import com.cyvonex.app.home.view.HomeTabItemView;
import com.cyvonex.app.home.view.HomeTabLayout;
import com.cyvonex.app.user.model.StudentInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import account.AccountManager2;
import app.analytics2.ParentAppTracker;
import app.account2.AccountUpdater;
import app.nav.RouterManager;
import app.parent.tracking.ParentPageTracker;
import tracking2.PageViewEvent;

@Route(path = "/app/home")
public class MainActivity extends BaseAppCompatActivity {
    public static final String TAG = "MainActivity";

    public static final int TAB_COUNT_DEFAULT = 4;
    public static final int TAB_COUNT_REVIEW = 3;
    public static final String TAB_INDEX_STUDY = "0";
    public static final String TAB_INDEX_SUBCLASS = "1";
    public static final String TAB_INDEX_PREFERRED = "2";
    public static final String TAB_INDEX_ME = "3";
    public static final String COURSECONFIMR_ORIGIN_TAGKEY = "comeOrigin";
    public static final String COURSECONFIMR_ORIGIN_TAGVALUE = "首次启动";

    /**
     * Id of the tab shown, or "-1" before the first showFragment; selectTab compares against it to
     * skip reselecting the same tab.
     */
    public String currentTab = "-1";
    public static final String EXTRA_TAB = "tab";
    /**
     * Tab id to fragment cache. It is created in initFragmentMap and must exist before any tab is
     * selected, because createFragment writes into it.
     */
    public Map<String, Fragment> fragments;

    public static final String EXTRA_ACTION = "activity_action";
    @Autowired(name = "tab")
    public int tabIndex;
    public HomeTabLayout tabLayout;
    public boolean reviewMode;
    /**
     * Number of tab views built; set from getTabCount in initTabLayout and used as the loop bound
     * over tab views.
     */
    public int tabCount = TAB_COUNT_DEFAULT;
    /**
     * One placeholder per tab id, reused so a tab whose route gives no fragment always gets the
     * same instance.
     */
    public final Map<String, EmptySupportFragment> emptyFragments = new HashMap<>();
    public final Map<String, String> tabNames = new HashMap<>();
    /**
     * Null until onCreate, then whether the current student is an adult.
     */
    public Boolean adultFlag = null;

    public final HomeTabLayout.OnTabClickListener tabClickListener = (view, index) -> onTabClicked(view, index);

    /**
     * Position-ordered tab ids; review mode drops the preferred tab, so from position 2 on, ids no
     * longer equal positions.
     */
    public static final String[] TABS_REVIEW = {TAB_INDEX_STUDY, TAB_INDEX_SUBCLASS, TAB_INDEX_ME};
    public static final String[] TABS_DEFAULT = {TAB_INDEX_STUDY, TAB_INDEX_SUBCLASS, TAB_INDEX_PREFERRED, TAB_INDEX_ME};

    private void onTabClicked(View view, int index) {
        selectTab(getTabIdAt(index));
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Intentionally does not call super, so no state is saved.
    }

    /**
     * Logs out, passing false, when either the stored user id or the token is empty; a session
     * needs both.
     */
    public final void checkLoginInfo() {
        AccountManager2 instance = AccountManager2.getInstance(this);
        if (TextUtils.isEmpty(instance.getUserId()) || TextUtils.isEmpty(instance.getToken())) {
            AccountController.getInstance(this).logout(false);
        }
    }

    /**
     * Each known id asks the router for its page fragment; a null result, or an id outside "0" to
     * "3", gives that id's placeholder. The result is stored in fragments, so a later
     * findOrCreateFragment reuses it instead of building a new one.
     */
    public final BaseTabFragment createFragment(String id) {
        BaseTabFragment fragment;
        switch (id) {
            case "0":
                fragment = (BaseTabFragment) RouterManager.getInstance().buildPostcard("/app/cytalia/page").navigation();
                if (fragment == null) {
                    fragment = getEmptyFragment(id);
                }
                break;
            case "1":
                fragment = (BaseTabFragment) RouterManager.getInstance().buildPostcard("/class/sub/page").navigation();
                if (fragment == null) {
                    fragment = getEmptyFragment(id);
                }
                break;
            case "2":
                fragment = (BaseTabFragment) RouterManager.getInstance().buildPostcard("/preferred/preferredFragment").navigation();
                if (fragment == null) {
                    fragment = getEmptyFragment(id);
                }
                break;
            case "3":
                fragment = (BaseTabFragment) RouterManager.getInstance().buildPostcard("/user/center/page").navigation();
                if (fragment == null) {
                    fragment = getEmptyFragment(id);
                }
                break;
            default:
                fragment = getEmptyFragment(id);
        }
        fragments.put(id, fragment);
        return fragment;
    }

    /**
     * Returns null only before any tab has been shown; otherwise it resolves currentTab the same
     * way a new tab is resolved.
     */
    public final Fragment getCurrentFragment() {
        if (currentTab.equals("-1")) {
            return null;
        }
        return findOrCreateFragment(currentTab);
    }

    public final String[] getTabIds() {
        return reviewMode ? TABS_REVIEW : TABS_DEFAULT;
    }

    public final int getTabCount() {
        return reviewMode ? TAB_COUNT_REVIEW : TAB_COUNT_DEFAULT;
    }

    /**
     * Lookup order: first the FragmentManager by tag, since showFragment adds fragments with the
     * tab id as tag, and a fragment found there replaces a different cached one. If the manager
     * has none, the cached fragment is used. Only when neither exists is a new one created.
     */
    public final Fragment findOrCreateFragment(String id) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        final String tag = String.valueOf(id);
        fragment = fm.findFragmentByTag(tag);
        if(fragment != null && !fragment.equals(fragments.get(tag))){
            fragments.put(tag, fragment);
        }else if (fragment == null) {
            if(fragments.get(tag) == null){
                fragment = createFragment(id);
            }else {
                fragment = fragments.get(tag);
            }
        }
        return fragment;
    }

    public final EmptySupportFragment getEmptyFragment(String key) {
        EmptySupportFragment ret = emptyFragments.get(key);
        if (ret == null) {
            ret = new EmptySupportFragment();
            emptyFragments.put(key, ret);
        }
        return ret;
    }


    /**
     * An out-of-range index falls back to the study tab, so index 5 or -1 gives "0". Index 2 gives
     * "3" in review mode and "2" in default mode.
     */
    public final String getTabIdAt(int index) {
        final String[] ids = getTabIds();
        if (index >= 0 && index < ids.length) {
            return ids[index];
        }
        return TAB_INDEX_STUDY;
    }

    /**
     * The tab is selected first. Then, if the intent names an activity_action path, the router
     * navigates to it with this activity as context.
     */
    public final void handleIntentAction(Intent intent) {
        selectInitialTab();
        String action = intent.getStringExtra(EXTRA_ACTION);
        if (action != null) {
            RouterManager.getInstance().buildPostcard(action).navigation(this);
        }
    }

    /**
     * A negative tabIndex leaves the selection as it is; any other value goes through getTabIdAt,
     * so a too-large index shows the study tab.
     */
    public final void selectInitialTab() {
        if (tabIndex >= 0) {
            selectTab(getTabIdAt(tabIndex));
        }
    }

    /**
     * Must run after reviewMode is set, since tabCount follows it, and before setupTabViews, which
     * fills the layout's views. It runs again when review mode changes.
     */
    public final void initTabLayout() {
        tabCount = getTabCount();
        tabLayout = (HomeTabLayout) findViewById(R.id.home_tabs);
        tabLayout.setCount(tabCount);
        tabLayout.setOnTabClickListener(tabClickListener);
        tabLayout.setBackgroundResource(R.color.m_home_tabColor);
    }

    public final void setupTabViews() {
        final String[] ids = getTabIds();
        // tabCount equals the id array's length (3 or 4), as both follow reviewMode. The ids are
        // numeric strings, so parseInt gives the controller 0 to 3.
        for (int j = 0; j < tabCount; j++) {
            HomeTabItemView itemView = new HomeTabItemView(this);
            final int id = Integer.parseInt(ids[j]);
            HomeTabController.getInstance().bindTabItem(itemView, id);
            tabLayout.setView(j, itemView);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with RESULT_OK is handled; a missing or non-positive result_age
        // (default -1) skips the fetch.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            final int age = data.getIntExtra("result_age", -1);
            if (age > 0) {
                AccountUpdater.fetchBabys(this, 0, age);
            }
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivityLifecycle.enterBackground();
        setContentView(R.layout.m_home_activity_home_main);

        // Order matters here. reviewMode decides the tab set before the layout is built. The
        // fragment map and the tab views must both exist before handleIntentAction selects a tab,
        // because createFragment writes into the map and selectTab skips null views, showing no
        // fragment for them.
        reviewMode = AppReviewStatusUtils.readShowViewPref();
        this.adultFlag = isCurrentStudentAdult();
        checkLoginInfo();
        initFragmentMap();
        initTabLayout();
        setupTabViews();
        handleIntentAction(getIntent());
        // Course confirmation, account refresh, tab fetch and the server review status run only
        // when a user id is stored.
        if (hasUserId()) {
            openCourseConfirm();
            AccountController.getInstance(this).refreshDefault();
            HomeTabController.getInstance().fetchTabs();
            AppReviewStatusUtils.fetchAppReviewStatus(reviewStatusListener);
        }
    }

    /**
     * The server's review status, kept by AppReviewStatusUtils, sets the tabs again when it differs
     * from the one read at create; the tab shown stays selected.
     */
    public final AppReviewStatusUtils.StatusListener reviewStatusListener = new AppReviewStatusUtils.StatusListener() {
        @Override
        public void onGetData(boolean showView) {
            // Rebuilding the bar replaces the tab views, so selection is set again from
            // currentTab. If the shown tab is not in the new set, such as "2" after switching to
            // review mode, no tab is marked.
            if (showView != reviewMode) {
                reviewMode = showView;
                initTabLayout();
                setupTabViews();
                for (int i = 0; i < tabCount; i++) {
                    tabLayout.getView(i).setSelected(getTabIdAt(i).equals(currentTab));
                }
            }
        }

        @Override
        public void onError() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivityLifecycle.exitBackground();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The "tab" extra may arrive as an int or as a string. getIntExtra returns the current
        // tabIndex when the extra is absent or not an int, and only then is a string value parsed:
        // "2" gives index 2, while an unparsable string leaves the index as it was.
        int index = intent.getIntExtra(EXTRA_TAB, tabIndex);
        if (index == tabIndex) {
            String tabIdString = intent.getStringExtra(EXTRA_TAB);
            if (tabIdString != null) {
                try {
                    index = Integer.parseInt(tabIdString);
                } catch (Exception e) {
                    // ignore.
                }
            }
        }
        tabIndex = index;
        handleIntentAction(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * False when no StudentInfo exists for the id.
     */
    public final boolean isAdultStudent(String accountId) {
        StudentInfo studentInfo = AccountManager2.getInstance(this).getStudentInfo(accountId);
        return studentInfo != null && studentInfo.isAdult();
    }

    public final boolean isCurrentStudentAdult() {
        AccountManager2 accounts = AccountManager2.getInstance(this);
        final String accountId = accounts.getCurrentStudentId();
        return isAdultStudent(accountId);
    }


    public final void openCourseConfirm(){
        RouterManager.getInstance().buildPostcard("/class/course/confirm")
                .withString(COURSECONFIMR_ORIGIN_TAGKEY, COURSECONFIMR_ORIGIN_TAGVALUE)
                .navigation();
    }


    public final boolean hasUserId() {
        return !TextUtils.isEmpty(AccountManager2.getInstance(this).getUserId());
    }


    /**
     * The current fragment is read before currentTab changes, so it is the outgoing one; it is
     * hidden and loses menu and user-visible state. The incoming one is shown if already added, or
     * else added with its tab id as tag, which findOrCreateFragment later finds.
     */
    public final void showFragment(String tabId) {
        Fragment newFragment = findOrCreateFragment(tabId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment curFragment = getCurrentFragment();
        if(curFragment != null){
            curFragment.setMenuVisibility(false);
            curFragment.setUserVisibleHint(false);
            transaction.hide(curFragment);
        }
        if (newFragment == null) {
            return;
        }
        newFragment.setMenuVisibility(true);
        newFragment.setUserVisibleHint(true);
        final int id = R.id.rlMainContainer;
        if (newFragment.isAdded()) {
            transaction.show(newFragment);
        } else {
            transaction.add(id, newFragment, String.valueOf(tabId));
        }
        // The commit runs at once and is allowed even after state is saved, so currentTab and the
        // page view below match the fragment actually shown.
        transaction.commitNowAllowingStateLoss();
        currentTab = tabId;

        // pageView
        reportPageView(tabId);

    }


    public final void selectTab(String tabId) {
        // Reselecting the shown tab does nothing: no tracking, no fragment change and no page
        // view.
        if(tabId.equals(currentTab)){
            return;
        }
        if (TAB_INDEX_STUDY.equals(tabId)) {
            ParentPageTracker.trackHomeIndexView();
        } else if (TAB_INDEX_ME.equals(tabId)){
            ParentPageTracker.trackProfilePageView();
        } else if (TAB_INDEX_SUBCLASS.equals(tabId)){
            ParentPageTracker.trackSchedulePageView();
        } else if (TAB_INDEX_PREFERRED.equals(tabId)){
            ParentPageTracker.trackAppPreferredView();
        }
        // showFragment runs only for the matching position, and only if it has a view; a tab id
        // not in the current set marks every view unselected and shows nothing.
        for (int i = 0; i < tabCount; ++i) {
            View view = tabLayout.getView(i);
            if (view == null) {
                continue;
            }
            if (getTabIdAt(i).equals(tabId)) {
                view.setSelected(true);
                showFragment(tabId);
            } else {
                view.setSelected(false);
            }
        }
    }

    public final void initFragmentMap(){
        fragments = new HashMap<>(4);
    }


    /**
     * The tab id picks a type from 0 to 3, and the type picks the event name used both as $url in
     * params and for the PageViewEvent. app_pageview is sent for any id; an unknown id sends it
     * with empty params and no PageViewEvent.
     */
    public final void reportPageView(String tabId) {
        int type = -1;
        JSONObject params = new JSONObject();
        PageViewEvent.Builder builder = null;
        try {
            switch (tabId) {
                case TAB_INDEX_STUDY: {
                    type = 0;
                    break;
                }
                case TAB_INDEX_SUBCLASS: {
                    type = 1;
                    break;
                }
                case TAB_INDEX_PREFERRED:
                        type = 2;
                    break;
                case TAB_INDEX_ME: {
                    type = 3;
                    break;
                }
            }
            switch (type) {
                case 0:
                    params.put("$url", "parent_app_homepage_view");
                    builder = new PageViewEvent.Builder("parent_app_homepage_view");
                    break;
                case 1:
                    params.put("$url", "parent_app_yueke_view");
                    builder = new PageViewEvent.Builder("parent_app_yueke_view");
                    break;
                case 2:
                    params.put("$url", "parent_app_preferred_view");
                    builder = new PageViewEvent.Builder("parent_app_preferred_view");
                    break;
                case 3:
                    params.put("$url", "parent_app_me_view");
                    builder = new PageViewEvent.Builder("parent_app_me_view");
                    break;
            }
        } catch (JSONException e) {
            // ignore exception
        }
        ParentAppTracker.trackSensorEvent(this, "app_pageview", params);
        if (builder != null) {
            builder.build().track(this);
        }
    }

}
