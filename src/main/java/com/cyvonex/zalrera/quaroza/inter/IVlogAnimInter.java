/*
 * View contract for vlog animations, giving the host activity and a checkVlog callback.
 */
package com.cyvonex.zalrera.quaroza.inter;

import android.app.Activity;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;

public interface IVlogAnimInter
    extends MVPBaseInter {
    void checkVlog();
    Activity getActivity();
}
