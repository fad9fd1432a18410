/*
 * Answers who is signed in and which student is current by reading three stores: the login core's
 * AccountInfo (token, parent id, babies), the ParentPrefs and UserPrefs helpers, and its own
 * "account_manager" preferences. Most student getters read the saved preferences first and fall
 * back to the login core when those are empty, so students are visible right after login even
 * before anything is saved. Many public methods are aliases routed to one implementation, so
 * changing getCurrentStudentId, getStudentIds, getStudentInfo or getPaidStatus changes every
 * alias. Listener calls go through the inherited registry on current-student changes, paid-status
 * flips and logout.
 */
package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cyvonex.app.user.model.KidAdultSPInfo;
import com.cyvonex.app.user.model.StudentCookie;
import com.cyvonex.app.user.model.StudentInfo;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountListenerRegistry;
import app.preferences2.PreferenceListHelper;
import app.prefs4.ParentPrefs;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountController;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;

/**
 * The parent app's account: who is signed in (token and parent id), the students of the account
 * and which one is current, their cookies and paid status, and the account listeners.
 * The sign-in itself is kept by the login core (vklogincore AccountManager, filled by the login
 * screens); the students that CheckAndGetAccountManager fetches after login are kept in the
 * parent preferences (ParentPrefs: ids, info and cookie lists), the current student in UserPrefs,
 * paid status and the like in the "account_manager" preferences. Logging out clears them all.
 *
 * Result codes passed to the listeners (see CheckAndGetAccountManager and LoginHelper):
 * login 11 succeeded / 12 failed; account check 15 bad account data, 21 no student,
 * 23 students saved, 31 request failed.
 */
public class AccountManager2 extends AccountListenerRegistry {

    /**
     * Status values for setPaidStatus; only a status equal to PAID is reported to listeners as
     * paid, and any other string counts as unpaid.
     */
    public static final String PAID = "paid";
    public static final String UNPAID = "unpaid";

    /**
     * One SharedPreferences file holds the per-student statuses, the bindings and the web values;
     * clearAccountData wipes the whole file at once.
     */
    private static final String PREFS_NAME = "account_manager";
    /**
     * Per-student key prefix with the student id appended, so student "42" is stored under
     * "paid_status_42".
     */
    private static final String KEY_PAID_STATUS = "paid_status_";
    /**
     * Same per-student scheme as the paid key, e.g. "trial_status_42", in a separate slot so trial
     * and paid status never overwrite each other.
     */
    private static final String KEY_TRIAL_STATUS = "trial_status_";
    private static final String KEY_KID_ADULT_BINDINGS = "kid_adult_bindings";
    private static final String KEY_SPACE = "space";
    private static final String KEY_STORED_TIME = "stored_time";

    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference to an object whose fields are not yet written.
     */
    private static volatile AccountManager2 instance;

    private final Context context;
    private final Gson gson = new Gson();
    /**
     * Both flags are volatile because logout may run on one thread while others poll isLoggingOut
     * or isLoggedOut; neither is stored, so both start as false in a new process.
     */
    private volatile boolean loggingOut;
    private volatile boolean loggedOut;

