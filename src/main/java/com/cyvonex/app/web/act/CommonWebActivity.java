/*
 * Hosts a hybrid web page with media features layered on it. On creation it fills its route fields
 * and copies them to the base class, then finds its views and creates a presenter that builds
 * video, audio, vlog and vlog-review presenters on demand. Main-thread EventBus events go to that
 * presenter or to lazily built progress and animation controllers. The back key is offered to
 * those layers before the web history, and finally to the base class.
 */
package com.cyvonex.app.web.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.quaroza.presenter.VlogAnimView;
import app.quaroza.presenter.VlogProgressController;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.lib.hybrid.controller.BaseWebViewActivity;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;
import com.cyvonex.app.web.R;
import com.cyvonex.app.web.presenter.CommWebActivityPresenter;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.zalrera.obvira.bean.hyper.CloseBean;
import com.cyvonex.zalrera.obvira.bean.hyper.Ipadcommon;
import com.cyvonex.zalrera.h5media.bean.VLogBean;
import com.cyvonex.zalrera.h5media.bean.VLogReviewBean;
import com.cyvonex.zalrera.h5media.fragment.H5MediaView;
import com.cyvonex.zalrera.media.bean.VEProgressBean;
import com.cyvonex.zalrera.media.utils.FullScreenHelper;
import com.cyvonex.zalrera.mediaProtocol.AudioClass;
import com.cyvonex.zalrera.mediaProtocol.bean.AudioParams;
import com.cyvonex.zalrera.mediaProtocol.bean.VideoParams;
import com.cyvonex.zalrera.mediaProtocol.inter.IVideoInter;
import com.cyvonex.zalrera.quaroza.bean.VEProgressEvent;
import com.cyvonex.zalrera.quaroza.bean.VLogAnimation;
import com.cyvonex.zalrera.quaroza.function.VEProgress;
import com.cyvonex.zalrera.quaroza.function.VLogProtocol;
import com.cyvonex.zalrera.quaroza.function.VLogReviewProtocol;
import com.cyvonex.zalrera.quaroza.inter.IVlogAnimInter;
import com.cyvonex.zalrera.quaroza.inter.IVlogViewInter;
import com.cyvonex.zalrera.quaroza.inter.VlogProgressInter;
import com.cyvonex.zalrera.quaroza.view.H5ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.nav.RouterManager;

import app.datetime.WebSessionHelper;

import account.AccountManager2;

import app.context.AppContext;

