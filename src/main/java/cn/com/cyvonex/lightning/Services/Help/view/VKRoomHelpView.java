/*
 * Builds a help bar with a help switch and an eye-protection control, and shows toasts and notices
 * through VKMessageUtils. Tapping the switch is passed to the presenter from setPresenter. Tapping
 * the eye control reads the current state from EyeProtectUtils and toggles one of two popups: one
 * to turn protection on, one to turn it off. Both popups sit just below tvHelpHealth and are
 * right-aligned against the width from getScreenWidth. The "isFirstShow" preference decides
 * whether the open popup shows the newbie-guide images and whether setFirstShowEye opens that
 * popup on its own after a delay. setPresenter must be called before the switch is tapped, and the
 * context must be an Activity because several paths cast it.
 */
package cn.com.cyvonex.lightning.Services.Help.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.constant.Consts;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

import com.cn.cyvonex.vkmessage.utils.VKMessageNoticeBean;
import com.cn.cyvonex.vkmessage.utils.VKMessageToastBean;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.appengine.eyeshield.EyesSwitchListener;

import eyeprotect.EyeProtectUtils;

import app.common2.DisplayUtils2;
import app.common2.PrefsUtils;

import permissionui.PermissionHelper;

public class VKRoomHelpView extends RelativeLayout implements VKIRoomHelpView {
    private final Context mContext;
    private TextView tvHelpHealth;
    /**
     * Created on first use and reused afterwards, so later opens only toggle visibility and
     * position.
     */
    private PopupWindow openEyePop;
    private PopupWindow closeEyePop;
    private View openEyeView;
    private View closeEyeView;
    /**
     * Zero means unset, and getScreenWidth then falls through to the Activity width.
     */
    private int mScreenWidth;
    private View mParentView;
    private ImageView newbieGuide;  //新手引导
    private ImageView iKnow;    //我知道了
    /**
     * A single bean shared by the open and close toasts; each use overwrites its delay, background
     * type and message.
     */
    private VKMessageToastBean vkMessageToastBean;
    /**
     * Stays null until setPresenter is called, and the switch click uses it without a null check.
     */
    private VKIRoomHelpPresenter helpPresenter;
    private String mCourseWareType;
    /**
     * Optional; every call site checks it for null.
     */
    private AlertShowOrPermissionListener alertPermissionListener;
    /**
     * The open button fires onClickOpenEyeView first, then onShowResult once EyeProtectUtils
     * reports whether protection came on.
     */
    public interface AlertShowOrPermissionListener {
        /**
         *点击打开
         */
        void onClickOpenEyeView();

        /**
         *showSuccess
         * @param isShowSuccess
         */
        void onShowResult(boolean isShowSuccess);
    }

    /**
     * Inflates the layout at once, so the child views exist when the constructor returns.
     */
    public VKRoomHelpView(Context context, String mCourseWareType) {
        super(context);
        this.mCourseWareType = mCourseWareType;
        mContext = context;
        initView();
    }

