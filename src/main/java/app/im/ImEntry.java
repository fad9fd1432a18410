/*
 * Shows and hides an IMEnterControlFragment inside an activity container, finding the fragment
 * through a tag built from the container id. Every show call goes through showFragmentOrUpdate. It
 * adds the fragment on first use, then passes the entrance type and visibility flag to it. Hide
 * calls only dismiss a fragment that already exists. The InContent variants target the activity's
 * root content view, and startIm only asks ImManager to fetch the entry.
 */
package app.im;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

import com.cyvonex.app.lib.im.controler.IMEnterControlFragment;

import app.im2.ImManager;

public class ImEntry {

    public static final ImEntry INSTANCE = new ImEntry();

    public static final String imTag = "IM_Entry";

    public void startIm(Context context){

        ImManager.getInstance(context).fetchEntry();

    }

    /**
     * Example: container id 42 gives the tag "42-IM_Entry", so each container gets its own
     * fragment lookup.
     */
    public final String getTag(int containerId) {
        return containerId + "-" + imTag;
    }

    public void hideInContent(Activity from) {
        hideFragment(from, android.R.id.content);
    }

    public void hideFragment(Activity from, int containerId) {
        // Returns early for a null or finishing activity, so no fragment work runs on an activity
        // that is going away.
        if (null == from || from.isFinishing()) {
            return;
        }
        final FragmentManager fragmentManager = from.getFragmentManager();
        if (fragmentManager == null) return;
        IMEnterControlFragment imEnterFragment = (IMEnterControlFragment) fragmentManager.findFragmentByTag(getTag(containerId));
        // If no fragment was ever added for this container, there is nothing to hide.
        if (imEnterFragment != null) {
            imEnterFragment.dismissEntry();
        }
    }

    public void showFragment(Activity from, int containerId, String entranceType){
        boolean show = true;
        showFragmentOrUpdate(from, containerId, entranceType, show);
    }

    public void showFragmentOrUpdate(Activity from, int containerId, String entranceType, boolean show) {
        if (null == from || from.isFinishing()) {
            return;
        }

        final FragmentManager fm = from.getFragmentManager();
        if (fm == null) return;

        IMEnterControlFragment imEnterFragment = (IMEnterControlFragment) fm.findFragmentByTag(getTag(containerId));
        // First show for this container: the new fragment is added under the same tag so later
        // calls find and reuse it.
        if (imEnterFragment == null) {
            imEnterFragment = new IMEnterControlFragment();
            fm.beginTransaction().add(containerId, imEnterFragment, getTag(containerId)).commit();
        }
        // Runs for both new and reused fragments, so a repeated call updates the existing entry
        // with the new type and flag.
        imEnterFragment.showEntry(entranceType, show);
    }

    public void showInContent(Activity from, String  entranceType) {
        boolean show = true;
        showInContentWithFlag(from, entranceType, show);
    }

    public void showInContentWithFlag(Activity from, String entranceType, boolean show) {
        showFragmentOrUpdate(from, android.R.id.content, entranceType, show);
    }

}
