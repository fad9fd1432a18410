/*
 * Hosts two stacked course views, a static whiteboard and a web-based dynamic course, and routes
 * every PPTInfo update to one of their presenters. Both presenters are taken from the child views
 * once, right after inflation, and the public setters and receive methods only forward to them.
 * update() keeps an isDynamic flag: a dynamic init sets it and shows the web view, while a plain
 * init clears it and returns to the whiteboard. The visibility of the two children is switched
 * only inside update().
 */
package com.cyvonex.sdk.ppt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.filedownloader.FileDownloader;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.sdk.ppt.R;
import com.cyvonex.sdk.ppt.interfaces.CourseJsCbListener;
import com.cyvonex.sdk.ppt.interfaces.CourseMICListener;
import com.cyvonex.sdk.ppt.interfaces.DBRetrieveStatusListener;
import com.cyvonex.sdk.ppt.interfaces.IPPT;
import com.cyvonex.sdk.ppt.interfaces.IPPTStateObserver;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;
import com.cyvonex.sdk.ppt.interfaces.SCDrawLineListener;
import com.cyvonex.sdk.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.ppt.presener.PPTShowPrestener;
import com.cyvonex.sdk.ppt.presener.PPTWebShowPrestener;
import com.cyvonex.sdk.ppt.tracker.ITracker;
import com.cyvonex.sdk.ppt.tracker.Tracker;
import com.cyvonex.sdk.ppt.view.ppt.WhiteBoard;
import com.cyvonex.sdk.ppt.view.webppt.WebPPTLayout;

@Keep
public class PPTLayout extends FrameLayout implements IPPT, IPPTStateObserver {
    private WhiteBoard layout_ppt;//静态课件布局
    private WebPPTLayout layout_web_ppt;//动态课件布局

    private PPTShowPrestener pptShowPrestener;
    private PPTWebShowPrestener webPPTShowPrestener;

    /**
     * True after a TYPE_DYNIMIC_INIT update and false after TYPE_INIT; while true, TYPE_CLEAN
     * updates are dropped instead of reaching the whiteboard.
     */
    private boolean isDynamic;

    private int mWidth;
    private int mHeight;

    public PPTLayout(@NonNull Context context) {
        super(context);
        // Sets up FileDownloader with this context before the children are inflated; the two
        // attribute constructors go straight to inflation.
        FileDownloader.setup(context);
        initView();
    }

