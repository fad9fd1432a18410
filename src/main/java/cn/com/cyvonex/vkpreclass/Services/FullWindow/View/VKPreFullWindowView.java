/*
 * Hosts a video or course view full size, together with a 34dp switch button that toggles between
 * full and normal window. A click asks the presenter for the opposite mode and disables the
 * button. The presenter then reports back through onFullWindowMode or onNormalWindowMode, which
 * record the mode, re-enable the button and move it. In normal mode the button sits near the
 * course view's bottom-right corner, read from ICourseViewLocationListener. In full mode it is
 * anchored to this layout's bottom-right corner.
 */
package cn.com.cyvonex.vkpreclass.Services.FullWindow.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreDynamicCourseView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreVideoView;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.Presenter.IVKPreFullWindowPresenter;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VKPreFullWindowView extends RelativeLayout implements IVKPreFullWindowView, View.OnClickListener {
    private Context context;
    private IVKPreFullWindowPresenter presenter;
    private FrameLayout mFullWindow;
    /**
     * Changed only by onFullWindowMode and onNormalWindowMode, so it holds the last confirmed mode
     * rather than a pending request.
     */
    private boolean isFullWindow = false;
    private ImageView iv_full_switch;
    /**
     * Selects which margin pair places the switch; setCourseMode sets it to true and setVideoMode
     * sets it to false.
     */
    private boolean isCourseMode;
    /**
     * Offsets in dp, subtracted from the course view's right and bottom edges. Video mode adds 38
     * and 71 to them, giving 84dp and 117dp, which moves the button further in.
     */
    private int leftMargin_Course = 46;
    private int topMargin_Course = 46;
    private int leftMargin_Video = 46 + 38;
    private int topMargin_Video = 46 + 71;
    /**
     * Supplies the course-view edges in pixels. clearView sets it to null, and onNormalWindowMode
     * skips repositioning while it is null.
     */
    private ICourseViewLocationListener courseViewLocationListener;

    public VKPreFullWindowView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreFullWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreFullWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout into this view itself and wires the switch to onClick; every constructor
     * calls it, so the child views exist before any other method runs.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.vk_pre_full_window_layout, this);
        iv_full_switch = (ImageView) findViewById(R.id.iv_full_switch);
        mFullWindow = (FrameLayout) findViewById(R.id.mFullWindow);
        iv_full_switch.setOnClickListener(this);
    }

    @Override
    public void setPresent(IVKPreFullWindowPresenter present) {
        this.presenter = present;
    }

    @Override
    public void clearView() {
        // There is nothing to clean when no view is hosted; only the first child is checked for
        // release.
        if (null == mFullWindow || mFullWindow.getChildCount() <= 0) {
            return;
        }
        // Lets a video or dynamic course child run its own cleanup before all children are
        // removed.
        if (mFullWindow.getChildAt(0) instanceof VKPreVideoView) {
            VKPreVideoView videoView = (VKPreVideoView) mFullWindow.getChildAt(0);
            videoView.release();
        }
        if ((mFullWindow.getChildAt(0) instanceof VKPreDynamicCourseView)) {
            VKPreDynamicCourseView dynamicCourseView = (VKPreDynamicCourseView) mFullWindow.getChildAt(0);
            dynamicCourseView.clear();
        }
        mFullWindow.removeAllViews();
        // Drops the location listener and hides the switch until a new listener and mode are set.
        courseViewLocationListener = null;
        if (iv_full_switch != null) {
            iv_full_switch.setVisibility(GONE);
        }
    }

    @Override
    public void onPause() {
        if (null != mFullWindow && mFullWindow.getChildCount() > 0 && mFullWindow.getChildAt(0) instanceof VKPreVideoView) {
            VKPreVideoView videoView = (VKPreVideoView) mFullWindow.getChildAt(0);
            videoView.onVideoPause();
        }
    }

    @Override
    public void setICourseListener(ICourseViewLocationListener courseViewLocationListener) {
        this.courseViewLocationListener = courseViewLocationListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Requests the opposite of the last confirmed mode; the layout changes only when the
        // presenter calls back.
        if (v.getId() == R.id.iv_full_switch) {
            if (isFullWindow)
                setNormalWindowMode();
            else
                setFullWindowMode();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setCourseMode() {
        isCourseMode = true;
        // Places the button inside the course view's bottom-right corner. For example, with the
        // right edge at 1000px and density 2, leftMargin is 1000 - 92 = 908px. The location
        // listener must already be set.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 34), DisplayUtils.dip2px(context, 34));
        rlParams.leftMargin = (int) courseViewLocationListener.getCourseViewRight() - DisplayUtils.dip2px(context, leftMargin_Course);
        rlParams.topMargin = (int) courseViewLocationListener.getCourseViewBottom() - DisplayUtils.dip2px(context, topMargin_Course);
        iv_full_switch.setLayoutParams(rlParams);
    }

    @Override
    public void setVideoMode() {
        isCourseMode = false;
        // Same as course mode but with the larger video offsets; at density 2 that is 168px in
        // from the right edge and 234px up from the bottom edge.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 34), DisplayUtils.dip2px(context, 34));
        rlParams.leftMargin = (int) courseViewLocationListener.getCourseViewRight() - DisplayUtils.dip2px(context, leftMargin_Video);
        rlParams.topMargin = (int) courseViewLocationListener.getCourseViewBottom() - DisplayUtils.dip2px(context, topMargin_Video);
        iv_full_switch.setLayoutParams(rlParams);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearView();
    }

    @Override
    public void onFullWindowMode(View view) {
        // Adds the given view full size on a black background, then confirms full mode and
        // re-enables the switch that setFullWindowMode disabled.
        RelativeLayout.LayoutParams rlParams_full_window = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mFullWindow.addView(view, rlParams_full_window);
        mFullWindow.setBackgroundColor(Color.parseColor("#000000"));
        isFullWindow = true;
        iv_full_switch.setClickable(true);
        iv_full_switch.setImageResource(R.drawable.vk_pre_to_normal_button_bg);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 34), DisplayUtils.dip2px(context, 34));
        // The switch is pinned to this layout's bottom-right corner; in video mode it sits 92dp
        // from the right instead of 12dp.
        if (isCourseMode) {
            rlParams.rightMargin = DisplayUtils.dip2px(context, 12);
            rlParams.bottomMargin = DisplayUtils.dip2px(context, 12);
        } else {
            rlParams.rightMargin = DisplayUtils.dip2px(context, 92);
            rlParams.bottomMargin = DisplayUtils.dip2px(context, 12);
        }
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv_full_switch.setLayoutParams(rlParams);
    }

    @Override
    public void onNormalWindowMode() {
        // Confirms normal mode by restoring the switch's image and clickability and making the
        // container transparent.
        isFullWindow = false;
        iv_full_switch.setClickable(true);
        iv_full_switch.setImageResource(R.drawable.vk_pre_to_full_button_bg);
        mFullWindow.setBackgroundColor(Color.parseColor("#00000000"));
        if (courseViewLocationListener == null) {
            return;
        }
        // Recomputes the same corner-relative position that setCourseMode or setVideoMode would
        // produce, chosen by isCourseMode.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 34), DisplayUtils.dip2px(context, 34));
        if (isCourseMode) {
            rlParams.leftMargin = (int) courseViewLocationListener.getCourseViewRight() - DisplayUtils.dip2px(context, leftMargin_Course);
            rlParams.topMargin = (int) courseViewLocationListener.getCourseViewBottom() - DisplayUtils.dip2px(context, topMargin_Course);

        } else {
            rlParams.leftMargin = (int) courseViewLocationListener.getCourseViewRight() - DisplayUtils.dip2px(context, leftMargin_Video);
            rlParams.topMargin = (int) courseViewLocationListener.getCourseViewBottom() - DisplayUtils.dip2px(context, topMargin_Video);
        }
        iv_full_switch.setLayoutParams(rlParams);
    }

    @Override
    public void setFullWindowMode() {
        // The button stays unclickable until a presenter callback re-enables it, so repeated
        // clicks are ignored while a request is pending.
        iv_full_switch.setClickable(false);
        presenter.setFullWindowMode();
    }

    @Override
    public void setNormalWindowMode() {
        // With no hosted view there is nothing to hand back, so the request is dropped and the
        // button stays clickable.
        if (mFullWindow == null || mFullWindow.getChildCount() == 0)
            return;
        iv_full_switch.setClickable(false);
        // The child is detached before being passed up, because an Android view cannot be added to
        // a new parent while it still has one.
        View view = mFullWindow.getChildAt(0);
        mFullWindow.removeAllViews();
        presenter.setNormalWindowMode(view);
    }

    /**
     * Implemented by the owner of the course view; the returned edges are used directly as pixel
     * margins for the switch.
     */
    public interface ICourseViewLocationListener {
        float getCourseViewRight();

        float getCourseViewBottom();
    }
}
