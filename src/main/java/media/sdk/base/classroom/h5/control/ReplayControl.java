/*
 * Extends HdControl's player handling with one extra view, the message view, which the constructor
 * stores in a public final field that other code can read and that never changes afterwards.
 */
package media.sdk.base.classroom.h5.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.cyvonex.h5media.protocol.IClassCallback;

/**
 * The 回放 control of a classroom web page: the page's player (see HdControl) beside the page's
 * message view.
 */
public class ReplayControl extends HdControl {

    public final View messageView;

    public ReplayControl(Context context, ViewGroup container, IClassCallback callback, View messageView) {
        super(context, container, callback);
        this.messageView = messageView;
    }
}
