/*
 * Coordinates offline web packages for WebView pages through a process-wide singleton that holds
 * two lists of RouterTable mappings, an OkHttp client, shared response headers and monitors. init
 * must run first, since it stores the application context, builds the client with a disk cache,
 * loads the first table list from DaoCenter and schedules WebView engine warm-up for the first
 * idle moment. start then fetches platform data and hands a DownloadEntry to DownloadService.
 * convertToLocal resolves URLs against a custom Convert, then secondTables, then firstTables,
 * while clearOldVersion, cleanHyBooster and clearHyboosterById prune package folders under
 * filesDir/hybooster.
 */
package cn.com.cyvonex.libs.hybooster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import app.apm.ApmEngine;

import cn.com.cyvonex.libs.hybooster.config.ConfigContract;
import cn.com.cyvonex.libs.hybooster.config.PlatformBean;
import cn.com.cyvonex.libs.hybooster.config.PlatformContract;
import cn.com.cyvonex.libs.hybooster.config.PlatformRequestManager;
import cn.com.cyvonex.libs.hybooster.filemanager.DefaultDownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.hybooster.filemanager.DefaultReleaseInnerMonitor;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadEntry;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadService;
import cn.com.cyvonex.libs.hybooster.filemanager.ReleaseInnerMonitor;
import cn.com.cyvonex.libs.hybooster.log.HyboosterLog;
import cn.com.cyvonex.libs.hybooster.mapping.DaoCenter;
import cn.com.cyvonex.libs.hybooster.mapping.IUrlMapping;
import cn.com.cyvonex.libs.hybooster.mapping.QueryCallback;
import cn.com.cyvonex.libs.hybooster.mapping.RouterTable;

