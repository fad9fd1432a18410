/*
 * Drives PayManager's Pingpp and direct pay channels from a test Activity and checks the JSON
 * answer each channel sends to the page's JSCallback. Each test starts with the activity
 * registered as resumed, and with PayManager's result interceptor and UnionPay listener
 * registered. SDK pay screens are built from the intent that was started for a result, and their
 * result is fed back through BaseActivityLifecycle.dispatchActivityResult. The WeChat mini program
 * test swaps WXAPIHolder's API for a recording proxy and restores the old one afterwards.
 */
package app.pay4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.libs.hyper.webview.HyperResponse;
import com.pingplusplus.android.PaymentActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.taobao.weex.bridge.JSCallback;
import com.unionpay.UPPayActivity;

import org.json.JSONObject;

import app.context.AppContext;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import wxapi.WXResponseHandler;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The H5 page pays an order through each channel the pay module offers; the pay SDKs'
 * stand-ins take no money, so every channel answers the page unpaid (failure) or unavailable.
 * Page result codes: 0 success, 1 failure, 2 cancel, 3 invalid (with a reason).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayChannelsTest {
    private Activity activity;
    /**
     * Holds the last answer delivered to callback. Tests reset it to null before each pay call, so
     * a non-null value comes from the current call.
     */
    private JSONObject answer;
    /**
     * Both invoke paths store the HyperResponse's data, so an answer sent once and an answer sent
     * keep-alive are read the same way.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answer = ((HyperResponse) data).data;
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        // A fully set-up Activity is the screen from which the pay SDKs start their screens for a
        // result; finishPayScreen reads those requests from its shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // on top as the app's screens put themselves on resume (an earlier test's screen may still be there)
        BaseActivityLifecycle.onActivityResumed(activity);
        // Both are registered again before every test, so each test gets its answers without
        // depending on an earlier one.
        PayManager.getInstance().registerResultInterceptor();
        PayManager.getInstance().registerUnionPayListener(app);
        answer = null;
    }

    @After
    public void tearDown() {
        // Pausing and removing the activity keeps it from staying on top for the next test's
        // resumed screen.
        BaseActivityLifecycle.onActivityPaused(activity);
        BaseActivityLifecycle.removeActivity(activity);
    }

    /**
     * Runs the pay screen the SDK opened and hands its answer back the way BaseActivity does.
     */
    private void finishPayScreen(Class<? extends Activity> screen) {
        // The pay call must have started a screen for a result from the test activity; a null here
        // means no pay screen was opened.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        // Checks that the started component is the expected SDK screen class.
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        // Only create() is run, and the result code and intent are read right after it.
        Activity payScreen = Robolectric.buildActivity(screen, request.intent).create().get();
        int resultCode = shadowOf(payScreen).getResultCode();
        Intent data = shadowOf(payScreen).getResultIntent();
        // The request code is sent back with the result, so the listener waiting on that code
        // answers the callback.
        BaseActivityLifecycle.dispatchActivityResult(request.requestCode, resultCode, data);
    }

    @Test
    public void pingppChannelsAnswerUnpaid() throws Exception {
        for (String channel : new String[]{"wechat", "alipay"}) {
            // The charge JSON holds only an id and an amount; both wechat and alipay end with
            // result 1.
            PayManager.getInstance().payPingpp(channel, "{\"id\":\"ch_" + channel + "\",\"amount\":9900}", callback);
            finishPayScreen(PaymentActivity.class);
            assertNotNull(channel, answer);
            assertEquals(channel, 1, answer.getInt("result"));
            // Cleared so that the next channel's assertNotNull proves that channel answered.
            answer = null;
        }
        // The CMB wallet app is not installed, so its failure is reported as NOT_INSTALL.
        PayManager.getInstance().payPingpp("cmbwallet", "{\"id\":\"ch_cmb\"}", callback);
        // cmbwallet also goes through PaymentActivity, but its answer carries result 3 and a
        // reason.
        finishPayScreen(PaymentActivity.class);
        assertEquals(3, answer.getInt("result"));
        assertEquals("NOT_INSTALL", answer.getString("reason"));
    }

    /** Webank pays in the WeChat mini program that the order names; the mini program's answer reaches the page. */
    @Test
    public void webankPaysInWeChatsMiniProgram() throws Exception {
        WXAPIHolder holder = WXAPIHolder.getInstance(RuntimeEnvironment.getApplication());
        IWXAPI before = holder.getApi();
        List<BaseReq> toWeChat = new ArrayList<>();
        // A dynamic proxy implements every IWXAPI method. sendReq requests are recorded, boolean
        // methods return true, int methods return 0, and everything else returns null.
        holder.setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                toWeChat.add((BaseReq) args[0]);
            }
            // installed, and takes the request
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
        }));
        // The finally block puts the original API back, so later tests and WeChat entry handling
        // use it again.
        try {
            PayManager.getInstance().payDirect("webank", "{\"userName\":\"gh_webank01\",\"path\":\"pages/pay?orderNo=o-1\"}", callback);
            // The first request sent to WeChat must be a mini program launch carrying the order's
            // userName and path unchanged.
            WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) toWeChat.get(0);
            assertEquals("gh_webank01", req.userName);
            assertEquals("pages/pay?orderNo=o-1", req.path);
            WXLaunchMiniProgram.Resp unpaid = new WXLaunchMiniProgram.Resp();
            // An extMsg of "retCode=1" reaches the page as result 1.
            unpaid.extMsg = "retCode=1";
            // A fresh WXResponseHandler delivers the response, and the pending payDirect callback
            // receives it.
            new WXResponseHandler().onResp(unpaid);
            assertEquals(1, answer.getInt("result"));

            answer = null; // the mini program closed without its message
            PayManager.getInstance().payDirect("webank", "{\"userName\":\"gh_webank01\",\"path\":\"pages/pay?orderNo=o-2\"}", callback);
            // A response with no extMsg gives result 3 with the reason UNKNOWN.
            new WXResponseHandler().onResp(new WXLaunchMiniProgram.Resp());
            assertEquals(3, answer.getInt("result"));
            assertEquals("UNKNOWN", answer.getString("reason"));
        } finally {
            // Restores the API saved before the swap.
            holder.setApi(before);
        }
    }

    @Test
    public void directChannelsAnswerUnpaidOrUnavailable() throws Exception {
        // uppay opens UPPayActivity for a result, and that screen's answer comes back as result 1.
        PayManager.getInstance().payDirect("uppay", "tn20261214", callback);
        finishPayScreen(UPPayActivity.class);
        assertEquals(1, answer.getInt("result"));

        answer = null;
        PayManager.getInstance().payDirect("uppayzfb", "order20261214", callback);
        // The uppayzfb answer is only seen after the main looper is idled; it opens no screen
        // here.
        ShadowLooper.idleMainLooper();
        assertEquals(1, answer.getInt("result"));

        answer = null;
        PayManager.getInstance().payDirect("cmblife", "cmblife://pay?order=1", callback);
        // cmblife answers straight away, with no screen, giving result 3 and the reason
        // NOT_INSTALL.
        assertEquals(3, answer.getInt("result"));
        assertEquals("NOT_INSTALL", answer.getString("reason"));

        answer = null;
        PayManager.getInstance().payDirect("unknown", "x", callback);
        assertEquals(3, answer.getInt("result"));
        // A channel name PayManager does not recognise gives result 3 and the reason NOT_SUPPORT.
        assertEquals("NOT_SUPPORT", answer.getString("reason"));
    }
}
