/*
 * One-time startup for the AI chat module: init copies the static AiAppConfig values into
 * AppContext, ProxyHolder and the network layer, then registers route handlers and error-view
 * defaults. Route handlers for old chat, exam and history paths rewrite the uri and navigate to
 * the new page, choosing the target from the uri scheme and the configured client name. An
 * activity lifecycle hook adds the proxy's token and headers to network requests each time one of
 * the module's chat screens is created, so a login that happens after init is still picked up.
 */
package app.aichat.init;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.aichat.base.bean.ErrorImgRes;
import com.cyvonex.aichat.cytalia.chatlist.exam.activity.AiGaltaFenActivity;
import com.cyvonex.aichat.cytalia.chatlist.practice.activity.AiStudyPracticeActivity;
import com.cyvonex.aichat.zalrera.chatlist.exam.activity.DKChatExamActivity;
import com.cyvonex.aichat.zalrera.chatlist.practice.activity.DKChatPracticeActivity;
import com.cyvonex.aichat.zalrera.energy.activity.EnergyCenterActivity;
import com.cyvonex.aichat.zalrera.energy.activity.EnergyExchangeActivity;
import com.cyvonex.aichat.zalrera.home.activity.AIChatHomeActivity;
import com.cyvonex.aichat.zalrera.ketpetchoose.activity.AiHistoryActivity;
import com.cyvonex.aichat.zalrera.ketpetchoose.activity.QuaraTroChooseActivity;
import com.cyvonex.aichat.zalrera.ketpetchoose.activity.ReportActivity;
import com.cyvonex.aichat.zalrera.topic.activity.AllTopicActivity;
import com.cyvonex.aichat.zalrera.topic.activity.TopicHistoryActivity;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import app.core.DeviceInfoProvider;
import app.nav.RouterManager;
import app.router2.AppRouter;
import app.context.AppContext;
import app.util3.PrefsHelper;

import app.config10.HostConfig;

import network.config.NetworkConfig;

import app.client.ClientHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Tips 仅一次初始化工具类，完成 AI CHAT 启动
 */
public class AiAppInitializer {
    /**
     * Set before any setup step runs, so once init has started, later calls return at once even if
     * a step threw.
     */
    public static boolean initialized;
    public static final String SCHEME_STUDY = "vkstudy";
    public static final String SCHEME_PARENT = "vkparent";
    public static final String SCHEME_ZALRERA = "zalrera";

