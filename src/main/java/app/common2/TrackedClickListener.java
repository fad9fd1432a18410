/*
 * Wraps View.OnClickListener so each click is reported to the analytics SDK first and then passed
 * to the subclass's click().
 */
package app.common2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/** A click listener whose clicks are reported to the analytics SDK before click() runs. */
public abstract class TrackedClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Subclasses override click(), not onClick(); overriding onClick would skip this tracking
        // call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        click(view);
    }

    public abstract void click(View view);
}
