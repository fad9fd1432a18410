/*
 * Builds the pre-class screen from one inflated layout and looks up the course tag, courseware,
 * media, time, full-window, enter-loading and dino views. The IVKPreView getters hand these out so
 * that each service's presenter can drive its own part. The full-window view gets a listener that
 * asks the courseware view for its right and bottom edges at call time. Clicks on the two exit
 * controls are logged and turned into exit checks on the class presenter's state presenter, so
 * setPresenter must be called before the user can tap them.
 */
package cn.com.cyvonex.vkpreclass.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseTagView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreCourseTagView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreCourseView;
import cn.com.cyvonex.vkpreclass.Services.Dino.View.IVKPreDinoView;
import cn.com.cyvonex.vkpreclass.Services.Dino.View.VKPreDinoView;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.View.IVKPreFullWindowView;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.View.VKPreFullWindowView;
import cn.com.cyvonex.vkpreclass.Services.Media.View.IVKPreMediaView;
import cn.com.cyvonex.vkpreclass.Services.Media.View.VKPreMediaView;
import cn.com.cyvonex.vkpreclass.Services.RoomState.View.IVKPreEnterLoadView;
import cn.com.cyvonex.vkpreclass.Services.RoomState.View.VKPreEnterLoadView;
import cn.com.cyvonex.vkpreclass.Services.Time.View.IVKPreTimeView;
import cn.com.cyvonex.vkpreclass.Services.Time.View.VKPreTimeView;
import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;
import cn.com.cyvonex.vkpreclass.utils.FlagUtils;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Keep
public class VKPreView extends RelativeLayout  implements IVKPreView , View.OnClickListener {

    private Context context;

    private ImageView iv_exit;

    /**
     * Sizes for a 4:3 courseware area and a 4:3 video area; only initParams fills them.
     */
    private int mCourseWidth;
    private int mCourseHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mHeight;

    private IVKPreClassPresenter vkPrePresenter;
    private VKPreCourseTagView mCourseTagView;
    private VKPreCourseView mCourseView;
    private VKPreMediaView mMediaView;
    private VKPreEnterLoadView mEnterLoadView;
    private VKPreTimeView mTimeView;
    private VKPreDinoView mDinoView;
    /**
     * Bridge through which the full-window view reads the courseware view's edges; it is built in
     * init.
     */
    private VKPreFullWindowView.ICourseViewLocationListener iCourseViewLocationListener;



    private RelativeLayout mMediaLayout;


    private FrameLayout fl_exit_switch;


    public VKPreView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Every constructor runs this. The lookups must follow the inflate, and the full-window
     * listener can only be set once mFullView has been found.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.vk_preclass_layout, this);

        iv_exit = findViewById(R.id.iv_exit);

        mMediaLayout = findViewById(R.id.mMediaLayout);

        iv_exit.setOnClickListener(this);

        fl_exit_switch = findViewById(R.id.fl_exit_switch);
        fl_exit_switch.setOnClickListener(this);

        mCourseTagView = findViewById(R.id.mCourseTagView);
        mCourseView = findViewById(R.id.mCourseView);
        mMediaView = findViewById(R.id.mMediaView);
        mTimeView = findViewById(R.id.mTimeView);

        mFullView = findViewById(R.id.mFullWindowView);
        mEnterLoadView = findViewById(R.id.layout_pre_enter_load);
        mDinoView = findViewById(R.id.mDinoView);

        // The root view also routes its clicks to onClick. Its id matches neither exit control, so
        // such a click is only passed to the analytics click tracker.
        setOnClickListener(this);

        // Each call goes through getCourseView, so the edges are whatever the courseware view
        // reports at that moment, not values cached here.
        iCourseViewLocationListener = new VKPreFullWindowView.ICourseViewLocationListener() {
            @Override
            public float getCourseViewRight() {
                return VKPreView.this.getCourseView().getCourseViewRight();
            }

            @Override
            public float getCourseViewBottom() {
                return VKPreView.this.getCourseView().getCourseViewBottom();
            }
        };
        mFullView.setICourseListener(iCourseViewLocationListener);
    }

    /**
     * Sizes start from a 600dp course width. If dip2px returns 1200 px, the course height is
     * 1200*3/4=900 and mHeight matches it. The video width is then 1200*197/400=591, and the video
     * height is 591*3/4=443 after integer division.
     */
    private void initParams() {
        mCourseWidth = DisplayUtils.dip2px(context, 600);
        mCourseHeight = mCourseWidth * 3 / 4;
        mHeight = mCourseHeight;
        mVideoWidth = mCourseWidth * 197 / 400;
        mVideoHeight = mVideoWidth * 3 / 4;
    }

    /**
     * Empties the container sub-views; the time view and the enter-loading view are left as they
     * are.
     */
    @Override
    public void clear() {
        mMediaLayout.removeAllViews();
        fl_exit_switch.removeAllViews();
        mCourseTagView.removeAllViews();
        mCourseView.removeAllViews();
        mMediaView.removeAllViews();
        mFullView.removeAllViews();
        mDinoView.removeAllViews();
    }

    @Override
    public IVKPreCourseTagView getCourseTagView() {
        return mCourseTagView;
    }

    @Override
    public IVKPreCourseView getCourseView() {
        return mCourseView;
    }

    @Override
    public IVKPreMediaView getMediaView() {
        return mMediaView;
    }

    @Override
    public IVKPreTimeView getTimeView() {
        return mTimeView;
    }
    @Override
    public IVKPreFullWindowView getFullView() {
        return mFullView;
    }

    @Override
    public IVKPreEnterLoadView getLoadView() { return mEnterLoadView; }

    @Override
    public IVKPreDinoView getDinoView() { return mDinoView; }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    @Override
    public boolean isEnterLoadingShow() {
        return mEnterLoadView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setPresenter(IVKPreClassPresenter presenter) {
        vkPrePresenter = presenter;
    }

    /**
     * Declared here, but like the other sub-views it is assigned in init from
     * R.id.mFullWindowView.
     */
    private VKPreFullWindowView mFullView;


    /**
     * The two checks are separate ifs on distinct ids, so at most one runs per click. The exit
     * button asks for the exit dialog flag and the exit switch asks for the pre-enter-classroom
     * flag, each with an empty string and after its own tracking event. Every click, including one
     * on the root, is then reported to the click tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_exit) {
            DataStatisHelper.trackExitClick();
            vkPrePresenter.getStatePresenter().verifyExit(FlagUtils.FLAG_DIALOG_EXIT,"");
        }
        if (v.getId() == R.id.fl_exit_switch) {
            DataStatisHelper.trackExitPreClass();
            vkPrePresenter.getStatePresenter().verifyExit(FlagUtils.FLAG_DIALOG_PRE_ENTER_CLASSROOM,"");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
