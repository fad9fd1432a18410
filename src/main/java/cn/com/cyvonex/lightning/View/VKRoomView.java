/*
 * Builds the classroom screen as a RelativeLayout and exposes its sub-views to the presenter
 * through VKIRoomView. It inflates the base layout, creates the courseware, media, help and star
 * views in code, and finds the chat and loading views in the layout. The courseware type string
 * drives the layout: "1" places a fixed-size course view with the media column beside it, and any
 * other value lets the course view fill the area. changeView switches modes by swapping star views
 * and exit buttons, then re-lays out the AI notice and the course view. changeView and
 * setAiNoticeVisible dereference the presenter, so setPresenter must come first.
 */
package cn.com.cyvonex.lightning.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common2.DisplayUtils2;
import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Chat.View.IVKRoomChatView;
import cn.com.cyvonex.lightning.Services.Chat.View.VKRoomChatView;
import cn.com.cyvonex.lightning.Services.CourseWare.view.IVKRoomCourseView;
import cn.com.cyvonex.lightning.Services.CourseWare.view.VKRoomCourseView;
import cn.com.cyvonex.lightning.Services.Help.view.VKIRoomHelpView;
import cn.com.cyvonex.lightning.Services.Help.view.VKRoomHelpView;
import cn.com.cyvonex.lightning.Services.Media.view.IVKRoomMediaView;
import cn.com.cyvonex.lightning.Services.Media.view.VKRoomMediaView;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKIRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKRoomResetLoadView;
import cn.com.cyvonex.lightning.Services.Star.View.VKIRoomStarView;
import cn.com.cyvonex.lightning.Services.Star.View.VKRoomStarView;
import cn.com.cyvonex.lightning.Services.Star.View.VKRoomVfStarView;
import cn.com.cyvonex.lightning.Services.airoom.view.VkIRoomAiNoticeView;
import cn.com.cyvonex.lightning.Services.airoom.view.VkRoomAiNoticeView;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.constant.Consts;
import cn.com.cyvonex.lightning.utils.DeviceModelUtils;
import cn.com.cyvonex.lightning.utils.DisplayUtils;
import cn.com.cyvonex.vkpreclass.utils.VKScheduleTimeUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.ppt.interfaces.CourseJsCbListener;

public class VKRoomView extends RelativeLayout implements VKIRoomView, View.OnClickListener, CourseJsCbListener {
    public VKRoomChatView mChatView;
    public VKRoomCourseView mCourseView;
    public VKRoomEnterLoadView mEnterLoadView;
    public VKRoomResetLoadView mResetLoadView;
    public VKRoomMediaView mMediaView;
    public VKRoomStarView mStarView;
    /**
     * mStarView and mVfStarView are alternatives: changeView keeps at most one non-null, and
     * getStarView returns whichever is set.
     */
    public VKRoomVfStarView mVfStarView;
    public VKRoomHelpView mHelpView;
    private TextView tvTime;
    private ViewStub vStubExit;
    private ImageView ivVfExit;
    private ConstraintLayout mMediaLayout;
    private FrameLayout mStarLayout, mHelpLayout;
    /**
     * screenWidth starts as the display width including virtual keys, and is replaced by this
     * view's measured width once the runnable posted in initParams runs.
     */
    private int screenWidth, screenHeight;

    private boolean isPhone;

    /**
     * "1" selects the side-by-side course and media layout, and any other value the full-size
     * course view. changeView compares against this field to skip repeated switches.
     */
    private String mCourseWareType="2";
    private ChangeStarViewListener changeStarViewListener;

    private VKIRoomPresenter vkRoomPresenter;
    private final Context context;