    protected AccountManager2(Context context) {
        // Holding the application context keeps the long-lived singleton from pinning an Activity;
        // the fallback covers a context whose getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is used; later calls ignore their argument and return the
     * same object, which is always created as an AccountManager2.
     */
    public static AccountManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager2.class) {
                if (instance == null) {
                    instance = new AccountManager2(context);
                }
            }
        }
        return instance;
    }

    public static AccountManager2 from(Context context) {
        return getInstance(context);
    }

    public static AccountManager2 getAccount(Context context) {
        return getInstance(context);
    }

    public static AccountManager2 getAccountInfo(Context context) {
        return getInstance(context);
    }

    /**
     * The manager is its own listener registry.
     */
    public static AccountManager2 getAccountRegistry(Context context) {
        return getInstance(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private AccountInfo loginAccount() {
        // Inside package account a single-type import wins over a same-package class, so
        // AccountManager here is the login core's, not account.AccountManager. The result may be
        // null, and every caller checks for that.
        return AccountManager.INSTANCE.getAccountInfo();
    }

    // ---- who is signed in ----

    public boolean isLogin() {
        // Signed in means a non-empty token; with no AccountInfo getToken returns null and this
        // gives false.
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        AccountInfo info = loginAccount();
        return info == null ? null : info.getToken();
    }

    /**
     * The learner the app shows: the current student's id ("" when none is chosen yet).
     */
    public String getUserId() {
        return getCurrentStudentId();
    }

    /**
     * The signed-in parent's id; "" when nobody is signed in.
     */
    public String getParentId() {
        AccountInfo info = loginAccount();
        return info == null ? "" : info.getId();
    }

    public String getAccountId() {
        return getParentId();
    }

    public String getLoginId() {
        return getParentId();
    }

    public String getUid() {
        return getParentId();
    }

    /**
     * The account a widget or cache was made for: the parent id, "" when nobody is signed in.
     */
    public String getCurrentAccount() {
        String id = getParentId();
        // getParentId passes a null id straight through when the login core has an AccountInfo
        // without one; this maps that case to "" too.
        return id == null ? "" : id;
    }

    /**
     * Keeps the given account as the signed-in one; the login core already holds it, so only the
     * logged-out mark is reset and the students of the login core are taken over.
     */
    public void setCurrentAccount(String account) {
        // Both flags are cleared first so a fresh sign-in is no longer reported as logged out or
        // logging out.
        loggedOut = false;
        loggingOut = false;
        String storedIds = ParentPrefs.getStudentIds(context);
        // Students are taken from the login core only when none are saved: "" is what
        // clearAccountData leaves and "[]" is what saveStudentIds writes for an empty or null
        // list. A non-empty saved list is kept as it is.
        if (TextUtils.isEmpty(storedIds) || "[]".equals(storedIds)) {
            takeStudentsFromLogin();
        }
    }

    @Override
    public String getAccountType() {
        // "parent" whenever a token is present, "" otherwise; no other account type is produced
        // here.
        return isLogin() ? "parent" : "";
    }

    public String getAccountInfo() {
        return getParentId();
    }

    // ---- students ----

    public List<String> getStudentIds() {
        String json = ParentPrefs.getStudentIds(context);
        // Gson returns null for the JSON text "null", so both an empty preference and that text
        // fall through to the fresh list below.
        List<String> ids = TextUtils.isEmpty(json) ? null
                : gson.<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
        if (ids == null) {
            ids = new ArrayList<>();
        }
        // An empty saved list falls back to the login core's babies in their order; this fallback
        // is returned but not saved, so the preference stays empty. The result is always a
        // non-null, modifiable list.
        if (ids.isEmpty()) {
            AccountInfo info = loginAccount();
            if (info != null && info.getBabys() != null) {
                for (BabyInfo baby : info.getBabys()) {
                    ids.add(baby.getId());
                }
            }
        }
        return ids;
    }

    public List<String> getChildIds() {
        return getStudentIds();
    }

    public void saveStudentIds(List<String> ids) {
        // A null list is written as "[]", which setCurrentAccount also treats as having no
        // students.
        ParentPrefs.setStudentIds(context, gson.toJson(ids == null ? new ArrayList<String>() : ids));
    }

    public String getCurrentStudentId() {
        // The saved choice wins; the login core's current baby is only a fallback and is not
        // written back. The result is never null: "" when neither source has one.
        String id = UserPrefs.getCurrentStudentId(context);
        if (TextUtils.isEmpty(id)) {
            AccountInfo info = loginAccount();
            if (info != null) {
                id = info.getCurrentBabyId();
            }
        }
        return id == null ? "" : id;
    }

    public String getStudentId() {
        return getCurrentStudentId();
    }

    public String getBabyId() {
        return getCurrentStudentId();
    }

    public String getChildId() {
        return getCurrentStudentId();
    }

    public String getKidId() {
        return getCurrentStudentId();
    }

    public String getCurrentChildId() {
        return getCurrentStudentId();
    }

    /**
     * Makes the student current here and in the login core; listeners hear of a real change only.
     */
    public void setCurrentStudentId(String studentId) {
        if (studentId == null) {
            studentId = "";
        }
        // old is read before the write and includes the login core fallback, so choosing the
        // student the login core already had current raises no event.
        String old = getCurrentStudentId();
        UserPrefs.setCurrentStudentId(context, studentId);
        // An empty id clears only the local choice; the login core is never told to switch to "".
        if (!TextUtils.isEmpty(studentId)) {
            AccountManager.INSTANCE.changeCurrentBaby(studentId);
        }
        // Example: current "a", set "b" notifies (a, b); setting "b" again notifies nobody, though
        // the login core is still told to switch.
        if (!TextUtils.equals(old, studentId)) {
            notifyCurrentBabyChanged(old, studentId);
        }
    }

    public void setCurrentChildId(String studentId) {
        setCurrentStudentId(studentId);
    }

    public void switchBaby(String studentId) {
        setCurrentStudentId(studentId);
    }

    public void saveStudentInfo(String studentId, StudentInfo studentInfo) {
        // Fills a missing id from the key it is saved under; this changes the caller's object.
        if (studentInfo != null && studentInfo.getId() == null) {
            studentInfo.setId(studentId);
        }
        String list = PreferenceListHelper.upsertModel(StudentInfo.class, studentId,
                ParentPrefs.getStudentInfoList(context), studentInfo);
        // When upsertModel gives null, the stored list is left as it was.
        if (list != null) {
            ParentPrefs.setStudentInfoList(context, list);
        }
    }

    /**
     * The stored info of a student, else one made from the login core's baby; null for an unknown
     * id.
     */
    public StudentInfo getStudentInfo(String studentId) {
        // A stored record is returned even when the login core has different data for the same
        // baby.
        StudentInfo stored = PreferenceListHelper.findModel(StudentInfo.class, studentId,
                ParentPrefs.getStudentInfoList(context));
        if (stored != null) {
            return stored;
        }
        AccountInfo info = loginAccount();
        if (info != null && info.getBabys() != null) {
            for (BabyInfo baby : info.getBabys()) {
                if (TextUtils.equals(baby.getId(), studentId)) {
                    // The record built from the login core is returned without being saved, so
                    // each call builds a new object.
                    StudentInfo studentInfo = new StudentInfo();
                    studentInfo.setId(studentId);
                    studentInfo.setEnglishName(baby.getEnglishName());
                    studentInfo.setAvatar(baby.getAvatar());
                    studentInfo.setAdultIdentify(baby.getAdultIdentify());
                    studentInfo.setBizType(baby.getBizType());
                    studentInfo.setCourseTypeName(baby.getCourseTypeName());
                    studentInfo.setGender(baby.getGender());
                    return studentInfo;
                }
            }
        }
        return null;
    }

    public StudentInfo getStudent(String studentId) {
        return getStudentInfo(studentId);
    }

    public StudentInfo getBabyInfo(String studentId) {
        return getStudentInfo(studentId);
    }

    public StudentInfo getUserInfo(String studentId) {
        return getStudentInfo(studentId);
    }

    public String getStudentName(String studentId) {
        StudentInfo info = getStudentInfo(studentId);
        return info == null ? "" : info.getEnglishName();
    }

    public String getChildEnglishName(String studentId) {
        return getStudentName(studentId);
    }

    public String getChildAvatar(String studentId) {
        StudentInfo info = getStudentInfo(studentId);
        return info == null ? "" : info.getAvatar();
    }

    public void saveStudentCookie(String studentId, StudentCookie cookie) {
        String list = PreferenceListHelper.upsertModel(StudentCookie.class, studentId,
                ParentPrefs.getStudentCookieList(context), cookie);
        if (list != null) {
            ParentPrefs.setStudentCookieList(context, list);
        }
    }

    public StudentCookie getStudentCookie(String studentId) {
        return PreferenceListHelper.findModel(StudentCookie.class, studentId,
                ParentPrefs.getStudentCookieList(context));
    }

    public void saveKidAdultBindings(Context context, ArrayList<?> bindings) {
        // Replaces any earlier list with the bindings written through Gson as JSON.
        prefs().edit().putString(KEY_KID_ADULT_BINDINGS, gson.toJson(bindings)).apply();
    }

    public List<KidAdultSPInfo> getKidAdultBindings() {
        // The "[]" default plus the null check make the result an empty list, never null, when
        // nothing is stored.
        List<KidAdultSPInfo> list = gson.fromJson(prefs().getString(KEY_KID_ADULT_BINDINGS, "[]"),
                new TypeToken<List<KidAdultSPInfo>>() {}.getType());
        return list == null ? new ArrayList<KidAdultSPInfo>() : list;
    }

    // ---- paid status ("paid" / "unpaid") ----

    /**
     * Listeners hear when the current student's status turns from one value to the other.
     */
    public void setPaidStatus(String studentId, String status) {
        // Read before the write so the change can be detected; "" here means no status was stored
        // yet.
        String old = prefs().getString(KEY_PAID_STATUS + studentId, "");
        prefs().edit().putString(KEY_PAID_STATUS + studentId, status).apply();
        // Only a real flip for the current student is announced, and the first status ever stored
        // is silent. Example: stored "unpaid", set "paid" for the current student, listeners get
        // true; set "paid" when nothing was stored, no call.
        if (!TextUtils.isEmpty(old) && !TextUtils.equals(old, status)
                && TextUtils.equals(studentId, getCurrentStudentId())) {
            notifyCurrentBabyPaidStatusChanged(PAID.equals(status));
        }
    }

    public String getPaidStatus(String studentId) {
        // A student with no stored status counts as UNPAID.
        return prefs().getString(KEY_PAID_STATUS + studentId, UNPAID);
    }

    public String getPayStatus(String studentId) {
        return getPaidStatus(studentId);
    }

    public String getCachedPaidStatus(String studentId) {
        return getPaidStatus(studentId);
    }

    public String getUserType(String studentId) {
        return getPaidStatus(studentId);
    }

    public void setTrialStatus(String studentId, String status) {
        prefs().edit().putString(KEY_TRIAL_STATUS + studentId, status).apply();
    }

    public String getTrialStatus(String studentId) {
        // Like getPaidStatus, an unknown trial status also defaults to UNPAID.
        return prefs().getString(KEY_TRIAL_STATUS + studentId, UNPAID);
    }

    // ---- other values kept with the account ----

    public String getSpace() {
        return prefs().getString(KEY_SPACE, "");
    }

    public String getStoredTime() {
        return prefs().getString(KEY_STORED_TIME, "");
    }

    public String getImTopic() {
        String id = getParentId();
        // Example: parent id "123" gives "parent_123"; with no parent the result is "" rather than
        // "parent_".
        return TextUtils.isEmpty(id) ? "" : "parent_" + id;
    }

    public String getCurrentBabyId() {
        return getCurrentStudentId();
    }

    public List<String> getBabyIdList() {
        return getChildIds();
    }

    /**
     * The current student's info as JSON ("" when there is none), for the web pages.
     */
    public String getUserInfo() {
        // Uses the same lookup as getStudentInfo, so a student known only to the login core is
        // serialized with the fields copied from its baby.
        StudentInfo info = getStudentInfo(getCurrentStudentId());
        return info == null ? "" : gson.toJson(info);
    }

    // ---- values kept with the account for the web pages ----

    private static final String KEY_STORED = "stored_";
    private static final String KEY_CONFIG = "config_";

    public String getStoredValue(String key) {
        // Keys are prefixed, so getStoredValue("x") reads "stored_x" in the account_manager file;
        // clearAccountData removes these too.
        return prefs().getString(KEY_STORED + key, "");
    }

    public String getConfig(String key) {
        // Same scheme with "config_"; both getters return "" for a missing key.
        return prefs().getString(KEY_CONFIG + key, "");
    }

    /**
     * The session id the app shares with its web pages (kept by HybridSessionHelper).
     */
    public String getSession() {
        // Reads the "vk_session_id" value of the hybrid_session preferences, "" when absent;
        // clearAccountData does not touch that file.
        return HybridSessionHelper.getInstance(context).getString("vk_session_id");
    }

    /**
     * The teacher of the current student when the account keeps one; "" otherwise.
     */
    public String getTeacherId() {
        // The key depends on the current student, so switching student changes which value is
        // read; with no current student the key is just "teacher_id_".
        return prefs().getString("teacher_id_" + getCurrentStudentId(), "");
    }

    /**
     * The nickname kept for a user of the account; "" when none is kept.
     */
    public String getNickName(String userId) {
        return prefs().getString("nick_name_" + userId, "");
    }

    /**
     * Fetches the account's parent and students again (after a change made elsewhere).
     */
    public void refreshUserInfo() {
        if (isLogin()) {
            // Nothing is fetched when signed out; the null argument means no callback is passed to
            // the fetch.
            new com.cyvonex.app.account.supervisor.net.manager.CheckAndGetAccountManager().fetchAccountInfo(context, null);
        }
    }

    public void refreshStudentInfo(String studentId) {
        refreshUserInfo();
    }

    // ---- listeners under the names the callers use ----

    public void addAccountListener(com.cyvonex.app.account.iinterface.AccountStateChangeListener listener) {
        // These aliases forward to the inherited registry methods, so each name reaches the same
        // add or remove call.
        addAccountStateChangeListener(listener);
    }

    public void addBabyChangedListener(com.cyvonex.app.account.iinterface.CurrentBabyChangedListener listener) {
        addCurrentBabyChangedListener(listener);
    }

    public void addListener(com.cyvonex.app.account.iinterface.CurrentBabyChangedListener listener) {
        addCurrentBabyChangedListener(listener);
    }

    public void addStateChangeListener(com.cyvonex.app.account.iinterface.AccountStateChangeListener listener) {
        addAccountStateChangeListener(listener);
    }

    public void removeStateChangeListener(com.cyvonex.app.account.iinterface.AccountStateChangeListener listener) {
        removeAccountStateChangeListener(listener);
    }

    // ---- login and logout ----

    /**
     * Copies the students of the login core into the account, keeping the current one when it is
     * still among them.
     */
    public void takeStudentsFromLogin() {
        AccountInfo info = loginAccount();
        // With no babies in the login core nothing changes, so an existing saved list and current
        // student stay.
        if (info == null || info.getBabys() == null || info.getBabys().isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (BabyInfo baby : info.getBabys()) {
            ids.add(baby.getId());
        }
        saveStudentIds(ids);
        // Written through UserPrefs directly rather than setCurrentStudentId, so no listener is
        // told and the login core is not asked to switch.
        String current = UserPrefs.getCurrentStudentId(context);
        if (TextUtils.isEmpty(current) || !ids.contains(current)) {
            // Example: babies [a, b], saved current "c", login core current "": "c" is gone, so
            // "a" becomes current; with login core current "b", "b" is chosen instead. The empty
            // check above makes ids.get(0) safe to call.
            current = TextUtils.isEmpty(info.getCurrentBabyId()) ? ids.get(0) : info.getCurrentBabyId();
            UserPrefs.setCurrentStudentId(context, current);
        }
        // The parent id is saved alongside so UserPrefs matches the account just taken over.
        UserPrefs.setParentId(context, info.getId());
    }

    public boolean isLoggingOut() {
        return loggingOut;
    }

    public void setLoggingOut(boolean loggingOut) {
        this.loggingOut = loggingOut;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }

    /**
     * Drops the students, current student and statuses of the account; the sign-in stays.
     */
    public void clearAccountData() {
        // Clears every key of the account_manager file: paid and trial status, bindings, stored
        // and config values, teacher ids and nicknames.
        prefs().edit().clear().apply();
        // Writes "" instead of removing; the getters read "" as nothing saved and fall back to the
        // login core, so until the login core is logged out its babies still show.
        UserPrefs.setCurrentStudentId(context, "");
        ParentPrefs.setStudentIds(context, "");
        ParentPrefs.setStudentInfoList(context, "");
        ParentPrefs.setStudentCookieList(context, "");
    }

    /**
     * Clears the signed-in account here and in the login core; the listeners hear before and
     * after, with clearAuthInfo passed on to them.
     */
    public void logout(boolean clearAuthInfo) {
        // Set before any listener runs so they see isLoggingOut() as true during the pre-logout
        // and before-logout calls.
        loggingOut = true;
        notifyPreLogout();
        notifyLogoutBefore(clearAuthInfo);
        // Local data is cleared before the login core logs out, and both happen before the
        // after-logout call, so listeners then see an empty account and isLoggedOut() as true.
        clearAccountData();
        AccountController.INSTANCE.logout();
        loggingOut = false;
        loggedOut = true;
        notifyLogoutAfter(clearAuthInfo);
    }
}
