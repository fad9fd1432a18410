package com.cyvonex.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.cyvonex.android.router.SchemeDispatchActivity;
import com.cyvonex.app.R;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.router.RouteTables;
import com.cyvonex.app.share.controller.Share2DouYinActivity;
import com.cyvonex.app.share.controller.Share2QzoneActivity;
import com.cyvonex.app.share.controller.Share2SinaActivity;
import com.cyvonex.app.share.controller.Share2WeChatActivity;
import com.cyvonex.app.share.controller.ShareSelectorActivity;
import com.cyvonex.app.share.controller.douyinapi.DouYinEntryActivity;
import com.cyvonex.libs.hyper.webview.HyperResponse;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.context.AppContext;
import app.nav.RouterManager;
import app.share2.ShareManager;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;
import dispatch.DispatchManager;
import stubserver.StubServer;
import wxapi.WXEntryActivity;

/**
 * An H5 page shares through the share bridge (ShareManager.share), the selector and the
 * channel screens to WeChat, QQ zone, Sina and DouYin, and hears the outcome; a scheme link opens
 * a WeChat mini program. The WeChat SDK is the real one; what would reach the WeChat app is
 * recorded here in its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class ShareChannelsTest {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private Application app;
    private Activity page;
    private JSONObject answer;
    private final List<BaseReq> toWeChat = new CopyOnWriteArrayList<>();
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
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        RouteTables.register();
        RouterManager.init(app, "vkparentfast");
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // on top as the app's screens put themselves on resume (an earlier test's screen may still be there)
        BaseActivityLifecycle.onActivityResumed(page);
        DispatchManager.getInstance().finishStatus(); // no listener of an earlier share left
        WXAPIHolder.getInstance(app).setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        toWeChat.add((BaseReq) args[0]);
                        return true;
                    }
                    if (method.getName().equals("handleIntent")) { // WeChat's answer, as the SDK reads it from the intent
                        Bundle extras = ((Intent) args[0]).getExtras();
                        ((IWXAPIEventHandler) args[1]).onResp(new SendMessageToWX.Resp(extras));
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
                }));
    }

    @After
    public void tearDown() {
        BaseActivityLifecycle.onActivityPaused(page);
        BaseActivityLifecycle.removeActivity(page);
        StubServer.stop();
    }

    /** The page's share call, as the share bridge module makes it. */
    private void share(String channels, String type, String imgUrl, String imgData) {
        answer = null;
        while (shadowOf(app).getNextStartedActivity() != null) { } // what an earlier share handed on
        ShareManager.getInstance().share("Report", "Week 3", imgUrl, "https://h5.example/report", "", "", "",
                false, channels, type, 0, null, null, imgData, callback);
    }

    private <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Intent started = com.cyvonex.app.start.MainLooper.nextStartedActivity(app);
        assertNotNull(screen.getSimpleName() + " not started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The app's toasts show their text in a view of their own. */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void imageToWeChatThroughTheSelector() throws Exception {
        share("wechat,moments", "img", "", PNG);
        ShareSelectorActivity selector = next(ShareSelectorActivity.class);
        RecyclerView list = selector.findViewById(R.id.share_channel_list);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        next(Share2WeChatActivity.class);
        for (int i = 0; i < 250 && toWeChat.isEmpty(); i++) { // the image is compressed off the main thread
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        SendMessageToWX.Req req = (SendMessageToWX.Req) toWeChat.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);

        // WeChat's answer, delivered to the app's WeChat entry (<applicationId>.wxapi.WXEntryActivity)
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle delivered = new Bundle();
        resp.toBundle(delivered);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(delivered)).setup();
        assertEquals(2, answer.getInt("result"));
        assertEquals("wechat", answer.getString("channel"));
    }

    @Test
    public void qzoneSinaAndDouYin() throws Exception {
        // one channel goes straight to its screen; without QQ the share fails
        share("qqzone", "img", "https://h5.example/cover.png", null);
        next(ShareSelectorActivity.class);
        next(Share2QzoneActivity.class);
        assertEquals(1, answer.getInt("result"));
        assertEquals("qqzone", answer.getString("channel"));

        // with QQ the share is handed to it, and QQ's OK comes back as success
        install("com.tencent.mobileqq");
        share("qqzone", "img", "https://h5.example/cover.png", null);
        next(ShareSelectorActivity.class);
        Share2QzoneActivity qzone = next(Share2QzoneActivity.class);
        ShadowActivity.IntentForResult toQQ = shadowOf(qzone).getNextStartedActivityForResult();
        assertEquals("mqqapi", toQQ.intent.getData().getScheme());
        assertTrue(toQQ.intent.getDataString().contains("to_qzone"));
        qzone.onActivityResult(toQQ.requestCode, Activity.RESULT_OK, null);
        assertEquals(0, answer.getInt("result"));

        // Sina: the image goes to the Weibo app, whose answer comes back as a new intent
        install("com.sina.weibo");
        share("sina", "img", "", PNG);
        next(ShareSelectorActivity.class);
        Share2SinaActivity sina = next(Share2SinaActivity.class);
        Intent toWeibo = shadowOf(app).getNextStartedActivity();
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        sina.onNewIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals(0, answer.getInt("result"));
        assertEquals("sina", answer.getString("channel"));

        // DouYin takes images and videos only: a page link fails with a toast
        share("douyin", "link", "", null);
        next(ShareSelectorActivity.class);
        next(Share2DouYinActivity.class);
        assertEquals(1, answer.getInt("result"));
        assertEquals(app.getString(R.string.lib_share_errcode_deny), toastText());
    }

    /** Sina: a page link with no image and no thumbnail still goes to the Weibo app, and the page hears its answer. */
    @Test
    public void linkWithoutImageToSina() throws Exception {
        install("com.sina.weibo");
        share("sina", "link", "", null);
        next(ShareSelectorActivity.class);
        Share2SinaActivity sina = next(Share2SinaActivity.class);
        Intent toWeibo = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing handed to Weibo", toWeibo);
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        sina.onNewIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals(0, answer.getInt("result"));
    }

    /** WeChat without a network: the page hears the failure and the invisible share screen closes. */
    @Test
    public void weChatOfflineFailsAndCloses() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        share("wechat", "link", "", null);
        next(ShareSelectorActivity.class);
        Share2WeChatActivity weChat = next(Share2WeChatActivity.class);
        assertEquals(1, answer.getInt("result"));
        assertTrue("the share screen stays open", weChat.isFinishing());
        assertTrue(toWeChat.isEmpty());
    }

    /** DouYin: the page's image is fetched and handed to the Douyin app, whose answer (0, done) the page gets. */
    @Test
    public void imageToDouYinAnswersThePage() throws Exception {
        StubServer.start();
        install(DouYinOpenApi.DOUYIN_PACKAGE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate()); // download messages reach this test's task
        answer = null;
        while (shadowOf(app).getNextStartedActivity() != null) { }
        ShareManager.getInstance().share("Report", "Week 3", "", "", "", "", "", false, "douyin", "img", 0, null,
                Collections.singletonList(StubServer.url() + "/static/img/banner1.png"), null, callback);
        next(ShareSelectorActivity.class);
        next(Share2DouYinActivity.class);
        Intent toDouYin = null;
        for (int i = 0; i < 250 && toDouYin == null; i++) { // the image is downloaded first (its messages come timed)
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            toDouYin = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("nothing handed to Douyin", toDouYin);
        assertEquals(DouYinOpenApi.DOUYIN_PACKAGE, toDouYin.getPackage());
        Robolectric.buildActivity(DouYinEntryActivity.class, new Intent().setClassName(app,
                toDouYin.getStringExtra(DouYinOpenApi.KEY_CALLER_ENTRY)).putExtra(DouYinOpenApi.KEY_ERROR_CODE, 0)).setup();
        assertEquals(0, answer.getInt("result"));
        assertEquals("douyin", answer.getString("channel"));
    }

    /** DouYin: leaving the screen while the image downloads cancels the share and closes the screen. */
    @Test
    public void douYinDownloadPausedByLeavingClosesTheScreen() throws Exception {
        StubServer.start();
        install(DouYinOpenApi.DOUYIN_PACKAGE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        while (shadowOf(app).getNextStartedActivity() != null) { }
        ShareManager.getInstance().share("Report", "Week 3", "", "", "", "", "", false, "douyin", "img", 0, null,
                Collections.singletonList(StubServer.url() + "/static/img/banner1.png"), null, callback);
        next(ShareSelectorActivity.class);
        Activity screen = Robolectric.buildActivity(Share2DouYinActivity.class,
                com.cyvonex.app.start.MainLooper.nextStartedActivity(app)).setup().pause().get();
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue("the paused share still shows its loading view", screen.isFinishing());
    }

    @Test
    public void schemeLinkOpensWeChatMiniProgram() {
        // a link of the app's scheme, opened from outside the app
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "vkparentfast://share/open/miniprogram?action=tominiprogram&username=gh_4f2a&path=pages%2Findex"));
        Robolectric.buildActivity(SchemeDispatchActivity.class, link).setup();
        assertEquals(app.getString(R.string.lib_share_errcode_no_weixin_app), toastText());
        assertTrue(toWeChat.isEmpty());

        install("com.tencent.mm");
        Robolectric.buildActivity(SchemeDispatchActivity.class, link).setup();
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) toWeChat.get(0);
        assertEquals("gh_4f2a", req.userName);
        assertEquals("pages/index", req.path);
    }
}
