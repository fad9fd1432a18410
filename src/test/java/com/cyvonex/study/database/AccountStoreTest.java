/*
 * Runs the account path end to end in a Robolectric application. The login core and the account
 * manager are set up, a parent and two students with one cookie are saved, the store writer is
 * registered and told the students were saved, and the tables are then read through a separate DAO
 * session. LoginSessionHelper is checked as a reader of the same state through a student switch
 * and a logout. A second test puts a session id in SessionHolder and reads it back through the
 * session provider's call method.
 */
package com.cyvonex.study.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.cyvonex.app.session.AccountStoreWriter;
import com.cyvonex.app.session.contentprovider.SessionContentProvider;
import com.cyvonex.app.user.model.Cookie;
import com.cyvonex.app.user.model.StudentCookie;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.manager.KidsDao;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import account.AccountManager2;
import account.session.LoginSessionHelper;
import app.common2.AppConfig;
import app.storage2.DaoManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;

import app.database.DaoMaster;
import app.database.DaoSession;
import app.database.UpgradeHelper;
import app.session2.SessionHolder;

/**
 * The account store — the signed-in login, the parent and the children with their profiles
 * and cookies — kept in the app's database (app.account4.AccountManager2 and its DAOs) once the
 * account check has saved the students, read back with their relations, following a student switch
 * and cleared on logout; the session is served to other processes by the session provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStoreTest {

    @Test
    public void signedInAccountIsKeptInTheDatabase() {
        // Config and the login core are set up before any account object exists, because the
        // account manager and the DAOs are built against this application.
        Application application = RuntimeEnvironment.getApplication();
        // as BaseApplication.onCreate and the login core's start do
        AppConfig.init(application);
        AccountManager.INSTANCE.init(application, false);
        // the database and its manager open anew in this test's application (earlier tests may have opened theirs)
        DaoManager.instance = null;
        app.account4.AccountManager2.instance = null;
        // the login core signed parent 5001 in; CheckAndGetAccountManager saved the students
        AccountManager.INSTANCE.setAccountInfoOnly(new AccountInfo("5001", "tk-5001"));
        // Asked for only after both singletons were cleared and the account info was set, so it is
        // built fresh against this test's application.
        AccountManager2 account = AccountManager2.getInstance(application);
        // Student ids become the Kids primary keys, which is why load(1001L) below finds Mia.
        account.saveStudentInfo("1001", student("1001", "Mia", "F"));
        account.saveStudentInfo("1002", student("1002", "Leo", "M"));
        StudentCookie cookie = new StudentCookie();
        cookie.setId("1001");
        Cookie kidCookie = new Cookie();
        kidCookie.setUrl("https://learnapp.example/");
        // One cookie string is split into name, value and attributes: from "kid_sid=r1001;
        // Domain=learnapp.example; Path=/" the store keeps the value "r1001" and the domain
        // "learnapp.example", as asserted further down.
        kidCookie.setCookieString("kid_sid=r1001; Domain=learnapp.example; Path=/");
        cookie.setCookieList(Collections.singletonList(kidCookie));
        account.saveStudentCookie("1001", cookie);
        account.saveStudentIds(Arrays.asList("1001", "1002"));
        // 1002 is marked current before the write, so exactly one Kids row should carry
        // IsCurrentKid = 1.
        account.setCurrentStudentId("1002");

        AccountStoreWriter.register(application);
        shadowOf(Looper.getMainLooper()).idle(); // the registry adds child-change listeners on the main thread
        // The write is triggered only by this result code and only reaches a writer registered
        // beforehand, so registering and idling must come first.
        account.notifyCheckAndGetAccountResult(AccountStoreWriter.RESULT_STUDENTS_SAVED);

        // a fresh session reads everything from the tables
        Database db = new UpgradeHelper(application, DaoManager.DB_NAME.concat("-encrypted")).getWritableDb();
        // A new DaoMaster on the same encrypted database reads what is in the tables rather than
        // anything the account manager holds in memory.
        DaoSession session = new DaoMaster(db).newSession();
        List<LoginInfo> logins = session.getLoginInfoDao().loadAll();
        assertEquals(1, logins.size());
        assertEquals("tk-5001", logins.get(0).getToken());
        MineInfo mine = session.getMineInfoDao().loadAll().get(0);
        // The parent id "5001" is stored as a Long key.
        assertEquals(Long.valueOf(5001), mine.getParent().getId());
        assertEquals(2, mine.getKids().size());
        // unique() expects at most one match, so a second kid left flagged as current would make
        // this fail.
        Kids current = session.getKidsDao().queryBuilder().where(KidsDao.Properties.IsCurrentKid.eq(1)).unique();
        assertEquals(Long.valueOf(1002), current.getKidId());
        assertEquals("Leo", current.getKid().getEnglishName());
        Kids mia = session.getKidsDao().load(1001L);
        assertEquals("r1001", mia.getSetCookiesValue().getValue());
        assertEquals(1, mia.getReSetCookies().size());
        assertEquals("learnapp.example", mia.getReSetCookies().get(0).getDomain());

        // what the classroom reads (UserInfoManager -> LoginSessionHelper)
        assertEquals("5001", LoginSessionHelper.INSTANCE.getParentId());
        assertEquals("tk-5001", LoginSessionHelper.INSTANCE.getToken());

        // a student switch moves the current kid; logging out clears the tables
        account.setCurrentStudentId("1001");
        // The switch shows through the helper at once, with no second result notification.
        assertEquals(Long.valueOf(1001), LoginSessionHelper.INSTANCE.getCurrentKidId());
        account.logout(true);
        assertNull(LoginSessionHelper.INSTANCE.getToken());
        // A new session is used so the count reflects the table after logout and not rows cached
        // in the first session.
        assertEquals(0, new DaoMaster(db).newSession().getKidsDao().loadAll().size());
    }

    /**
     * Fills only the id, English name and gender, which are the fields the assertions read back.
     */
    private static StudentInfo student(String id, String englishName, String gender) {
        StudentInfo info = new StudentInfo();
        info.setId(id);
        info.setEnglishName(englishName);
        info.setGender(gender);
        return info;
    }

    @Test
    public void sessionIsServedToOtherProcesses() {
        // the Application hands itself to AppContext at start (BaseApplication.onCreate)
        app.context.AppContext.setApplication(RuntimeEnvironment.getApplication());
        // Must run before setupContentProvider, so packageAuthority holds this application's
        // authority when the provider is registered.
        SessionContentProvider.updateAuthority(RuntimeEnvironment.getApplication());
        SessionContentProvider provider = Robolectric.setupContentProvider(SessionContentProvider.class,
                SessionContentProvider.packageAuthority);
        // The provider answers from this singleton, so the value must be set before the call.
        SessionHolder.getInstance().setSessionId("session-42");

        // Reaches the provider by method name and uri, with no argument and no extras, the way
        // another process would.
        Bundle bundle = RuntimeEnvironment.getApplication().getContentResolver()
                .call(SessionContentProvider.queryUri, SessionContentProvider.METHOD_GET_SESSION_ID, null, null);

        assertNotNull(bundle);
        // The reply bundle carries the id under the key "session_id".
        assertEquals("session-42", bundle.getString("session_id"));
    }
}
