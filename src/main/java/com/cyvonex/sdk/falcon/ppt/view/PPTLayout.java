/*
 * A frame that hosts two overlapping children, a static slide whiteboard and a web courseware
 * layout, and keeps itself at a fixed width-to-height ratio. Incoming PPTInfo actions are routed
 * in update() to the presenter each child supplies, and each route decides which child is visible.
 * The isDynamic flag records whether web courseware is active; static clean actions are ignored
 * while it is set. For containers other than "1", setNewClassCourse supplies the class, student
 * and document ids that a later dynamic-init action reuses.
 */
package com.cyvonex.sdk.falcon.ppt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.filedownloader.FileDownloader;
import com.cyvonex.sdk.falcon.ppt.R;
import com.cyvonex.sdk.falcon.ppt.interfaces.CourseJSCbListener;
import com.cyvonex.sdk.falcon.ppt.interfaces.IPPT;
import com.cyvonex.sdk.falcon.ppt.interfaces.IPPTStateObserver;
import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;
import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadListener;
import com.cyvonex.sdk.falcon.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.falcon.ppt.model.PPTInfo;
import com.cyvonex.sdk.falcon.ppt.presener.PPTShowPrestener;
import com.cyvonex.sdk.falcon.ppt.presener.PPTWebShowPrestener;
import com.cyvonex.sdk.falcon.ppt.tracker.ITracker;
import com.cyvonex.sdk.falcon.ppt.tracker.Tracker;
import com.cyvonex.sdk.falcon.ppt.view.ppt.WhiteBoard;
import com.cyvonex.sdk.falcon.ppt.view.webppt.WebPPTLayout;

public class PPTLayout extends FrameLayout implements IPPT, IPPTStateObserver {


    /**
     * Log header.
     */
    private static final String TAG = "PPTLayout";

    /**
     * PPT Show Rootview.
     */
    private WhiteBoard layout_ppt;

    /**
     * Web courseware child, shown while isDynamic is true.
     */
    private WebPPTLayout layout_web_ppt;


    /**
     * Weights of rendering height
     */
    private int mHeightWeight = 3;

    /**
     * Weights of rendering Width
     */
    private int mWidthWeight = 4;

    /**
     * Diff of ppt container type
     */
    private String containerType = "1";

    /**
     * Presenter
     */
    private PPTShowPrestener pptShowPrestener;

    private PPTWebShowPrestener webPPTShowPrestener;

    /**
     * The ids below are stored by setNewClassCourse and passed to initCoursePlayerView when a
     * dynamic-init action brings a new document uuid.
     */
    private String studentId;

    private String classId;

    private String docId;

    private String docType;

    private CourseJSCbListener courseJSCbListener;

    /**
     * Size computed in onMeasure and given exactly to the frame and every child.
     */
    private int mWidth, mHeight;

    public IPPT getIPPT() {
        return this;
    }

    public IPPTStateObserver getViewStateListener() {
        return this;
    }

    /**
     * The XML constructors keep the default 4:3 weights and container type "1", and unlike the
     * weighted constructor they do not call FileDownloader.setup.
     */
    public PPTLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PPTLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Both weights must be nonzero, since onMeasure divides by each of them.
     */
    public PPTLayout(@NonNull Context context, int widthWeight, int heightWeight) {
        super(context);
        containerType = "1";
        mWidthWeight = widthWeight;
        mHeightWeight = heightWeight;
        initView();
        FileDownloader.setup(context);
    }

