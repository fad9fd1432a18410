/*
 * Extends the web page's player with one extra field, the message view given at construction. All
 * playback behaviour is inherited unchanged.
 */
package media.sdk.base.classroom.h5.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.cyvonex.h5media.protocol.IClassCallback;

/**
 * The 课中 control of a classroom web page: the page's player (see HdControl) beside the page's
 * message view.
 */
public class InClassControl extends HdControl {

    public final View messageView;

    public InClassControl(Context context, ViewGroup container, IClassCallback callback, View messageView) {
        super(context, container, callback);
        // Assigned after super returns, so it is still null while HdControl's constructor calls
        // canControl.
        this.messageView = messageView;
    }
}
