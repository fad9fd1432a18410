/*
 * Shows a tabbed, paged list of courses with pull-to-refresh and load-more, and is the passive
 * view that CourseListPresenter drives through the ICourseListView callbacks. The presenter is
 * created in onViewCreated. From then on, tab taps, refresh, load-more, scroll stops and retry
 * clicks are forwarded to it. It answers by switching the screen between loading, empty,
 * network-error and content states, filling the tabs, and showing or hiding a bottom sticky popup
 * and a share dialog. Course item and replay clicks only record an id here; the next onResume
 * hands that id to the presenter and clears it. The presenter is released in onDestroy.
 */
package com.cyvonex.schedule.courselist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager2;

import app.log.VipLog;
import app.nav.RouterManager;

import com.bumptech.glide.Glide;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.framework.view.pullloadrecyclerview.CustomFooterLoadingView;
import com.cyvonex.app.framework.view.pullloadrecyclerview.CustomHeaderRefreshingViewDino;
import com.cyvonex.app.uicomponents.view.EmptyCourseView;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.schedule.R;
import com.cyvonex.schedule.coursecard.CourseItemInfo;
import com.cyvonex.schedule.coursecard.CourseListAdapter;
import com.cyvonex.schedule.dialog.ShareDialogFragment;
import com.cyvonex.schedule.dto.PopupInfo;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterAdapter;
import com.cyvonex.widget.pulltorefresh.PullToLoad.OnLoadListener;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadAdapter;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.OnRefreshListener;

import schedule.courselist.CourseListPresenter;
import schedule.courselist.CourseTab;

import tracking2.PageTriggerEvent;
import tracking2.PageViewEvent;
import tracking2.ViptrackEvent;

import java.util.List;

public class CourseListFragment extends BaseTabFragment implements ICourseListView {
    private static final String TAG = "CourseListFragment";

    /**
     * Tab index selected whenever tabs are refreshed; onViewCreated clamps the "listTabIndex"
     * argument into 0 or 1, and a missing argument bundle leaves it at 0.
     */
    private int defaultListTabIndex = 0;
    private CourseListPresenter mPresenter;

    private RecyclerView mTabLayout;
    private PullToLoadRecyclerView mListLayout;
    private LinearLayoutManager mLayoutManager;
    private TextView mTopMonthTextView;
    private View mLoadingView;
    private EmptyCourseView mEmptyCourseView;
    private NetErrorView mNetErrorView;
    private View mContentLayout;
    private ViewGroup mPopupBottomContainer;
    private ImageView mPopupBackground;
    private ImageButton mPopupClose;


    private TabAdapter mTabAdapter;
    private CourseListAdapter mCourseListAdapter;
    private HeaderAndFooterAdapter mHoleAdapter;

    private View footerView;
    public int height;
    private ShareDialogFragment shareDialogFragment;
    /**
     * Id of the last course item the user jumped to; consumed and cleared by onResume.
     */
    private String mClassId;
    /**
     * Id of the course whose replay action was tapped; consumed and cleared by onResume to request
     * a dialog popup.
     */
    private String mReplayClassId;
    /**
     * Sticky popup currently shown, or null after it is closed; a container tap does nothing while
     * this is null.
     */
    private PopupInfo mCurrentPopupInfo;
    /**
     * Business line of the item in mClassId, sent with it to the presenter on resume.
     */
    private int mCurrentBusinessLine = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m_schedule_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView so that any listener or view callback that reaches mPresenter
        // finds it set.
        mPresenter = new CourseListPresenter(getContext(), this);
        initView(view);
        if (getArguments() != null) {
            defaultListTabIndex = getArguments().getInt("listTabIndex");
            // Clamps the index into the 0..1 range, e.g. 5 becomes 1 and -3 becomes 0.
            if (defaultListTabIndex <= 0) {
                defaultListTabIndex = 0;
            }
            if (defaultListTabIndex >= 1) {
                defaultListTabIndex = 1;
            }
        }

