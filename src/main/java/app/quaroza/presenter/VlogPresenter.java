/*
 * Routes vlog commands to an IClassControl, which starts as a PlayerControl and can be swapped
 * through canControl. handleVlogBean acts on the bean's code: 0 switches the H5 media view to vlog
 * mode with this presenter as callback, then configures the control and hands it the top progress
 * view; 1 removes the vlog. Null beans and other codes are ignored. Pause, resume and back press
 * pass straight through to the control, and completion is reported to the page.
 */
package app.quaroza.presenter;

import android.content.Context;

import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.zalrera.h5media.bean.VLogBean;
import com.cyvonex.zalrera.h5media.fragment.H5MediaView;
import com.cyvonex.zalrera.h5media.protocol.IClassCallback;
import com.cyvonex.zalrera.h5media.protocol.IClassControl;
import com.cyvonex.zalrera.quaroza.inter.IVlogViewInter;

import app.control.BasePresenter;
import control.PlayerControl;

import org.json.JSONObject;

/**
 * @ =============================================================
 * @ explain::vlog的回调类
 * @ ------------------------------------------------------------
 */
public class VlogPresenter extends BasePresenter {

    public static final String TAG = "VideoPresenter";

    public IVlogViewInter view = null;
    public Context context = null;
    public IClassControl classControl;

    public VlogPresenter(IVlogViewInter view, Context context) {
        this.view = view;
        this.context = context;
        classControl = new PlayerControl();
    }

    public void handleVlogBean(VLogBean bean) {
        if (bean == null) return;
        if (bean.code == 0) {
            view.getH5MediaView().setType(H5MediaView.TYPE_VLOG, asCallback(), null);
            classControl.vlogConfig(bean);
            classControl.setTopProgress(view.getTopProgress());
        } else if (bean.code == 1) {
            classControl.vlogRemove();
        }
    }

    public void pauseVlog() {
        classControl.vlogPause();
    }

    /**
     * Replaces the control created in the constructor; every later call goes to the supplied one.
     */
    @Override
    public void canControl(IClassControl classControl) {
        this.classControl = classControl;
    }

    public void resumeVlog() {
        classControl.vlogResume();
    }

    public boolean onBackPress() {
        return classControl.onVlogBackPress();
    }

    //-----------------------override
    @Override
    public void vlogComplete() {
        // Runs the base completion handling first, then calls the page's vlog/complete with no
        // arguments and ignores its reply.
        super.vlogComplete();
        view.getHyperView().invokeJsMethod("vlog", "complete", null, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject jsonObject) {

            }
        });
    }

    public IClassCallback asCallback() {
        return this;
    }
}
