/*
 * Static entry point that forwards listener registration and fragment resume and pause events to
 * FragmentLifecycleRegistry, whose static listener list holds the shared state. It adds no logic
 * of its own.
 */
package app.lifecycle2;

import androidx.fragment.app.Fragment;

import com.cyvonex.app.framework.iinterface.FragmentLifecycleChangeListener;

public class FragmentLifecycleFacade {

    public static void addListener(FragmentLifecycleChangeListener listener) {
        FragmentLifecycleRegistry.addListener(listener);
    }

    public static void removeListener(FragmentLifecycleChangeListener listener) {
        FragmentLifecycleRegistry.removeListener(listener);
    }

    public static void dispatchFragmentResume(Fragment fragment) {
        FragmentLifecycleRegistry.dispatchResume(fragment);
    }

    public static void dispatchFragmentPause(Fragment fragment) {
        FragmentLifecycleRegistry.dispatchPause(fragment);
    }
}
