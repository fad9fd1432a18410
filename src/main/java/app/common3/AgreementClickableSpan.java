/*
 * A clickable text span that, when tapped, opens the route in mRouteUri through the router and
 * reports the click to the analytics auto-tracker. It draws its text in a fixed resource color
 * with no underline.
 */
package app.common3;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import app.nav.RouterManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.user.R;

public class AgreementClickableSpan extends ClickableSpan {

    public Context mContext;
    public String mRouteUri;

    public AgreementClickableSpan(Context mContext, String mRouteUri) {
        this.mContext = mContext;
        this.mRouteUri = mRouteUri;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        // Navigation is skipped when the context or the route is missing, but the click is still
        // reported below. A span built with an empty route therefore acts as styled text that only
        // records taps.
        if (mContext != null && !TextUtils.isEmpty(mRouteUri)) {
            RouterManager.getInstance().buildPostcard(mRouteUri).navigation(mContext);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        if (mContext != null) {
            paint.setColor(mContext.getResources().getColor(R.color.m_user_agreement_text_color_blue));
        }
        paint.setUnderlineText(false);
    }
}