import com.cyvonex.apm.eventenum.EventType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class HyBooster {
    /**
     * Tables loaded from DaoCenter; each query result replaces the whole list rather than editing
     * it, and clearHyboosterById is the only place that removes single entries.
     */
    private volatile List<RouterTable> firstTables = new ArrayList<>();
    /**
     * Tables added at run time through addRouterTable, newest first; convertToLocal searches them
     * before firstTables, and cleanHyBooster resets them to empty.
     */
    private volatile List<RouterTable> secondTables = new ArrayList<>();
    private LinkedList<WebView> mCacheWebView = new LinkedList<>();
    /**
     * Created lazily in getInstance; volatile so that the double-checked locking there never hands
     * another thread a partly built instance.
     */
    private static @SuppressLint("StaticFieldLeak") volatile HyBooster INSTANCE;
    private IUrlMapping mMapping; // URL映射
    /**
     * Empty until getPlatFormConfig succeeds, then replaced by the list the request returns.
     */
    private ArrayList whiteList = new ArrayList(); // 白名单
    /**
     * Starts as true, so isDisableHyBooster reports disabled until a caller sets it to false.
     */
    private boolean disableHyBooster = true;
    private OkHttpClient mOkHttpClient; // 离线包网络请求

    private SpeedMonitor mMonitor; // 加载耗时检测
    /**
     * 构成 WebResourceResponse 需要的响应头
     */
    private Map<String, String> header = new HashMap<>();
    private Context mContext;

    /**
     * Single listener that registerCallback replaces; each DaoCenter result is pushed to it, and
     * mDBInintSuccess lets a late registration still receive the current tables.
     */
    private GetAllModuleCallback mGetAllModuleCallback;
    // 所有模块读取成功数据库中的数据
    private volatile boolean mDBInintSuccess;

    private HitMonitor mHitMonitor;
    //产生UrlMapping映射关系的过程
    private Convert mConvert;
    private ReleaseInnerMonitor mReleaseInnerMonitor = new DefaultReleaseInnerMonitor();
    private DownloadAndReleaseMonitor mDownloadAndReleaseMonitor = new DefaultDownloadAndReleaseMonitor();
    private boolean mEnableMD5Check = false;
    private boolean mDebugMode;

    private HyBooster() {
        mDBInintSuccess = false;
        mDebugMode = false;
    }

    public void setDebugMode(boolean debugMode) {
        this.mDebugMode = debugMode;
    }

    public boolean getDebugModel() {
        return mDebugMode;
    }

    private Convert getConvert() {
        return mConvert;
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists, and the second check
     * stops two racing threads from both constructing one.
     */
    public static HyBooster getInstance() {
        if (INSTANCE == null) {
            synchronized (HyBooster.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HyBooster();
                }
            }
        }
        return INSTANCE;
    }


    public void setDisableHyBooster(boolean disable) {
        this.disableHyBooster = disable;
    }

    public boolean isDisableHyBooster() {
        return disableHyBooster;
    }

    public ArrayList getWhiteList() {
        return whiteList;
    }

    public void setCustomUrlMapping(IUrlMapping urlMapping) {
        this.mMapping = urlMapping;
    }

    public IUrlMapping getCustomUrlMapping() {
        return mMapping;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public ReleaseInnerMonitor getReleaseInnerMonitor() {
        return mReleaseInnerMonitor;
    }

    public void setReleaseInnerMonitor(ReleaseInnerMonitor releaseInnerMonitor) {
        mReleaseInnerMonitor = releaseInnerMonitor;
    }

    public SpeedMonitor getSpeedMonitor() {
        return mMonitor;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Case-insensitive lookup that searches firstTables before secondTables and returns "0" when
     * no table carries moduleName.
     */
    public String getVersion(String moduleName) {
        for (RouterTable bean : firstTables) {
            if (bean.tableName.equalsIgnoreCase(moduleName)) return bean.version;
        }
        for (RouterTable bean : secondTables) {
            if (bean.tableName.equalsIgnoreCase(moduleName)) return bean.version;
        }
        return "0";
    }

    /**
     * Uses the same search order as getVersion but with case-sensitive equals, so "Shop" and
     * "shop" differ here; a miss also returns "0".
     */
    public String getModuleVersion(String tableName) {
        for (RouterTable table : getInstance().firstTables) {
            if (tableName.equals(table.tableName)) {
                return table.version;
            }
        }

        for (RouterTable table : getInstance().secondTables) {
            if (tableName.equals(table.tableName)) {
                return table.version;
            }
        }
        return "0";
    }

    public void setDownloadAndReleaseMonitor(DownloadAndReleaseMonitor downloadAndReleaseMonitor) {
        mDownloadAndReleaseMonitor = downloadAndReleaseMonitor;
    }

    public DownloadAndReleaseMonitor getDownloadAndReleaseMonitor() {
        return mDownloadAndReleaseMonitor;
    }

    public void setHitMonitor(HitMonitor hitMonitor) {
        mHitMonitor = hitMonitor;
    }

    public HitMonitor getHitMonitor() {
        return mHitMonitor;
    }

    static public String convertToLocal(String url) {
        if (getInstance().getConvert() != null) {
            String path = getInstance().getConvert().convert(url);
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        // Runtime tables go first, and addRouterTable puts the newest at index 0, so a later-added
        // table overrides both older ones and DB tables for the same URL.
        for (RouterTable table : getInstance().secondTables) {
            String path = table.matcher(url);
            if (!TextUtils.isEmpty(path))
                return "file://" + path;
        }
        for (RouterTable table : getInstance().firstTables) {
            String path = table.matcher(url);
            if (!TextUtils.isEmpty(path))
                return "file://" + path;
        }
        return "";
    }

    /**
     * 初始完成后获取离线包白名单
     */
    public void getPlatFormConfig() {
        // Relies on mOkHttpClient, so init must have built it first; on failure the previous
        // whiteList is kept.
        PlatformRequestManager.getPlatformConfig(mOkHttpClient, new ConfigContract() {
            @Override
            public void getConfigDataFailed(String message) {
                HyboosterLog.print(message);
            }

            @Override
            public void getConfigDataSuccess(ArrayList list) {
                whiteList = list;
            }
        });
    }

    /**
     * Both arguments are required; an empty one only logs and returns without making a request.
     */
    public void start(String projectId, String releaseRule) {
        if (TextUtils.isEmpty(projectId) || TextUtils.isEmpty(releaseRule)) {
            HyboosterLog.print("projectId or releaseRule is empty");
            return;
        }
        HyboosterLog.print("开始下载 --> ProjectId:" + projectId + "  Rule:" + releaseRule);
        PlatformRequestManager.getPlatform(mContext, getOkHttpClient(), projectId, releaseRule, new PlatformContract() {
            @Override
            public void getPlatformDataFailed(String message) {
                // clearOldVersion throws IllegalStateException on the main thread, so this path
                // depends on the callback running on another thread.
                APMTrack(message);
                clearOldVersion();
                HyboosterLog.print(message);
            }

            @Override
            public void getPlatformDataSuccess(PlatformBean data) {
                // A response without a projectId is logged and dropped, leaving the existing
                // packages untouched.
                if (data != null && !TextUtils.isEmpty(data.getProjectId())) {
                    downloadPackage(mContext, data);
                } else {
                    HyboosterLog.print("离线包数据不完整");
                }
            }
        });
    }

    /**
     * Wraps the message as {"error": message} and reports it as a performance event tagged
     * "hybooster".
     */
    public void APMTrack(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApmEngine.getInstance().report(EventType.performance, "hybooster", jsonObject);
    }

    /**
     * 下载资源
     *
     * @param context      context
     * @param platformBean dataBean 预先下载内容
     */
    private void downloadPackage(Context context, PlatformBean platformBean) {
        if (platformBean == null) {
            HyboosterLog.print("配置平台数据缺失");
            clearOldVersion();
            return;
        }
        // The project id serves as both the entry id and the zip name, so projectId "shop" gives
        // "shop.zip"; concatenating with "" turns the version into a string.
        DownloadService.start(context, new DownloadEntry(platformBean.getProjectId(), platformBean.getProjectId() + ".zip", platformBean.getFull_zip_url(), "" + platformBean.getVersion(), false, platformBean.getMd5()));
    }

    /**
     * 检查机器上的离线包，将老版本的离线包删除
     */
    public void clearOldVersion() {
        // Compares the current thread id with the main looper's thread, which keeps the directory
        // walk and deletions off the UI thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new IllegalStateException("clear old version must in sub thread");
        }
        File root = new File(mContext.getFilesDir(), "hybooster");
        // There is nothing to prune without the root folder or without DB tables, and secondTables
        // are never checked here.
        if (!root.exists() || root.isFile() || firstTables.isEmpty()) {
            return;
        }
        for (RouterTable table : firstTables) {
            if (table == null) continue;
            // Packages are stored under
            // filesDir/hybooster/<tableName>/hybooster_offline/<version>.
            String relativeFolder = table.tableName + "/hybooster_offline";
            File moduleFolder = new File(root, relativeFolder);
            if (!moduleFolder.exists() || !moduleFolder.isDirectory()) {
                continue;
            }
            File[] versions = moduleFolder.listFiles();
            if (versions == null) continue;
            // Removes every version folder whose name differs from the table's version, ignoring
            // case; for table version "3" with folders "2" and "3", only "2" is deleted.
            for (File folderVersion : versions) {
                // 当前版本，数据库的为准
                if (!folderVersion.getName().equalsIgnoreCase(table.version)) {
                    HyboosterLog.print("deleting the old version:" + relativeFolder);
                    deleteFiles(folderVersion.getAbsolutePath());
                }
            }
        }
    }


    /**
     * Shared setup for init and initWithoutConfig, which keeps the application context rather than
     * the one passed in.
     */
    private void initHyboosterConfig(Context context, Convert convert, SpeedMonitor monitor) {
        mContext = context.getApplicationContext();
        mConvert = convert;
        mMonitor = monitor;
        // 60 * 60 * 24 gives "max-age=86400;", one day in seconds; getHeader exposes these entries
        // to callers.
        header.put("Cache-Control", "max-age=" + 60 * 60 * 24 + ";"); // 设置缓存时间为24小时
        header.put("Access-Control-Allow-Origin", "*");
        header.put("vk-native-cache", "true");
        File cacheFolder = new File(context.getFilesDir(), "hybooster_cache");
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // 10 * 1024 * 1024 = 10485760 bytes of HTTP cache in filesDir/hybooster_cache.
        int cacheSize = 10 * 1024 * 1024;
        Cache cache = new Cache(cacheFolder, cacheSize);
        builder.cache(cache);
        mOkHttpClient = builder.build();
        // Router tables load only when Utils.isMainProcess returns true; in any other process
        // firstTables stays empty and the module callback never fires.
        if (Utils.isMainProcess(context)) {
            DaoCenter.init(context);
            DaoCenter.getInstance().getRouterTables(new QueryCallback() {
                @Override
                public void onResult(List<RouterTable> list) {
                    // Copying into a fresh list means later removals by clearHyboosterById do not
                    // touch the list DaoCenter handed over.
                    firstTables = new ArrayList<>(list);
                    mDBInintSuccess = true;
                    if (mGetAllModuleCallback != null) {
                        mGetAllModuleCallback.onGetAllModules(firstTables);
                    }
                    // Pruning runs on a new thread because clearOldVersion refuses the main
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            clearOldVersion();
                        }
                    }).start();
                }
            });
        }
        // Warm-up is scheduled in every process, independent of the main-process check above.
        preloadWebView(context.getApplicationContext());
    }


    /**
     * 初始化并启动离线包
     */
    public void init(Context context, Convert convert, SpeedMonitor monitor) {
        // Also requests the whitelist, which initWithoutConfig skips.
        initHyboosterConfig(context, convert, monitor);
        getPlatFormConfig();
    }

    public void initWithoutConfig(Context context, Convert convert, SpeedMonitor monitor) {
        initHyboosterConfig(context, convert, monitor);
    }

    /**
     * 预加载WebView
     *
     * @param context context
     */
    private void preloadWebView(final Context context) {
        // Looper.getQueue exists only from API 23, so older devices skip the warm-up entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                context.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        startChromiumEngine();
                        // Returning false removes the idle handler, so the engine start runs once,
                        // at the main thread's first idle moment.
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface Convert {
        String convert(String url);
    }

    public void addRouterTable(RouterTable table) {
        // Inserting at index 0 makes convertToLocal match the most recently added table first.
        secondTables.add(0, table);
    }

    /**
     * 优化WebView启动速度
     */
    private static void startChromiumEngine() {
        try {
            long startMs = SystemClock.uptimeMillis();
            // WebViewFactory is a hidden platform class, reached by reflection through Reflection;
            // any Throwable, including a missing method, is only logged.
            final Class<?> webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
            final Object webViewFactoryProvider = Reflection.invokeStaticMethod(webViewFactoryClass, "getProvider");
            Reflection.invokeMethod(webViewFactoryProvider, "startYourEngines", new Class[]{boolean.class}, new Object[]{true});
            // Elapsed time of the provider load and engine start, measured on the uptime clock.
            long ms = SystemClock.uptimeMillis() - startMs;
            HyboosterLog.print("Start chromium engine complete: " + ms + " ms");
        } catch (Throwable e) {
            HyboosterLog.print("Start chromium engine error" + e);
        }
    }

    /**
     * 删除所有离线文件并重新读取路由表
     */
    public void cleanHyBooster() {
        // Nothing happens before init has stored the context.
        if (mContext == null) {
            return;
        }
        if (Utils.isMainProcess(mContext)) {
            File root = new File(mContext.getFilesDir(), "hybooster");
            if (root.exists()) {
                // Removes every module's packages at once, before the DB is cleared and reread.
                deleteFiles(root.getAbsolutePath());
            }
            DaoCenter.getInstance().clean();
            DaoCenter.getInstance().getRouterTables(new QueryCallback() {
                @Override
                public void onResult(List<RouterTable> list) {
                    firstTables = new ArrayList<>(list);
                    // Unlike the init path, runtime tables are dropped too, so only the reloaded
                    // DB tables remain.
                    secondTables = new ArrayList<>();
                    mDBInintSuccess = true;
                    if (mGetAllModuleCallback != null) {
                        mGetAllModuleCallback.onGetAllModules(firstTables);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            clearOldVersion();
                        }
                    }).start();
                }
            });
            HyboosterLog.print("清除离线文件成功");
        }
    }

    public void clearHyboosterById(String tableNmae) {
        if (mContext == null) {
            return;
        }
        if (Utils.isMainProcess(mContext)) {
            if (TextUtils.isEmpty(tableNmae)) {
                return;
            }
            // List matching ignores case, but the folder deleted below uses tableNmae exactly as
            // given.
            RouterTable currentTable = null;
            for (RouterTable table : firstTables) {
                if (table.tableName.equalsIgnoreCase(tableNmae)) {
                    currentTable = table;
                    break;
                }
            }
            firstTables.remove(currentTable);
            for (RouterTable table : secondTables) {
                if (table.tableName.equalsIgnoreCase(tableNmae)) {
                    currentTable = table;
                    break;
                }
            }
            secondTables.remove(currentTable);

            File root = new File(mContext.getFilesDir(), "hybooster");
            // The in-memory tables are dropped even when the root folder is missing; the folder
            // and DB entry are removed only when it exists.
            if (root.exists()) {
                File folder = new File(root, tableNmae);
                deleteFiles(folder.getPath());
                DaoCenter.getInstance().deleteModule(tableNmae);
            }
        }
    }

    private void deleteFiles(String folderPath) {
        File file = new File(folderPath);
        if (file.exists()) {
            // 路径作为单独参数传入，避免被拆分成多个参数
            String[] command = {"rm", "-rf", folderPath};
            Runtime runtime = Runtime.getRuntime();
            try {
                // Starts an rm -rf process without waiting for it, so the files may still exist
                // when this method returns; exec failures are only printed.
                runtime.exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface GetAllModuleCallback {
        void onGetAllModules(List<RouterTable> list);
    }

    /**
     * If the DB tables have already loaded, the callback fires immediately with them; otherwise it
     * fires when the DaoCenter query delivers its result.
     */
    public void registerCallback(GetAllModuleCallback getAllModuleCallback) {
        mGetAllModuleCallback = getAllModuleCallback;
        if (mDBInintSuccess) {
            mGetAllModuleCallback.onGetAllModules(this.firstTables);
        }
    }
}
