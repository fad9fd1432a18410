package com.cyvonex.study.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Bundle;

import com.cyvonex.app.session.contentprovider.SessionContentProvider;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.Parent;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
import com.google.gson.Gson;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.database.DaoMaster;
import app.database.DaoSession;
import app.database.UpgradeHelper;
import app.session2.SessionHolder;

/**
 * Job 4: the account store — login info with its cookies, the parent and the children with their
 * profiles and cookies — kept in the app's database through the DAOs (the way the account manager
 * saves them), read back with their relations; the session is served to other processes by the
 * session provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStoreTest {

    private static final String LOGIN = "{\"token\":\"tk-5001\",\"setCookies\":[{\"name\":\"sid\",\"value\":\"abc\",\"domain\":\"learnapp.example\"}]}";
    private static final String MINE = "{\"parent\":{\"id\":5001,\"name\":\"Ana\",\"mobile\":\"13800000000\"},"
            + "\"kids\":[{\"kid\":{\"id\":1001,\"name\":\"米娅\",\"englishName\":\"Mia\"},"
            + "\"setCookies\":{\"name\":\"kid\",\"value\":\"k1001\"},"
            + "\"reSetCookies\":[{\"name\":\"kid_sid\",\"value\":\"r1001\"}]},"
            + "{\"kid\":{\"id\":1002,\"name\":\"里奥\",\"englishName\":\"Leo\"},"
            + "\"setCookies\":{\"name\":\"kid\",\"value\":\"k1002\"},\"reSetCookies\":[]}]}";

    /** Saves as app.account4.AccountManager2.saveUserInfoInternal does. */
    private static void save(DaoSession session, LoginInfo loginInfo, MineInfo mineInfo) {
        for (setCookies cookie : loginInfo.getSetCookies()) {
            cookie.setToken(loginInfo.getToken());
            session.getCookiesDao().insertOrReplace(cookie);
        }
        session.getLoginInfoDao().insertOrReplace(loginInfo);
        List<Kids> kids = mineInfo.getKids();
        for (int j = 0; j < kids.size(); j++) {
            Kids kid = kids.get(j);
            for (ReSetCookies reset : kid.getReSetCookies()) {
                reset.setReset_cookies_kidId(kid.getKidsSingleValue().getId());
                session.getResetCookiesDao().insertOrReplace(reset);
            }
            kid.getSetCookiesValue().setId(kid.getKidsSingleValue().getId());
            kid.setKidId(kid.getKidsSingleValue().getId());
            kid.setKids_parentId(mineInfo.getParentValue().getId());
            kid.setIsCurrentKid(j == 0 ? 1 : 0);
            session.getKidsCookiesDao().insertOrReplace(kid.getSetCookiesValue());
            session.getKidsSingleDao().insertOrReplace(kid.getKidsSingleValue());
            session.getKidsDao().insertOrReplace(kid);
        }
        mineInfo.setId(mineInfo.getParentValue().getId());
        session.getParentDao().insertOrReplace(mineInfo.getParentValue());
        session.getMineInfoDao().insertOrReplace(mineInfo);
    }

    @Test
    public void loginParentAndKidsAreKeptAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        Database db = new UpgradeHelper(app, "account-test.db").getWritableDb();
        Gson gson = new Gson();
        save(new DaoMaster(db).newSession(), gson.fromJson(LOGIN, LoginInfo.class), gson.fromJson(MINE, MineInfo.class));

        // a fresh session reads everything from the tables
        DaoSession session = new DaoMaster(db).newSession();
        List<LoginInfo> logins = session.getLoginInfoDao().loadAll();
        assertEquals(1, logins.size());
        assertEquals("tk-5001", logins.get(0).getToken());
        assertEquals(1, logins.get(0).getSetCookies().size());
        assertEquals("abc", logins.get(0).getSetCookies().get(0).getValue());

        MineInfo mine = session.getMineInfoDao().loadAll().get(0);
        Parent parent = mine.getParent();
        assertEquals(Long.valueOf(5001), parent.getId());
        assertEquals("Ana", parent.getName());
        List<Kids> kids = mine.getKids();
        assertEquals(2, kids.size());

        Kids current = session.getKidsDao().queryBuilder()
                .where(com.cyvonex.study.database.manager.KidsDao.Properties.IsCurrentKid.eq(1)).unique();
        assertEquals(Long.valueOf(1001), current.getKidId());
        KidsSingle profile = current.getKid();
        assertEquals("Mia", profile.getEnglishName());
        KidsCookies kidCookie = current.getSetCookiesValue();
        assertEquals("k1001", kidCookie.getValue());
        assertEquals(1, current.getReSetCookies().size());
        assertEquals("r1001", current.getReSetCookies().get(0).getValue());
    }

    @Test
    public void sessionIsServedToOtherProcesses() {
        // the Application hands itself to AppContext at start (BaseApplication.onCreate)
        app.context.AppContext.setApplication(RuntimeEnvironment.getApplication());
        SessionContentProvider.updateAuthority(RuntimeEnvironment.getApplication());
        SessionContentProvider provider = Robolectric.setupContentProvider(SessionContentProvider.class,
                SessionContentProvider.packageAuthority);
        SessionHolder.getInstance().setSessionId("session-42");

        Bundle bundle = RuntimeEnvironment.getApplication().getContentResolver()
                .call(SessionContentProvider.queryUri, SessionContentProvider.METHOD_GET_SESSION_ID, null, null);

        assertNotNull(bundle);
        assertEquals("session-42", bundle.getString("session_id"));
    }
}
