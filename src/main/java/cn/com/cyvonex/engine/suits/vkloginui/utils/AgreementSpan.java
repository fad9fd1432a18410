/*
 * Makes a clickable piece of text that, when tapped, opens its URL through the router's
 * "/webview/controller" route, then notifies an optional extra listener. It draws itself in a
 * fixed colour with no underline.
 */
package cn.com.cyvonex.engine.suits.vkloginui.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.nav.RouterManager;

public class AgreementSpan extends ClickableSpan {

    private String                    mUrl;
    private View.OnClickListener      mOnClickListener;


    public AgreementSpan(String url) {
        this.mUrl = url;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // With an empty or null URL, a tap does only the click tracking below, and the extra
        // listener is skipped as well.
        if (!TextUtils.isEmpty(mUrl)) {
            RouterManager.getInstance().buildPostcard("/webview/controller")
                    .withString("url", mUrl)
                    .navigation();
            if (mOnClickListener!=null){
                // The extra listener receives null instead of the tapped view, so it must not rely
                // on its argument.
                mOnClickListener.onClick(null);
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        tp.setColor(Color.parseColor("#F85415"));
        tp.setUnderlineText(false);
    }


}