    /**
     * The hook is registered once from initHttpClient and lives for the whole process; all
     * callbacks except onActivityCreated are empty.
     */
    public static void registerActivityCallbacks(Application app) {
        List<Class<?>> activities = new ArrayList<>();
        activities.add(DKChatExamActivity.class);
        activities.add(DKChatPracticeActivity.class);
        activities.add(AiGaltaFenActivity.class);
        activities.add(AiStudyPracticeActivity.class);
        activities.add(AIChatHomeActivity.class);
        activities.add(QuaraTroChooseActivity.class);
        activities.add(EnergyCenterActivity.class);
        activities.add(EnergyExchangeActivity.class);
        activities.add(AiHistoryActivity.class);
        activities.add(ReportActivity.class);
        activities.add(AllTopicActivity.class);
        activities.add(TopicHistoryActivity.class);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Matches exact classes only, so a subclass of a listed activity does not trigger
                // the header update.
                if (activities.contains(activity.getClass())) {
                    // The token is read fresh for each created screen; with no proxy set, the
                    // default proxy returns an empty token and nothing is pushed.
                    String token = ProxyHolder.getProxyData().getToken();
                    if (token != null && !token.isEmpty()) {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authorization", token);
                        // The token goes in as a common parameter named Authorization, and the
                        // proxy's own request params are then added as common headers.
                        NetworkConfig.putCommonParams(params);
                        Map<String, String> headers = ProxyHolder.getProxyData().getCommonRequestParams();
                        NetworkConfig.putCommonHeaders(headers);
                    }
                }
            }
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }
            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    public static void initTrackers() {
        HostConfig provider = HostConfig.INSTANCE;
        // Host lists are passed in stage, pre, online order.
        NetworkConfig.setEnvConfigs(provider.getSTAGE_HOSTS(), provider.getPRE_HOSTS(), provider.getONLINE_HOSTS());
    }

    /**
     * Device details become common headers and the provider's empty params become common params
     * before the activity hook is registered.
     */
    public static void initHttpClient(Application application) {
        DeviceInfoProvider deviceInfoProvider = new DeviceInfoProvider();
        Map<String, String> params = deviceInfoProvider.buildDeviceParams(application);
        NetworkConfig.putCommonHeaders(params);
        NetworkConfig.putCommonParams(deviceInfoProvider.getEmptyParams());
        registerActivityCallbacks(application);
    }

    /**
     * Four paths use degrade handlers that return a Postcard after navigating themselves; the exam
     * path instead uses a path-replace service that returns a rewritten uri.
     */
    public static void registerRoutes() {
        AppRouter.resetLogTag();
        // 对话页迁移
        RouterManager.getInstance()
                .registerDegradeStrategy("/app/aiConversation", uri -> redirectConversation(uri));
        // 测验链接修改
        RouterManager.getInstance()
                .registerPathReplaceService("/app/aiExam", uri -> rewriteExamUri(uri));
        // 历史记录迁移（普通）
        RouterManager.getInstance()
                .registerDegradeStrategy("/app/ainormolhistory", uri -> redirectNormalHistory("/app/ainormolhistory", uri));
        // 历史记录迁移（考试）
        RouterManager.getInstance()
                .registerDegradeStrategy("/app/aiexamhistory", uri -> redirectExamHistory("/app/aiexamhistory", uri));
        // 历史记录迁移（练习）
        RouterManager.getInstance()
                .registerDegradeStrategy("/app/aipracticehistory", uri -> redirectPracticeHistory("/app/aipracticehistory", uri));
    }

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        // Gated on both debug and a non-empty env, so release builds never store an env override.
        if (AiAppConfig.debug && !TextUtils.isEmpty(AiAppConfig.env)) {
            PrefsHelper.putString(AppContext.getContext(), "debug_env", AiAppConfig.env);
        }
        AppContext.init(AiAppConfig.application);
        AppContext.setDebug(AiAppConfig.debug);

        // A null proxy here is allowed; ProxyHolder then serves the default proxy.
        ProxyHolder.setProxyData(AiAppConfig.proxyData);

        initTrackers();
        initHttpClient(AiAppConfig.application);
        registerRoutes();
        initErrorView();
    }
    
    // ==================== Route redirect methods ====================

    public static boolean isParentScheme(Uri uri) {
        if (uri == null) return false;
        // The configured client name also counts, so on a parent or zalreRa client every
        // non-null uri passes whatever its scheme is.
        return SCHEME_PARENT.equals(uri.getScheme())
                || SCHEME_ZALRERA.equals(uri.getScheme())
                || AiAppConfig.AI_APP_CLIENT_PARENT.equals(AiAppConfig.clientName)
                || AiAppConfig.AI_APP_CLIENT_ZALRERA.equals(AiAppConfig.clientName);
    }

    /**
     * True when the scheme is vkstudy or the client is cytalia, so on a cytalia client every
     * non-null uri counts as study.
     */
    public static boolean isStudyScheme(Uri uri) {
        if (uri == null) return false;
        return SCHEME_STUDY.equals(uri.getScheme())
                || AiAppConfig.AI_APP_CLIENT_STUDY_CENTER.equals(AiAppConfig.clientName);
    }

    /**
     * Returns null only for a null uri; every other path returns ENDING_POSTCARD, whether or not
     * it navigated.
     */
    public static Postcard redirectConversation(Uri uri) {
        if (uri == null) return null;
        if (isStudyScheme(uri)) {
            String newPath = uri.toString().replace("/app/aiConversation", "/studyAi/aipracticev2");
            RouterManager.getInstance().buildPostcard(newPath).navigation();
            return IDegradeStrategy.ENDING_POSTCARD;
        } else if (isParentScheme(uri)) {
            // Under the default zalreRa client isParentScheme is true for everything, so
            // chat_type alone decides whether navigation happens.
            String chatType = uri.getQueryParameter("chat_type");
            if (  "class_practice_v2".equals(chatType)
                    || "class_practice".equals(chatType)
                    || "partner".equals(chatType)
                    || "free".equals(chatType)
            ) {
                String newPath = uri.toString().replace("/app/aiConversation", "/app/aipracticev2");
                RouterManager.getInstance().buildPostcard(newPath).navigation();
                return IDegradeStrategy.ENDING_POSTCARD;
            }
        }
        // Reached for non-study, non-parent uris and for unmatched chat_type values, ending the
        // route without opening any page.
        return IDegradeStrategy.ENDING_POSTCARD;
    }
    public static Uri rewriteExamUri(Uri uri) {
        if (uri == null) return null;
        if (isStudyScheme(uri)) {
            return Uri.parse(uri.toString().replaceFirst("/app", "/studyAi"));
        }
        return uri;
    }

    /**
     * String.replace swaps every occurrence of oldPath; navigation carries chat_from set to
     * chat_from_history, and the route ends either way.
     */
    public static Postcard redirectNormalHistory(String oldPath, Uri uri) {
        if (isParentScheme(uri)) {
            String newPath = uri.toString().replace(oldPath, "/app/aipracticev2");
            RouterManager.getInstance().buildPostcard(newPath)
                    .withString("chat_from", "chat_from_history")
                    .navigation();
            return IDegradeStrategy.ENDING_POSTCARD;
        }
        return IDegradeStrategy.ENDING_POSTCARD;
    }
    /**
     * Same as the normal-history case but targets the exam page.
     */
    public static Postcard redirectExamHistory(String oldPath, Uri uri) {
        if (isParentScheme(uri)) {
            String newPath = uri.toString().replace(oldPath, "/app/aiExam");
            RouterManager.getInstance().buildPostcard(newPath)
                    .withString("chat_from", "chat_from_history")
                    .navigation();
            return IDegradeStrategy.ENDING_POSTCARD;
        }
        return IDegradeStrategy.ENDING_POSTCARD;
    }
    /**
     * No scheme or client check here, so every uri on this path is redirected to the practice
     * page.
     */
    public static Postcard redirectPracticeHistory(String oldPath, Uri uri) {
        String newPath = uri.toString().replace(oldPath, "/app/aipracticev2");
        RouterManager.getInstance().buildPostcard(newPath)
                .withString("chat_from", "chat_from_history")
                .navigation();
        return IDegradeStrategy.ENDING_POSTCARD;
    }

    /**
     * Caller-provided images win; defaults are built only when none were configured, then all
     * three are pushed to CommonErrorView.
     */
    public static void initErrorView() {
        if (AiAppConfig.errorImgRes == null) {
            ErrorImgRes errorImgRes = new ErrorImgRes();
            errorImgRes.nullDataImg = R.drawable.common_ui_default_data_null;
            errorImgRes.dataErrorImg = R.drawable.common_ui_default_data_error;
            errorImgRes.netErrorImg = R.drawable.common_ui_default_net_error;
            AiAppConfig.errorImgRes = errorImgRes;
        }
        CommonErrorView.Companion.setDefaultDataErrorRes(AiAppConfig.errorImgRes.dataErrorImg);
        CommonErrorView.Companion.setDefaultDataNullRes(AiAppConfig.errorImgRes.nullDataImg);
        CommonErrorView.Companion.setDefaultNetError(AiAppConfig.errorImgRes.netErrorImg);
        // Copies the client name once at init; later changes to AiAppConfig.clientName do not
        // reach ClientHolder.
        ClientHolder.clientName = AiAppConfig.clientName;
    }
}
