/*
 * Callbacks for a fragment being resumed or paused.
 */
package com.cyvonex.app.framework.iinterface;

import androidx.fragment.app.Fragment;

public interface FragmentLifecycleChangeListener {
    void onResume(Fragment fragmentActivity);
    void onPause(Fragment fragmentActivity);

}
