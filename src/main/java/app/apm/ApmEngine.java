/*
 * ApmEngine is the process-wide entry point for monitoring. init stores the application context
 * and config, creates a session id, registers an ActivityPageTracker for lifecycle events and sets
 * up the reporting layer with a header string. Each report call validates its arguments and drops
 * the event if the payload is null, too large, or if the tracker flags low storage. Otherwise it
 * refreshes the reporting layer's header from the current user and page and hands the event to
 * ApmEventReporter. init must run first: reporting and buildReportHeader throw until the tracker
 * and config exist.
 */
package app.apm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import java.util.Objects;

import org.json.JSONObject;

import app.util5.CommonUtils;
import apm.report.ApmEventReporter;
import apm.report.ApmReportInitializer;

public class ApmEngine {

    public static final String TAG = "APMEngine";

    /**
     * Double-checked locking; the volatile instance field keeps other threads from seeing a partly
     * constructed engine.
     */
    public static ApmEngine getInstance() {
        if (instance == null) {
            synchronized (ApmEngine.class) {
                if (instance == null) {
                    instance = new ApmEngine();
                }
            }
        }
        return instance;
    }

    public static final String SEPARATOR = "-";

    /**
     * User id used when the config has none; it is sent as is, never converted by toHexId.
     */
    public static final String DEFAULT_USER_ID = "00000000";

    public static volatile ApmEngine instance = null;

    public ActivityPageTracker pageTracker;

    public Context context;

    /**
     * Empty until init, so a header built earlier would contain an empty session part.
     */
    public String sessionId = "";

    public APMConfig config;

    private ApmEngine() {
        /* do nothing */
    }

    /**
     * Example: product "p1", default user, session S, page session P and log id L give
     * "p1-00000000-S-P--L". The page id is always empty, hence the doubled separator. The page
     * part is also empty while no page is current.
     */
    public String buildReportHeader() {
        if (pageTracker == null || config == null) {
            throw new NullPointerException("请先初始化APMEngine!");
        }
        String productId = config.getProductId();
        String userId = config.getUserId();
        if (productId == null) {
            productId = "";
        }
        // Empty ids are replaced by the default; any other id goes through CommonUtils.toHexId
        // before joining the header.
        if (TextUtils.isEmpty(userId) || DEFAULT_USER_ID.equals(userId)) {
            userId = DEFAULT_USER_ID;
        } else {
            userId = CommonUtils.toHexId(userId);
        }
        StringBuffer sb = new StringBuffer();
        String logId = CommonUtils.generateUuid();
        String pageId = "";
        String header = sb.append(productId).append(SEPARATOR).append(userId).append(SEPARATOR).
                append(sessionId).append(SEPARATOR).append(pageTracker.getPageSessionId()).
                append(SEPARATOR).append(pageId).append(SEPARATOR).append(logId).toString();
        return header;
    }

    public void init(Application application, APMConfig config)
            throws NullPointerException {
        Objects.requireNonNull(application, "Application is null");
        Objects.requireNonNull(config, "APMConfig is null");
        Log.e("APMEngine", "apm created");
        context = application.getApplicationContext();
        sessionId = CommonUtils.generateUuid();
        this.config = config;
        pageTracker = new ActivityPageTracker();
        // Registered before the first header is built, but Activities created before this call are
        // never tracked, so the page part of that header is empty.
        application.registerActivityLifecycleCallbacks(pageTracker);
        // Fills in the default id on the config itself, so the reporting layer and later headers
        // see it too.
        if (TextUtils.isEmpty(this.config.getUserId())) {
            this.config.setUserId(DEFAULT_USER_ID);
        }
        ApmReportInitializer.init(application, buildReportHeader(), this.config);
    }

    public boolean isInitialized() {
        return pageTracker != null && config != null;
    }

    /**
     * A null config is ignored. Otherwise the reporting layer is rebuilt at once with a header for
     * the new product and user.
     */
    public void updateConfig(APMConfig config) {
        if (config == null) {
            return;
        }
        this.config = config;
        refreshUserAndPage("");
    }

    public void reportForPage(String pageName,
            EventType type,
            String eventId,
            JSONObject jsonData) {
        if (type == null && TextUtils.isEmpty(eventId)) {
            throw new RuntimeException("EventType and type 不能同时为空!");
        }
        if (pageTracker == null) {
            throw new RuntimeException("请先初始化APMEngine!");
        }
        // These cases return silently without throwing: null data, data that fails the size check,
        // or the tracker's storage-full flag.
        if (jsonData == null || !CommonUtils.isWithinSizeLimit(jsonData.toString()) ||
                pageTracker.isStorageFull()) {
            return;
        }

        // A non-empty page name is used as the whole header passed to createReport, in place of
        // the built header.
        refreshUserAndPage(pageName);
        ApmEventReporter.getInstance().reportWithSource(context, pageTracker, pageName, config, type, eventId, jsonData);
    }

    public void report(EventType type, String eventId,
            JSONObject jsonData) {
        if (type == null && TextUtils.isEmpty(eventId)) {
            throw new RuntimeException("EventType and type 不能同时为空!");
        }
        if (pageTracker == null) {
            throw new RuntimeException("请先初始化APMEngine!");
        }
        if (jsonData == null || !CommonUtils.isWithinSizeLimit(jsonData.toString()) ||
                pageTracker.isStorageFull()) {
            return;
        }

        refreshUserAndPage("");
        ApmEventReporter.getInstance().report(context, pageTracker, config, type, eventId, jsonData);
    }

    /**
     * Reads config, so it needs init or updateConfig first. It runs before every report, so user
     * or page changes since init reach the reporting layer.
     */
    public final void refreshUserAndPage(String customPageId) {
        if (TextUtils.isEmpty(config.getUserId())) {
            config.setUserId(DEFAULT_USER_ID);
        }
        String header = TextUtils.isEmpty(customPageId) ? buildReportHeader() : customPageId;
        ApmReportInitializer.createReport(context, header, config);
    }
}