    /**
     * The presenters are taken from the inflated children, so both children must exist in the
     * layout for the fields to be set.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.jk_ppt_layout, this);
        layout_ppt = view.findViewById(R.id.layout_ppt_static);
        layout_web_ppt = view.findViewById(R.id.layout_web_ppt);

        pptShowPrestener = getPPTShowPrestener(layout_ppt);
        webPPTShowPrestener = getWebPPTShowPrestener(layout_web_ppt);
    }

    private PPTShowPrestener getPPTShowPrestener(WhiteBoard layout) {
        return layout.getPresenter();
    }

    private PPTWebShowPrestener getWebPPTShowPrestener(WebPPTLayout layout) {
        return layout.getPresenter();
    }

    /**
     * 按宽高比例测量自身和子视图
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Fit the ratio inside the offered box. With weights 4:3, 1000x900 gives 3000 <= 3600, so
        // 1000x750; 1600x900 gives 4800 > 3600, so 1200x900; integer division truncates.
        if (mHeightWeight * width <= mWidthWeight * height) {
            mWidth = width;
            mHeight = width * mHeightWeight / mWidthWeight;
        } else {
            mHeight = height;
            mWidth = height * mWidthWeight / mHeightWeight;
        }
        // The parent's measure-spec modes are ignored; only the sizes are used.
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY)
        );
        // Both children get the same exact size, so they overlap and visibility alone decides
        // which one shows.
        measureChildren(
                MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY)
        );
    }

    /**
     * 更新界面
     *
     * @param pptInfo
     */
    @Override
    public void update(PPTInfo pptInfo) {
        // pptInfo must be non-null, since toString() is called on it before the switch.
        Log.d(TAG, "update:" +pptInfo.toString());
        // Cases ending in break fall through to the tail, which forwards the info to the static
        // presenter and shows the static child; cases that return skip the tail.
        switch (pptInfo.action) {
            // Leave dynamic mode: clear the static presenter and release the web one, then the
            // tail still forwards this init info and shows the static child.
            case PPTInfo.TYPE_INIT: {
                //停止拉流了
                isDynamic = false;
                if (pptShowPrestener != null) {
                    pptShowPrestener.clean();
                }
                if (webPPTShowPrestener != null) {
                    webPPTShowPrestener.release();
                }
            }
            break;
            // These actions reach the tail as well, so they show the static child even when
            // isDynamic is true.
            case PPTInfo.TYPE_SLIDE_CHANGE:
            case PPTInfo.TYPE_SCROLL:
            case PPTInfo.TYPE_LINES:
                break;
            // Forwarded only in static mode, and visibility is left unchanged.
            case PPTInfo.TYPE_CLEAN: {
                //静态PPT开始播放
                if (!isDynamic) {
                    if (pptShowPrestener != null) {
                        pptShowPrestener.update(pptInfo);
                    }
                }
                return;
            }
            case PPTInfo.TYPE_DYNIMIC_INIT: {
                //开始上课
                if (containerType.equals("1")) {
                    if (webPPTShowPrestener != null) {
                        webPPTShowPrestener.initWebPPT(pptInfo);
                    }
                }else{
                    // pptInfo.uuid must be non-null here because equals is called on it.
                    if (!pptInfo.uuid.equals(docId)) {
                        docId = pptInfo.uuid;
                        if (webPPTShowPrestener != null) {
                            webPPTShowPrestener.initCoursePlayerView(classId, studentId, docId, docType, containerType, courseJSCbListener);
                        }
                    }
                }
                isDynamic = true;
                layout_ppt.setVisibility(View.GONE);
                layout_web_ppt.setVisibility(View.VISIBLE);
                return;
            }
            // No break on purpose: a status-set action also sends the retrieve status and the
            // dynamic data, and a retrieve action also sends the dynamic data.
            case PPTInfo.TYPE_DYNIMIC_STATUS_SET: {
                //发送web消息，并继续执行下面两步
                if (webPPTShowPrestener != null) {
                    webPPTShowPrestener.sendClientStatusSet(pptInfo.courseJs);
                }
            }
            case PPTInfo.TYPE_DYNIMIC_STATUS_RETRIVES: {
                //发送回播关键帧，并继续更新动态课件信息
                if (webPPTShowPrestener != null) {
                    webPPTShowPrestener.sendClientRetrieveStatus(pptInfo.courseJs);
                }
            }
            case PPTInfo.TYPE_DYNIMIC_DATA: {
                //更新临时保存动态课件全联信息
                if (webPPTShowPrestener != null) {
                    webPPTShowPrestener.sendDynamicData(pptInfo.courseJs);
                }
                return;
            }
            // Ack data is sent on its own, with no fall-through.
            case PPTInfo.TYPE_DYNIMIC_DATA_ACK: {
                //更新临时保存动态课件全联信息
                if (webPPTShowPrestener != null) {
                    webPPTShowPrestener.sendDynamicAckData(pptInfo.courseJs);
                }
                return;
            }
            // Unknown actions change neither the presenters nor visibility.
            default:
                return;
        }
        if (pptShowPrestener != null) {
            pptShowPrestener.update(pptInfo);
        }
        layout_ppt.setVisibility(View.VISIBLE);
        layout_web_ppt.setVisibility(View.GONE);
    }

    /**
     * Set by dynamic init and setNewClassCourse, cleared by TYPE_INIT; while true, TYPE_CLEAN is
     * not forwarded.
     */
    private boolean isDynamic = false;//true动态   false静态

    /**
     * Only the static presenter loads slide bitmaps, so the web presenter is not given this
     * listener.
     */
    @Override
    public void setPPTBitmapLoadListener(PPTBitmapLoadListener pptBitmapLoadListener) {
        if (pptShowPrestener != null) {
            pptShowPrestener.setPPTBitmapLoadListener(pptBitmapLoadListener);
        }
    }

    /**
     * Tracker
     *
     * @param itracker
     */
    @Override
    public void setTracker(ITracker itracker) {
        // The tracker is stored statically, so it is shared by every PPTLayout and the last one
        // set wins.
        Tracker.setTracker(itracker);
    }

    @Override
    public void setViewStateListener(ViewStateListener viewStateListener) {
        if (pptShowPrestener != null) {
            pptShowPrestener.setViewStateListener(viewStateListener);
        }
        if (webPPTShowPrestener != null) {
            webPPTShowPrestener.setViewStateListener(viewStateListener);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Only the web presenter is released; the static presenter is cleared only by a TYPE_INIT
        // action.
        if (webPPTShowPrestener != null) {
            webPPTShowPrestener.release();
        }
    }

    @Override
    public void setJSCbListener(JSCbListener jsCbListener) {
        webPPTShowPrestener.setJSCbListener(jsCbListener);
    }

    @Override
    public void onMicCtrlResponse(String MicCtrlInfo) {
        if (webPPTShowPrestener != null) {
            webPPTShowPrestener.onMicCtrlResponse(MicCtrlInfo);
        }
    }

    /**
     * Stores the ids and switches to dynamic mode straight away. Because docId becomes mDocId, a
     * later dynamic-init action carrying the same uuid does not rebuild the course player.
     */
    public void setNewClassCourse(String classId, String studentId, String mDocId,String mDocType, String containerType, CourseJSCbListener jsCbListener) {
        this.containerType = containerType;
        isDynamic = true;
        this.studentId = studentId;
        this.classId = classId;
        docId = mDocId;
        docType = mDocType;
        this.courseJSCbListener = jsCbListener;
        layout_ppt.setVisibility(View.GONE);
        layout_web_ppt.setVisibility(View.VISIBLE);
        if (webPPTShowPrestener != null) {
            webPPTShowPrestener.initCoursePlayerView(classId, studentId, mDocId, mDocType,containerType, jsCbListener);
        }
    }
}
