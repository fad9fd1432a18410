/*
 * Activity base that keeps an injected presenter in a public field. On each new intent it runs the
 * framework handling first, then passes the intent to the Sensors Data push tracking helper.
 */
package cn.com.cyvonex.vkpreclass.base;

import android.app.Activity;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class AbstractView<P extends BasePresenter> extends Activity implements BaseView<P> {
    public P presenter;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
