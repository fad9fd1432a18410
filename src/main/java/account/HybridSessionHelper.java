/*
 * Keeps a small string store for the web pages in its own "hybrid_session" preferences and copies
 * the current student's saved cookies from AccountManager2 into the web view's CookieManager.
 * Login state and current student are read on every call, so calling prepare() after a student
 * switch writes that student's cookies. The singleton holds only the application context.
 */
package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.cyvonex.app.user.model.Cookie;
import com.cyvonex.app.user.model.StudentCookie;

/**
 * The session the app shares with its web (hybrid) pages: values such as the session id, and the
 * signed-in student's cookies, which prepare() writes into the web view's cookie store before a
 * page loads. start() does the same once after startup.
 */
public class HybridSessionHelper {
    private static final String PREFS_NAME = "hybrid_session";

    private static volatile HybridSessionHelper instance;

    private final Context context;

    private HybridSessionHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HybridSessionHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (HybridSessionHelper.class) {
                if (instance == null) {
                    instance = new HybridSessionHelper(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Missing keys read as "", never null.
        return prefs().getString(key, "");
    }

    public void start() {
        prepare();
    }

    /**
     * Writes the current student's cookies into the web view cookie store; nothing when nobody
     * is signed in or the web view is not available.
     */
    public void prepare() {
        AccountManager2 accountManager = AccountManager2.getInstance(context);
        // A missing token means nobody is signed in, so no cookies are written.
        if (TextUtils.isEmpty(accountManager.getToken())) {
            return;
        }
        StudentCookie studentCookie = accountManager.getStudentCookie(accountManager.getCurrentStudentId());
        if (studentCookie == null || studentCookie.getCookieList() == null) {
            return;
        }
        try {
            // Any RuntimeException from here on, including one from getInstance, ends the copy
            // silently; cookies already set stay set.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (Cookie cookie : studentCookie.getCookieList()) {
                if (cookie != null && !TextUtils.isEmpty(cookie.getUrl())) {
                    // Entries with no URL are skipped because setCookie needs a URL to scope the
                    // cookie; each cookie string goes to its own URL.
                    cookieManager.setCookie(cookie.getUrl(), cookie.getCookieString());
                }
            }
            // Pushes the cookies to persistent storage now instead of whenever the web view would
            // sync them.
            cookieManager.flush();
        } catch (RuntimeException e) {
            // no web view on this device
        }
    }
}
