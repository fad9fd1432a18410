/*
 * Routes vlog review commands to an IClassControl, which starts as a PlayerControl and can be
 * replaced through canControl. In handleReviewBean, code 0 switches the H5 media view to review
 * mode with this presenter as callback, then configures the review and attaches the top progress
 * view; code 1 removes the review, and other codes or null are ignored. When the review completes,
 * the completion bean is turned into JSON with fastjson and sent to the page's vlogReview/complete
 * handler.
 */
package app.quaroza.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.zalrera.h5media.bean.VLogReviewBean;
import com.cyvonex.zalrera.h5media.bean.VlogReviewComplete;
import com.cyvonex.zalrera.h5media.fragment.H5MediaView;
import com.cyvonex.zalrera.h5media.protocol.IClassCallback;
import com.cyvonex.zalrera.h5media.protocol.IClassControl;
import com.cyvonex.zalrera.quaroza.inter.IVlogViewInter;

import app.util3.Logger;

import app.control.BasePresenter;
import control.PlayerControl;

import org.json.JSONObject;

public class VlogReviewPresenter extends BasePresenter {

    public static final String TAG = "VLogReviewPresenter";

    public IVlogViewInter view = null;
    public Context context = null;
    public IClassControl classControl;

    public VlogReviewPresenter(IVlogViewInter view, Context context) {
        this.view = view;
        this.context = context;
        classControl = new PlayerControl();
    }

    public void handleReviewBean(VLogReviewBean bean) {
        if (bean == null) return;
        if (bean.code == 0) {
            view.getH5MediaView().setType(H5MediaView.TYPE_VLOG_REVIEW, asCallback(), null);
            classControl.vlogReviewConfig(bean);
            classControl.setTopProgress(view.getTopProgress());
        } else if (bean.code == 1) {
            classControl.vlogReviewRemove();
        }
    }

    public boolean isVlogShowing() {
        return classControl.isShowVlog();
    }

    @Override
    public void canControl(IClassControl classControl) {
        this.classControl = classControl;
    }

    public void pauseVlog() {
        classControl.vlogPause();
    }

    public void resumeVlog() {
        classControl.vlogResume();
    }

    public boolean onBackPress() {
        return classControl.onVlogBackPress();
    }

    //-------------------------override
    @Override
    public void vlogReviewComplete(VlogReviewComplete complete) {
        // Runs the base class's vlogComplete handling before the page is told.
        super.vlogComplete();
        JSONObject args = null;
        // The bean goes through fastjson's string form to become an org.json object; if that
        // fails, args stays null and the page is still called, with no arguments.
        try {
            args = new JSONObject(JSON.toJSON(complete).toString());
            Logger.log(TAG, "JSON:" + args);
        } catch (Exception e) {
        }
        view.getHyperView().invokeJsMethod("vlogReview", "complete", args, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject jsonObject) {

            }
        });
    }

    public IClassCallback asCallback() {
        return this;
    }
}
