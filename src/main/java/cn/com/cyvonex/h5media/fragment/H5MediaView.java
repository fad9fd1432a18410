/*
 * A RelativeLayout that hosts one media controller. setType picks the controller from three type
 * codes and hands it this view, its context and the caller's callback. onDestroy releases that
 * controller and then calls GSYVideoType.disableMediaCodec().
 */
package cn.com.cyvonex.h5media.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.cyvonex.h5media.protocol.IClassCallback;
import cn.com.cyvonex.h5media.protocol.IClassControl;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import media.sdk.base.classroom.h5.control.HdControl;
import media.sdk.base.classroom.h5.control.InClassControl;
import media.sdk.base.classroom.h5.control.ReplayControl;

public class H5MediaView extends RelativeLayout {

    /**
     * Null until setType runs with a non-null callback and one of the three type codes. An unknown
     * code leaves the previous value in place.
     */
    public IClassControl mVideoControl;
    public static final int TYPE_HD = 0;
    public static final int TYPE_SY_REPLAY = 1;
    public static final int TYPE_SY_IN_CLASS = 2;

    public H5MediaView(Context context) {
        this(context, null);
    }

    public H5MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onDestroy() {
        if (mVideoControl != null) {
            mVideoControl.onDestroy();
        }
        // Runs even when no controller was ever set.
        GSYVideoType.disableMediaCodec();
    }

    /**
     * Returns without changes when callback is null. Each accepted call builds a new controller
     * and does not destroy the previous one here.
     */
    public void setType(int type, IClassCallback callback, View messageView) {
        if (callback == null) {
            return;
        }
        if (type == TYPE_HD) {
            mVideoControl = new HdControl(getContext(), this, callback);
        } else if (type == TYPE_SY_REPLAY) {
            // messageView goes only to the replay and in-class controllers, not to the HD one.
            mVideoControl = new ReplayControl(getContext(), this, callback,messageView);
        } else if (type == TYPE_SY_IN_CLASS) {
            mVideoControl = new InClassControl(getContext(), this, callback,messageView);
        }
    }
}