    public VKRoomHelpView(Context context, AttributeSet attrs, String mCourseWareType) {
        super(context, attrs);
        mContext = context;
        this.mCourseWareType = mCourseWareType;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        LayoutInflater.from(mContext).inflate(R.layout.vk_help_layout, this);
        tvHelpHealth = findViewById(R.id.tv_help_health);
        //帮助
        View flSwitch = findViewById(R.id.fl_help_switch);
        flSwitch.setOnClickListener(v -> {
            helpPresenter.OnClickSwitch();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //护眼
        View flHealth = findViewById(R.id.fl_help_health);
        flHealth.setOnClickListener(v -> {
            // The popup is chosen from the live state that EyeProtectUtils reports, not from a
            // stored field.
            if (EyeProtectUtils.isEyeProtectOpen(mContext)) {
                //已经开启护眼，点击后是关闭护眼
                closeEye();
            } else {
                //点击后是打开护眼
                openEye();
            }
            hiddenNavigationBar();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 打开护眼控件
     */
    @SuppressLint({"WrongConstant", "InflateParams"})
    private void openEye() {
        // Inflated only once. The listener setup also assigns newbieGuide and iKnow, so both are
        // non-null by the preference check below.
        if (openEyeView == null) {
            //获取View
            openEyeView = LayoutInflater.from(mContext).inflate(R.layout.vk_help_openeye_layout, null);
            setOpenEyeViewListener(openEyeView);
        }
        //已经显示过引导，则不再显示新手引导/我知道了
        if (PrefsUtils.getBoolean(mContext, "isFirstShow", false)) {
            newbieGuide.setVisibility(GONE);
            iKnow.setVisibility(GONE);
        } else { //没有进行跳过、显示的操作
            PrefsUtils.putBooleanSync(mContext, "isFirstShow", true);
        }
        //测量宽高
        openEyeView.measure(0, 0);
        if (openEyePop == null) {
            openEyePop = new PopupWindow(openEyeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //解决软件盘隐藏布局问题
            openEyePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            openEyePop.setOutsideTouchable(true);
            // Without clipping, the popup may be placed at coordinates that reach past the screen
            // edges.
            openEyePop.setClippingEnabled(false);
        }
        //显示？隐藏
        if (openEyePop.isShowing()) {
            openEyePop.dismiss();
        } else {
            int[] location = new int[2];
            //获取view在当前屏幕的绝对位置
            tvHelpHealth.getLocationOnScreen(location);
            // With a width of 1920, a popup 400 wide and 15dp equal to 30px, x = 1920 - 400 - 30 =
            // 1490, so the popup's right edge sits 30px from the right.
            int x = getScreenWidth() - openEyeView.getMeasuredWidth() - DisplayUtils.dip2px(mContext, 15);
            // Screen-space y of tvHelpHealth's bottom edge, so the popup opens directly under it.
            int y = location[1] + tvHelpHealth.getHeight();
            openEyePop.showAtLocation(tvHelpHealth, Gravity.NO_GRAVITY, x, y);
        }
        hiddenNavigationBar();
    }

    /**
     * 关闭护眼控件
     */
    @SuppressLint("WrongConstant")
    private void closeEye() {
        if (closeEyeView == null) {
            //获取View
            closeEyeView = LayoutInflater.from(mContext).inflate(R.layout.vk_help_closeeye_layout, null);
            setCloseEyeViewListener(closeEyeView);
        }
        //测量宽高
        if (closeEyePop == null) {
            // Measured only when the popup is created, since this content does not change
            // visibility afterwards.
            closeEyeView.measure(0, 0);
            closeEyePop = new PopupWindow(closeEyeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //解决软件盘隐藏布局问题
            closeEyePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            closeEyePop.setClippingEnabled(false);
            closeEyePop.setOutsideTouchable(true);
        }
        //显示？隐藏
        if (closeEyePop.isShowing()) {
            closeEyePop.dismiss();
        } else {
            int[] location = new int[2];
            //获取view在当前屏幕的绝对位置
            tvHelpHealth.getLocationOnScreen(location);
            int x = getScreenWidth() - closeEyeView.getMeasuredWidth() - DisplayUtils.dip2px(mContext, 15);
            int y = location[1] + tvHelpHealth.getHeight();
            closeEyePop.showAtLocation(tvHelpHealth, Gravity.NO_GRAVITY, x, y);
        }
        hiddenNavigationBar();
    }


    private int getScreenWidth() {
        // The parent width is 0 until layout, so before then this falls through to the explicit
        // width and finally to the Activity width.
        if (mParentView != null && mParentView.getWidth() != 0) {
            return mParentView.getWidth();
        }
        if (mScreenWidth != 0) {
            return mScreenWidth;
        }
        return DisplayUtils.getHasVirtualKeyWidth((Activity) mContext);
    }

    private void hiddenNavigationBar() {
        // The immersive-sticky flag requires API 19 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DisplayUtils2.shouldHideNavigationBar()) {
                // Hides the navigation and status bars. With IMMERSIVE_STICKY, a swipe shows them
                // briefly and they hide again.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        }
    }

    /**
     * 设置close eye pop 的监听
     * @param view
     */
    private void setCloseEyeViewListener(View view) {
        ImageView ivCloseEye = view.findViewById(R.id.iv_close_eye);
        ivCloseEye.setOnClickListener(v -> {
            DataStatisHelper.trackEyeSwitchClick();
            EyeProtectUtils.closeEyeProtect(mContext);
            // 记录当前护眼关闭
            PrefsUtils.putBooleanSync(mContext, "isEyeOpen", false);
            //已关闭护眼
            if (vkMessageToastBean == null) {
                vkMessageToastBean = new VKMessageToastBean();
            }
            // Uses the same 3000 delay and background type as the success toast in the open path.
            vkMessageToastBean.setDelay(3000);
            vkMessageToastBean.setBgType(301);
            vkMessageToastBean.setMsg("已关闭护眼");
            VKMessageUtils.showToast(mContext, vkMessageToastBean);
            // closeEyePop is already set here, because this button only exists inside the popup
            // that closeEye created.
            closeEyePop.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 设置open eye pop 的监听
     * @param view
     */
    private void setOpenEyeViewListener(View view) {
        // Must be assigned here, because openEye reads these views right after calling this
        // method.
        newbieGuide = view.findViewById(R.id.iv_newbie_guide);
        iKnow = view.findViewById(R.id.iv_iknow);
        ImageView ivOpenEye = view.findViewById(R.id.iv_open_eye);
        ivOpenEye.setOnClickListener(v -> {
            if (alertPermissionListener != null) {
                alertPermissionListener.onClickOpenEyeView();
            }
            DataStatisHelper.trackEyeSwitchClick();
            // Success and failure arrive through the callbacks. The popup is dismissed just below
            // without waiting for either one.
            EyeProtectUtils.openEyeProtect(mContext, new EyesSwitchListener() {
                @Override
                public void onSuccess() {
                    // 显示出来回调
                    if (alertPermissionListener != null) {
                        alertPermissionListener.onShowResult(true);
                    }
                    if (vkMessageToastBean == null) {
                        vkMessageToastBean = new VKMessageToastBean();
                    }
                    vkMessageToastBean.setDelay(3000);
                    vkMessageToastBean.setBgType(301);
                    vkMessageToastBean.setMsg("已开启护眼");
                    VKMessageUtils.showToast(mContext, vkMessageToastBean);
                }

                @Override
                public void onFailure(int error, String msg) {
                    // 没显示出来回调
                    if (alertPermissionListener != null) {
                        alertPermissionListener.onShowResult(false);
                    }

                    // The overlay permission is requested only if it is missing. The request code
                    // lets the Activity's result handler recognise the reply.
                    if (!PermissionHelper.hasPermissions(mContext, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                        String[] permissions = new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};
                        PermissionHelper.requestPermissions((Activity) mContext, permissions, Consts.FLAG_PERMISSION_SYSTEM_ALERT_WINDOW);
                    }

                }
            });
            openEyePop.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        iKnow.setOnClickListener(v -> {
            // Marks the guide as shown so that neither a later open nor the delayed auto-open
            // shows it again.
            PrefsUtils.putBooleanSync(mContext, "isFirstShow", true);
            openEyePop.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 初始化是否显示引导
     */
    @Override
    public void setFirstShowEye(){
        // Schedules only when the flag is stored as false; if the key is absent, the default of
        // true skips scheduling.
        if (!PrefsUtils.getBoolean(mContext, "isFirstShow", true)) {
            // A Handler with no Looper argument binds to the calling thread's looper, so this must
            // run on a thread that has one, such as the main thread.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    //新手引导
                    if (msg.obj == "新手引导") {
                        // Rechecked after the delay: if the user opened the popup meanwhile, or
                        // the Activity is finishing, nothing is shown.
                        if (!PrefsUtils.getBoolean(mContext, "isFirstShow", false) && getContext() != null && !((Activity)getContext()).isFinishing()) {
                            openEye();
                            PrefsUtils.putBooleanSync(mContext, "isFirstShow", true);
                            DataStatisHelper.trackEyeProtectGuide();
                        }
                    }
                }
            };
            Message message = new Message();
            message.obj = "新手引导";
            // Fires once, 5000 ms after scheduling.
            handler.sendMessageDelayed(message, 5000);
        }
    }

    /**
     * 设置用于计算弹窗位置宽度的父View
     * @param view
     */
    public void setParentView(View view) {
        // This view's width is preferred over every other source when placing the popups.
        mParentView = view;
    }

    /**
     * 设置屏幕宽度
     * @param screenWidth
     */
    public void setScreenWidth(int screenWidth) {
        // Used only when the parent view is missing or not yet laid out.
        mScreenWidth = screenWidth;
    }

    @Override
    public void showToast(VKMessageToastBean messageToast) {
        VKMessageUtils.showToast(mContext, messageToast);
    }

    @Override
    public void showNotice(int status, String content) {
        // Builds a fresh bean on each call and tags it with the current courseware type as its
        // container.
        VKMessageNoticeBean messageNoticeBean = new VKMessageNoticeBean();
        messageNoticeBean.setContentText(content);
        messageNoticeBean.setType(status);
        messageNoticeBean.setContainerType(mCourseWareType);
        VKMessageUtils.showNotice(mContext, messageNoticeBean);
    }
    @Override
    public void hideNotice(int type) {
        VKMessageNoticeBean messageNoticeBean = new VKMessageNoticeBean();
        // Text is left empty; the type and container are what identify the notice to hide.
        messageNoticeBean.setContentText("");
        messageNoticeBean.setType(type);
        messageNoticeBean.setContainerType(mCourseWareType);
        VKMessageUtils.hideNotice(mContext, messageNoticeBean);
    }

    @Override
    public void setAlertPermissionListener(AlertShowOrPermissionListener alertListener) {
        alertPermissionListener = alertListener;
    }

    @Override
    public void setPresenter(VKIRoomHelpPresenter presenter) {
        this.helpPresenter = presenter;

    }
    /**
     * Affects only notices shown or hidden after this call.
     */
    public void setContainerType(String courseWareType) {
        mCourseWareType = courseWareType;
    }
}
