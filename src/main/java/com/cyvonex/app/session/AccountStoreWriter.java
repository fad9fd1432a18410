/*
 * Mirrors the signed-in account from AccountManager2 into the tables behind LoginSessionHelper.
 * register attaches three listeners. A check result of RESULT_STUDENTS_SAVED triggers save; a
 * student switch moves the current kid once a numeric id and a stored current kid exist; and the
 * end of logout clears the session. save builds a LoginInfo with the token and an empty cookie
 * list, and a MineInfo with the parent and one Kids per numeric student id. It hands both, with
 * the current kid id, to saveLogin.
 */
package com.cyvonex.app.session;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.CurrentBabyChangedListener;
import com.cyvonex.app.user.model.Cookie;
import com.cyvonex.app.user.model.StudentCookie;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.Parent;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager2;
import account.session.LoginSessionHelper;
import okhttp3.HttpUrl;

/**
 * Keeps the signed-in account in the app's database as well (app.account4.AccountManager2 and its
 * DAOs, read through LoginSessionHelper): once CheckAndGetAccountManager has saved the parent and the
 * students (result 23), the login core's token, the parent and each student with its cookies are
 * written through LoginSessionHelper.saveLogin, the current student becoming the current kid.
 * A student switch moves the current kid; logging out clears the tables.
 */
public class AccountStoreWriter {
    /** CheckAndGetAccountManager's result code: the students were saved. */
    public static final int RESULT_STUDENTS_SAVED = 23;
    public static final String TAG = "AccountStore";

    /**
     * Each call adds another set of listeners, so calling it twice makes every event act twice.
     */
    public static void register(final Application application) {
        AccountManager2 account = AccountManager2.getInstance(application);
        account.addCheckAndGetAccountListener(new CheckAndGetAccountListener() {
            @Override
            public void onResult(int result) {
                if (result == RESULT_STUDENTS_SAVED) {
                    save(application);
                }
            }
        });
        account.addCurrentBabyChangedListener(new CurrentBabyChangedListener() {
            @Override
            public void onCurrentBabyChanged(String oldBabyId, String newBabyId) {
                // Before the first save the tables hold no kid to switch to.
                if (isNumber(newBabyId) && LoginSessionHelper.INSTANCE.getCurrentKid() != null) {
                    // isNumber only checks for digits, so the id must also fit in an Int for
                    // parseInt to succeed.
                    LoginSessionHelper.INSTANCE.hasKidId(Integer.parseInt(newBabyId));
                }
            }
        });
        account.addAccountStateChangeListener(new AccountStateChangeListener() {
            @Override
            public void onPreLogout() {
            }

            @Override
            public void onLogoutBefore(boolean clearAuthInfo) {
            }

            @Override
            public void onLogoutAfter(boolean clearAuthInfo) {
                // Runs only after logout, whether or not auth info was cleared; the two earlier
                // hooks do nothing.
                LoginSessionHelper.INSTANCE.logout();
                Log.i(TAG, "cleared on logout");
            }
        });
    }

    /**
     * Writes the account AccountManager2 holds now; false when nobody is signed in or no student is
     * kept.
     */
    public static boolean save(Context context) {
        AccountManager2 account = AccountManager2.getInstance(context);
        String token = account.getToken();
        String parentId = account.getParentId();
        // A missing token, or a parent id that is null, empty or not all digits, stops the save
        // before anything is written.
        if (TextUtils.isEmpty(token) || !isNumber(parentId)) {
            return false;
        }
        LoginInfo loginInfo = new LoginInfo(null, token);
        // The login's own cookie list is an empty list rather than null.
        loginInfo.setSetCookies(new ArrayList<setCookies>());

        MineInfo mineInfo = new MineInfo();
        // Only the parent id is known here; the other Parent fields stay null.
        mineInfo.setParent(new Parent(Long.valueOf(parentId), null, null, null, null));
        List<Kids> kids = new ArrayList<>();
        for (String studentId : account.getStudentIds()) {
            // A non-numeric student id is skipped, not saved.
            if (!isNumber(studentId)) {
                continue;
            }
            Long kidId = Long.valueOf(studentId);
            StudentInfo info = account.getStudentInfo(studentId);
            Kids kid = new Kids();
            // A student without StudentInfo is still saved, with a null name, avatar, gender and
            // birthday.
            kid.setKid(new KidsSingle(kidId, null, info == null ? null : info.getEnglishName(),
                    info == null ? null : info.getAvatar(), info == null ? null : info.getGender(),
                    info == null ? null : info.getBirthday()));
            List<ReSetCookies> cookies = new ArrayList<>();
            StudentCookie studentCookie = account.getStudentCookie(studentId);
            if (studentCookie != null && studentCookie.getCookieList() != null) {
                for (Cookie cookie : studentCookie.getCookieList()) {
                    // A cookie whose URL or text cannot be parsed is dropped; expiresAt is stored
                    // as a decimal string of milliseconds.
                    okhttp3.Cookie parsed = parse(cookie);
                    if (parsed != null) {
                        cookies.add(new ReSetCookies(null, kidId, parsed.name(), parsed.value(), parsed.domain(),
                                parsed.path(), String.valueOf(parsed.expiresAt())));
                    }
                }
            }
            // The kid's own cookie is its first one; the save needs the row even when there is none.
            ReSetCookies first = cookies.isEmpty() ? null : cookies.get(0);
            kid.setSetCookies(first == null ? new KidsCookies() : new KidsCookies(null, first.getName(),
                    first.getValue(), first.getDomain(), first.getPath(), first.getExpires()));
            kid.setReSetCookies(cookies);
            kids.add(kid);
        }
        // False when there were no student ids or none of them was numeric, and saveLogin is then
        // not called.
        if (kids.isEmpty()) {
            return false;
        }
        mineInfo.setKids(kids);
        String current = account.getCurrentStudentId();
        // A current id of "42" gives kid 42, while an empty or non-numeric current id gives 0;
        // like hasKidId, the id must fit in an Int.
        int currentKidId = isNumber(current) ? Integer.parseInt(current) : 0;
        boolean saved = LoginSessionHelper.INSTANCE.saveLogin(loginInfo, mineInfo, currentKidId);
        Log.i(TAG, "saved " + saved + ": parent " + parentId + ", kids " + kids.size() + ", current kid " + currentKidId);
        return saved;
    }

    /**
     * Null when the cookie, its URL or its text is null, or when the URL does not parse; otherwise
     * it is whatever okhttp3.Cookie.parse returns, which may also be null.
     */
    private static okhttp3.Cookie parse(Cookie cookie) {
        HttpUrl url = cookie == null || cookie.getUrl() == null ? null : HttpUrl.parse(cookie.getUrl());
        return url == null || cookie.getCookieString() == null ? null : okhttp3.Cookie.parse(url, cookie.getCookieString());
    }

    /**
     * Null or empty gives false; "12" gives true, while "-1" and "1a" give false because only
     * digits pass.
     */
    private static boolean isNumber(String id) {
        return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id);
    }
}