    public VKRoomView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VKRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VKRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Left margin in pixels before the course view in type "1". On tablets in that mode it is also
     * the AI notice's left margin.
     */
    private int mMarginParam = 0;


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.vk_room_layout, this);
        tvTime = findViewById(R.id.tv_time);
        ivVfExit = findViewById(R.id.iv_vf_exit);
        ivVfExit.setOnClickListener(this);
        vStubExit = findViewById(R.id.vstub_exit);
        mMediaLayout = findViewById(R.id.mMediaLayout);
        mStarLayout = findViewById(R.id.mStarLayout);
        mHelpLayout = findViewById(R.id.mHelpLayout);
        // The help layout has no width until the first layout pass, so the width is read in a
        // posted runnable; by then initHelpView below has created mHelpView.
        mHelpLayout.post(() -> mHelpView.setScreenWidth(mHelpLayout.getWidth()));
        // Order matters: initParams fills the course size that initCourseView reads.
        // initCourseAndVideoParams needs mMediaView, which initVideoView creates later, so it must
        // not run from here; with the default type "2", initParams skips it.
        initParams();
        initCourseView();
        initVideoView();
        initChatView();
        initHelpView();
        // Only the VfStarView is created at start. changeStarViewListener is still null here, so
        // this first star view is not reported to a listener.
        initVfStarView();
        initEnterLoadView();
        initRestLoadView();
    }

    /**
     * Course view size in pixels or MATCH_PARENT, set by initParams and changeView and applied by
     * initCourseView and setCourseParams.
     */
    private int mCourseWidth;
    private int mCourseHeight;

    private void initParams() {
        // Runs after layout and overwrites the display-based width set on the next line with this
        // view's actual width.
        post(() -> screenWidth = getWidth());
        this.screenWidth = DisplayUtils.getHasVirtualKeyWidth(((Activity) context));
        this.screenHeight = DisplayUtils.getHasVirtualKeyHeight(((Activity) context));
        isPhone = !DeviceModelUtils.isPadDevice(context);

        mCourseWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mCourseHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        if ("1".equals(mCourseWareType)) {
            initCourseAndVideoParams();
        } else {
            mCourseWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mCourseHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Computes the type "1" layout: the course view size, a margin that centres course, 10dp gap
     * and media column within screenWidth, and the media view's horizontal offset.
     */
    private void initCourseAndVideoParams() {
        if (isPhone) {
            double h = screenHeight * Consts.PhoneParams.CLASS_ROOM_CONTAINER_PHONE_HEIGHT;
            double w = h * Consts.PhoneParams.CLASS_ROOM_CONTAINER_PHONE_WIDTH;
            mCourseWidth = (int) w;
            mCourseHeight = (int) h;
            // restW estimates the media column from a container half the course height less 20px,
            // scaled by the same width factor; each int cast truncates.
            double restW = (int) ((int) ((screenHeight * Consts.PhoneParams.CLASS_ROOM_CONTAINER_PHONE_HEIGHT - 20.0) / 2.0) * Consts.PhoneParams.CLASS_ROOM_CONTAINER_PHONE_WIDTH);
            double leftW = screenWidth - w - restW;
            // The width left after course and media, minus the 10dp gap, is split evenly into the
            // left and right margins.
            mMarginParam = (int) ((leftW - DisplayUtils2.dpToPx(context, 10f)) / 2.0);
            mMediaView.setContainerType(mCourseWareType, (int) (mMarginParam + w + DisplayUtils2.dpToPx(context, 10f)));
        } else {
            // Tablets use fixed dp sizes. Example at density 2 with screenWidth 2000: course
            // 1200px, restW 586, leftW 214, gap 20, margin (214-20)/2 = 97, media offset
            // 97+1200+20 = 1317.
            mCourseWidth = DisplayUtils2.dpToPx(context, 600f);
            mCourseHeight = DisplayUtils2.dpToPx(context, 450f);
            int restW = DisplayUtils2.dpToPx(context, 293f);
            int leftW = screenWidth - DisplayUtils2.dpToPx(context, 600f) - restW;
            mMarginParam = (leftW - DisplayUtils2.dpToPx(context, 10f)) / 2;
            mMediaView.setContainerType(mCourseWareType, mMarginParam + DisplayUtils2.dpToPx(context, 600f) + DisplayUtils2.dpToPx(context, 10f));
        }

    }

    private void initChatView() {
        mChatView = findViewById(R.id.layout_chat);
    }

    private void initCourseView() {
        mCourseView = new VKRoomCourseView(context);
        // getAiNoticeParams uses this id as the notice's anchor on phones in type "1".
        mCourseView.setId(R.id.course_view_layout);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(mCourseWidth, mCourseHeight);
        layoutParams.leftToLeft = R.id.mMediaLayout;
        layoutParams.bottomToBottom = R.id.mMediaLayout;
        layoutParams.topToTop = R.id.mMediaLayout;
        mMediaLayout.addView(mCourseView, layoutParams);
    }

    private void initEnterLoadView() {
        mEnterLoadView = findViewById(R.id.layout_enter_load);
    }

    private void initHelpView() {
        // The help view receives the type at construction; changeView later updates it through
        // setContainerType.
        mHelpView = new VKRoomHelpView(context, mCourseWareType);
        mHelpView.setParentView(mHelpLayout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mHelpLayout.addView(mHelpView, layoutParams);
    }


    private void initRestLoadView() {
        mResetLoadView = findViewById(R.id.layout_reset_load);
    }

    /**
     * Creates the type "1" star view filling mStarLayout and passes it to the listener so it can
     * bind to the new instance. changeView clears mStarLayout before calling this.
     */
    private void initStarView() {
        mStarView = new VKRoomStarView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mStarLayout.addView(mStarView, layoutParams);
        if (changeStarViewListener != null) {
            changeStarViewListener.changeStars(mStarView);
        }
    }

    /**
     * Counterpart of initStarView for all other types. It is also called from initView, before any
     * listener can be set.
     */
    private void initVfStarView() {
        mVfStarView = new VKRoomVfStarView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mStarLayout.addView(mVfStarView, layoutParams);
        if (changeStarViewListener != null) {
            changeStarViewListener.changeStars(mVfStarView);
        }
    }

    private void initVideoView() {
        mMediaView = new VKRoomMediaView(context);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftToLeft = R.id.mMediaLayout;
        layoutParams.topToTop = R.id.mMediaLayout;
        mMediaLayout.addView(mMediaView, layoutParams);
    }


    private ImageView ivExit;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a presenter the click is only reported to analytics. Every return path calls
        // trackViewOnClick, so each click is tracked on all branches.
        if (vkRoomPresenter == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.iv_exit || v.getId() == R.id.iv_vf_exit) {
            DataStatisHelper.trackExitClick();
            // Exit is ignored while either loading overlay is visible, although the exit statistic
            // above has already been recorded.
            if (isResetLoadingShow() || isEnterLoadingShow()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The exit code passed to verifyExit depends on the AI URL: a null or empty URL gives
            // 206, otherwise 213.
            if (TextUtils.isEmpty(vkRoomPresenter.getAiPresenter().getAiUrl())) {
                vkRoomPresenter.getStatePresenter().verifyExit(206, "");
            } else {
                vkRoomPresenter.getStatePresenter().verifyExit(213, "");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setPresenter(VKIRoomPresenter vkRoomPresenter) {
        this.vkRoomPresenter = vkRoomPresenter;
    }

    @Override
    public void onAvatarChange(String avatarUrl) {
        if (mMediaView != null) {
            mMediaView.onAvatarChange(avatarUrl);
        }
    }

    @Override
    public void changeView(String mCourseWareType) {
        // The star count is requested and the type is tracked on every call, even when the type is
        // unchanged and the method returns early below.
        vkRoomPresenter.getStarPresenter().getStarNum();

        DataStatisHelper.trackCourseWareType(mCourseWareType);

        // An empty stored type adopts the new one, and an equal one returns with no layout change.
        // The field starts as "2", so a first call with "2" changes nothing.
        if (TextUtils.isEmpty(this.mCourseWareType)) {
            this.mCourseWareType = mCourseWareType;
        } else {
            if (this.mCourseWareType.equals(mCourseWareType)) {
                return;
            }
            this.mCourseWareType = mCourseWareType;
        }

        mCourseView.setContainerType(mCourseWareType);
        mHelpView.setContainerType(this.mCourseWareType);
        if ("1".equals(this.mCourseWareType)) {
            initCourseAndVideoParams();
            // Clearing the layout and nulling the other star view keeps one star view attached, so
            // getStarView returns the new one.
            mStarLayout.removeAllViews();
            if (mVfStarView != null) {
                mVfStarView = null;
            }
            initStarView();
            // A ViewStub inflates only once, so a non-null ivExit marks that as done. Later
            // switches toggle the inflated button through the stub's visibility.
            if (ivExit == null) {
                vStubExit.inflate();
                ivExit = findViewById(R.id.iv_exit);
                ivExit.setOnClickListener(this);
            }
            ivVfExit.setVisibility(GONE);
            vStubExit.setVisibility(VISIBLE);
        } else {
            // Other types let the course fill the area, give the media view offset 0, and replace
            // the star view with a VfStarView.
            mCourseWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mCourseHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            mMediaView.setContainerType(mCourseWareType, 0);
            mStarLayout.removeAllViews();
            if (mStarView != null) {
                mStarView = null;
            }
            initVfStarView();
            vStubExit.setVisibility(GONE);
            ivVfExit.setVisibility(VISIBLE);
        }
        // These run last because they read the updated type, mMarginParam and course size.
        changeAiNoticeView();
        setCourseParams();
    }


    @Override
    public IVKRoomMediaView getMediaView() {
        return mMediaView;
    }

    @Override
    public VKIRoomEnterLoadView getLoadView() {
        return mEnterLoadView;
    }

    @Override
    public VKIRoomEnterLoadView getResetView() {
        return mResetLoadView;
    }

    @Override
    public IVKRoomCourseView getCourseView() {
        return mCourseView;
    }

    @Override
    public IVKRoomChatView getChatView() {
        return mChatView;
    }

    @Override
    public VKIRoomStarView getStarView() {
        // Prefers the type "1" star view and falls back to the VfStarView.
        return mStarView != null ? mStarView : mVfStarView;
    }

    @Override
    public VkIRoomAiNoticeView getAiNoticeView() {
        return mAiNoticeView;
    }

    @Override
    public VKIRoomHelpView getHelpView() {
        return mHelpView;
    }

    @Override
    public void setOnChangeStarViewListener(ChangeStarViewListener changeStarViewListener) {
        this.changeStarViewListener = changeStarViewListener;
    }


    @Override
    public void onCountDownTime(int timeS) {
        if ("1".equals(mCourseWareType)) {
            // At zero or below, a visible label is hidden and its text left unchanged. If the
            // label is already hidden, the text is still updated below.
            if (timeS <= 0 && tvTime.getVisibility() == VISIBLE) {
                tvTime.setVisibility(GONE);
                return;
            } else if (timeS > 0 && tvTime.getVisibility() != VISIBLE) {
                tvTime.setVisibility(VISIBLE);
            }
            tvTime.setText(String.format("距上课  %s", VKScheduleTimeUtils.cumputeCountdown(timeS)));
        } else {
            // Other types show the countdown in the VfStarView, which changeView and initView
            // create whenever the type is not "1".
            mVfStarView.setCountDownTime(timeS);
        }
    }


    /**
     * Created lazily by the first setAiNoticeVisible and reused after that.
     */
    private VkRoomAiNoticeView mAiNoticeView;

    @SuppressLint("CheckResult")
    @Override
    public void setAiNoticeVisible(boolean isNeedPermissionBtn) {
        // Nothing is shown while a loading overlay is visible, and the presenter is not bound in
        // that case.
        if (isEnterLoadingShow() || isResetLoadingShow()) {
            return;
        }
        if (mAiNoticeView == null) {
            mAiNoticeView = new VkRoomAiNoticeView(context);
            ConstraintLayout.LayoutParams layoutParams = getAiNoticeParams(mAiNoticeView);
            mMediaLayout.addView(mAiNoticeView, layoutParams);
        }
        mAiNoticeView.setIsNeedButton(isNeedPermissionBtn);
        mAiNoticeView.setVisibility();
        // The presenter binds to the notice on each call, once the notice exists.
        vkRoomPresenter.bindAiView();
    }

    @Override
    public boolean isEnterLoadingShow() {
        return mEnterLoadView != null && mEnterLoadView.getVisibility() == VISIBLE;
    }

    @Override
    public boolean isResetLoadingShow() {
        return mResetLoadView != null && mResetLoadView.getVisibility() == VISIBLE;
    }

    /**
     * Re-anchors an existing notice after a type switch; before the first setAiNoticeVisible there
     * is nothing to move.
     */
    private void changeAiNoticeView() {
        if (mAiNoticeView == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = getAiNoticeParams(mAiNoticeView);
        mAiNoticeView.setLayoutParams(layoutParams);
    }

    private ConstraintLayout.LayoutParams getAiNoticeParams(VkRoomAiNoticeView noticeView) {
        // The notice is 44dp tall. On phones in type "1" it sits at the course view's bottom-left
        // with the alternate background. Otherwise it is anchored to the media layout 18dp above
        // the bottom, with a left offset of mMarginParam in type "1" or 122dp in other types.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, DisplayUtils2.dpToPx(context, 44f));
        if (isPhone && "1".equals(mCourseWareType)) {
            noticeView.setNoticeBackGround(true);
            layoutParams.leftToLeft = R.id.course_view_layout;
            layoutParams.bottomToBottom = R.id.course_view_layout;
        } else {
            noticeView.setNoticeBackGround(false);
            layoutParams.leftToLeft = R.id.mMediaLayout;
            layoutParams.bottomToBottom = R.id.mMediaLayout;
            layoutParams.leftMargin = "1".equals(mCourseWareType) ? mMarginParam : DisplayUtils.dip2px(context, 122f);
            layoutParams.bottomMargin = DisplayUtils2.dpToPx(context, 18f);
        }
        return layoutParams;
    }

    private void setCourseParams() {
        // Reuses the ConstraintLayout params created in initCourseView, so the cast holds. In type
        // "1" the top margin is 50dp on phones and 30dp on tablets; it is zero otherwise.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCourseView.getLayoutParams();
        layoutParams.width = mCourseWidth;
        layoutParams.height = mCourseHeight;
        layoutParams.leftMargin = "1".equals(mCourseWareType) ? mMarginParam : 0;
        if (isPhone) {
            layoutParams.topMargin = "1".equals(mCourseWareType) ? DisplayUtils2.dpToPx(context, 50f) : 0;
        } else {
            layoutParams.topMargin = "1".equals(mCourseWareType) ? DisplayUtils2.dpToPx(context, 30f) : 0;
        }
        mCourseView.setLayoutParams(layoutParams);
    }

    /**
     * Called with each star view that initStarView or initVfStarView creates, once a listener is
     * set.
     */
    public interface ChangeStarViewListener {
        void changeStars(VKIRoomStarView starView);
    }
}
