/*
 * Holds one lazily built presenter per media kind for CommonWebActivity and routes parameter
 * objects to the matching one by runtime type. The same vlog and vlog-review presenters later
 * answer pause, resume, back-press and replay queries, and each is consulted only if it has been
 * built.
 */
package com.cyvonex.app.web.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

import app.quaroza.presenter.VlogPresenter;
import app.quaroza.presenter.VlogReviewPresenter;

import com.cyvonex.app.web.act.CommonWebActivity;
import com.cyvonex.zalrera.h5media.bean.VLogBean;
import com.cyvonex.zalrera.h5media.bean.VLogReviewBean;
import com.cyvonex.zalrera.mediaProtocol.bean.AudioParams;
import com.cyvonex.zalrera.mediaProtocol.bean.VideoParams;
import com.cyvonex.zalrera.mediaProtocol.presenter.AudioPresenter;

import video.presenter.VideoPresenter;

public class CommWebActivityPresenter implements LifecycleObserver {
    public CommonWebActivity activity;
    public Context context;
    public VlogPresenter vlogPresenter = null;
    public VlogReviewPresenter vlogReviewPresenter = null;
    public VideoPresenter videoPresenter = null;
    public AudioPresenter audioPresenter = null;

    public CommWebActivityPresenter(CommonWebActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * 动态初始化加载播放presenter，并传递参数
     */
    public void dispatchParams(Object object) {
        // Null is ignored, and so is any object of a type not matched below.
        if (object == null) {
            return;
        }
        // Each branch builds its presenter on the first object of that type and reuses it
        // afterwards, so state stays in one presenter per kind. Video and vlog presenters get the
        // activity; the audio presenter gets only the context.
        if (object instanceof VideoParams) {
            if (videoPresenter == null) {
                videoPresenter = new VideoPresenter(activity, context);
            }
            videoPresenter.handleCommand((VideoParams) object);
        } else if (object instanceof AudioParams) {
            if (audioPresenter == null) {
                audioPresenter = new AudioPresenter(context);
            }
            audioPresenter.handleParams((AudioParams) object);
        } else if (object instanceof VLogBean) {
            if (vlogPresenter == null) {
                vlogPresenter = new VlogPresenter(activity, context);
            }
            vlogPresenter.handleVlogBean((VLogBean) object);
        } else if (object instanceof VLogReviewBean) {
            if (vlogReviewPresenter == null) {
                vlogReviewPresenter = new VlogReviewPresenter(activity, context);
            }
            vlogReviewPresenter.handleReviewBean((VLogReviewBean) object);
        }
    }

    /**
     * 是否正在显示vlog回顾
     */
    public boolean isVlogReviewing() {
        if (vlogReviewPresenter != null) {
            return vlogReviewPresenter.isVlogShowing();
        }
        return false;
    }


    public void pausePresenters() {
        if(vlogPresenter != null) {
            vlogPresenter.pauseVlog();
        }
        if(vlogReviewPresenter != null) {
            vlogReviewPresenter.pauseVlog();
        }
    }

    public void resumePresenters() {
        if(vlogPresenter != null) {
            vlogPresenter.resumeVlog();
        }
        if(vlogReviewPresenter != null) {
            vlogReviewPresenter.resumeVlog();
        }
    }

    public boolean isVlogAgain() {
        boolean isVlogAgain = false;
        if(vlogPresenter != null) {
            // The review presenter is asked only when the vlog presenter is absent or says no; for
            // example, if the vlog presenter returns true, the result is true without querying the
            // review presenter.
            isVlogAgain = vlogPresenter.classControl.isVlogAgain();
        }
        if(vlogReviewPresenter != null && !isVlogAgain) {
            isVlogAgain = vlogReviewPresenter.classControl.isVlogAgain();
        }
        return isVlogAgain;
    }

    public boolean canGoBackInPage() {
        boolean canGoBack = false;
        if (vlogPresenter != null) {
            // onBackPress is called on the vlog presenter first; the review presenter's
            // onBackPress runs only if that returned false, so at most one of them consumes the
            // press.
            canGoBack = vlogPresenter.onBackPress();
        }
        if(!canGoBack && vlogReviewPresenter != null) {
            canGoBack = vlogReviewPresenter.onBackPress();
        }
        return canGoBack;
    }
}