        // Requests the popup of type "stickyBottom", the same type showStickyPopup checks for
        // before displaying.
        mPresenter.loadPopup("stickyBottom");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each recorded id is used once and then nulled, so a later resume (e.g. after a dialog)
        // does not repeat the update or the popup request.
        if (mClassId != null) {
            mPresenter.updateCourse(mClassId, mCurrentBusinessLine);
            mClassId = null;
        }
        if (mReplayClassId != null) {
            mPresenter.loadPopupInfo("dialog", mReplayClassId);
            mReplayClassId = null;
        }
    }

    @Override
    public void onUserSeen(boolean reload) {
        super.onUserSeen(reload);
        // Tabs are rebuilt only when the base class asks for a reload; onUserHide resets the
        // presenter under the same flag.
        if(reload){
            mPresenter.initTabs();
        }
        PageViewEvent.Builder.create("parent_class_timetable_listmode_page_view").build().track(getContext());
    }

    @Override
    public void onUserHide(boolean reload) {
        super.onUserHide(reload);
        if (reload) {
            mPresenter.reset();
        }
    }

    private void initView(View view) {
        mTabLayout = view.findViewById(R.id.layout_tab);
        mListLayout = view.findViewById(R.id.layout_list);
        mEmptyCourseView = view.findViewById(R.id.emptyDataView);
        mNetErrorView = view.findViewById(R.id.netErrorView);
        // The check button opens the system detection route, and refresh makes the presenter reset
        // and load again.
        mNetErrorView.setOnCheckNetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.getInstance().buildPostcard("/app/systemdetected")
                        .navigation(v.getContext());
            }
        });
        mNetErrorView.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.resetAndLoad();
            }
        });
        // Tints the first child of the empty and error views with colorf8; the guard skips views
        // that have no children.
        if (mEmptyCourseView.getChildCount() > 0 && mEmptyCourseView.getChildAt(0) != null) {
            mEmptyCourseView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.colorf8, null));
        }
        if (mNetErrorView.getChildCount() > 0 && mNetErrorView.getChildAt(0) != null) {
            mNetErrorView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.colorf8, null));
        }
        mLoadingView = view.findViewById(R.id.rl_loading);
        mTopMonthTextView = view.findViewById(R.id.txt_month);
        mContentLayout = view.findViewById(R.id.layout_content);
        mPopupBottomContainer = view.findViewById(R.id.popup_bottom);
        mPopupBackground = view.findViewById(R.id.popup_img);
        mPopupClose = view.findViewById(R.id.btn_popup_close);

        // Closing tracks the click, hides the container, and clears mCurrentPopupInfo so later
        // container taps are ignored, then tells the presenter.
        mPopupClose.setOnClickListener(v -> {
            ViptrackEvent.Builder.create("click_timetable_bottom_suction_close").put("content", "待上课程").buildWithSuffix().track(getContext());
            hideStickyPopup();
            mCurrentPopupInfo = null;
            mPresenter.dismissStickyPopup();
        });
        mPopupBottomContainer.setOnClickListener(v -> {
            if (mCurrentPopupInfo == null) return;
            ViptrackEvent.Builder.create("click_timetable_bottom_suction_card").put("content", "待上课程").buildWithSuffix().track(getContext());
            String mPopupJumpUrl = mCurrentPopupInfo.getJumpUrl();
            // Navigates only when the popup carries a non-empty jump url; otherwise the tap is
            // tracked but goes nowhere.
            if (!TextUtils.isEmpty(mPopupJumpUrl)) {
                RouterManager.getInstance().buildPostcard(mPopupJumpUrl)
                        .navigation(getContext());
            }
        });

        mTabLayout.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mTabAdapter = new TabAdapter(getContext());
        mTabLayout.setAdapter(mTabAdapter);

        mTabAdapter.setOnItemSelectedListener(new TabAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, CourseTab courseTab) {
                // TabAdapter calls this every time the selected row is bound, not only on taps, so
                // re-binds of the active tab are dropped here instead of reloading it.
                if (mPresenter.getCurrentTab() == courseTab.type) return;
                // Stops any fling before switching, so scroll callbacks from the old tab's list
                // stop arriving while the new tab loads.
                mListLayout.stopScroll();
                mPresenter.selectTab(courseTab.type);
            }
        });
        // Reuses the layout manager already set on the list; the cast requires it to be a
        // LinearLayoutManager.
        mLayoutManager = (LinearLayoutManager) mListLayout.getLayoutManager();
        mCourseListAdapter = new CourseListAdapter(getContext());
        // Course rows are wrapped in a header/footer adapter, so adapter positions include header
        // rows; refreshCourseItem adds the header count for that reason.
        mHoleAdapter = new HeaderAndFooterAdapter(getContext(), mCourseListAdapter);

        mListLayout.setRefreshViewCreator(new CustomHeaderRefreshingViewDino(getContext()));
        mListLayout.setLoadViewCreator(new CustomFooterLoadingView(getContext()));


        mListLayout.setAdapter(mHoleAdapter);
        mListLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                mPresenter.loadFirstPage();
            }
        });
        mListLayout.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int unloadedCount) {
                mPresenter.loadNextPage();
            }
        });

        mListLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling stops, saves the first attached child's adapter position and its
                // top offset. These are the same coordinates that showCourseList scrolls back to.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mListLayout.getLayoutManager();
                    View firstView = layoutManager.getChildAt(0);
                    if (firstView != null) {
                        int top = firstView.getTop();
                        int position = layoutManager.getPosition(firstView);
                        mPresenter.setScrollPosition(position, top);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // At the top of the list the floating month label is hidden. Otherwise the label
                // shows the date header of the row under the list's top edge.
                if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    mTopMonthTextView.setVisibility(View.INVISIBLE);
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mListLayout.getLayoutParams();
                    // Looks up the child at x=10 and y equal to minus the list's top margin, e.g.
                    // a 40px margin probes y=-40. If no child is found, the label keeps its
                    // previous state.
                    View item = mListLayout.findChildViewUnder(10, -layoutParams.topMargin);
                    if (item != null) {
                        Object tag = item.getTag();
                        // Rows carry their data position as an Integer tag; rows without one, or
                        // whose position has no date header, hide the label.
                        if (tag instanceof Integer) {
                            int pos = (int) tag;
                            String dateHeader = mPresenter.getDateHeader(pos);
                            if (dateHeader == null) {
                                mTopMonthTextView.setVisibility(View.INVISIBLE);
                            } else {
                                mTopMonthTextView.setVisibility(View.VISIBLE);
                                mTopMonthTextView.setText(dateHeader);
                            }

                        } else {
                            mTopMonthTextView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });

        //课程项点击事件
        mCourseListAdapter.setOnItemJumpListener(new CourseListAdapter.OnItemJumpListener() {
            @Override
            public void onItemJump(int position, CourseItemInfo itemInfo) {
                // Only records the item; the presenter updates it in onResume, after the user
                // returns from wherever the jump led.
                mClassId = String.valueOf(itemInfo.getId());
                mCurrentBusinessLine = itemInfo.getBusinessLine();
            }
        });
        mCourseListAdapter.setOnItemActionClickListener(new CourseListAdapter.OnItemActionClickListener() {
            @Override
            public void onItemActionClick(int position, CourseItemInfo itemInfo, String action) {
                // Only the "courseReplay" action is recorded; other actions are ignored here.
                if ("courseReplay".equals(action)) {
                    mReplayClassId = String.valueOf(itemInfo.getId());
                }
            }
        });
    }

    /******  实现UI接口 *******/
    @Override
    public void showLoading() {
        // Each of the four state methods leaves exactly one of loading, empty, error or content
        // visible. The content is made INVISIBLE rather than GONE, so it keeps its layout size.
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyCourseView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEmptyView() {
        // Subtitle depends on the current tab type: one text for 0, one for 2, and a third for
        // every other type, including 1.
        if (mPresenter.getCurrentTab() == 0) {
            mEmptyCourseView.setSubTitle("暂无课程，快去约课吧~");
        } else if (mPresenter.getCurrentTab() == 2) {
            mEmptyCourseView.setSubTitle("暂无已上课程，快去约课吧~");
        } else {
            mEmptyCourseView.setSubTitle("暂无待上课程，快去约课吧~");
        }
        mLoadingView.setVisibility(View.GONE);
        mEmptyCourseView.setVisibility(View.VISIBLE);
        mNetErrorView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNetErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyCourseView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCourseList(List<CourseItemInfo> courseItems, long now, int scrollPisition, int scrollOffset) {
        mLoadingView.setVisibility(View.GONE);
        mEmptyCourseView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        // Data is set before scrolling so the restore position refers to the new rows. Both load
        // and refresh are then completed, ending whichever indicator is running.
        mCourseListAdapter.setData(courseItems, now);
        if (mListLayout.getLayoutManager() != null) {
            ((LinearLayoutManager) mListLayout.getLayoutManager()).scrollToPositionWithOffset(scrollPisition, scrollOffset);
        }
        mListLayout.completeLoad();
        mListLayout.completeRefresh();
    }

    @Override
    public void hideNoMoreFooter() {
        // Removes the no-more footer if present and turns load-more back on.
        if (footerView != null) {
            mListLayout.removeFooterView(footerView);
            footerView = null;
        }
        mListLayout.setLoadEnable(true);
    }

    @Override
    public void showNoMoreFooter() {
        // Returns early if the footer is already attached, so repeated calls don't stack footers.
        if (footerView != null && footerView.getParent() != null) {
            return;
        }
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.m_schedule_layout_nomore_data, mListLayout, false);
        mListLayout.addFooterView(footerView);
        // Load-more is disabled while the footer is shown; hideNoMoreFooter re-enables it.
        mListLayout.setLoadEnable(false);
    }

    @Override
    public void refreshTab(List<CourseTab> tabs) {
        // Always passes defaultListTabIndex, so each tab refresh reselects that index rather than
        // the tab the user last picked.
        mTabAdapter.updateTabs(tabs, defaultListTabIndex);
    }

    @Override
    public void showStickyPopup(PopupInfo popupInfo) {
        VipLog.debug(TAG, "showStickyPopup popupInfo = " + popupInfo);
        // A null popup is ignored and leaves any current popup as it was.
        if (popupInfo == null) return;
        mCurrentPopupInfo = popupInfo;
        // Popups of other types are stored in mCurrentPopupInfo but not displayed.
        if ("stickyBottom".equals(popupInfo.getPopupType())) {
            // Without a background image there is nothing to show, so the container is hidden.
            if (TextUtils.isEmpty(popupInfo.getBackGroundImg())) {
                hideStickyPopup();
                return;
            }

            // The tracking label reflects the tab: tab type 1 reports one label, every other type
            // the other.
            String content = "已上课程";
            if (mPresenter.getCurrentTab() == 1) {
                content = "待上课程";
            }
            PageTriggerEvent.Builder.create("trigger_timetable_bottom_suction_card").put("content", content).buildWithSuffix().track(getContext());
            mPopupBottomContainer.setVisibility(View.VISIBLE);
            Glide.with(this).load(popupInfo.getBackGroundImg()).centerCrop().into(mPopupBackground);

        }
    }


    @Override
    public void hideStickyPopup() {
        VipLog.debug(TAG, "hideStickyPopup");
        // Tolerates being called before initView has assigned the container.
        if (mPopupBottomContainer != null) {
            mPopupBottomContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPopupDialog(PopupInfo popupInfo) {
        VipLog.debug(TAG, "showPopupDialog popupInfo = " + popupInfo);
        // Each non-null call creates a new dialog and overwrites the field, so hidePopupDialog
        // dismisses only the latest one.
        if (popupInfo != null) {
            shareDialogFragment = new ShareDialogFragment("待上课程", AccountManager2.getInstance(getContext()).getAccountInfo(), popupInfo);
            shareDialogFragment.show(getParentFragmentManager(), "shareDialogFragment");
        }

    }

    @Override
    public void hidePopupDialog() {
        VipLog.debug(TAG, "hidePopupDialog");
        if (shareDialogFragment != null) {
            shareDialogFragment.dismiss();

        }
    }

    @Override
    public void refreshCourseItem(int position) {
        if (mListLayout.getAdapter() != null) {
            // Converts a data position to an adapter position by adding the header count, e.g. one
            // header and position 3 notify item 4. The cast requires the list's adapter to be a
            // PullToLoadAdapter.
            mListLayout.getAdapter().notifyItemChanged(((PullToLoadAdapter) mListLayout.getAdapter()).getHeadersCount() + position);
        }

    }


    @Override
    public void onDestroy() {
        // Releases the presenter before the base class tears down the fragment.
        mPresenter.release();
        super.onDestroy();
    }



}