    public PPTLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PPTLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Attaches ppt_layout's children to this FrameLayout; both IDs must exist in that layout,
        // or findViewById returns null and the getPresenter calls below throw.
        LayoutInflater.from(getContext()).inflate(R.layout.ppt_layout, this);
        layout_ppt = findViewById(R.id.layout_ppt_static);
        layout_web_ppt = findViewById(R.id.layout_web_ppt);
        pptShowPrestener = getPPTShowPrestener(layout_ppt);
        webPPTShowPrestener = getWebPPTShowPrestener(layout_web_ppt);
    }


    /**
     * 静态课件的获得代理对象的方法
     */
    private PPTShowPrestener getPPTShowPrestener(WhiteBoard pptLayout) {
        return pptLayout.getPresenter();
    }

    /**
     * 动态课件的获得代理对象的方法
     */
    private PPTWebShowPrestener getWebPPTShowPrestener(WebPPTLayout ppt_web_showView) {
        return ppt_web_showView.getPresenter();
    }

    /**
     * 设置画线的监听
     *
     * @param drawLineListener
     */
    @Override
    public void setDrawLineListener(SCDrawLineListener drawLineListener) {
        // Line drawing is set only on the static whiteboard presenter; the web presenter is not
        // told.
        if (pptShowPrestener != null) {
            pptShowPrestener.setSCDrawLineListener(drawLineListener);
        }
    }

    /**
     * 设置课件refresh监听
     *
     * @param viewStateListener
     */
    @Override
    public void setViewStateListener(ViewStateListener viewStateListener) {
        // The same listener goes to both presenters, so it receives refresh events from either
        // course mode.
        if (pptShowPrestener != null) {
            pptShowPrestener.setViewStateListener(viewStateListener);
        }
        if (webPPTShowPrestener != null) {
            webPPTShowPrestener.setViewStateListener(viewStateListener);
        }
    }

    @Override
    public void setRetrieveStatusListener(RetrieveStatusListener retrieveStatusListener) {
        webPPTShowPrestener.setRetrieveStatusListener(retrieveStatusListener);
    }

    /**
     * 设置动态课件的麦克风监听
     *
     * @param CBListener
     */
    @Override
    public void setDynamicCourseMICListener(CourseMICListener CBListener) {
        if (webPPTShowPrestener != null) {
            webPPTShowPrestener.setDynamicCourseMICListener(CBListener);
        }
    }

    /**
     * 设置动态课件内部数据的监听
     *
     * @param dbRetrieveStatusListener
     */
    @Override
    public void setDBDynamicCourseListener(DBRetrieveStatusListener dbRetrieveStatusListener) {
        if (webPPTShowPrestener != null) {
            webPPTShowPrestener.setDBDynamicCourseListener(dbRetrieveStatusListener);
        }
    }


    /**
     * Needs both the web layout and its presenter; a null listener is ignored, so it cannot clear
     * one set earlier.
     */
    public void setCourseJsCbListener(CourseJsCbListener courseJsCbListener) {
        if (layout_web_ppt != null) {
            if (webPPTShowPrestener != null) {
                if (courseJsCbListener != null) {
                    webPPTShowPrestener.setCourseJsCbListener(courseJsCbListener);
                }
            }
        }
    }

    @Override
    public void setTracker(ITracker tracker) {
        // Tracker keeps the listener in a static field, so the last one set receives events from
        // every layout and course view in the process.
        Tracker.setTracker(tracker);
    }

    @Override
    public void update(PPTInfo pptInfo) {

        // pptInfo must be non-null. Cases that break continue to the code after the switch, which
        // updates the whiteboard and makes it visible; cases that return leave visibility
        // unchanged, except the dynamic init.
        switch (pptInfo.action) {
            // Resets to static mode: clears the whiteboard and releases the web course, then the
            // code after the switch passes this same info to the whiteboard and shows it.
            case PPTInfo.TYPE_INIT:
                isDynamic = false;
                if (pptShowPrestener != null) {
                    pptShowPrestener.clean();
                }
                if (webPPTShowPrestener != null) {
                    webPPTShowPrestener.release();
                }
                break;
            // Clears drawing only in static mode and returns, so neither view's visibility
            // changes.
            case PPTInfo.TYPE_CLEAN:
                if (!isDynamic) {
                    if (pptShowPrestener != null) {
                        pptShowPrestener.update(pptInfo);
                    }
                }
                return;
            // These go to the code after the switch and show the whiteboard; isDynamic is left as
            // it is.
            case PPTInfo.TYPE_SLIDE_CHANGE:
            case PPTInfo.TYPE_SCROLL:
            case PPTInfo.TYPE_LINES:
                break;
            // Switches to dynamic mode: hands the info to the web presenter and swaps which child
            // is visible; the whiteboard is not cleaned here.
            case PPTInfo.TYPE_DYNIMIC_INIT:  //动态课件
                isDynamic = true;
                if (webPPTShowPrestener != null) {
                    webPPTShowPrestener.initWebPPT(pptInfo);
                }
                layout_ppt.setVisibility(GONE);
                layout_web_ppt.setVisibility(VISIBLE);
                return;
            case PPTInfo.TYPE_DYNIMIC_STATUS_SET:
                if (webPPTShowPrestener != null) {
                    webPPTShowPrestener.sendClientStatusSet(pptInfo.courseJs);
                }
            case PPTInfo.TYPE_DYNIMIC_STATUS_RETRIVES:
                if (webPPTShowPrestener != null) {
                    webPPTShowPrestener.sendClientRetrieveStatus(pptInfo.courseJs);
                }
            case PPTInfo.TYPE_DYNIMIC_DATA:
                if (webPPTShowPrestener != null) {
                    webPPTShowPrestener.sendDynamicData(pptInfo.courseJs);
                }
                return;
            // Acknowledgement data goes only to the web presenter, whatever isDynamic is.
            case PPTInfo.TYPE_DYNIMIC_DATA_ACK:
                if (webPPTShowPrestener != null) {
                    webPPTShowPrestener.sendDynamicAckData(pptInfo.courseJs);
                }
                return;
            // Unknown actions are ignored without touching either view.
            default:
                return;
        }
        // Reached only by TYPE_INIT, TYPE_SLIDE_CHANGE, TYPE_SCROLL and TYPE_LINES.
        if (pptShowPrestener != null) {
            pptShowPrestener.update(pptInfo);
        }
        layout_ppt.setVisibility(VISIBLE);
        layout_web_ppt.setVisibility(GONE);
    }


    /**
     * Both getters return this same layout, typed as its observer or its IPPT interface.
     */
    public IPPTStateObserver getViewStateListener() {
        return this;
    }

    public IPPT getIPPT() {
        return this;
    }

    public void setContainerType(String type) {
        if (layout_web_ppt != null) {
            layout_web_ppt.setContainerType(type);
        }
    }

    /**
     * 传入false时关闭课件的硬件加速
     * @param isSoftware
     */
    public void setHardwareMode(boolean isSoftware){
        // Only false acts: setHardwareMode(false) turns hardware acceleration off on the course
        // view, while true leaves the current mode as it is.
        if (layout_web_ppt!=null&&!isSoftware){
            layout_web_ppt.closeCourseHardWare();
        }
    }

    @Override
    public void receiveMicCtrlResponse(String jsData) {
        if (webPPTShowPrestener != null){
            webPPTShowPrestener.receiveMicCtrlResponse(jsData);
        }
    }

    @Override
    public void receiveMicVolumeResponse(int volume) {
        if (webPPTShowPrestener != null){
            webPPTShowPrestener.receiveMicVolumeResponse(volume);
        }
    }

    @Override
    public void receiveXLCoursewareAction(String jsData) {
        if (webPPTShowPrestener != null){
            webPPTShowPrestener.receiveXLCoursewareAction(jsData);
        }
    }

    //获取内部webview
    public HyperWebView getCourseWebView(){
        // Returns null when the web layout was not found after inflation.
        if (layout_web_ppt!=null){
            return layout_web_ppt.getDynamicCourseView();
        }
        return null;
    }

    @Override
    public void release() {
        // Releases only the web course; the whiteboard presenter is not touched.
        if (webPPTShowPrestener != null){
            webPPTShowPrestener.release();
        }
    }
}