@Route(path = "/app/browser", extras = 2)
public class CommonWebActivity extends BaseWebViewActivity
        implements IVlogViewInter, IVlogAnimInter, IVideoInter, VlogProgressInter {

    /**
     * Created in onCreate and null before then, so the pause, resume and checkVlog paths guard it,
     * while the event handlers and onBackPressed use it directly.
     */
    public CommWebActivityPresenter presenter = null;
    /**
     * Built on the first VLogAnimation event and reused; onDestroy releases its player, and
     * onBackPressed lets it consume the back key first.
     */
    public VlogAnimView animPresenter;
    /**
     * Built on the first VEProgressBean and reused; its progressBean and close-alert flag drive
     * the back-key dialog.
     */
    public VlogProgressController progressPresenter;

    @Override
    public Activity getActivity() {
        return this;
    }

    public H5MediaView mediaView;
    public H5ProgressView progressView;
    public RelativeLayout progressTopView;
    public HyperWebView hyperWebView;


    /**
     * web页面进度条：h5上
     */
    @Override
    public View getTopProgress() {
        return progressView.getProgressBar();
    }

    @Override
    public H5ProgressView getTopProgressParent() {
        return progressView;
    }
    /**
     * 视频窗口，web页面video
     */
    @Override
    public H5MediaView getH5MediaView() {
        return mediaView;
    }

    @Override
    public HyperWebView getHyperView() {
        return hyperWebView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.m_hyper_hybrid_activity_webview;
    }

    @Autowired(name = "url")
    public String url;
    @Autowired(name = "title")
    public String title;
    @Autowired(name = "data")
    public String data;
    @Autowired(name = "_ani")
    public String animationType;
    @Autowired(name = "enter_from")
    public int enterFrom = 0;
    @Autowired(name = "referer")
    public String referer;
    /**
     * 参数注入，并传给基类
     */
    public final void initParams() {
        // Fills the annotated fields below from the launching intent before they are copied into
        // the same-named base-class fields.
        RouterManager.getInstance().inject(this);
        super.enterFrom = enterFrom;
        super.url = url;
        super.title = title;
        super.data = data;
        super.animationType = animationType;
        super.referer = referer;
        // User agent and login cookies are set here, so they are in place before the base onCreate
        // runs.
        WebSessionHelper.setHyperEngineUserAgent(this);
        WebSessionHelper.syncLoginCookies();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate so the base-class fields already hold the route values when
        // the base onCreate runs.
        initParams();
        super.onCreate(savedInstanceState);

        presenter = new CommWebActivityPresenter(this, this);
        mediaView = findViewById(R.id.fragment_wrapper_video);
        HybridWebView hybridWebView = findViewById(R.id.webview_content);
        hyperWebView = hybridWebView.getWebView();
        progressView = findViewById(R.id.h5_progress);
        progressTopView = findViewById(R.id.h5_progress_top_view);
        progressTopView.setTag("progress_top_tag");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown; the media view is destroyed and the animation
        // player released only if those objects exist.
        EventBus.getDefault().unregister(this);
        if (mediaView != null) {
            mediaView.onDestroy();
        }
        if(animPresenter != null) {
            animPresenter.releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(presenter != null) {
            presenter.pausePresenters();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null) {
            presenter.resumePresenters();
        }
    }

    /**
     * Each subscriber below runs on the main thread, so views and presenters can be touched
     * directly; dispatchParams picks the presenter by the bean's type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vlogConfig(VLogBean bean) {
        presenter.dispatchParams(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vlogReviewConfig(VLogReviewBean bean) {
        if (bean != null) {
            // Stamps the current student ID onto the bean before dispatch; a null bean skips this,
            // and dispatchParams then ignores it.
            bean.studentId = AccountManager2.getInstance(AppContext.get()).getStudentId();
        }
        presenter.dispatchParams(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoParams(VideoParams params) {
        presenter.dispatchParams(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioParams(AudioParams params) {
        presenter.dispatchParams(params);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVEProgress(VEProgressBean bean) {
        // Created on first use, so a progress update needs no earlier setup.
        if (progressPresenter == null) {
            progressPresenter = new VlogProgressController(this);
        }
        progressPresenter.update(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void controlVlogAnimation(VLogAnimation animation) {
        if (animPresenter == null) {
            animPresenter = new VlogAnimView();
            animPresenter.setWebView(getHyperView());
        }
        animPresenter.show(this, animation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void controlVEProgress(VEProgressEvent event) {
        // Only type 1 hides the top progress bar, keeping its space as INVISIBLE; any other type
        // leaves it unchanged.
        if(event.type == 1) {
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(CloseBean bean) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in this order: an open vlog animation (passed true when no vlog review
        // is showing), full screen, the close dialog while progress shows, then page history.
        if (animPresenter != null && animPresenter.dismiss(!presenter.isVlogReviewing())) {
            return;
        }
        if (FullScreenHelper.exitFullScreen()) {
            return;
        }
        //进度条显示时，需要时先弹出关闭确认框
        if(progressView.getVisibility() == View.VISIBLE) {
            // When the progress bar is visible but no close alert applies, handling falls through
            // to the history checks below.
            if(progressPresenter != null && progressPresenter.isCloseAlertShown()) {
                progressView.showCloseDialog(progressPresenter.progressBean, getHyperView());
                return;
            }
        }
        // When a vlog presenter takes the back press, the activity never finishes: it goes back in
        // the web view if it can and otherwise does nothing. For example, with a vlog active and
        // no history, the key is simply swallowed.
        if (presenter.canGoBackInPage()) {
            if (hyperWebView.canGoBack()) {
                hyperWebView.goBack();
            }
        } else if (hyperWebView.canGoBack()) {
            hyperWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void checkVlog() {
        if(presenter != null) {
            presenter.isVlogAgain();
        }
    }

    static {
        // Registers these modules with HyperEngine once, when the class is first loaded, before
        // any instance is created.
        HyperEngine.registerModule(VLogProtocol.class);
        HyperEngine.registerModule(VLogReviewProtocol.class);
        HyperEngine.registerModule(VEProgress.class);
        HyperEngine.registerModule(AudioClass.class);
        HyperEngine.registerModule(Ipadcommon.class);
    }
}
