/*
 * Shows the recommended-course section: a tab strip above a container that holds one
 * StudyCourseView per tab index. refreshData calls getRecommendData, which fetches
 * StudyRecommendCourse for the current student, stores it in mData and passes it to the tab
 * layout. A tab change calls checkViewByType, which creates or reuses that tab's view, fills it
 * from mData and shows only that view. The inner scroll listener is attached only to views created
 * after setInnerScrollListener was called.
 */
package com.cyvonex.app.study.cytalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.interfaces.IRefreshData;
import com.cyvonex.app.study.cytalia.model.StudyRecommendCourse;
import com.cyvonex.app.study.cytalia.net.Resposity;
import com.cyvonex.app.study.cytalia.view.parentcenter.StudyCourseView;
import com.cyvonex.app.study.cytalia.widget.tabs.CytaLiaTabLayout;

import java.util.HashMap;
import java.util.Map;

import app.nav.RouterManager;

import ixtarix.CytaLiaTracker;

import account.AccountManager2;

/**
 *  底部 tab 切换，每个 tab 对应一个课程列表
 */
public class CytaLiaFooterView extends RelativeLayout implements IRefreshData {
    private Context mContext;
    private View llFootView;
    private CytaLiaTabLayout tabLayout;
    private RelativeLayout rlContainer;
    private TextView moreCourse;
    private StudyRecommendCourse mData;
    private Resposity resposity;
    /**
     * Must be set before a tab's view is first created, because the scroll hook is added only at
     * creation time.
     */
    private OnInnerScrollListener mInnerScrollListener;

    /**
     * Keyed by tab index. Entries are never removed, so each tab keeps its view and scroll
     * position once it has been built.
     */
    private final HashMap<Integer, StudyCourseView> viewMap = new HashMap<>();

    public CytaLiaFooterView(Context context) {
        super(context);
        init(context);
    }

    public CytaLiaFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CytaLiaFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Does nothing if the view, its RecyclerView or the listener is null. Each view is hooked
     * once, at creation.
     */
    private void addScrollListenerToView(StudyCourseView view){
        if(view != null && view.getRecyclerView() != null && mInnerScrollListener != null){
            view.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // RecyclerView also calls onScrolled with dx and dy both 0 after a layout
                    // pass, so this check reports only real movement.
                    if(dx != 0 || dy != 0){
                        mInnerScrollListener.onInnerScroll();
                    }
                }
            });
        }
    }

    /**
     * type is the tab index into mData.courseTabs, which getRecommendData must have filled first.
     * With three tabs, type 2 shows the third tab, and type 3 is ignored.
     */
    private void checkViewByType(int type) {
        if(mData.courseTabs != null && mData.courseTabs.size() > type){
            StudyCourseView checkView = viewMap.get(type);
            StudyRecommendCourse.CourseTabsDTO courseTabsDTO = mData.courseTabs.get(type);
            // Tracked on every switch, including a switch to a tab whose view already exists.
            CytaLiaTracker.trackPopularSwitchClick(courseTabsDTO.name);
            // On the first visit to a tab, a full-size view is created, added to the container and
            // remembered in viewMap.
            if (checkView == null) {
                checkView = new StudyCourseView(getContext());
                LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                rlContainer.addView(checkView, lps);
                viewMap.put(type, checkView);
                //增加内层 view 的滚动监听
                addScrollListenerToView(checkView);
            }

            // Data is set even on a reused view, so it always reflects the current mData.
            checkView.setData(courseTabsDTO.courseList);
            // The views overlap in the container at full size. Others are made INVISIBLE rather
            // than GONE, so they keep their layout but don't show.
            for (Map.Entry<Integer, StudyCourseView> entry : viewMap.entrySet()) {
                StudyCourseView view = entry.getValue();
                if (view == checkView) {
                    view.setVisibility(VISIBLE);
                } else {
                    view.setVisibility(INVISIBLE);
                }
            }
        }
    }

    private void init(Context context) {
        this.resposity = new Resposity();
        mContext = context;
        // attachToRoot is true, so the layout's children become children of this view, and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.m_study_layout_study_center_footer_view, this, true);
        rlContainer = findViewById(R.id.rl_container);
        llFootView = findViewById(R.id.ll_footview);
        moreCourse = findViewById(R.id.m_study_course_more);

        initTabLayout();
    }

    private void initTabLayout() {
        tabLayout = findViewById(R.id.tabLayout);
        // The tab layout reports the selected index, which goes straight into checkViewByType.
        tabLayout.setTabChangeListener(this::checkViewByType);
    }

    /**
     * Returns the container that holds the per-tab course views.
     */
    public View getChildView() {
        return rlContainer;
    }

    /**
     * Uses the current student from AccountManager2.
     */
    public void getRecommendData() {
        String studentId = AccountManager2.getInstance(mContext).getStudentId();
        resposity.loadRecommendCourse(studentId, new ParentResultProcessor<StudyRecommendCourse>() {
            @Override
            public void onSuccess(StudyRecommendCourse data) {
                // On empty or missing data, only the tab strip is hidden. mData, the visible
                // course views and the more-course button all keep their previous state.
                if (null == data || null == data.courseTabs || data.courseTabs.isEmpty()) {
                    tabLayout.setVisibility(INVISIBLE);
                } else {
                    tabLayout.setVisibility(VISIBLE);
                    mData = data;
                    tabLayout.setData(data);
                    // The button is optional. When it is absent, the text and click handler from
                    // an earlier load stay in place.
                    StudyRecommendCourse.ButtonDTODTO buttonDTO = data.buttonDTO;
                    if(buttonDTO != null){
                        moreCourse.setText(buttonDTO.buttonName);

                        // A click routes to buttonLink through RouterManager, then records the
                        // tracking event.
                        moreCourse.setOnClickListener(v -> {
                            RouterManager.getInstance().buildPostcard(buttonDTO.buttonLink).navigation();
                            CytaLiaTracker.trackPopularMoreClick();
                        });

                    }
                }
            }

            // Calls the empty error() and returns false.
            @Override
            public boolean onBusinessError(int code, ParentBusinessException businessException) {
                error();
                return false;
            }

            // Exceptions are not handled here beyond returning false.
            @Override
            public boolean onException(int code, Throwable e) {
                return false;
            }
        });
    }



    /**
     * No local refresh is done; only refreshData reloads, and it does so from the network.
     */
    @Override
    public void refreshDataLocal() {
    }

    @Override
    public void refreshData() {
        getRecommendData();
    }

    private void error() {
    }

    /**
     * Sets llFootView's height in pixels. It relies on init having found llFootView and on that
     * view already having layout params.
     */
    public void setHeight(int height){
        ViewGroup.LayoutParams layoutParams = llFootView.getLayoutParams();
        layoutParams.height = height;
        llFootView.setLayoutParams(layoutParams);
    }


    /**
     * Affects only course views created after this call, because existing views were hooked, or
     * skipped, when they were built.
     */
    public void setInnerScrollListener(OnInnerScrollListener mInnerScrollListener) {
        this.mInnerScrollListener = mInnerScrollListener;
    }

    public interface OnInnerScrollListener{
        void onInnerScroll();
    }
}
